/*
 * Lets the user place hair, beard, glasses and hat images over a face photo, change the photo from
 * the camera or gallery, and save the result as a JPEG. onCreate binds the four pick lists to
 * their id arrays; a list item click decodes the chosen drawable and adds it to the
 * DraggableImageView as an overlay. The overlay slot is remembered in replaceMap, so a later pick
 * in the same category replaces that overlay instead of stacking a new one. Camera and gallery
 * results both pass through performCrop, and the cropped bitmap then replaces the photo and clears
 * every overlay. The static methods share mImageView, imageUri, replaceMap and the screen size, so
 * they rely on onCreate having run.
 */
package com.kt.face.changer.style;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kt.face.changer.style.adapter.CapAdapter;
import com.kt.face.changer.style.adapter.GlassicAdapter;
import com.kt.face.changer.style.adapter.HairAdapter;
import com.kt.face.changer.style.adapter.MustacheAdapter;
import com.kt.face.changer.style.dragView.DraggableBitmap;
import com.kt.face.changer.style.dragView.DraggableImageView;
import com.kt.face.changer.style.settingNavigation.NavigationBar;
import com.ncwabxcgghvej.AdController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class FaceDetectActivity extends Activity implements View.OnClickListener {

	// button
	private Button menuBtn, hairBtn, mustachiconBtn, glassicBtn, capBtn;
	// layout
	private RelativeLayout horizontalListLayout;
	// imageView
	private static DraggableImageView mImageView;
	// bitmap
	private Bitmap cameraBitmap = null;
	// listView
	private ListView horizontalHairListView, horizontalMustacheListView,
			horizontalGlassicListView, horizontalCapListView;
	// listView adapter
	private HairAdapter hairAdapter;
	private MustacheAdapter mustacheAdapter;
	private GlassicAdapter glassicAdapter;
	private CapAdapter capAdapter;
	// integer array
	private Integer[] hairArray = { R.drawable.hair01, R.drawable.hair02,
			R.drawable.hair03, R.drawable.hair04, R.drawable.hair05,
			R.drawable.hair06, R.drawable.hair07, R.drawable.hair08,
			R.drawable.hair09, R.drawable.hair10, R.drawable.hair11,
			R.drawable.hair12, R.drawable.hair13, R.drawable.hair14,
			R.drawable.hair25, R.drawable.hair26, R.drawable.hair27,
			R.drawable.hair28, R.drawable.hair29, R.drawable.hair30,
			R.drawable.hair31, R.drawable.hair33, R.drawable.hair34,
			R.drawable.hair35, R.drawable.hair36, R.drawable.hair37,
			R.drawable.hair38, R.drawable.hair39, R.drawable.hair40,
			R.drawable.hair41, R.drawable.hair42, R.drawable.hair43,
			R.drawable.hair44, R.drawable.hair45, R.drawable.hair46,
			R.drawable.hair47, R.drawable.hair48, R.drawable.hair49,
			R.drawable.hair50, R.drawable.hair51, R.drawable.hair52 };
	/**
	 * Each array holds drawable ids in the order its list shows them, because a clicked position
	 * indexes straight into the array given to that list's adapter.
	 */
	private Integer[] mustacheArray = { R.drawable.beard01, R.drawable.beard02,
			R.drawable.beard03, R.drawable.beard04, R.drawable.beard05,
			R.drawable.beard06, R.drawable.beard07, R.drawable.beard08,
			R.drawable.beard09, R.drawable.beard10, R.drawable.beard11,
			R.drawable.beard12, R.drawable.beard13, R.drawable.beard14,
			R.drawable.beard15, R.drawable.beard16, R.drawable.beard17,
			R.drawable.beard18, R.drawable.beard19, R.drawable.beard20,
			R.drawable.beard21, R.drawable.beard22, R.drawable.beard23,
			R.drawable.beard24, R.drawable.beard25, R.drawable.beard26,
			R.drawable.beard27, R.drawable.beard28, R.drawable.beard29,
			R.drawable.beard30, R.drawable.beard31, R.drawable.beard32,
			R.drawable.beard33, R.drawable.beard34, R.drawable.beard35,
			R.drawable.beard36, R.drawable.beard37, R.drawable.beard38,
			R.drawable.beard39, R.drawable.beard40, R.drawable.beard41,
			R.drawable.beard42, R.drawable.beard43, R.drawable.beard44,
			R.drawable.beard45, R.drawable.beard46, R.drawable.beard47,
			R.drawable.beard48, R.drawable.beard49, R.drawable.beard50,
			R.drawable.beard51, R.drawable.beard52, R.drawable.beard53,
			R.drawable.beard54, R.drawable.beard55, R.drawable.beard56,
			R.drawable.beard57, R.drawable.beard58, R.drawable.beard59,
			R.drawable.beard60, R.drawable.beard61, R.drawable.beard62,
			R.drawable.beard63, R.drawable.beard64, R.drawable.beard65,
			R.drawable.beard66, R.drawable.beard67, R.drawable.beard68,
			R.drawable.beard69, R.drawable.beard70, R.drawable.beard71,
			R.drawable.beard72, R.drawable.beard73, R.drawable.beard74,
			R.drawable.beard75, R.drawable.beard76, R.drawable.beard77,
			R.drawable.beard78, R.drawable.beard79, R.drawable.beard80,
			R.drawable.beard81, R.drawable.beard84, R.drawable.beard85,
			R.drawable.beard86, R.drawable.beard87, R.drawable.beard88,
			R.drawable.beard89 };
	/**
	 * Hat ids back the cap list; a click at position p decodes hatArray[p].
	 */
	private Integer[] hatArray = { R.drawable.hat01, R.drawable.hat02,
			R.drawable.hat03, R.drawable.hat04, R.drawable.hat05,
			R.drawable.hat06, R.drawable.hat07, R.drawable.hat08,
			R.drawable.hat09, R.drawable.hat10, R.drawable.hat11,
			R.drawable.hat12, R.drawable.hat13, R.drawable.hat14,
			R.drawable.hat15, R.drawable.hat16, R.drawable.hat17,
			R.drawable.hat18, R.drawable.hat19, R.drawable.hat20,
			R.drawable.hat21, R.drawable.hat22, R.drawable.hat23,
			R.drawable.hat24, R.drawable.hat25, R.drawable.hat26,
			R.drawable.hat27, R.drawable.hat28, R.drawable.hat29,
			R.drawable.hat30, R.drawable.hat31 };

	/**
	 * Goggle ids back the glasses list; a click at position p decodes goggleArray[p].
	 */
	private Integer[] goggleArray = { R.drawable.goggle01, R.drawable.goggle02,
			R.drawable.goggle03, R.drawable.goggle04, R.drawable.goggle05,
			R.drawable.goggle06, R.drawable.goggle07, R.drawable.goggle08,
			R.drawable.goggle09, R.drawable.goggle10, R.drawable.goggle11,
			R.drawable.goggle12, R.drawable.goggle13, R.drawable.goggle14,
			R.drawable.goggle15, R.drawable.goggle16, R.drawable.goggle17,
			R.drawable.goggle18, R.drawable.goggle19, R.drawable.goggle20,
			R.drawable.goggle21, R.drawable.goggle22, R.drawable.goggle23,
			R.drawable.goggle24, R.drawable.goggle25, R.drawable.goggle26,
			R.drawable.goggle27, R.drawable.goggle28, R.drawable.goggle29,
			R.drawable.goggle30, R.drawable.goggle31, R.drawable.goggle32,
			R.drawable.goggle33, R.drawable.goggle34, R.drawable.goggle35 };
	// bitmap
	private Bitmap hairBitmap, mustacheBitmap, glassicBitmap, capBitmap;
	/**
	 * Tracks which pick list is open; showing one list sets its flag and clears the other three,
	 * so a second press on the same button hides it.
	 */
	private Boolean hairSelect = false, mustacheSelect = false,
			glassicSelect = false, capSelected = false;

	/**
	 * Folder name that saveImage appends to the external storage root, or to the app files
	 * directory when no card is mounted.
	 */
	private static String newFolder = "/FaceChangerStyle";
	/**
	 * Read once when the class loads, so it does not track later changes in the storage state.
	 */
	private static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	// camera
	final int PIC_CROP = 2;
	/**
	 * The request codes 1 (camera), 2 (crop) and 3 (gallery) tell onActivityResult which step has
	 * just finished.
	 */
	static final int CAMERA_CAPTURE = 1;
	private static Uri imageUri;
	static final int LIBRARY_PIC_REQUEST = 3;
	/**
	 * Screen size in pixels, filled by initDisplay and used by createScaledBitmap as the target
	 * area.
	 */
	private static int mHeight, mWidth;
	/**
	 * Maps a category key (1 hair, 2 beard, 3 glasses, 4 hat) to the value addOverlayBitmap
	 * returned, which replaceOverlayBitmap later needs. Being static, it outlives this activity,
	 * so undo, a new crop and onDestroy all reset it.
	 */
	private static HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();
	AdController add_leadbolt;
	private boolean adsShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_face_detection);

		add_leadbolt = new AdController(this, "YOUR_LEADBOLT_SECTION_ID");
		add_leadbolt.loadAd();

		// Runs before any photo is scaled, since createScaledBitmap divides by the screen size it
		// stores.
		initDisplay();
		mImageView = findViewById(R.id.canvasImage);
		menuBtn = findViewById(R.id.menuBtn);
		hairBtn = findViewById(R.id.hairBtn);
		mustachiconBtn = findViewById(R.id.mustachiconBtn);
		glassicBtn = findViewById(R.id.glassicBtn);
		capBtn = findViewById(R.id.capBtn);
		// layout
		horizontalListLayout = findViewById(R.id.horizontalListLayout);
		// listView
		horizontalHairListView = findViewById(R.id.horizontalHairListView);
		horizontalMustacheListView = findViewById(R.id.horizontalMustacheListView);
		horizontalGlassicListView = findViewById(R.id.horizontalGlassicListView);
		// The cap list is found under the layout id horizontalGapListView.
		horizontalCapListView = findViewById(R.id.horizontalGapListView);

		// attach adapter
		hairAdapter = new HairAdapter(this, R.layout.image_adapter, hairArray);
		horizontalHairListView.setAdapter(hairAdapter);

		mustacheAdapter = new MustacheAdapter(this, R.layout.mustache_adapter,
				mustacheArray);
		horizontalMustacheListView.setAdapter(mustacheAdapter);

		glassicAdapter = new GlassicAdapter(this, R.layout.mustache_adapter,
				goggleArray);
		horizontalGlassicListView.setAdapter(glassicAdapter);

		capAdapter = new CapAdapter(this, R.layout.mustache_adapter, hatArray);
		horizontalCapListView.setAdapter(capAdapter);
		// click event
		menuBtn.setOnClickListener(this);
		hairBtn.setOnClickListener(this);
		mustachiconBtn.setOnClickListener(this);
		glassicBtn.setOnClickListener(this);
		capBtn.setOnClickListener(this);
		// A bundled face drawable stands in as the photo until the user loads one.
		cameraBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.human);
		mImageView.setImageBitmap(cameraBitmap);

		horizontalHairListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						hairBitmap = BitmapFactory.decodeResource(
								getResources(), hairArray[position]);
						DraggableBitmap stamp = new DraggableBitmap(hairBitmap);
						// The first hair pick adds an overlay and records its slot under key 1. A
						// later pick, say hair 3 then hair 7, swaps the image in that same slot,
						// so only one hairstyle is shown.
						if (!replaceMap.containsKey(1))
							replaceMap.put(1,
									mImageView
											.addOverlayBitmap(stamp));
						else
							mImageView.replaceOverlayBitmap(stamp,
									replaceMap.get(1));
					}
				});
		horizontalMustacheListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mustacheBitmap = BitmapFactory.decodeResource(
								getResources(), mustacheArray[position]);
						DraggableBitmap stamp = new DraggableBitmap(
								mustacheBitmap);
						// Key 2 keeps a single beard overlay, which later beard picks replace.
						if (!replaceMap.containsKey(2))
							replaceMap.put(2,
									mImageView
											.addOverlayBitmap(stamp));
						else
							mImageView.replaceOverlayBitmap(stamp,
									replaceMap.get(2));
					}
				});
		horizontalGlassicListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						glassicBitmap = BitmapFactory.decodeResource(
								getResources(), goggleArray[position]);
						DraggableBitmap stamp = new DraggableBitmap(
								glassicBitmap);
						// Key 3 keeps a single glasses overlay, which later glasses picks replace.
						if (!replaceMap.containsKey(3))
							replaceMap.put(3,
									mImageView
											.addOverlayBitmap(stamp));
						else
							mImageView.replaceOverlayBitmap(stamp,
									replaceMap.get(3));
					}
				});
		horizontalCapListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						capBitmap = BitmapFactory.decodeResource(getResources(),
								hatArray[position]);
						DraggableBitmap stamp = new DraggableBitmap(capBitmap);
						// Key 4 keeps a single hat overlay, which later hat picks replace.
						if (!replaceMap.containsKey(4))
							replaceMap.put(4,
									mImageView
											.addOverlayBitmap(stamp));
						else
							mImageView.replaceOverlayBitmap(stamp,
									replaceMap.get(4));
					}
				});
	}

	/**
	 * Reads the size of the default display, not the size of the image view.
	 */
	private void initDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mHeight = dm.heightPixels;
		mWidth = dm.widthPixels;
		Log.v("LOG_TAG", "Wdith is " + mWidth + "Height is " + mHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuBtn:
			NavigationBar navigationBar = new NavigationBar(this, v);
			navigationBar.showSideMenu();
			break;
		case R.id.hairBtn:
			// A second press hides the whole strip and clears only the hair flag.
			if (hairSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				hairSelect = false;

			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalHairListView.setVisibility(View.VISIBLE);
				horizontalMustacheListView.setVisibility(View.GONE);
				horizontalGlassicListView.setVisibility(View.GONE);
				horizontalCapListView.setVisibility(View.GONE);
				hairSelect = true;
				mustacheSelect = false;
				glassicSelect = false;
				capSelected = false;
			}
			break;
		case R.id.mustachiconBtn:
			if (mustacheSelect) {
				horizontalListLayout.setVisibility(View.INVISIBLE);
				mustacheSelect = false;

			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalMustacheListView.setVisibility(View.VISIBLE);
				horizontalHairListView.setVisibility(View.GONE);
				horizontalGlassicListView.setVisibility(View.GONE);
				horizontalCapListView.setVisibility(View.GONE);
				hairSelect = false;
				mustacheSelect = true;
				glassicSelect = false;
				capSelected = false;
			}
			break;
		case R.id.glassicBtn:
			if (glassicSelect) {
				// Here only the glasses list goes invisible; horizontalListLayout keeps its
				// visibility.
				horizontalGlassicListView.setVisibility(View.INVISIBLE);
				glassicSelect = false;

			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalGlassicListView.setVisibility(View.VISIBLE);
				horizontalHairListView.setVisibility(View.GONE);
				horizontalMustacheListView.setVisibility(View.GONE);
				horizontalCapListView.setVisibility(View.GONE);
				hairSelect = false;
				mustacheSelect = false;
				glassicSelect = true;
				capSelected = false;
			}
			break;

		case R.id.capBtn:
			if (capSelected) {
				// As with glasses, only the cap list is hidden; the surrounding layout is left as
				// it was.
				horizontalCapListView.setVisibility(View.INVISIBLE);
				capSelected = false;

			} else {
				horizontalListLayout.setVisibility(View.VISIBLE);
				horizontalCapListView.setVisibility(View.VISIBLE);
				horizontalHairListView.setVisibility(View.GONE);
				horizontalMustacheListView.setVisibility(View.GONE);
				horizontalGlassicListView.setVisibility(View.GONE);
				hairSelect = false;
				mustacheSelect = false;
				glassicSelect = false;
				capSelected = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The context must be an Activity or the cast throws. The picked image returns to that
	 * activity's onActivityResult under code 3.
	 */
	public static void startGalleryActivity(Context context) {
		Intent libraryIntent = new Intent(Intent.ACTION_PICK);
		libraryIntent.setType("image/*");
		((Activity) context).startActivityForResult(libraryIntent,
				LIBRARY_PIC_REQUEST);
	}

	/**
	 * imageUri is static so that performCrop, run later from onActivityResult, can still read the
	 * file the camera was told to write.
	 */
	public static void startCamera(Context context) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// create a file to save the image
		imageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, context);
		// set the image file name
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// start the image capture Intent
		((Activity) context).startActivityForResult(cameraIntent,
				CAMERA_CAPTURE);
	}

	// camera
	public static final int MEDIA_TYPE_IMAGE = 1;

	public static Uri getOutputMediaFileUri(int type, Context context) {
		return Uri.fromFile(getOutputMediaFile(type, context));
	}

	/**
	 * Prefers external storage when mounted, else the app files directory. The name is a timestamp
	 * to the second plus ".9.JPEG", so two calls in the same second give the same file.
	 */
	private static File getOutputMediaFile(int type, Context context) {
		String location;

		if (isSdPresent()) {
			location = Environment.getExternalStorageDirectory().toString();
		} else {
			location = context.getFilesDir().toString();
		}

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
		String formattedDate = df.format(c.getTime());

		return new File(location + "/" + formattedDate + ".9.JPEG");
	}

	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Clearing the map as well ensures the next pick in each category adds a new overlay instead
	 * of replacing a slot that was removed.
	 */
	public static void undo() {
		mImageView.removeAll();
		replaceMap = new HashMap<Integer, Integer>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MakeMachine", "resultCode: " + resultCode);
		// Only RESULT_OK is handled; cancelled or failed results are ignored.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == CAMERA_CAPTURE) {
				// The camera wrote to the file startCamera kept in imageUri; its result may carry
				// no data.
				performCrop();
			} else if (requestCode == PIC_CROP) {
				// The crop step returns its bitmap under "data" in the extras, because performCrop
				// asked for return-data.
				Bundle extras = data.getExtras();
				Bitmap thePic = extras.getParcelable("data");
				if (thePic != null) {
					// The screen-scaled copy is kept in cameraBitmap, while the view itself is
					// given the unscaled cropped bitmap.
					cameraBitmap = createScaledBitmap(thePic,
							ScalingUtilities.ScalingLogic.FIT);
					// Overlays placed on the old photo are dropped, and the map is reset so new
					// picks add fresh overlays.
					mImageView.removeAll();
					replaceMap = new HashMap<Integer, Integer>();
					mImageView.setBackgroundDrawable(null);
					mImageView.setImageBitmap(thePic);

				} else
					Toast.makeText(getApplicationContext(),
							"no image selected", Toast.LENGTH_LONG).show();
			} else if (requestCode == LIBRARY_PIC_REQUEST) {

				// The gallery returns the chosen image's Uri as the intent data, and the crop step
				// then reads it from imageUri.
				imageUri = data.getData();
				performCrop();
			}
			break;
		}
	}

	/**
	 * Writes what the image view currently draws, photo and overlays together, to a timestamped
	 * JPEG at quality 100. A missing file shows an "Error" toast; other IOExceptions, including a
	 * failed compress, go to the caller.
	 */
	public static void saveImage(Context context) throws IOException {
		String location;
		if (isSdPresent()) {
			File f = new File(extStorageDirectory + newFolder);
			// mkdirs creates any missing parent folders; its result is not checked.
			if (!f.exists())
				f.mkdirs();
			location = extStorageDirectory + newFolder;
		} else {
			try {
				File newFile = new File(context.getFilesDir() + newFolder);
				if (!newFile.exists())
					newFile.mkdir();
			} catch (Exception ex) {
				Toast.makeText(context, "Desire folder in sd card not found",
						Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
			location = (context.getFilesDir() + newFolder);
		}
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");
		String formattedDate = df.format(c.getTime());
		File finalFile = new File(location + "/" + formattedDate + ".9.JPEG");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(finalFile);
			// The drawing cache holds the view as drawn on screen, so the saved image has the
			// view's size, not the photo's.
			mImageView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
			mImageView.setDrawingCacheEnabled(false);
			// compress reports a failed write, such as a full disk, only by returning false.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
				throw new IOException("JPEG not written to " + finalFile);
			fos.close();
			Toast.makeText(context, "Successfully saved", Toast.LENGTH_LONG)
					.show();
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
		} finally {
			if (fos != null)
				fos.close();
		}
	}

	/**
	 * Draws the chosen source area into a new ARGB bitmap sized by the destination rect, with
	 * bitmap filtering for smoother scaling. For example, with FIT, a 256x256 crop on a 1080x1920
	 * screen has aspects 1.0 and 0.5625, so the result is 1080x1080.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap,
			ScalingUtilities.ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), mWidth, mHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), mWidth, mHeight, scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(),
				dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(
				Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * Calculates source rectangle for scaling bitmap
	 * 
	 * @param srcWidth
	 *            Width of source image
	 * @param srcHeight
	 *            Height of source image
	 * @param dstWidth
	 *            Width of destination area
	 * @param dstHeight
	 *            Height of destination area
	 * @param scalingLogic
	 *            Logic to use to avoid image stretching
	 * @return Optimal source rectangle
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight,
			ScalingUtilities.ScalingLogic scalingLogic) {
		// CROP trims the source to the destination aspect and centres it. For example, 400x200
		// into 100x100: aspect 2 > 1, width 200*1 = 200, left (400-200)/2 = 100, giving
		// Rect(100,0,300,200).
		if (scalingLogic == ScalingUtilities.ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth,
						srcHeight);
			} else {
				// For a source taller than the target, the height is cut and centred the same way,
				// keeping the full width.
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int srcRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, srcRectTop, srcWidth, srcRectTop
						+ srcRectHeight);
			}
		} else {
			// FIT keeps the whole source; calculateDstRect shrinks the destination to match its
			// aspect instead.
			return new Rect(0, 0, srcWidth, srcHeight);
		}
	}

	/**
	 * Calculates destination rectangle for scaling bitmap
	 * 
	 * @param srcWidth
	 *            Width of source image
	 * @param srcHeight
	 *            Height of source image
	 * @param dstWidth
	 *            Width of destination area
	 * @param dstHeight
	 *            Height of destination area
	 * @param scalingLogic
	 *            Logic to use to avoid image stretching
	 * @return Optimal destination rectangle
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight,
			ScalingUtilities.ScalingLogic scalingLogic) {
		// FIT keeps the source aspect inside the destination, anchored at the top-left.
		if (scalingLogic == ScalingUtilities.ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				// For a wider source, the width fills the target. For example, aspect 2 in
				// 1080x1920 gives Rect(0,0,1080,540).
				return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				// For a taller or equal-aspect source, the height fills the target and the width
				// is scaled by the source aspect.
				return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		} else {
			// CROP fills the whole destination, because the source rect was already trimmed to its
			// aspect.
			return new Rect(0, 0, dstWidth, dstHeight);
		}
	}

	/**
	 * Sends imageUri to the system crop activity, asking for a 256x256 result returned inside the
	 * intent. The answer arrives in onActivityResult under PIC_CROP.
	 */
	private void performCrop() {
		// call the standard crop action intent
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(imageUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult
		// A device without a crop activity gets an error toast instead.
		try {
			startActivityForResult(cropIntent, PIC_CROP);
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Reset here as well because the static map would otherwise carry overlay slots into the
		// next instance of this screen.
		super.onDestroy();
		replaceMap = new HashMap<Integer, Integer>();
	}
}
