/*
 * Checks the frames grid, ImageLoader and the frames screen under Robolectric against the local
 * FramesHost, which is started before each test and stopped after it. The app's fixed frames-host
 * URLs reach it through the proxy properties that FramesHost.start() sets. Expected values come
 * from the image files themselves: their sorted order for the list, and the top-left pixel for
 * what a view shows. LazyAdapter's static list and tapped position carry over between launches, so
 * tests that depend on them set them first.
 */
package com.jupitor.photosframes;

import static com.jupitor.photosframes.Launch.cell;
import static com.jupitor.photosframes.Launch.imagesShown;
import static com.jupitor.photosframes.Launch.launch;
import static com.jupitor.photosframes.Launch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.briravia.jupitor.lazylist.ImageLoader;
import com.briravia.jupitor.lazylist.LazyAdapter;

import frameshost.FramesHost;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MoreFramesTest {
	/**
	 * Sorted by name, which is also the order the host lists them in.
	 */
	private final File[] frames = FramesHost.frames();
	private FramesHost host;

	@Before
	public void startHost() throws IOException {
		host = FramesHost.start();
	}

	@After
	public void stopHost() {
		host.stop();
	}

	private static String url(File frame) {
		// Builds the URL the host lists for a file, so it matches LazyAdapter.moreappdata entries
		// and ImageLoader's memory-cache keys.
		return "http://www.frames-host.example/android/photoframe/" + frame.getName();
	}

	private static int color(File frame) throws IOException {
		// The file's top-left pixel as an ARGB int, comparable with Bitmap.getPixel in pixel().
		return ImageIO.read(frame).getRGB(0, 0);
	}

	private static int pixel(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	// Frame list

	@Test
	public void gridHoldsTheHostsFramesInOrder() {
		GridView grid = launch();
		assertEquals(frames.length, grid.getCount());
		assertArrayEquals(Arrays.stream(frames).map(MoreFramesTest::url).toArray(), LazyAdapter.moreappdata);
	}

	@Test
	public void withoutConnectedNetworkGridHoldsBuiltInList() {
		ConnectivityManager cm = getApplication().getSystemService(ConnectivityManager.class);
		// A disconnected network makes checkNetwork() return false, so the built-in list is used.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(73, launch().getCount());
		// A null active network also counts as offline in checkNetwork().
		shadowOf(cm).setActiveNetworkInfo(null);
		LazyAdapter.moreappdata = null;
		assertEquals(73, launch().getCount());
		assertEquals("http://www.frames-host.example/android/photoframe/frames_5-min_5.png", LazyAdapter.moreappdata[0]);
	}

	@Test
	public void unreachableHostGivesEmptyGrid() {
		// The proxy properties still name the stopped server's port, so the list request fails and
		// nothing is listed.
		host.stop();
		assertEquals(0, launch().getCount());
	}

	// ImageLoader

	@Test
	public void eachCellShowsItsFramesPixels() throws IOException {
		GridView grid = launch();
		waitFor(() -> imagesShown(grid));
		for (int i = 0; i < frames.length; i++) {
			assertEquals(color(frames[i]), pixel(cell(grid, i)));
		}
	}

	@Test
	public void reboundViewEndsShowingItsLastFrame() throws Exception {
		ImageLoader loader = new ImageLoader(getApplication());
		ImageView loaded = new ImageView(getApplication());
		// Caches frame 1, so the later rebinding to it is served from memory.
		loader.DisplayImage(url(frames[1]), loaded);
		waitFor(() -> loaded.getDrawable() != null);
		ImageView image = new ImageView(getApplication());
		// Frame 0 is not cached, so its download is queued; the next call then rebinds the view to
		// frame 1.
		loader.DisplayImage(url(frames[0]), image);
		loader.DisplayImage(url(frames[1]), image);
		assertEquals("a loaded frame shows at once", color(frames[1]), pixel(image));
		Thread.sleep(300); // lets frame 0 arrive meanwhile
		// Runs frame 0's posted result, which is skipped because the view is now bound to frame
		// 1's URL.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(color(frames[1]), pixel(image));
	}

	// Frames screen

	@Test
	public void tapOpensFramesScreenWithThatFrame() throws IOException {
		GridView grid = launch();
		// Only needs cells to exist, not their images, for the tap.
		waitFor(() -> grid.getChildCount() > 0);
		cell(grid, 2).performClick();
		assertEquals(2, LazyAdapter.moreframesposition);
		Intent intent = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(FramesActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(((Activity) grid.getContext()).isFinishing());
		ImageView frame = Robolectric.buildActivity(FramesActivity.class, intent).setup().get().findViewById(R.id.image);
		waitFor(() -> frame.getDrawable() != null);
		assertEquals(color(frames[2]), pixel(frame));
	}

	@Test
	public void framesScreenShowsNoFrameBeforeATap() {
		// Clears a position that an earlier test's tap may have left.
		LazyAdapter.moreframesposition = -1;
		ImageView frame = Robolectric.buildActivity(FramesActivity.class).setup().get().findViewById(R.id.image);
		assertNull(frame.getDrawable());
	}
}
