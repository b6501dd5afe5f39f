/*
 * List adapter that shows one image per entry from an array of drawable resource ids, each loaded
 * into its row by Picasso.
 */
package com.veltanex.face.maker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veltanex.face.maker.R;

public class FontAdapter extends ArrayAdapter<String> {

    private Activity activity;
    private Integer[] images;

    /**
     * No list is passed to the superclass, so getCount has to supply the size from the array.
     */
    public FontAdapter(Activity activity, Integer[] images) {
        super(activity, R.layout.list_item);
        this.activity = activity;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, whether or not convertView is given. A null element
        // in images would fail when unboxed for load.
        View rowView = inflater.inflate(R.layout.list_item, null, true);

        ImageView textItem = (ImageView)rowView.findViewById(R.id.text_item);
        Picasso.with(activity).load(images[position]).into(textItem);

        return rowView;
    }

    @Override
    public int getCount() {
        return images.length;
    }
}
