package com.kt.face.changer.style.settingNavigation;

import android.graphics.drawable.Drawable;

/** One icon of a QuickAction menu and the id its listener receives. */
public class ActionItem {

	final int actionId;
	final Drawable icon;

	public ActionItem(int actionId, Drawable icon) {
		this.actionId = actionId;
		this.icon = icon;
	}
}
