package com.jupitor.photosframes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the application Context for the network check that decides between the frames host and
 * the built-in list.
 */
public class HorizontalListAdapter {
	/**
	 * Must be set before checkNetwork runs, or that call throws NullPointerException.
	 */
	public static Context context;

	public static boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, both count as offline.
		return info != null && info.isConnected();
	}
}
