/*
 * Same rows as HairAdapter: one ImageView per drawable id, in array order.
 */
package com.kt.face.changer.style.adapter;

import android.content.Context;

public class MustacheAdapter extends HairAdapter {

	public MustacheAdapter(Context context, int rowLayout, Integer[] drawableIds) {
		super(context, rowLayout, drawableIds);
	}
}
