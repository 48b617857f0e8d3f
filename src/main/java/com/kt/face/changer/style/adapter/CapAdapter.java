/*
 * Reuses HairAdapter as is: each row is one ImageView showing its drawable.
 */
package com.kt.face.changer.style.adapter;

import android.content.Context;

public class CapAdapter extends HairAdapter {

	public CapAdapter(Context context, int rowLayout, Integer[] drawableIds) {
		super(context, rowLayout, drawableIds);
	}
}
