package com.kt.face.changer.style.settingNavigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup by an anchor view showing the icons of its action items in the order they were added.
 * A tap on an icon tells the listener set at that time, then closes the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final LinearLayout items;
	private final PopupWindow popup;
	private OnActionItemClickListener listener;

	/** orientation is LinearLayout.HORIZONTAL (0) or VERTICAL (1). */
	public QuickAction(Context context, int orientation) {
		items = new LinearLayout(context);
		items.setOrientation(orientation);
		items.setBackgroundColor(0xEE222222);
		popup = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(final ActionItem item) {
		final int pos = items.getChildCount();
		ImageView icon = new ImageView(items.getContext());
		icon.setImageDrawable(item.icon);
		icon.setPadding(8, 8, 8, 8);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, item.actionId);
				popup.dismiss();
			}
		});
		items.addView(icon);
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

	/** The popup opens with the platform's default animation, whatever the style asked. */
	public void setAnimStyle(int animStyle) {
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}
}
