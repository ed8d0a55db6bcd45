package com.jupitor.photosframes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.briravia.jupitor.lazylist.LazyAdapter;
import com.briravia.jupitor.lazylist.MoreFrameActivity;

import frameshost.FramesHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the launcher activity in Robolectric against the frames host stand-in and prints
 * the grid; with -Dtap=N it taps cell N and prints the frames screen. Run as mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Builds the launcher activity and runs the main looper until the grid has its adapter. */
	static GridView launch() {
		// setup runs create, start and resume. The adapter arrives only after background work,
		// hence the wait.
		GridView grid = Robolectric.buildActivity(MoreFrameActivity.class).setup().get().findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	/** Idles the main looper, time moving on, while background work runs; 10 s at most. */
	static void waitFor(BooleanSupplier done) {
		// Ends when done holds or 10 s have passed. A timeout does not fail here, so the caller's
		// next check fails instead.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			try {
				// Sleeping gives pool threads time to run. idleFor then runs the tasks they posted
				// to the main looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static ImageView cell(GridView grid, int position) {
		// getChildAt counts visible children only. An off-screen position gives a null child and a
		// NullPointerException.
		return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.image);
	}

	static boolean imagesShown(GridView grid) {
		// An empty grid counts as not shown, so waitFor keeps waiting instead of passing at once.
		if (grid.getChildCount() == 0) {
			return false;
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (cell(grid, grid.getFirstVisiblePosition() + i).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	static String shows(ImageView image) {
		// Throws ClassCastException if the view holds some other kind of drawable.
		BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
		return drawable == null ? "placeholder"
				: drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight() + " image";
	}

	@Test
	public void start() throws Exception {
		FramesHost host = FramesHost.start();
		try {
			GridView grid = launch();
			waitFor(() -> imagesShown(grid));
			System.out.println("Grid of " + grid.getCount() + " cells:");
			for (int i = 0; i < grid.getChildCount(); i++) {
				int position = grid.getFirstVisiblePosition() + i;
				System.out.println(position + ": " + LazyAdapter.moreappdata[position] + " shows " + shows(cell(grid, position)));
			}
			if (System.getProperty("tap") != null) {
				// tap must be a visible position, or cell throws.
				cell(grid, Integer.parseInt(System.getProperty("tap"))).performClick();
				// Robolectric only records the intent, so the frames screen is built by hand from
				// it.
				Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				ImageView frame = Robolectric.buildActivity(FramesActivity.class, intent).setup().get().findViewById(R.id.image);
				waitFor(() -> frame.getDrawable() != null);
				System.out.println("Tapped " + LazyAdapter.moreframesposition + ": opened " + intent.getComponent().getShortClassName()
						+ " showing " + LazyAdapter.moreappdata[LazyAdapter.moreframesposition] + " as " + shows(frame));
			}
		} finally {
			// Runs even when launch throws. The proxy properties stay set.
			host.stop();
		}
	}
}
