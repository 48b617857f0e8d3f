package com.kt.face.changer.style.dragView;

import android.graphics.Bitmap;

/** One overlay picture and the view position of its top-left corner. */
public class DraggableBitmap {

	final Bitmap bitmap;
	float left, top;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	boolean contains(float x, float y) {
		return x >= left && x < left + bitmap.getWidth() && y >= top
				&& y < top + bitmap.getHeight();
	}
}
