/*
 * Builds a five-photo collage in one of eight layouts picked by the "Position" intent extra. Each
 * slot's photo is re-encoded or copied into a fixed JPEG under Pictures/PIPCollage, and a zoomable
 * view displays that file. Picking, editing and replacing photos all write those StoredPath files
 * and then reload the matching slot, so StoredPath is the shared state behind every slot. A bottom
 * bar of select/unselect card pairs drives one shared category grid and one item grid for
 * background, overlay and sticker choices, and a fourth card opens text entry whose result becomes
 * a sticker. The required call order is setContentView, then initilizeVariables, then ClickBost
 * and the preload task, because all three read the found views. Saving draws rlout_full_img into a
 * timestamped JPEG.
 */
package com.evbero.photocollege.collage;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.instaframepiccollage.nearme.gamecenter.R;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.evbero.photocollege.ShareActivitySingle;
import com.evbero.photocollege.TextFormatActivity;
import com.evbero.photocollege.bost.FrameResources;
import com.evbero.photocollege.bost.PhotoAdapter;
import com.evbero.photocollege.bost.PhotoItem;
import com.evbero.photocollege.bost.ThumbAdapter;
import com.evbero.photocollege.bost.ThumbItem;
import com.evbero.photocollege.edit.FilterActivity;
import com.evbero.photocollege.gellery_action.GlideImageLoader;
import com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener;
import com.evbero.photocollege.new_sticker.StickerView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import model.PhotoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class FiveCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {
    Toolbar toolbar;
    FrameLayout StickerLayout;
    ImageView BackgroundBlurLayer, bigGear, smallGear;
    /**
     * Static, so initilizeVariables writes it on each new instance and every listener reads it
     * through the class name. It is shown only while the item grid is open, and a tap on it
     * returns to the category grid of whichever panel is open.
     */
    private static ImageView back;
    FrameLayout TextLayout;
    LinearLayout layout;
    /**
     * Pairs one to four belong to background, overlay, sticker and text, following the loader each
     * unselect card calls in ClickBost. A visible unselect card is the closed state of its panel.
     */
    LinearLayout cardViewForSelect1, cardViewForSelect2, cardViewForSelect3, cardViewForSelect4;
    LinearLayout cardViewForUnSelect1, cardViewForUnSelect2, cardViewForUnSelect3, cardViewForUnSelect4;
    ImageView ImageWithoutTextSticker, ImageWithoutTextBackground, ImageWithoutTextOverlay;
    ImageView ImageWithTextOverlay, ImageWithTextSticker, ImageWithTextBackground;
    /**
     * Set in onCreate to 1000 through 5000, so slot n uses n * 1000. mOnHanlderResultCallback
     * compares the returned code against these fields to choose which StoredPath file and view to
     * fill.
     */
    Integer RequestCodeForImageOne, RequestCodeForImageTwo, RequestCodeForImageThree, RequestCodeForImageFour, RequestCodeForImageFive;
    Animation JumpForSticker, JumpForText, JumpForBackground, JumpForOverlay;
    /**
     * Scratch references that each loader loop points at a fresh object before filling it, so
     * every list entry is a distinct instance.
     */
    ThumbItem arrayListForCheckBCatagory, arrayListForCheckOCatagory, arrayListForCheckSCatagory;
    PhotoItem arrayListForCheckBItems, arrayListForCheckOItems, arrayListForCheckSItems;
    /**
     * These lists back the grid adapters. Item-grid clicks index into the items list of whichever
     * loader ran last, so a list must not be cleared while its grid is on screen.
     */
    private ArrayList<ThumbItem> ArrayListForCheckBCatagory;
    private ArrayList<PhotoItem> ArrayListForCheckBItems;
    private ArrayList<ThumbItem> ArrayListForCheckOCatagory;
    private ArrayList<PhotoItem> ArrayListForCheckOItems;
    private ArrayList<ThumbItem> ArrayListForCheckSCatagory;
    private ArrayList<PhotoItem> ArrayListForCheckSItems;
    private TwoWayGridView gridviewForBOSTCatagory, gridviewForBOSTItem;
    /**
     * Every StickerView added to StickerLayout, in the order added. The delete listener removes
     * entries, and both focus handling and touch hit-testing walk this list.
     */
    List<StickerView> mStickers;
    TextView textViewID;
    /**
     * Paths handed in by the caller. Entry i is copied to StoredPath[i] by ImagePreloadTask, so
     * entry 0 feeds img_main1.
     */
    String[] Path;
    RelativeLayout processLout;


    /**
     * ColorSelected becomes true after a color is picked and false after a gallery background
     * loads. onBackPressed shows its confirm dialog only while save is false.
     */
    Boolean ColorSelected, save;
    /**
     * Passed to openGallerySingle together with mOnHanlderResultCallbackForBG, which acts only
     * when the returned code equals 150.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;

    /**
     * Each slot has a zoomable main view and a select placeholder. The code always switches them
     * as a pair, so showing one hides the other.
     */
    SubsamplingScaleImageView img_main1, img_main2, img_main3, img_main4, img_main5;
    private static ImageView img_blur, img_select1, img_select2, img_select3, img_select4, img_select5;
    private static ImageView Overlay;
    /**
     * Full display height in pixels. dispatchTouchEvent uses it to convert a touch into
     * StickerLayout coordinates.
     */
    int Screenheight;

    RelativeLayout rlout_full_img;

    /**
     * Passed to the color picker as its id. onColorSelected ignores the id it receives back.
     */
    private static final int DIALOG_ID = 0;
    /**
     * Last color returned by the picker. It is also applied as img_blur's background.
     */
    int color;


    //variables For Gallery
    ImageLoader imageloader;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    ThemeConfig theme;
    FunctionConfig functionConfig;
    CoreConfig coreConfig;
    private List<PhotoInfo> mPhotoList;
    /**
     * Five fixed files, where index i belongs to slot i + 1. Every pick, preload and edit
     * overwrites one of these paths before the slot reloads it, so the file on disk always holds
     * the slot's current image.
     */
    String[] StoredPath = {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + "IMG1" + ".jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + "IMG2" + ".jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + "IMG3" + ".jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + "IMG4" + ".jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + "IMG5" + ".jpeg",
    };

    /**
     * Indexed by the "Position" extra. With eight entries, only 0 to 7 are valid, and any other
     * value throws ArrayIndexOutOfBoundsException in onCreate. Each layout must provide every id
     * that initilizeVariables looks up, because the fields are used without null checks.
     */
    public Integer[] mLayoutFrame = {
            R.layout.Z2,
            R.layout.a3,
            R.layout.b3,
            R.layout.c3,
            R.layout.d3,
            R.layout.e3,
            R.layout.f3,
            R.layout.g3,


    };

    /**
     * The lists are created here, before onCreate, so the clear calls in onPause and onResume
     * always find a list to work on.
     */
    public FiveCollageFrame() {
        this.color = 0;
        this.ColorSelected = Boolean.FALSE;
        this.save = Boolean.FALSE;
        ArrayListForCheckBCatagory = new ArrayList<ThumbItem>();
        ArrayListForCheckBItems = new ArrayList<PhotoItem>();
        ArrayListForCheckOCatagory = new ArrayList<ThumbItem>();
        ArrayListForCheckOItems = new ArrayList<PhotoItem>();
        ArrayListForCheckSCatagory = new ArrayList<ThumbItem>();
        ArrayListForCheckSItems = new ArrayList<PhotoItem>();
        mStickers = new ArrayList<StickerView>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window feature and the fullscreen flag are set before setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing extra falls back to layout 0.
        this.setContentView(this.mLayoutFrame[this.getIntent().getIntExtra("Position", 0)]);
        this.toolbar = (Toolbar) this.findViewById(R.id.qi);
        // -1 as an int is 0xFFFFFFFF, which is opaque white.
        this.toolbar.setTitleTextColor(-1);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setTitle("Photo Collage");
        // initilizeVariables must run before ClickBost, because ClickBost attaches listeners to
        // back and to the card views found here.
        this.initilizeVariables();
        this.ClickBost();
        // Path must be read before the preload task below runs, since doInBackground and
        // onPostExecute both read its length.
        this.Path = this.getIntent().getStringArrayExtra("Path");
        this.BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.Screenheight = displayMetrics.heightPixels;
        // A tap on the background clears focus on every sticker.
        this.BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.resetStickersFocus();
            }
        });
        // execute runs onPreExecute at once on this thread, so the loading overlay appears before
        // the rest of onCreate finishes. The copying itself happens later, on a worker thread.
        new ImagePreloadTask().execute(new Void[0]);
        // These codes are assigned after the task starts. They are read only inside click handlers
        // and gallery callbacks, which cannot fire before onCreate returns.
        this.RequestCodeForImageOne = 1000;
        this.RequestCodeForImageTwo = 2000;
        this.RequestCodeForImageThree = 3000;
        this.RequestCodeForImageFour = 4000;
        this.RequestCodeForImageFive = 5000;
        // Refilled by both gallery callbacks on every result. Only the first entry is ever read.
        this.mPhotoList = new ArrayList<PhotoInfo>();
        // A visible cardViewForSelectN marks panel N as open, and all panels start closed.
        this.cardViewForSelect1.setVisibility(View.GONE);
        this.cardViewForSelect2.setVisibility(View.GONE);
        this.cardViewForSelect3.setVisibility(View.GONE);
        this.cardViewForSelect4.setVisibility(View.GONE);
        // A single theme is built here and used in every CoreConfig this class creates.
        this.theme = new ThemeConfig.Builder()
                .y(this.getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .L(this.getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .O(R.color.ld).x(R.color.ld).M(R.color.ld)
                .O(R.color.white).I(R.color.ld)
                .w(Color.BLACK).build();
        // Four separate Animation objects load the same resource. Because of that, the listener
        // set on JumpForText in ClickBost does not affect the other three.
        this.JumpForSticker = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.o);
        this.JumpForText = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.o);
        this.JumpForBackground = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.o);
        this.JumpForOverlay = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.o);
        // Kept for reuse: every CoreConfig built below takes this loader and the theme.
        this.imageloader = new GlideImageLoader();
        this.pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);
        // This FunctionConfig is passed to both CoreConfig and openGallerySingle on every gallery
        // launch in this class.
        this.functionConfig = new FunctionConfig.Builder()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true)
                .s(false)
                .G(false)
                .C(false)
                .build();
        // GalleryFinal is set up through a static init, so each opener builds CoreConfig and calls
        // init again right before openGallerySingle. The request code tells the shared callback which
        // slot to fill.
        this.img_select1.setOnClickListener(new View.OnClickListener() {
            // Tapping an empty placeholder opens the single-image gallery with slot one's code
            // 1000, so the result replaces StoredPath[0].
            public void onClick(final View view) {
                FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageOne, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
            }
        });
        this.img_select2.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageTwo, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
            }
        });
        this.img_select3.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageThree, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
            }
        });
        this.img_select4.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageFour, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
            }
        });
        this.img_select5.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageFive, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
            }
        });
        // One detector per slot. Each long press passes the slot's zero-based index to the menu,
        // so a long press on img_main3 passes 2.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(final MotionEvent motionEvent) {
                FiveCollageFrame.this.ShowAlertDialogWithListview(0);
            }
        });
        final GestureDetector gestureDetector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(final MotionEvent motionEvent) {
                FiveCollageFrame.this.ShowAlertDialogWithListview(1);
            }
        });
        final GestureDetector gestureDetector3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(final MotionEvent motionEvent) {
                FiveCollageFrame.this.ShowAlertDialogWithListview(2);
            }
        });
        final GestureDetector gestureDetector4 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(final MotionEvent motionEvent) {
                FiveCollageFrame.this.ShowAlertDialogWithListview(3);
            }
        });
        final GestureDetector gestureDetector5 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(final MotionEvent motionEvent) {
                FiveCollageFrame.this.ShowAlertDialogWithListview(4);
            }
        });
        // Returning the detector's result lets any event it does not consume fall through to the
        // image view's own pan and zoom handling.
        this.img_main1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        this.img_main2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return gestureDetector2.onTouchEvent(motionEvent);
            }
        });
        this.img_main3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return gestureDetector3.onTouchEvent(motionEvent);
            }
        });
        this.img_main4.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return gestureDetector4.onTouchEvent(motionEvent);
            }
        });
        this.img_main5.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return gestureDetector5.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * One callback for all five slots. The request code passed to openGallerySingle decides which
     * slot is filled. mPhotoList is replaced by the new result, and only its first entry is used.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        public void onHanlderSuccess(int requestCode, final List<PhotoInfo> resultList) {
            // The list is replaced rather than appended to, so get(0) is always the latest pick.
            FiveCollageFrame.this.mPhotoList.clear();
            FiveCollageFrame.this.mPhotoList.addAll(resultList);
            // The path is read before the request code is checked. Every branch below decodes this
            // same file.
            final String path = FiveCollageFrame.this.mPhotoList.get(0).getPath();
            if (requestCode == FiveCollageFrame.this.RequestCodeForImageOne) {
                if (resultList != null) {
                    // The whole picked image is decoded in memory. A null result means the file
                    // could not be decoded, so a toast is shown and the slot keeps its current
                    // image.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // mkdir creates only the last directory level. The Pictures directory itself
                    // must already exist.
                    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    // The name IMG1.jpeg matches StoredPath[0], so this write replaces whatever
                    // the slot showed before.
                    File target = new File(folder + File.separator + "IMG1.jpeg");
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(target);
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Re-encoding at quality 100 stores any decodable source format, such as PNG,
                    // as JPEG at the fixed path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        // A failure to close is only printed, and the slot still switches to the
                        // file below.
                        fileOutputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // The placeholder is hidden and the zoomable view shown, the same pair switch
                    // that Delete reverses.
                    FiveCollageFrame.img_select1.setVisibility(View.GONE);
                    FiveCollageFrame.this.img_main1.setVisibility(View.VISIBLE);
                    // recycle releases the view's current image and tiles before the same path is
                    // loaded again with new content.
                    FiveCollageFrame.this.img_main1.recycle();
                    // ImageSource.uri turns a plain path without a scheme into a file URI, so
                    // StoredPath entries can be passed as they are.
                    FiveCollageFrame.this.img_main1.setImage(ImageSource.uri(FiveCollageFrame.this.StoredPath[0]));
                }
            } else if (requestCode == FiveCollageFrame.this.RequestCodeForImageTwo) {
                if (resultList != null) {
                    // Same steps as slot one, writing IMG2.jpeg, which is StoredPath[1], and
                    // showing it in img_main2.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File target = new File(folder + File.separator + "IMG2.jpeg");
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(target);
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    FiveCollageFrame.img_select2.setVisibility(View.GONE);
                    FiveCollageFrame.this.img_main2.setVisibility(View.VISIBLE);
                    FiveCollageFrame.this.img_main2.recycle();
                    FiveCollageFrame.this.img_main2.setImage(ImageSource.uri(FiveCollageFrame.this.StoredPath[1]));
                }
            } else if (requestCode == FiveCollageFrame.this.RequestCodeForImageThree) {
                if (resultList != null) {
                    // Same steps, writing IMG3.jpeg for StoredPath[2] and img_main3.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File target = new File(folder + File.separator + "IMG3.jpeg");
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(target);
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    FiveCollageFrame.img_select3.setVisibility(View.GONE);
                    FiveCollageFrame.this.img_main3.setVisibility(View.VISIBLE);
                    FiveCollageFrame.this.img_main3.recycle();
                    FiveCollageFrame.this.img_main3.setImage(ImageSource.uri(FiveCollageFrame.this.StoredPath[2]));
                }
            } else if (requestCode == FiveCollageFrame.this.RequestCodeForImageFour) {
                if (resultList != null) {
                    // Same steps, writing IMG4.jpeg for StoredPath[3] and img_main4.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File target = new File(folder + File.separator + "IMG4.jpeg");
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(target);
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    FiveCollageFrame.img_select4.setVisibility(View.GONE);
                    FiveCollageFrame.this.img_main4.setVisibility(View.VISIBLE);
                    FiveCollageFrame.this.img_main4.recycle();
                    FiveCollageFrame.this.img_main4.setImage(ImageSource.uri(FiveCollageFrame.this.StoredPath[3]));
                }
            } else if (requestCode == FiveCollageFrame.this.RequestCodeForImageFive && resultList != null) {
                // Slot five is written to IMG5.jpeg and shown in img_main5. Here the code check
                // and the null check are joined in one condition.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                final File target = new File(folder + File.separator + "IMG5.jpeg");
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(target);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                FiveCollageFrame.img_select5.setVisibility(View.GONE);
                FiveCollageFrame.this.img_main5.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.img_main5.recycle();
                FiveCollageFrame.this.img_main5.setImage(ImageSource.uri(FiveCollageFrame.this.StoredPath[4]));
            }
        }

        // The message text comes from GalleryFinal.
        public void onHanlderFailure(final int requestCode, final String errorMsg) {
            Toast.makeText(FiveCollageFrame.this.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Passes each "Path" entry with its StoredPath target to FileUtils.copy in the background, then shows
     * the StoredPath files, with the loading overlay up in between. The constructor runs on the
     * main thread and captures the views, so the task must be created after initilizeVariables.
     */
    public class ImagePreloadTask extends AsyncTask<Void, Void, Void> {
        SubsamplingScaleImageView[] mainImageViews;
        ImageView[] selectImageViews;

        public ImagePreloadTask() {
            // The views are captured when the task is created on the main thread. onPostExecute
            // then works on these arrays rather than reading the fields again.
            this.selectImageViews = new ImageView[]{FiveCollageFrame.img_select1, FiveCollageFrame.img_select2, FiveCollageFrame.img_select3, FiveCollageFrame.img_select4, FiveCollageFrame.img_select5};
            this.mainImageViews = new SubsamplingScaleImageView[]{FiveCollageFrame.this.img_main1, FiveCollageFrame.this.img_main2, FiveCollageFrame.this.img_main3, FiveCollageFrame.this.img_main4, FiveCollageFrame.this.img_main5};
        }

        protected Void doInBackground(final Void... params) {
            // One copy per supplied path. If a copy throws IOException, the trace is printed and
            // the loop goes on, so later slots are still copied.
            for (int i = 0; i < FiveCollageFrame.this.Path.length; ++i) {
                final String pickedPath = FiveCollageFrame.this.Path[i];
                final File pickedFile = new File(pickedPath);
                final String storedPath = FiveCollageFrame.this.StoredPath[i];
                final File storedFile = new File(storedPath);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(pickedFile, storedFile);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Only the first Path.length slots are switched. With three paths, slots one to three
            // show their files and slots four and five keep their placeholders.
            for (int i = 0; i < this.selectImageViews.length; ++i) {
                if (i < FiveCollageFrame.this.Path.length) {
                    this.mainImageViews[i].setImage(ImageSource.uri(FiveCollageFrame.this.StoredPath[i]));
                    this.mainImageViews[i].setVisibility(View.VISIBLE);
                    this.selectImageViews[i].setVisibility(View.GONE);
                    // Only the last filled slot gets the listener, so the overlay is hidden once
                    // that view reports ready or fails. With an empty Path no view gets this
                    // listener, and nothing in this class hides processLout.
                    if (i == FiveCollageFrame.this.Path.length - 1) {
                        // hide the loading overlay once the last image is shown
                        this.mainImageViews[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            // Both gear animations are stopped before the overlay is hidden.
                            public void onReady() {
                                FiveCollageFrame.this.bigGear.clearAnimation();
                                FiveCollageFrame.this.smallGear.clearAnimation();
                                FiveCollageFrame.this.processLout.setVisibility(View.GONE);
                            }

                            public void onPreviewLoadError(final Exception ex) {
                            }

                            // A load error on the last slot hides the overlay in the same way, so
                            // an unreadable file does not leave the screen blocked.
                            public void onImageLoadError(final Exception ex) {
                                FiveCollageFrame.this.bigGear.clearAnimation();
                                FiveCollageFrame.this.smallGear.clearAnimation();
                                FiveCollageFrame.this.processLout.setVisibility(View.GONE);
                            }

                            public void onPreviewReleased() {
                            }

                            public void onImageLoaded() {
                            }

                            public void onTileLoadError(final Exception ex) {

                            }
                        });
                    }
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground. It shows processLout and starts one
         * animation on each gear image.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            FiveCollageFrame.this.processLout.setVisibility(View.VISIBLE);
            final Animation clockAnimation = AnimationUtils.loadAnimation(FiveCollageFrame.this.getApplicationContext(), R.anim.a0);
            final Animation antiClockAnimation = AnimationUtils.loadAnimation(FiveCollageFrame.this.getApplicationContext(), R.anim.Z);
            FiveCollageFrame.this.bigGear.startAnimation(clockAnimation);
            FiveCollageFrame.this.smallGear.startAnimation(antiClockAnimation);
        }
    }

    /**
     * The slots are indexed the same way as the long-press menu. Orientation steps 90 degrees and
     * wraps, so 270 becomes (270 + 90) % 360 = 0.
     */
    private void rotatePhoto(final int index) {
        final SubsamplingScaleImageView[] slots = {this.img_main1, this.img_main2, this.img_main3, this.img_main4, this.img_main5};
        slots[index].setOrientation((slots[index].getOrientation() + 90) % 360);
    }

    /**
     * The menu entries are in a fixed order, and their positions are the which values handled
     * below: 0 Edit, 1 Change, 2 blur background, 3 Delete, 4 Rotate. frameIndex comes from the
     * long-press detectors and is 0 to 4.
     */
    public void ShowAlertDialogWithListview(final int frameIndex) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("Edit");
        list.add("Change");
        list.add("Set as blur background");
        list.add("Delete");
        list.add("Rotate");
        final CharSequence[] items = list.toArray(new String[list.size()]);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // Edit opens FilterActivity on the slot's stored file with request code 11 +
                // frameIndex. For example, frameIndex 2 uses code 13, and onActivityResult then
                // copies the result back into StoredPath[2].
                switch (which) {
                    case 0:
                        if (frameIndex == 0) {
                            final Intent intent = new Intent(FiveCollageFrame.this.getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", FiveCollageFrame.this.StoredPath[0]);
                            FiveCollageFrame.this.startActivityForResult(intent, 11);
                        } else if (frameIndex == 1) {
                            final Intent intent2 = new Intent(FiveCollageFrame.this.getApplicationContext(), FilterActivity.class);
                            intent2.putExtra("image", FiveCollageFrame.this.StoredPath[1]);
                            FiveCollageFrame.this.startActivityForResult(intent2, 12);
                        } else if (frameIndex == 2) {
                            final Intent intent3 = new Intent(FiveCollageFrame.this.getApplicationContext(), FilterActivity.class);
                            intent3.putExtra("image", FiveCollageFrame.this.StoredPath[2]);
                            FiveCollageFrame.this.startActivityForResult(intent3, 13);
                        } else if (frameIndex == 3) {
                            final Intent intent4 = new Intent(FiveCollageFrame.this.getApplicationContext(), FilterActivity.class);
                            intent4.putExtra("image", FiveCollageFrame.this.StoredPath[3]);
                            FiveCollageFrame.this.startActivityForResult(intent4, 14);
                        } else if (frameIndex == 4) {
                            final Intent intent5 = new Intent(FiveCollageFrame.this.getApplicationContext(), FilterActivity.class);
                            intent5.putExtra("image", FiveCollageFrame.this.StoredPath[4]);
                            FiveCollageFrame.this.startActivityForResult(intent5, 15);
                        } else if (frameIndex == 5) {
                            final Intent intent6 = new Intent(FiveCollageFrame.this.getApplicationContext(), FilterActivity.class);
                            intent6.putExtra("image", FiveCollageFrame.this.StoredPath[5]);
                            FiveCollageFrame.this.startActivityForResult(intent6, 16);
                        }
                        break;
                    // Change reopens the gallery with the slot's own code, so frameIndex 3 uses
                    // 4000 and the result lands in IMG4.jpeg.
                    case 1:
                        if (frameIndex == 0) {
                            FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                            GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                            GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageOne, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
                        } else if (frameIndex == 1) {
                            FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                            GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                            GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageTwo, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
                        } else if (frameIndex == 2) {
                            FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                            GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                            GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageThree, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
                        } else if (frameIndex == 3) {
                            FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                            GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                            GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageFour, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
                        } else if (frameIndex == 4) {
                            FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                            GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                            GalleryFinal.openGallerySingle(FiveCollageFrame.this.RequestCodeForImageFive, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallback);
                        }
                        break;
                    // The old drawable is cleared first, then Picasso loads the slot's stored file
                    // with a blur radius of 5 and sampling of 5. NO_CACHE makes Picasso read the
                    // file again, so a recently overwritten StoredPath shows its new content.
                    case 2:
                        FiveCollageFrame.img_blur.setImageDrawable(null);
                        Picasso.get().load(new File(FiveCollageFrame.this.StoredPath[frameIndex])).transform(new BlurTransformation(FiveCollageFrame.this.getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(FiveCollageFrame.img_blur);
                        break;
                    // Delete only switches views back to the placeholder. The StoredPath file
                    // stays on disk, so blur and Edit on that slot still read the old image until
                    // a new one is picked.
                    case 3:
                        if (frameIndex == 0) {
                            FiveCollageFrame.this.img_main1.setVisibility(View.GONE);
                            FiveCollageFrame.img_select1.setVisibility(View.VISIBLE);
                        } else if (frameIndex == 1) {
                            FiveCollageFrame.this.img_main2.setVisibility(View.GONE);
                            FiveCollageFrame.img_select2.setVisibility(View.VISIBLE);
                        } else if (frameIndex == 2) {
                            FiveCollageFrame.this.img_main3.setVisibility(View.GONE);
                            FiveCollageFrame.img_select3.setVisibility(View.VISIBLE);
                        } else if (frameIndex == 3) {
                            FiveCollageFrame.this.img_main4.setVisibility(View.GONE);
                            FiveCollageFrame.img_select4.setVisibility(View.VISIBLE);
                        } else if (frameIndex == 4) {
                            FiveCollageFrame.this.img_main5.setVisibility(View.GONE);
                            FiveCollageFrame.img_select5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        FiveCollageFrame.this.rotatePhoto(frameIndex);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Clears focus on each tracked sticker. It is called before capture, before a new sticker is
     * added and whenever a panel opens, so only the sticker touched afterwards becomes focusable.
     */
    private void resetStickersFocus() {
        for (final StickerView stickerView : this.mStickers) {
            stickerView.setFocusable(false);
        }
    }

    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Focus is decided only when a touch starts, not on move or up.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Subtracting half the free height converts screen y into StickerLayout coordinates,
            // on the assumption that the layout is centred vertically. With Screenheight 1920 and
            // a 1200-pixel layout the offset is 960 - 600 = 360, so a touch at y 1000 tests y 640.
            final int x = (int) motionEvent.getX();
            final int y = (int) motionEvent.getY() - (this.Screenheight / 2 - this.StickerLayout.getHeight() / 2);
            final Iterator<StickerView> iterator = this.mStickers.iterator();
            while (iterator.hasNext()) {
                final StickerView stickerView = iterator.next();
                // Each hit clears all focus before setting its own. If several sticker rects
                // overlap the point, the last one in mStickers ends up focused and on top.
                if (stickerView.getContentRect().contains(x, y)) {
                    this.resetStickersFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }
        }
        // The event is always passed on, so the touched child still gets it whether or not a
        // sticker was hit.
        return super.dispatchTouchEvent(motionEvent);
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // After saveimage the method returns false without calling super, because saveimage may
        // already have finished the activity.
        if (menuItem.getItemId() == R.id.Af) {
            this.saveimage();
            return false;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Must run after setContentView, since every lookup searches the current layout. The static
     * view fields are overwritten here on each new instance.
     */
    private void initilizeVariables() {
        this.img_main1 = (SubsamplingScaleImageView)this.findViewById(R.id.a9);
        this.img_main2 = (SubsamplingScaleImageView)this.findViewById(R.id.b9);
        this.img_main3 = (SubsamplingScaleImageView)this.findViewById(R.id.c9);
        this.img_main4 = (SubsamplingScaleImageView)this.findViewById(R.id.d9);
        this.img_main5 = (SubsamplingScaleImageView)this.findViewById(R.id.e9);
        this.img_blur = (ImageView) this.findViewById(R.id.Y8);
        FiveCollageFrame.img_select1 = (ImageView) this.findViewById(R.id.h9);
        FiveCollageFrame.img_select2 = (ImageView)this.findViewById(R.id.i9);
        FiveCollageFrame.img_select3 = (ImageView)this.findViewById(R.id.j9);
        FiveCollageFrame.img_select4 = (ImageView)this.findViewById(R.id.k9);
        FiveCollageFrame.img_select5 = (ImageView)this.findViewById(R.id.l9);
        FiveCollageFrame.Overlay = (ImageView) this.findViewById(R.id.H);
        this.gridviewForBOSTCatagory = (TwoWayGridView)this.findViewById(R.id.I7);
        this.gridviewForBOSTItem = (TwoWayGridView)this.findViewById(R.id.J7);
        FiveCollageFrame.back = (ImageView) this.findViewById(R.id.M1);
        this.rlout_full_img = (RelativeLayout)this.findViewById(R.id.rf);
        this.cardViewForSelect1 = (LinearLayout)this.findViewById(R.id.b4);
        this.cardViewForSelect2 = (LinearLayout)this.findViewById(R.id.c4);
        this.cardViewForSelect3 = (LinearLayout)this.findViewById(R.id.d4);
        this.cardViewForSelect4 = (LinearLayout)this.findViewById(R.id.e4);
        this.cardViewForUnSelect1 = (LinearLayout)this.findViewById(R.id.f4);
        this.cardViewForUnSelect2 = (LinearLayout)this.findViewById(R.id.g4);
        this.cardViewForUnSelect3 = (LinearLayout)this.findViewById(R.id.h4);
        this.cardViewForUnSelect4 = (LinearLayout)this.findViewById(R.id.i4);
        this.BackgroundBlurLayer = (ImageView)this.findViewById(R.id.f);
        this.TextLayout = (FrameLayout)this.findViewById(R.id.d0);
        this.StickerLayout = (FrameLayout)this.findViewById(R.id.a0);
        this.processLout = (RelativeLayout)this.findViewById(R.id.Pe);
        this.bigGear = (ImageView)this.findViewById(R.id.q3);
        this.smallGear = (ImageView)this.findViewById(R.id.Cg);
        this.ImageWithoutTextSticker = (ImageView) this.findViewById(R.id.z);
        this.ImageWithTextSticker = (ImageView) this.findViewById(R.id.v);
        this.ImageWithoutTextBackground = (ImageView)this.findViewById(R.id.x);
        this.ImageWithTextBackground = (ImageView)this.findViewById(R.id.t);
        this.ImageWithoutTextOverlay = (ImageView)this.findViewById(R.id.y);
        this.ImageWithTextOverlay = (ImageView)this.findViewById(R.id.u);
    }

    /**
     * Rebuilds the overlay categories from frameIdsB. Each ThumbItem's path is its index as text,
     * so the third category has path "2".
     */
    private void LoadCatagoryAndItemOverlay() {
        this.ArrayListForCheckOCatagory.clear();
        this.ArrayListForCheckOItems.clear();
        for (int i = 0; i < FrameResources.frameIdsB.length; ++i) {
            (this.arrayListForCheckOCatagory = new ThumbItem()).setResId(FrameResources.frameIdsB[i]);
            this.arrayListForCheckOCatagory.setSelected(true);
            this.arrayListForCheckOCatagory.setPath(i + "");
            this.ArrayListForCheckOCatagory.add(this.arrayListForCheckOCatagory);
        }
        // The three loaders share both grids, so this call replaces the adapter and click
        // listeners installed by whichever loader ran before.
        this.gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(this.getApplicationContext(), this.ArrayListForCheckOCatagory));
        this.gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(final TwoWayAdapterView<?> parent, View view, final int position, final long id) {
                FiveCollageFrame.this.textViewID = (TextView) view.findViewById(R.id.s);
                FiveCollageFrame.this.ArrayListForCheckOItems.clear();
                // Category 0 applies a single fixed overlay drawable directly and does not open an
                // item grid.
                if (position == 0) {
                    FiveCollageFrame.Overlay.setImageResource(R.drawable.Qa);
                    return;
                }
                if (position == 1) {
                    // Thumb and full image come from parallel arrays at the same index, so
                    // frameIdsH must be at least as long as frameIdsI. The item path "0" or "1"
                    // records which category produced the item.
                    for (int i = 0; i < FrameResources.frameIdsI.length; ++i) {
                        FiveCollageFrame.this.arrayListForCheckOItems = new PhotoItem();
                        FiveCollageFrame.this.arrayListForCheckOItems.setPath("0");
                        FiveCollageFrame.this.arrayListForCheckOItems.setChecked(true);
                        FiveCollageFrame.this.arrayListForCheckOItems.setThumbResId(FrameResources.frameIdsI[i]);
                        FiveCollageFrame.this.arrayListForCheckOItems.setImageResId(FrameResources.frameIdsH[i]);
                        FiveCollageFrame.this.ArrayListForCheckOItems.add(FiveCollageFrame.this.arrayListForCheckOItems);
                        FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
                        FiveCollageFrame.this.gridviewForBOSTItem.setAdapter(new PhotoAdapter(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.ArrayListForCheckOItems));
                        FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        FiveCollageFrame.back.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (position == 2) {
                    // Category 2 uses the K thumb array and the J image array, paired by index
                    // like the arrays above.
                    for (int j = 0; j < FrameResources.frameIdsK.length; ++j) {
                        FiveCollageFrame.this.arrayListForCheckOItems = new PhotoItem();
                        FiveCollageFrame.this.arrayListForCheckOItems.setPath("1");
                        FiveCollageFrame.this.arrayListForCheckOItems.setChecked(true);
                        FiveCollageFrame.this.arrayListForCheckOItems.setThumbResId(FrameResources.frameIdsK[j]);
                        FiveCollageFrame.this.arrayListForCheckOItems.setImageResId(FrameResources.frameIdsJ[j]);
                        FiveCollageFrame.this.ArrayListForCheckOItems.add(FiveCollageFrame.this.arrayListForCheckOItems);
                        FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
                        FiveCollageFrame.this.gridviewForBOSTItem.setAdapter(new PhotoAdapter(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.ArrayListForCheckOItems));
                        FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        FiveCollageFrame.back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // An item's full-size resource replaces the Overlay image. The thumbnail shown in the grid
        // is not used here.
        this.gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(final TwoWayAdapterView<?> parent, final View view, final int position, final long id) {
                // position indexes ArrayListForCheckOItems, the list behind the item grid, so that list
                // must still hold the items shown. onPause and onResume clear it and hide the grid
                // together.
                if (FiveCollageFrame.this.ArrayListForCheckOItems.get(position).isChecked()) {
                    FiveCollageFrame.Overlay.setImageResource(FiveCollageFrame.this.ArrayListForCheckOItems.get(position).getImageResId());
                }
            }
        });
    }

    /**
     * Rebuilds the sticker categories from frameIdsC. Category 0 pairs fullFrameIdsAlt thumbs with
     * fullFrameIds images, and category 1 pairs overlayIds thumbs with borderIds images.
     */
    private void LoadCatagoryAndItemSticker() {
        this.ArrayListForCheckSCatagory.clear();
        this.ArrayListForCheckSItems.clear();
        for (int i = 0; i < FrameResources.frameIdsC.length; ++i) {
            (this.arrayListForCheckSCatagory = new ThumbItem()).setResId(FrameResources.frameIdsC[i]);
            this.arrayListForCheckSCatagory.setSelected(true);
            this.arrayListForCheckSCatagory.setPath(i + "");
            this.ArrayListForCheckSCatagory.add(this.arrayListForCheckSCatagory);
        }
        this.gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(this.getApplicationContext(), this.ArrayListForCheckSCatagory));
        this.gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(final TwoWayAdapterView<?> parent, View view, final int position, final long id) {
                FiveCollageFrame.this.textViewID = (TextView) view.findViewById(R.id.s);
                FiveCollageFrame.this.ArrayListForCheckSItems.clear();
                if (position == 0) {
                    for (int i = 0; i < FrameResources.fullFrameIdsAlt.length; ++i) {
                        FiveCollageFrame.this.arrayListForCheckSItems = new PhotoItem();
                        FiveCollageFrame.this.arrayListForCheckSItems.setPath("0");
                        FiveCollageFrame.this.arrayListForCheckSItems.setChecked(true);
                        FiveCollageFrame.this.arrayListForCheckSItems.setThumbResId(FrameResources.fullFrameIdsAlt[i]);
                        FiveCollageFrame.this.arrayListForCheckSItems.setImageResId(FrameResources.fullFrameIds[i]);
                        FiveCollageFrame.this.ArrayListForCheckSItems.add(FiveCollageFrame.this.arrayListForCheckSItems);
                        FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
                        FiveCollageFrame.this.gridviewForBOSTItem.setAdapter(new PhotoAdapter(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.ArrayListForCheckSItems));
                        FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        FiveCollageFrame.back.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                    return;
                }
                if (position == 1) {
                    for (int j = 0; j < FrameResources.overlayIds.length; ++j) {
                        FiveCollageFrame.this.arrayListForCheckSItems = new PhotoItem();
                        FiveCollageFrame.this.arrayListForCheckSItems.setPath("1");
                        FiveCollageFrame.this.arrayListForCheckSItems.setChecked(true);
                        FiveCollageFrame.this.arrayListForCheckSItems.setThumbResId(FrameResources.overlayIds[j]);
                        FiveCollageFrame.this.arrayListForCheckSItems.setImageResId(FrameResources.borderIds[j]);
                        FiveCollageFrame.this.ArrayListForCheckSItems.add(FiveCollageFrame.this.arrayListForCheckSItems);
                        FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
                        FiveCollageFrame.this.gridviewForBOSTItem.setAdapter(new PhotoAdapter(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.ArrayListForCheckSItems));
                        FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        FiveCollageFrame.back.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });
        // Each item tap creates a new sticker; it never reuses an existing one. Focus is cleared
        // first so the earlier stickers are not left focused next to the new one.
        this.gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(final TwoWayAdapterView<?> parent, final View view, final int position, final long id) {
                FiveCollageFrame.this.resetStickersFocus();
                final StickerView stickerView = new StickerView(FiveCollageFrame.this.getApplicationContext());
                // The view fills its parent, and both rules name StickerLayout's own id, R.id.a0.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                FiveCollageFrame.this.StickerLayout.addView(stickerView, layoutParams);
                // The chosen item's full image resource is decoded at its stored size and becomes
                // the sticker's bitmap.
                stickerView.setWaterMark(BitmapFactory.decodeResource(FiveCollageFrame.this.getResources(), FiveCollageFrame.this.ArrayListForCheckSItems.get(position).getImageResId()));
                FiveCollageFrame.this.mStickers.add(stickerView);
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(final StickerView stickerView) {
                        // The delete listener removes the sticker from mStickers, so later focus
                        // and hit tests skip it.
                        if (FiveCollageFrame.this.mStickers.contains(stickerView)) {
                            FiveCollageFrame.this.mStickers.remove(stickerView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Closes every panel and empties every list before pausing. After the gallery, filter or text
     * screen returns, the bar starts closed and no grid is left showing items from a cleared list.
     */
    protected void onPause() {
        this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
        this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
        this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
        this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
        this.cardViewForSelect1.setVisibility(View.GONE);
        this.cardViewForSelect2.setVisibility(View.GONE);
        this.cardViewForSelect3.setVisibility(View.GONE);
        this.cardViewForSelect4.setVisibility(View.GONE);
        this.ArrayListForCheckBItems.clear();
        this.ArrayListForCheckBCatagory.clear();
        this.ArrayListForCheckOItems.clear();
        this.ArrayListForCheckOCatagory.clear();
        this.ArrayListForCheckSItems.clear();
        this.ArrayListForCheckSCatagory.clear();
        this.gridviewForBOSTItem.setVisibility(View.GONE);
        FiveCollageFrame.back.setVisibility(View.GONE);
        this.gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Applies the same reset again, so the bar is closed on first start after onCreate and on
     * every return to the foreground.
     */
    protected void onResume() {
        this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
        this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
        this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
        this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
        this.cardViewForSelect1.setVisibility(View.GONE);
        this.cardViewForSelect2.setVisibility(View.GONE);
        this.cardViewForSelect3.setVisibility(View.GONE);
        this.cardViewForSelect4.setVisibility(View.GONE);
        this.ArrayListForCheckBItems.clear();
        this.ArrayListForCheckBCatagory.clear();
        this.ArrayListForCheckOItems.clear();
        this.ArrayListForCheckOCatagory.clear();
        this.ArrayListForCheckSItems.clear();
        this.ArrayListForCheckSCatagory.clear();
        this.gridviewForBOSTItem.setVisibility(View.GONE);
        FiveCollageFrame.back.setVisibility(View.GONE);
        this.gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onResume();
    }

    //**************************************BOSTANDBACKGROUNDFUNCTIONSTART************************************************
    private void LoadCatagoryAndItemBackground() {
        this.ArrayListForCheckBCatagory.clear();
        this.ArrayListForCheckBItems.clear();
        for (int i = 0; i < FrameResources.frameIdsA.length; ++i) {
            (this.arrayListForCheckBCatagory = new ThumbItem()).setResId(FrameResources.frameIdsA[i]);
            this.arrayListForCheckBCatagory.setSelected(true);
            this.arrayListForCheckBCatagory.setPath(i + "");
            this.ArrayListForCheckBCatagory.add(this.arrayListForCheckBCatagory);
        }
        this.gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(this.getApplicationContext(), this.ArrayListForCheckBCatagory));
        this.gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(final TwoWayAdapterView<?> parent, View view, final int position, final long id) {
                FiveCollageFrame.this.textViewID = (TextView) view.findViewById(R.id.s);
                FiveCollageFrame.this.ArrayListForCheckBItems.clear();
                if (position == 0) {
                    // The background picker uses its own callback and code 150, so a background
                    // pick never overwrites a slot's StoredPath file.
                    FiveCollageFrame.this.coreConfig = new CoreConfig.Builder(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.imageloader, FiveCollageFrame.this.theme).setFunctionConfig(FiveCollageFrame.this.functionConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                    GalleryFinal.init(FiveCollageFrame.this.coreConfig);
                    GalleryFinal.openGallerySingle(FiveCollageFrame.REQUESTCODEFORBACKGROUND, FiveCollageFrame.this.functionConfig, FiveCollageFrame.this.mOnHanlderResultCallbackForBG);
                } else if (position == 1) {
                    // Uses the framework DialogFragment and getFragmentManager to match the type
                    // the picker returns. The result arrives in onColorSelected.
                    final DialogFragment dialogFragment = ColorPickerDialogFragment.newInstance(FiveCollageFrame.DIALOG_ID, null, null, Color.BLACK, true);
                    dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.o4);
                    dialogFragment.show(FiveCollageFrame.this.getFragmentManager(), "d");
                } else if (position == 2) {
                    // Unlike the overlay and sticker loaders, this branch sets the adapter and
                    // visibility once, after the loop.
                    for (int i = 0; i < FrameResources.frameIdsE.length; ++i) {
                        FiveCollageFrame.this.arrayListForCheckBItems = new PhotoItem();
                        FiveCollageFrame.this.arrayListForCheckBItems.setPath("0");
                        FiveCollageFrame.this.arrayListForCheckBItems.setChecked(true);
                        FiveCollageFrame.this.arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsE[i]);
                        FiveCollageFrame.this.arrayListForCheckBItems.setImageResId(FrameResources.frameIdsD[i]);
                        FiveCollageFrame.this.ArrayListForCheckBItems.add(FiveCollageFrame.this.arrayListForCheckBItems);
                    }
                    FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
                    FiveCollageFrame.this.gridviewForBOSTItem.setAdapter(new PhotoAdapter(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.ArrayListForCheckBItems));
                    FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    FiveCollageFrame.back.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    for (int j = 0; j < FrameResources.frameIdsG.length; ++j) {
                        FiveCollageFrame.this.arrayListForCheckBItems = new PhotoItem();
                        FiveCollageFrame.this.arrayListForCheckBItems.setPath("1");
                        FiveCollageFrame.this.arrayListForCheckBItems.setChecked(true);
                        FiveCollageFrame.this.arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsG[j]);
                        FiveCollageFrame.this.arrayListForCheckBItems.setImageResId(FrameResources.frameIdsF[j]);
                        FiveCollageFrame.this.ArrayListForCheckBItems.add(FiveCollageFrame.this.arrayListForCheckBItems);
                        FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
                        FiveCollageFrame.this.gridviewForBOSTItem.setAdapter(new PhotoAdapter(FiveCollageFrame.this.getApplicationContext(), FiveCollageFrame.this.ArrayListForCheckBItems));
                        FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        FiveCollageFrame.back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Clearing the drawable first makes the resource replace any gallery image or blurred slot
        // image shown before.
        this.gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            public void onItemClick(final TwoWayAdapterView<?> parent, final View view, final int position, final long id) {
                if (FiveCollageFrame.this.ArrayListForCheckBItems.get(position).isChecked()) {
                    FiveCollageFrame.img_blur.setImageDrawable(null);
                    FiveCollageFrame.img_blur.setImageResource(FiveCollageFrame.this.ArrayListForCheckBItems.get(position).getImageResId());
                }
            }
        });
    }

    /**
     * The drawable is removed so the chosen background color shows through img_blur. A later image
     * drawn into img_blur covers this color.
     */
    public void onColorSelected(final int dialogId, final int selectedColor) {
        FiveCollageFrame.img_blur.setImageDrawable(null);
        FiveCollageFrame.img_blur.setBackgroundColor(this.color = selectedColor);
        this.ColorSelected = true;
    }

    public void onDialogDismissed(final int dialogId) {
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, because a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap viewToBitmap(final View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(this.getResources(), bitmap).getBitmap();
    }

    /**
     * Request code 1 routes the returned text bitmap to the sticker branch in onActivityResult.
     */
    public void getsText() {
        this.startActivityForResult(new Intent(this.getApplicationContext(), TextFormatActivity.class), 1);
        this.overridePendingTransition(R.anim.m, R.anim.n);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed result returns here before any request code is
        // examined.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.resetStickersFocus();
                // The bitmap arrives as encoded bytes in the "Bitmap" extra. decodeByteArray
                // returns null for bytes it cannot decode, and then no sticker is added.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(intent.getByteArrayExtra("Bitmap"), 0, intent.getByteArrayExtra("Bitmap").length);
                if (bitmap != null) {
                    final StickerView stickerView = new StickerView(this.getApplicationContext());
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                    // The sticker is added the same way as in the sticker item grid, so text and
                    // image stickers share focus, delete and hit-test handling.
                    this.StickerLayout.addView(stickerView, layoutParams);
                    stickerView.setWaterMark(bitmap);
                    this.mStickers.add(stickerView);
                    stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                        @Override
                        public void onStickerDelete(final StickerView stickerView) {
                            if (FiveCollageFrame.this.mStickers.contains(stickerView)) {
                                FiveCollageFrame.this.mStickers.remove(stickerView);
                            }
                        }
                    });
                }
                // After text entry the bar is reset to its closed state, just as onPause does.
                this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
                this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                this.ArrayListForCheckBItems.clear();
                this.ArrayListForCheckBCatagory.clear();
                this.ArrayListForCheckOItems.clear();
                this.ArrayListForCheckOCatagory.clear();
                this.ArrayListForCheckSItems.clear();
                this.ArrayListForCheckSCatagory.clear();
                this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                this.gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // Replaces the blurred background with the image at the URI string in the
                // "ImageUri" extra.
                final Uri imageUri = Uri.parse(intent.getStringExtra("ImageUri"));
                FiveCollageFrame.img_blur.setImageDrawable(null);
                FiveCollageFrame.img_blur.setImageURI(imageUri);
            }
        } else if (requestCode == 11) {
            // Codes 11 to 15 come from Edit for slots 0 to 4. The file at "ImageUri" is passed
            // with StoredPath[requestCode - 11] to FileUtils.copy, and the slot then reloads that path. For example,
            // code 13 targets StoredPath[2] and img_main3.
            if (resultCode == RESULT_OK) {
                final Uri imageUri = Uri.parse(intent.getStringExtra("ImageUri"));
                // The edited file's path is taken from the URI, so the value must be a file URI
                // with a filesystem path.
                final File editedFile = new File(imageUri.getPath());
                final File storedFile = new File(this.StoredPath[0]);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(editedFile, storedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                // The slot reloads even if the copy failed, and it then shows what was already in
                // StoredPath[0].
                this.img_main1.setImage(ImageSource.uri(this.StoredPath[0]));
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                final Uri imageUri = Uri.parse(intent.getStringExtra("ImageUri"));
                final File editedFile = new File(imageUri.getPath());
                final File storedFile = new File(this.StoredPath[1]);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(editedFile, storedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                // Code 12 reloads img_main2 from StoredPath[1], the same steps as code 11.
                this.img_main2.setImage(ImageSource.uri(this.StoredPath[1]));
            }
        } else if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                final Uri imageUri = Uri.parse(intent.getStringExtra("ImageUri"));
                final File editedFile = new File(imageUri.getPath());
                final File storedFile = new File(this.StoredPath[2]);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(editedFile, storedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                // Code 13 reloads img_main3 from StoredPath[2].
                this.img_main3.setImage(ImageSource.uri(this.StoredPath[2]));
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                final Uri imageUri = Uri.parse(intent.getStringExtra("ImageUri"));
                final File editedFile = new File(imageUri.getPath());
                final File storedFile = new File(this.StoredPath[3]);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(editedFile, storedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                // Code 14 reloads img_main4 from StoredPath[3].
                this.img_main4.setImage(ImageSource.uri(this.StoredPath[3]));
            }
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            final Uri imageUri = Uri.parse(intent.getStringExtra("ImageUri"));
            final File editedFile = new File(imageUri.getPath());
            final File storedFile = new File(this.StoredPath[4]);
            try {
                cn.finalteam.toolsfinal.io.FileUtils.copy(editedFile, storedFile);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }
            // Code 15 reloads img_main5 from StoredPath[4].
            this.img_main5.setImage(ImageSource.uri(this.StoredPath[4]));
        }
    }

    /**
     * Captures rlout_full_img and writes it as a JPEG at quality 100 under Pictures/PIPCollage. It
     * then asks the media scanner to index the file, opens ShareActivitySingle with the path and
     * finishes. On an IO exception the trace is printed and the activity stays open; a file that
     * cannot be opened is also told in a toast.
     */
    private void saveimage() {
        // Focus is cleared before capture so that sticker focus state is not drawn into the saved
        // image.
        this.resetStickersFocus();
        try {
            final Bitmap bitmap = this.viewToBitmap(this.rlout_full_img);
            final Date date = new Date();
            // The name has one-second resolution, so two saves within the same second write to the
            // same file.
            final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + dateFormat.format(date) + ".jpeg";
            // This method does not create Pictures/PIPCollage. If it does not exist,
            // FileOutputStream throws FileNotFoundException and the "could not be saved" toast
            // appears.
            final FileOutputStream fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            final File file = new File(path);
            // The scan broadcast asks the media scanner to index the new file so that gallery apps
            // can list it.
            final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            this.sendBroadcast(intent);
            Toast.makeText(this.getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            final Intent shareIntent = new Intent(this.getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", path);
            this.startActivity(shareIntent);
            // The activity finishes right after starting the share screen, so back from sharing
            // does not return to this editor.
            this.finish();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }

    public void onBackPressed() {
        // When save is true the method returns without calling super, so the back press does
        // nothing.
        if (!this.save) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure?");
            builder.setMessage("Won't be able to recover this file!");
            // Save repeats saveimage's capture and write but then only finishes, without opening
            // the share screen.
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    FiveCollageFrame.this.resetStickersFocus();
                    final Bitmap bitmap = FiveCollageFrame.this.viewToBitmap(FiveCollageFrame.this.rlout_full_img);
                    final Date date = new Date();
                    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + dateFormat.format(date) + ".jpeg";
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(path);
                    }
                    catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                        // An unopenable file shows a toast and returns, leaving the activity open.
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    }
                    catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                    final File file = new File(path);
                    final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    FiveCollageFrame.this.sendBroadcast(intent);
                    Toast.makeText(FiveCollageFrame.this.getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    FiveCollageFrame.this.finish();
                }
            });
            // Exit finishes without writing anything. The StoredPath files stay on disk.
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    FiveCollageFrame.this.finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Handles only the background picker. The picked file is drawn into img_blur directly and is
     * not copied into StoredPath.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        public void onHanlderSuccess(final int requestCode, final List<PhotoInfo> resultList) {
            FiveCollageFrame.this.mPhotoList.clear();
            FiveCollageFrame.this.mPhotoList.addAll(resultList);
            // The first result's path is read before the request code check, in the same way as
            // the slot callback.
            final String path = FiveCollageFrame.this.mPhotoList.get(0).getPath();
            if (requestCode == FiveCollageFrame.REQUESTCODEFORBACKGROUND && resultList != null) {
                // NO_CACHE makes Picasso read the file again, so picking the same path after it
                // changed shows the new content.
                Picasso.get().load(new File(path)).memoryPolicy(MemoryPolicy.NO_CACHE).into(FiveCollageFrame.img_blur);
                FiveCollageFrame.this.ColorSelected = false;
            }
        }

        @Override
        public void onHanlderFailure(final int requestCode, final String errorMsg) {
            // Shows GalleryFinal's own failure message.
            Toast.makeText(FiveCollageFrame.this.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Wires the back arrow and the card listeners. Each unselect card opens its panel and closes
     * the others, and each select card closes its own panel.
     */
    private void ClickBost() {
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The open panel is found by checking select cards one to three in order, and its
                // loader then rebuilds the category grid from FrameResources.
                if (FiveCollageFrame.this.cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                    FiveCollageFrame.back.setVisibility(View.GONE);
                    FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    FiveCollageFrame.this.LoadCatagoryAndItemBackground();
                } else if (FiveCollageFrame.this.cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                    FiveCollageFrame.back.setVisibility(View.GONE);
                    FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    FiveCollageFrame.this.LoadCatagoryAndItemOverlay();
                } else if (FiveCollageFrame.this.cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                    FiveCollageFrame.back.setVisibility(View.GONE);
                    FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    FiveCollageFrame.this.LoadCatagoryAndItemSticker();
                }
            }
        });
        // Closing the background panel hides both grids and the back arrow and restores the closed
        // cards.
        this.cardViewForSelect1.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.ImageWithoutTextBackground.startAnimation(FiveCollageFrame.this.JumpForBackground);
                FiveCollageFrame.this.cardViewForSelect1.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });
        // Closes the overlay panel, hiding both grids and the back arrow.
        this.cardViewForSelect2.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.ImageWithoutTextOverlay.startAnimation(FiveCollageFrame.this.JumpForOverlay);
                FiveCollageFrame.this.cardViewForSelect2.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });
        // Closes the sticker panel, hiding both grids and the back arrow.
        this.cardViewForSelect3.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.ImageWithoutTextSticker.startAnimation(FiveCollageFrame.this.JumpForSticker);
                FiveCollageFrame.this.cardViewForSelect3.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });
        // Any other open panel's icon plays its animation, then the background panel opens. The
        // loader runs after the category grid is visible, and the other select cards are then
        // hidden so only this panel is open.
        this.cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (FiveCollageFrame.this.cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.ImageWithoutTextOverlay.startAnimation(FiveCollageFrame.this.JumpForOverlay);
                }
                if (FiveCollageFrame.this.cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.ImageWithoutTextSticker.startAnimation(FiveCollageFrame.this.JumpForSticker);
                }
                FiveCollageFrame.this.ImageWithTextBackground.startAnimation(FiveCollageFrame.this.JumpForBackground);
                FiveCollageFrame.this.cardViewForUnSelect1.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.LoadCatagoryAndItemBackground();
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForSelect2.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect3.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect4.setVisibility(View.GONE);
                FiveCollageFrame.this.resetStickersFocus();
            }
        });
        // Opens the overlay panel. Other open panels animate their icons and are closed, and the
        // overlay loader replaces the shared grids' adapters and listeners.
        this.cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.ImageWithoutTextOverlay.startAnimation(FiveCollageFrame.this.JumpForOverlay);
                if (FiveCollageFrame.this.cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.ImageWithoutTextBackground.startAnimation(FiveCollageFrame.this.JumpForBackground);
                }
                if (FiveCollageFrame.this.cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.ImageWithoutTextSticker.startAnimation(FiveCollageFrame.this.JumpForSticker);
                }
                FiveCollageFrame.this.ImageWithTextOverlay.startAnimation(FiveCollageFrame.this.JumpForOverlay);
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.LoadCatagoryAndItemOverlay();
                FiveCollageFrame.this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForSelect1.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect3.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect4.setVisibility(View.GONE);
                FiveCollageFrame.this.resetStickersFocus();
            }
        });
        // Opens the sticker panel in the same way. The sticker loader installs the item listener
        // that creates StickerViews.
        this.cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.ImageWithTextSticker.startAnimation(FiveCollageFrame.this.JumpForSticker);
                if (FiveCollageFrame.this.cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.ImageWithoutTextBackground.startAnimation(FiveCollageFrame.this.JumpForBackground);
                }
                if (FiveCollageFrame.this.cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    FiveCollageFrame.this.ImageWithoutTextOverlay.startAnimation(FiveCollageFrame.this.JumpForOverlay);
                }
                FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect3.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                FiveCollageFrame.back.setVisibility(View.GONE);
                FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.LoadCatagoryAndItemSticker();
                FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForUnSelect4.setVisibility(View.VISIBLE);
                FiveCollageFrame.this.cardViewForSelect2.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect1.setVisibility(View.GONE);
                FiveCollageFrame.this.cardViewForSelect4.setVisibility(View.GONE);
                FiveCollageFrame.this.resetStickersFocus();
            }
        });
        // The text card animates itself, and all work waits for the animation's end.
        // setAnimationListener replaces any listener left by an earlier click, so each click
        // leaves exactly one pending handler.
        this.cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FiveCollageFrame.this.cardViewForUnSelect4.startAnimation(FiveCollageFrame.this.JumpForText);
                FiveCollageFrame.this.JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(final Animation animation) {
                        // Only when both grids are visible is the item grid hidden in favour of
                        // the categories.
                        if (FiveCollageFrame.this.gridviewForBOSTItem.getVisibility() == View.VISIBLE && FiveCollageFrame.this.gridviewForBOSTCatagory.getVisibility() == View.VISIBLE) {
                            FiveCollageFrame.this.gridviewForBOSTItem.setVisibility(View.GONE);
                            FiveCollageFrame.back.setVisibility(View.GONE);
                            FiveCollageFrame.this.gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                        }
                        FiveCollageFrame.this.cardViewForUnSelect2.setVisibility(View.VISIBLE);
                        FiveCollageFrame.this.cardViewForUnSelect3.setVisibility(View.VISIBLE);
                        FiveCollageFrame.this.cardViewForUnSelect1.setVisibility(View.VISIBLE);
                        FiveCollageFrame.this.cardViewForSelect2.setVisibility(View.GONE);
                        FiveCollageFrame.this.cardViewForSelect3.setVisibility(View.GONE);
                        FiveCollageFrame.this.cardViewForSelect1.setVisibility(View.GONE);
                        // Panels one to three are closed first, then the text screen opens with
                        // request code 1 and sticker focus is cleared.
                        FiveCollageFrame.this.getsText();
                        FiveCollageFrame.this.resetStickersFocus();
                    }

                    public void onAnimationRepeat(final Animation animation) {
                    }

                    public void onAnimationStart(final Animation animation) {
                    }
                });
            }
        });
    }
}
