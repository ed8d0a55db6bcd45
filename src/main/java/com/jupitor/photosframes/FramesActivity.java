package com.jupitor.photosframes;

import android.app.Activity;
import android.os.Bundle;

import com.briravia.jupitor.lazylist.ImageLoader;
import com.briravia.jupitor.lazylist.LazyAdapter;

/**
 * Frames screen: shows the frame tapped in the more-frames grid, none while nothing was tapped.
 */
public class FramesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreframesitem);
		// -1 means no cell was tapped. Any other value must index moreappdata, or this throws.
		if (LazyAdapter.moreframesposition != -1) {
			new ImageLoader(getApplicationContext()).DisplayImage(
					LazyAdapter.moreappdata[LazyAdapter.moreframesposition],
					findViewById(R.id.image));
		}
	}
}
