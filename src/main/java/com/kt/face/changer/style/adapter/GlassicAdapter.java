/*
 * Adds nothing to HairAdapter; its rows are single ImageViews showing the given drawables.
 */
package com.kt.face.changer.style.adapter;

import android.content.Context;

public class GlassicAdapter extends HairAdapter {

	public GlassicAdapter(Context context, int rowLayout, Integer[] drawableIds) {
		super(context, rowLayout, drawableIds);
	}
}
