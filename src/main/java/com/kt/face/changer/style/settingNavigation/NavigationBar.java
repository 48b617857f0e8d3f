/*
 * Shows a vertical quick-action popup anchored to a given view and sends each tapped item to a
 * static FaceDetectActivity operation: camera, gallery, undo or save. Items are told apart by the
 * numeric ids given when they are built, not by their display order, which puts undo first and
 * camera last. A save failure is reported to the user as a toast.
 */
package com.kt.face.changer.style.settingNavigation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kt.face.changer.style.FaceDetectActivity;
import com.kt.face.changer.style.R;

import java.io.IOException;

/**
 * Builds the four-item quick-action menu for a photo screen. Although it extends Activity, it is
 * created directly with a context and anchor view, so the context must be an Activity for the
 * camera and gallery helpers' casts.
 */
public class NavigationBar extends Activity {
	
	private QuickAction menuAction;
	private Context context;
	private View v;
	boolean smsCheck = false;
	boolean alarmCheck = false;
	boolean callCheck = false;

	public NavigationBar(Context context , View v) {
		this.context = context;
		this.v = v;
		
	}

	/**
	 * Builds a new QuickAction on every call and stores it in menuAction, replacing any earlier
	 * one.
	 */
	public void showSideMenu() {
		
		ActionItem camera = new ActionItem(1, context
				.getResources().getDrawable(
						R.drawable.btn_camera));
		ActionItem gallery = new ActionItem(2, context
				.getResources().getDrawable(
						R.drawable.btn_gallery));
		ActionItem undo = new ActionItem(3, context.getResources()
				.getDrawable(R.drawable.btn_refresh));
		ActionItem save = new ActionItem(4, context.getResources()
				.getDrawable(R.drawable.btn_save));
		
		menuAction = new QuickAction(context, LinearLayout.VERTICAL);
		menuAction.addActionItem(undo);
		menuAction.addActionItem(save);
		menuAction.addActionItem(gallery);
		menuAction.addActionItem(camera);
		
		menuAction.show(v);
		// animation style 4
		menuAction.setAnimStyle(4);

		menuAction
		.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos,
					int actionId) {
				// Ids match those passed to ActionItem above; pos is ignored, so reordering the
				// addActionItem calls needs no change here.
				switch (actionId) {
				case 1:
					FaceDetectActivity.startCamera(context);
						
					break;
				case 2:
					FaceDetectActivity.startGalleryActivity(context);
					break;
				case 3:
					FaceDetectActivity.undo();
					break;
				case 4:
					// Only IOException is caught; its stack trace is printed and a long toast
					// reports the failure.
					try {
						FaceDetectActivity.saveImage(context);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			}
		});
	}
}
