/*
 * Stores one static int that any caller can set and read.
 */
package com.prineto.android.collageviews;

public class TouchDetect {
	static int touch;
	public static void setTouch(int s){
		touch = s;
	}
	public static int getTouch() {
		return touch;
	}

}
