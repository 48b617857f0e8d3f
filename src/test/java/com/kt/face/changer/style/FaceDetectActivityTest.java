/*
 * Drives FaceDetectActivity under Robolectric and judges what it shows by pixels. The canvas view
 * is drawn into a bitmap, and the pixel read there is compared with the centre pixel of the
 * drawable expected on top. Clicks, list picks and drags go through the real views. The menu is
 * taken as the latest popup window, and started activities and their results pass through the
 * shadow activity. Each test gets a freshly set-up activity, which is destroyed afterwards.
 */
package com.kt.face.changer.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.kt.face.changer.style.ScalingUtilities.ScalingLogic;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

	/**
	 * Paired by index with LISTS: button i is expected to open list i and no other.
	 */
	private static final int[] BUTTONS = { R.id.hairBtn, R.id.mustachiconBtn, R.id.glassicBtn,
			R.id.capBtn };
	private static final int[] LISTS = { R.id.horizontalHairListView,
			R.id.horizontalMustacheListView, R.id.horizontalGlassicListView,
			R.id.horizontalGapListView };

	private ActivityController<FaceDetectActivity> controller;
	private FaceDetectActivity activity;
	private View canvasImage;
	private int cx, cy;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(FaceDetectActivity.class).setup();
		activity = controller.get();
		canvasImage = activity.findViewById(R.id.canvasImage);
		cx = canvasImage.getWidth() / 2;
		cy = canvasImage.getHeight() / 2;
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	@Test
	public void startsShowingTheFacePictureWithTheListStripHidden() {
		assertEquals(colour(R.drawable.human), drawn(cx, cy));
		assertEquals(View.INVISIBLE, view(R.id.horizontalListLayout).getVisibility());
	}

	@Test
	public void categoryButtonsShowOnlyTheirListAndASecondPressHidesAsEachCaseSays() {
		// hair and beard hide the strip on a second press; goggles and hat hide only their list
		boolean[] hidesStrip = { true, true, false, false };
		// Iterations share state: each begins from whatever the previous button's second press
		// left, so a first press must show only its own list regardless.
		for (int i = 0; i < 4; i++) {
			view(BUTTONS[i]).performClick();
			assertEquals(View.VISIBLE, view(R.id.horizontalListLayout).getVisibility());
			for (int j = 0; j < 4; j++)
				assertEquals(i == j ? View.VISIBLE : View.GONE, view(LISTS[j]).getVisibility());
			view(BUTTONS[i]).performClick();
			assertEquals(hidesStrip[i] ? View.INVISIBLE : View.VISIBLE,
					view(R.id.horizontalListLayout).getVisibility());
			assertEquals(hidesStrip[i] ? View.VISIBLE : View.INVISIBLE,
					view(LISTS[i]).getVisibility());
		}
	}

	@Test
	public void eachListHoldsARowForEveryPictureOfItsKind() {
		int[] counts = { 41, 87, 35, 31 };
		int[] seconds = { R.drawable.hair02, R.drawable.beard02, R.drawable.goggle02,
				R.drawable.hat02 };
		for (int i = 0; i < 4; i++) {
			view(BUTTONS[i]).performClick();
			// Runs pending main-looper work so the list has laid out its rows before getChildAt
			// reads them.
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) view(LISTS[i]);
			assertEquals(counts[i], list.getCount());
			assertEquals(colour(seconds[i]), centre(((ImageView) list.getChildAt(1)).getDrawable()));
		}
	}

	@Test
	public void aPickDrawsItsOverlayASecondPickSwapsItInPlaceAndKindsStack() {
		pick(R.id.horizontalHairListView, 0);
		assertEquals(colour(R.drawable.hair01), drawn(cx, cy));
		// Dragging from the centre moves the overlay up by 100, so the centre shows the photo
		// again.
		drag(cx, cy, cx, cy - 100);
		assertEquals(colour(R.drawable.human), drawn(cx, cy));
		// A second pick of the same kind is expected to swap the picture where the first was
		// dragged to, not at the centre.
		pick(R.id.horizontalHairListView, 1);
		assertEquals(colour(R.drawable.hair02), drawn(cx, cy - 100));
		assertEquals(colour(R.drawable.human), drawn(cx, cy));
		// A different kind adds a new overlay at the centre and leaves the hair one where it is.
		pick(R.id.horizontalMustacheListView, 0);
		assertEquals(colour(R.drawable.beard01), drawn(cx, cy));
		assertEquals(colour(R.drawable.hair02), drawn(cx, cy - 100));
	}

	@Test
	public void aDragTakesTheTopmostOverlayUnderTheFingerAndNothingElse() {
		pick(R.id.horizontalHairListView, 0);
		pick(R.id.horizontalMustacheListView, 0);
		// Nothing is expected under (5, 5), so this drag moves no overlay.
		drag(5, 5, cx, cy + 100);
		assertEquals(colour(R.drawable.beard01), drawn(cx, cy));
		// From the centre the beard, added last and so drawn on top, is taken; moving it down 100
		// uncovers the hair beneath.
		drag(cx, cy, cx, cy + 100);
		assertEquals(colour(R.drawable.hair01), drawn(cx, cy));
		assertEquals(colour(R.drawable.beard01), drawn(cx, cy + 100));
	}

	@Test
	public void theMenuShowsUndoSaveGalleryCameraAndATapClosesIt() {
		PopupWindow popup = openMenu();
		ViewGroup items = (ViewGroup) popup.getContentView();
		int[] icons = { R.drawable.btn_refresh, R.drawable.btn_save, R.drawable.btn_gallery,
				R.drawable.btn_camera };
		assertEquals(4, items.getChildCount());
		for (int i = 0; i < 4; i++)
			assertEquals(colour(icons[i]), centre(((ImageView) items.getChildAt(i)).getDrawable()));
		items.getChildAt(0).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void undoFromTheMenuClearsTheOverlaysAndTheNextPickAddsAfresh() {
		pick(R.id.horizontalHairListView, 0);
		// Entry 0 clears every overlay, so the later pick must appear at the centre over the bare
		// photo.
		menuItem(0);
		assertEquals(colour(R.drawable.human), drawn(cx, cy));
		pick(R.id.horizontalHairListView, 1);
		assertEquals(colour(R.drawable.hair02), drawn(cx, cy));
	}

	@Test
	public void saveFromTheMenuWritesAJpegOfThePhotoWithItsOverlays() throws Exception {
		pick(R.id.horizontalHairListView, 0);
		menuItem(1);
		// Exactly one file is expected in the FaceChangerStyle folder under the app's files
		// directory.
		File[] saved = new File(activity.getFilesDir(), "FaceChangerStyle").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".9.JPEG"));
		// JPEG compression shifts colours slightly, hence assertNear; reading (cx, cy) from the
		// file assumes it has the view's size and layout.
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		assertNear(colour(R.drawable.hair01), jpeg.getPixel(cx, cy));
		assertNear(BitmapFactory.decodeResource(activity.getResources(), R.drawable.human)
				.getPixel(0, 0), jpeg.getPixel(cx, 5));
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());

		// a full disk: the names the next save can take lead to /dev/full
		saved[0].delete();
		Date now = new Date();
		// Names have second resolution, so links cover this second and the next two in case the
		// clock ticks before the save runs; every write to /dev/full fails with no space left, so
		// the save is expected to report Error.
		for (int second = 0; second < 3; second++)
			Files.createSymbolicLink(new File(saved[0].getParentFile(), new SimpleDateFormat(
					"yyyyMMMddHmmss").format(new Date(now.getTime() + second * 1000)) + ".9.JPEG")
					.toPath(), Paths.get("/dev/full"));
		menuItem(1);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGalleryPhotoGoesThroughTheCropAndReplacesThePhotoAndItsOverlays() {
		pick(R.id.horizontalHairListView, 0);
		menuItem(2);
		ShadowActivity shadow = shadowOf(activity);
		Intent pickIntent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		assertEquals("image/*", pickIntent.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// no crop activity on the device
		shadowOf(activity.getApplication()).checkActivities(true);
		shadow.receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		shadowOf(activity.getApplication()).checkActivities(false);
		shadow.receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());

		Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		// The cropped bitmap comes back in the data extra; green at the centre shows it replaced
		// both the photo and the hair overlay.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(Color.GREEN, drawn(cx, cy));

		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", (Parcelable) null));
		assertEquals("no image selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCameraPhotoInTheNamedFileGoesToTheCrop() {
		menuItem(3);
		ShadowActivity shadow = shadowOf(activity);
		Intent capture = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture writes to the file URI named in EXTRA_OUTPUT; the result intent is null, so
		// the crop must take that URI.
		Uri file = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("file", file.getScheme());
		shadow.receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(file, crop.getData());
	}

	@Test
	public void scalingCropsToTheTargetAspectAndFitsTheTargetToTheSource() {
		// CROP cuts the source to the target aspect, here 1: a 400x200 source keeps height 200,
		// width 200, centred at left (400 - 200) / 2 = 100; FIT keeps the whole source.
		assertEquals(new Rect(100, 0, 300, 200),
				FaceDetectActivity.calculateSrcRect(400, 200, 100, 100, ScalingLogic.CROP));
		assertEquals(new Rect(0, 100, 200, 300),
				FaceDetectActivity.calculateSrcRect(200, 400, 100, 100, ScalingLogic.CROP));
		assertEquals(new Rect(0, 0, 400, 200),
				FaceDetectActivity.calculateSrcRect(400, 200, 100, 100, ScalingLogic.FIT));
		// FIT keeps the source aspect: 400x200 into 1080x1920 is width-limited, 1080 by 540;
		// 200x400 into 1080x540 is height-limited, 270 by 540; CROP fills the target.
		assertEquals(new Rect(0, 0, 1080, 540),
				FaceDetectActivity.calculateDstRect(400, 200, 1080, 1920, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 270, 540),
				FaceDetectActivity.calculateDstRect(200, 400, 1080, 540, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 100, 100),
				FaceDetectActivity.calculateDstRect(400, 200, 100, 100, ScalingLogic.CROP));

		// FIT to the display width, so a 2:1 source comes out width by width / 2.
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		Bitmap scaled = FaceDetectActivity.createScaledBitmap(
				Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), ScalingLogic.FIT);
		assertEquals(width, scaled.getWidth());
		assertEquals(width / 2, scaled.getHeight());
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void pick(int listId, int position) {
		((ListView) view(listId)).performItemClick(null, position, position);
	}

	/**
	 * Opens the popup anew on each call; the shadow application returns the most recently shown
	 * one.
	 */
	private PopupWindow openMenu() {
		view(R.id.menuBtn).performClick();
		return shadowOf(activity.getApplication()).getLatestPopupWindow();
	}

	private void menuItem(int position) {
		((ViewGroup) openMenu().getContentView()).getChildAt(position).performClick();
	}

	/**
	 * One move only, so an overlay under the down point shifts by the whole distance to the move
	 * point.
	 */
	private void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		canvasImage.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Renders the view's current state into an off-screen bitmap of its own size; x and y must lie
	 * inside it, or getPixel throws.
	 */
	private int drawn(int x, int y) {
		Bitmap screen = Bitmap.createBitmap(canvasImage.getWidth(), canvasImage.getHeight(),
				Bitmap.Config.ARGB_8888);
		canvasImage.draw(new Canvas(screen));
		return screen.getPixel(x, y);
	}

	/**
	 * A drawable is identified by its centre pixel, so the tests need the compared pictures to
	 * differ there.
	 */
	private int colour(int drawableId) {
		return centre(activity.getResources().getDrawable(drawableId));
	}

	private static int centre(Object drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static void assertNear(int expected, int actual) {
		// Compares red, green and blue at shifts 16, 8 and 0, ignoring alpha; each channel may
		// differ by up to 11.
		int[] shifts = { 16, 8, 0 };
		for (int shift : shifts)
			assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 12);
	}
}
