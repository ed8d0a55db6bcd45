/*
 * Fills a grid with one image per entry of a path array, handing each path to ImageLoader for
 * display. Tapping a cell stores its index in the static moreframesposition, starts FramesActivity
 * and finishes the current activity. The path array is kept in the static moreappdata, so the
 * latest constructor call decides what every instance shows.
 */
package com.briravia.jupitor.lazylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jupitor.photosframes.FramesActivity;
import com.jupitor.photosframes.R;

public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    /**
     * Static, so each new adapter replaces the array for all instances and for any class reading
     * it.
     */
    public static String[] moreappdata;
    /**
     * Stays -1 until a cell is tapped, then holds that cell's index into moreappdata.
     */
    public static int moreframesposition = -1;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 

    public LazyAdapter(Activity a, String[] moreimagespath) {
        activity = a;
        moreappdata=moreimagespath;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return moreappdata.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * A recycled convertView is reused and moreitem is inflated only when none is given; the click
     * listener is set again on each bind so a reused view reports its current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
        vi = inflater.inflate(R.layout.moreframesitem, null);
        ImageView image = vi.findViewById(R.id.image);
        imageLoader.DisplayImage(moreappdata[position], image);
        image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Written before the new activity starts, so the index is already set when
				// FramesActivity launches.
				moreframesposition = position;
				Intent intent = new Intent(activity, FramesActivity.class);
				activity.startActivity(intent);
				activity.finish();
				
				
			}
		});
       
        
        return vi;
    }
}
