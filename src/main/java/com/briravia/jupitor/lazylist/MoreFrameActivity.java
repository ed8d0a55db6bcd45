/*
 * Shows a full-screen grid of frame images that the user can pick from. On create it checks
 * connectivity through HorizontalListAdapter: when online, GetContacts fetches a JSON list in the
 * background, and on the UI thread the collected paths are copied into the static arrayy and given
 * to a LazyAdapter; when offline, the built-in mStrings list goes straight to a LazyAdapter. A tap
 * on a cell is handled by LazyAdapter, which moves on to FramesActivity. onDestroy cancels a fetch
 * still in progress and detaches the adapter.
 */
package com.briravia.jupitor.lazylist;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.jupitor.photosframes.HorizontalListAdapter;
import com.jupitor.photosframes.R;
import com.jupitor.photosframes.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Moreapp GridView For more frames
public class MoreFrameActivity extends Activity {
	GridView gridView1;
	LazyAdapter adapter;
	Context context;
	/**
	 * Key of the JSON array in the response that holds one record per frame.
	 */
	private static final String TAG_CONTACTS = "photoframe";
	/**
	 * Key inside each record whose string value is the image path added to moreframesList.
	 */
	private static final String TAG_NAME = "image_path";
	/**
	 * Holds the last parsed array and is written from the background thread.
	 */
	JSONArray contacts = null;
	/**
	 * Created only on the online branch of onCreate, filled in doInBackground and read in
	 * onPostExecute, so it stays null when offline.
	 */
	ArrayList<String> moreframesList;
	/**
	 * Null on the offline branch, which is why onDestroy checks it before cancelling.
	 */
	GetContacts getContacts;
	/**
	 * Public and static, so it outlives this activity instance and is replaced each time
	 * onPostExecute runs.
	 */
	public static String[] arrayy;
	/**
	 * Offline fallback list of 73 frame image URLs, used only when checkNetwork() reports no
	 * connection.
	 */
	private String[] mStrings = {
			"http://www.frames-host.example/android/photoframe/frames_5-min_5.png",
			"http://www.frames-host.example/android/photoframe/frames_12-min_4.png",
			"http://www.frames-host.example/android/photoframe/frames_2-min_3.png",
			"http://www.frames-host.example/android/photoframe/frames_14-min_6.png",
			"http://www.frames-host.example/android/photoframe/frames_15-min_7.png",
			"http://www.frames-host.example/android/photoframe/frames_6-min_8.png",
			"http://www.frames-host.example/android/photoframe/frames_11-min_9.png",
			"http://www.frames-host.example/android/photoframe/frames_13-min_10.png",
			"http://www.frames-host.example/android/photoframe/frames_19-min_11.png",
			"http://www.frames-host.example/android/photoframe/frames_7-min_12.png",
			"http://www.frames-host.example/android/photoframe/frames_20-min_13.png",
			"http://www.frames-host.example/android/photoframe/frames_21-min_14.png",
			"http://www.frames-host.example/android/photoframe/frames_23-min_15.png",
			"http://www.frames-host.example/android/photoframe/frames_28-min_16.png",
			"http://www.frames-host.example/android/photoframe/frames_27-min_17.png",
			"http://www.frames-host.example/android/photoframe/frames_26-min_18.png",
			"http://www.frames-host.example/android/photoframe/frames_22-min_19.png",
			"http://www.frames-host.example/android/photoframe/frames_34-min_20.png",
			"http://www.frames-host.example/android/photoframe/frames_31-min_21.png",
			"http://www.frames-host.example/android/photoframe/frames_30-min_22.png",
			"http://www.frames-host.example/android/photoframe/frames_37-min_23.png",
			"http://www.frames-host.example/android/photoframe/frames_39-min_24.png",
			"http://www.frames-host.example/android/photoframe/frames_40-min_25.png",
			"http://www.frames-host.example/android/photoframe/frames_24-min_26.png",
			"http://www.frames-host.example/android/photoframe/frames_36-min_27.png",
			"http://www.frames-host.example/android/photoframe/frames_35-min_28.png",
			"http://www.frames-host.example/android/photoframe/frames_38-min_29.png",
			"http://www.frames-host.example/android/photoframe/frames_41-min_30.png",
			"http://www.frames-host.example/android/photoframe/frames_44-min_31.png",
			"http://www.frames-host.example/android/photoframe/frames_45-min_32.png",
			"http://www.frames-host.example/android/photoframe/frames3_33.png",
			"http://www.frames-host.example/android/photoframe/frames5_34.png",
			"http://www.frames-host.example/android/photoframe/frames1_35.png",
			"http://www.frames-host.example/android/photoframe/frames6_36.png",
			"http://www.frames-host.example/android/photoframe/frames7_37.png",
			"http://www.frames-host.example/android/photoframe/frames8_38.png",
			"http://www.frames-host.example/android/photoframe/frames12_39.png",
			"http://www.frames-host.example/android/photoframe/frames13_40.png",
			"http://www.frames-host.example/android/photoframe/frames14_41.png",
			"http://www.frames-host.example/android/photoframe/frames15_42.png",
			"http://www.frames-host.example/android/photoframe/frames16_43.png",
			"http://www.frames-host.example/android/photoframe/frames17_44.png",
			"http://www.frames-host.example/android/photoframe/frames10_45.png",
			"http://www.frames-host.example/android/photoframe/frames11_46.png",
			"http://www.frames-host.example/android/photoframe/frames18_47.png",
			"http://www.frames-host.example/android/photoframe/frames19_48.png",
			"http://www.frames-host.example/android/photoframe/frames20_49.png",
			"http://www.frames-host.example/android/photoframe/frames9_50.png",
			"http://www.frames-host.example/android/photoframe/frames23_51.png",
			"http://www.frames-host.example/android/photoframe/frames24_52.png",
			"http://www.frames-host.example/android/photoframe/frames21_53.png",
			"http://www.frames-host.example/android/photoframe/frames25_54.png",
			"http://www.frames-host.example/android/photoframe/frames22_55.png",
			"http://www.frames-host.example/android/photoframe/frames26_56.png",
			"http://www.frames-host.example/android/photoframe/frames27_57.png",
			"http://www.frames-host.example/android/photoframe/frames28_58.png",
			"http://www.frames-host.example/android/photoframe/frames30_59.png",
			"http://www.frames-host.example/android/photoframe/frames29_60.png",
			"http://www.frames-host.example/android/photoframe/frames_17_61.png",
			"http://www.frames-host.example/android/photoframe/frames_5_62.png",
			"http://www.frames-host.example/android/photoframe/frames_22_63.png",
			"http://www.frames-host.example/android/photoframe/frames_16_64.png",
			"http://www.frames-host.example/android/photoframe/frames_27_65.png",
			"http://www.frames-host.example/android/photoframe/frames_23_66.png",
			"http://www.frames-host.example/android/photoframe/frames_33_67.png",
			"http://www.frames-host.example/android/photoframe/frames_32_68.png",
			"http://www.frames-host.example/android/photoframe/frames_30_69.png",
			"http://www.frames-host.example/android/photoframe/newframes_4_70.png",
			"http://www.frames-host.example/android/photoframe/newframes_6_71.png",
			"http://www.frames-host.example/android/photoframe/new_frames_o113_72.png",
			"http://www.frames-host.example/android/photoframe/frames_99_73.png",
			"http://www.frames-host.example/android/photoframe/frames_88_74.png",
			"http://www.frames-host.example/android/photoframe/frames_221_75.png"
			};

	// URL to get contacts JSON
	static private String url = "http://www.frames-host.example/android/photoframe/photoframe.php";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, so the no-title and
		// fullscreen setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.moreframegrid);
		context = this;
		gridView1 = findViewById(R.id.gridView1);

		// The static context on HorizontalListAdapter is set just before its static checkNetwork()
		// is called.
		HorizontalListAdapter.context = getApplicationContext();
		if(HorizontalListAdapter.checkNetwork()){
			// The list is created on the UI thread before execute() so the background task has a
			// list to append to.
			moreframesList = new ArrayList<String>();
			moreframesList.clear();
			getContacts = new GetContacts();
			getContacts.execute();
		}else{
			// The offline branch builds the adapter at once with the fallback URLs; no request is
			// made.
			adapter = new LazyAdapter(this,mStrings);
			gridView1.setAdapter(adapter); 
		}  
		
	}

	public void onDestroy(){
		// Detaching the adapter before teardown drops the grid's reference to it and its image
		// loader; a fetch still running is cancelled so it never builds an adapter on dead views.
		if (getContacts != null)
			getContacts.cancel(true);
		gridView1.setAdapter(null);
		super.onDestroy();
	}

	/**
	 * Runs the request and JSON parsing off the UI thread and leaves all view work to
	 * onPostExecute, which runs on the UI thread after doInBackground returns. After cancel(true),
	 * onPostExecute is skipped, so no adapter is set.
	 */
	private class GetContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * For a response such as {"photoframe":[{"image_path":"a.png"},{"image_path":"b.png"}]},
		 * moreframesList ends up as [a.png, b.png] in array order.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response (method 1)
			String jsonStr = sh.makeServiceCall(url, 1);

			// A null response skips parsing and leaves the list empty, so the grid ends up with
			// zero cells.
			if (jsonStr != null) {
				// A JSONException partway through keeps the entries added so far; if the third
				// record has no image_path, the first two remain.
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					contacts = jsonObj.getJSONArray(TAG_CONTACTS);
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						// getString throws when the key is absent, which ends the loop through the
						// catch below.
						String name = c.getString(TAG_NAME);

						moreframesList.add(name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			Log.d(">>>>>>>>>>>>>.", ""+moreframesList);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Copies into a new array sized to the list; two fetched paths give arrayy a length of
			// 2 and the adapter a count of 2.
			arrayy = new String[moreframesList.size()];  
			for (int i = 0; i < moreframesList.size(); i++) {
				arrayy[i] = moreframesList.get(i);

			}

			// The new adapter also replaces LazyAdapter.moreappdata with arrayy, because that
			// field is static.
			adapter = new LazyAdapter(MoreFrameActivity.this,arrayy);
			gridView1.setAdapter(adapter); 
		}

	} }
