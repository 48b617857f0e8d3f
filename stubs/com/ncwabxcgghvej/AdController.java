/*
 * Stand-in for the ad SDK's AdController, an ad service that is not rebuilt here. It keeps the two
 * members the app calls and shows no ad.
 */
package com.ncwabxcgghvej;

import android.content.Context;

public class AdController {

	public AdController(Context context, String sectionId) {
	}

	public void loadAd() {
	}
}
