package com.kt.face.changer.style.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Lists overlay drawables, one row each: the row layout is a single ImageView showing that row's
 * drawable. The other overlay adapters reuse it with their own arrays.
 */
public class HairAdapter extends ArrayAdapter<Integer> {

	private final int rowLayout;

	public HairAdapter(Context context, int rowLayout, Integer[] drawableIds) {
		super(context, rowLayout, drawableIds);
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView row = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(rowLayout, parent,
						false));
		row.setImageResource(getItem(position));
		return row;
	}
}
