/*
 * Runs a four-photo collage screen. The layout comes from mLayoutFrame by the "Position" extra,
 * LoadImagesTask copies the "Path" extra's files into the four working files in StoredPath, and
 * each slot's SubsamplingScaleImageView shows its working file. Replacing, editing, blurring,
 * deleting and rotating a slot go through the long-press dialog, the GalleryFinal callbacks and
 * onActivityResult, which route by request code and write back into the same StoredPath entry
 * before reloading the view. Tool cards switch the shared category and item grids between
 * background, overlay and sticker sets, and the text card opens TextFormatActivity, whose returned
 * bitmap becomes a StickerView. The back button reads which select card is visible as the
 * open-tool state, onPause and onResume reset that state, and saving draws rlout_full_img into a
 * JPEG under Pictures/PIPCollage.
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
import cn.finalteam.toolsfinal.io.FileUtils;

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

import jp.wasabeef.picasso.transformations.BlurTransformation;

import model.PhotoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FourCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener{

    /**
     * Four separate Animation instances loaded from the same resource, so each tool icon runs its
     * own jump without sharing timing or a listener with another. JumpForText also carries the
     * listener that opens the text editor once its jump ends.
     */
    Animation JumpForSticker,JumpForText,JumpForBackground,JumpForOverlay;

    FrameLayout TextLayout;

    ThemeConfig theme;

    ImageLoader imageloader;

    FunctionConfig functionConfig;

    CoreConfig coreConfig;

    PicassoPauseOnScrollListener pauseOnScrollListener;

    /**
     * Source file paths from the "Path" extra. LoadImagesTask copies entry i to StoredPath[i], so
     * at most four entries fit, and the count decides how many slots start filled.
     */
    String[] Path;

    /*---Gear Animation and View-----*/
    ImageView smallGear;
    /**
     * Gear images animated while LoadImagesTask runs. processLout is the overlay holding them, and
     * it is hidden when the last filled slot reports ready or a load error.
     */
    ImageView bigGear;
    RelativeLayout processLout;
    /*---Gear Animation and View-----*/

    Integer RequestCodeForImageOne,RequestCodeForImageTwo,RequestCodeForImageThree,RequestCodeForImageFour;

    Toolbar toolbar;


    /*----The Four Image View----*/

    SubsamplingScaleImageView img_main1,img_main2,img_main3,img_main4;

    /**
     * Placeholders shown in place of an empty slot. Every toggle in this class sets a slot's
     * select view and its img_main view to opposite states, one GONE and one VISIBLE.
     */
    private ImageView img_select1, img_select2, img_select3, img_select4;

    /**
     * Image drawn as the collage overlay; set by the overlay category and item grids.
     */
    private ImageView Overlay;
    /**
     * Holds the placeholder drawable set in onCreate, and a tap on it takes focus from all
     * stickers.
     */
    ImageView BackgroundBlurLayer;

    /**
     * Icons inside the tool cards, used in this class only as targets of the jump animations: the
     * "with text" ones when a tool opens, the "without text" ones when a tool closes or another
     * opens.
     */
    ImageView ImageWithTextBackground,ImageWithoutTextBackground,ImageWithTextSticker,
            ImageWithoutTextSticker,ImageWithTextOverlay,ImageWithoutTextOverlay;

    /*----The Four Image View----*/

    private ImageView back;

    /**
     * Receives every background choice: a picked colour as its background colour with the drawable
     * cleared, a gallery picture, a built-in image, or a blurred copy of a slot's working file.
     */
    private ImageView img_blur;

    /**
     * Display height in pixels, read once in onCreate. dispatchTouchEvent uses it to move a
     * touch's y into StickerLayout coordinates.
     */
    int Screenheight;

    /**
     * The two grids shared by all three tools. The category grid lists ThumbItems and the item
     * grid lists PhotoItems. Each Load… method replaces the category adapter and both click
     * listeners, so the item listener reads the list of the tool loaded last.
     */
    private TwoWayGridView gridviewForBOSTCatagory,gridviewForBOSTItem;


    /**
     * Container drawn by viewToBitmap when saving; whatever it shows is what ends up in the JPEG.
     */
    RelativeLayout rlout_full_img;

    /**
     * Scratch references reused by the category builder loops; each iteration points them at a new
     * item before adding it to the matching list.
     */
    ThumbItem arrayListForCheckBCatagory, arrayListForCheckOCatagory, arrayListForCheckSCatagory;

    /**
     * Same scratch role for the item lists; only the last item built stays referenced here.
     */
    PhotoItem arrayListForCheckBItems, arrayListForCheckOItems, arrayListForCheckSItems;

    /**
     * Parent of every StickerView. Its id is the one the sticker layout params align to, and its
     * height enters the touch offset in dispatchTouchEvent.
     */
    FrameLayout StickerLayout;


    /**
     * Stickers on StickerLayout in the order they were added. Delete listeners remove entries, and
     * dispatchTouchEvent hit-tests in this order, so when stickers overlap the later one ends with
     * focus.
     */
    List<StickerView> mStickers = new ArrayList<>();

    /**
     * A visible select card marks the open tool: 1 background, 2 overlay, 3 sticker. The back
     * button reads which one is visible to decide which category list to rebuild.
     */
    LinearLayout cardViewForSelect1, cardViewForSelect2, cardViewForSelect3, cardViewForSelect4;

    /**
     * Unselect cards are the buttons that open a tool; card 4 opens the text editor instead of a
     * grid.
     */
    LinearLayout cardViewForUnSelect1, cardViewForUnSelect2, cardViewForUnSelect3, cardViewForUnSelect4;

    /**
     * Per-tool category lists for ThumbAdapter. They are cleared and rebuilt each time a tool
     * opens, and cleared in onPause, onResume and after a text result.
     */
    private ArrayList<ThumbItem> ArrayListForCheckBCatagory = new ArrayList<>(), ArrayListForCheckOCatagory = new ArrayList<>(), ArrayListForCheckSCatagory = new ArrayList<>();

    /**
     * Per-tool item lists for PhotoAdapter. The item click listeners index them by grid position,
     * so each list has to match the adapter then on the item grid.
     */
    private ArrayList<PhotoItem> ArrayListForCheckBItems = new ArrayList<>(), ArrayListForCheckOItems = new ArrayList<>(), ArrayListForCheckSItems = new ArrayList<>();

    /**
     * Latest GalleryFinal result. Both callbacks clear it, refill it and read its first entry as
     * the chosen photo.
     */
    private List<PhotoInfo> mPhotoList;

    /**
     * Working file for each slot, index 0 to 3. Initial copies, gallery picks and filter results
     * are written here, and blur and every reload of a slot read from here, so the file rather
     * than the view holds a slot's content. The names must match the ones the gallery callback
     * builds.
     */
    String[] StoredPath = new String[]{
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG1.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG2.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG3.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG4.jpeg"
    };

    /**
     * Request code for a gallery pick that becomes the background. It is routed to
     * mOnHanlderResultCallbackForBG, which checks it again.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;

    /**
     * Dialog id handed to ColorPickerDialogFragment; onColorSelected and onDialogDismissed receive
     * it but do not check it.
     */
    private static final int DIALOG_ID = 0;

    /**
     * ColorSelected is set by onColorSelected and cleared when a gallery picture becomes the
     * background. save gates the confirmation dialog in onBackPressed.
     */
    Boolean ColorSelected = false, save = false;

    LinearLayout layout;

    /**
     * Last colour chosen in the picker; 0 until one is picked.
     */
    int color = 0;

    /**
     * Layouts for the frame shapes, indexed by the "Position" extra with default 0. An index
     * outside 0 to 7 throws when onCreate reads the array, and every layout here must contain
     * every id initilizeVariables looks up.
     */
    public Integer[] mLayoutFrame = { R.layout.h3, R.layout.i3, R.layout.j3, R.layout.k3
            , R.layout.l3, R.layout.m3, R.layout.n3, R.layout.o3

    };

    /**
     * Text view of the last tapped category cell, reassigned on every category click.
     */
    TextView textViewID;

    /**
     * Dismissal needs no action here; the chosen colour arrives through onColorSelected.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The drawable is cleared first because an ImageView draws its drawable over its
        // background colour, so an earlier picture would hide the new colour.
        img_blur.setImageDrawable(null);
        img_blur.setBackgroundColor(color);
        this.color = color;
        ColorSelected = true;
    }

    /**
     * Turns one slot a quarter turn per call; position 0 to 3 picks img_main1 to img_main4. The
     * working file is not changed, so the turn lives in the view, though saving draws the view and
     * so keeps it.
     */
    private void rotatePhoto(int position) {
        SubsamplingScaleImageView[] mImages = new SubsamplingScaleImageView[]
                { img_main1, img_main2, img_main3, img_main4 };
        SubsamplingScaleImageView selectedImage = mImages[position];
        int currentValue = selectedImage.getOrientation();
        // Orientation cycles through 0, 90, 180 and 270: from 270, (270 + 90) % 360 gives 0.
        int newValue = (currentValue + 90) % 360;
        selectedImage.setOrientation(newValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; here both calls also come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The frame layout is picked by the "Position" extra, or the first layout when the extra
        // is missing.
        setContentView(mLayoutFrame[getIntent().getIntExtra("Position", 0)]);

        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        // Views are looked up before ClickBost and the listeners below use them; both rely on
        // setContentView having run.
        initilizeVariables();
        ClickBost();

        // Path must be set before LoadImagesTask starts, because doInBackground and onPostExecute
        // read its length; the intent is expected to carry a "Path" string array.
        Path = getIntent().getStringArrayExtra("Path");
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);

        // Screen height is stored now because dispatchTouchEvent needs it as soon as the window
        // takes touches.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Screenheight = metrics.heightPixels;

        // A tap on the empty background removes focus from every sticker.
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStickersFocus();
            }
        });
        // The copy runs off the main thread while processLout covers the screen; the task's view
        // arrays are built here, after initilizeVariables has found the views.
        new FourCollageFrame.LoadImagesTask().execute();

        // Request codes for the four slots, compared by the shared gallery callback. They are set
        // after the task starts but before any slot listener can fire, since onCreate finishes on
        // the main thread before taps are delivered.
        RequestCodeForImageOne = 1000;
        RequestCodeForImageTwo = 2000;
        RequestCodeForImageThree = 3000;
        RequestCodeForImageFour = 4000;
        mPhotoList = new ArrayList<>();
        mPhotoList.clear();


        /*---Card View Invisible----*/
        cardViewForSelect1.setVisibility(View.GONE);
        // No tool is open at start, so every select card begins hidden.
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);
        /*---Card View Invisible----*/


        theme = new ThemeConfig.Builder()
                .y(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .L(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .O(R.color.ld)
                .x(R.color.ld)
                .M(R.color.ld)
                .O(R.color.white)
                .I(R.color.ld)
                .w(Color.BLACK)
                .build();

        // imageloader and theme are passed to every CoreConfig built in this class.
        imageloader = new GlideImageLoader();

        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);

        // functionConfig is passed both into each CoreConfig and to each openGallerySingle call.
        functionConfig = new FunctionConfig.Builder()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true)
                .s(false)
                .G(false)
                .C(false)
                .build();

        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.o);
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.o);
        JumpForBackground = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.o);
        JumpForOverlay = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.o);

        // Tapping an empty slot opens the single-photo gallery with that slot's request code; the
        // result comes back in mOnHanlderResultCallback.
        img_select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh CoreConfig is built and GalleryFinal re-initialised on every tap, before
                // GalleryFinal.openGallerySingle is called with this slot's request code.
                coreConfig = new CoreConfig.Builder(
                        getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();

                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
            }
        });

        // Same flow for slot 2 with RequestCodeForImageTwo; slots 3 and 4 below follow with their
        // own codes.
        img_select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                coreConfig = new CoreConfig.Builder(
                        getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();

                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);

            }
        });

        img_select3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                coreConfig = new CoreConfig.Builder(
                        getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();

                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageThree, functionConfig, mOnHanlderResultCallback);
            }
        });

        img_select4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                coreConfig = new CoreConfig.Builder(
                        getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();

                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageFour, functionConfig, mOnHanlderResultCallback);

            }
        });


        // One detector per slot, each bound to a fixed index, so a long press opens the option
        // dialog for that slot only.
        final GestureDetector gdt0 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(0);
            }
        });

        final GestureDetector gdt1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(1);
            }
        });

        final GestureDetector gdt2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(2);
            }
        });

        final GestureDetector gdt3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(3);
            }
        });

        // Each event goes to the slot's detector, and the detector's result is returned; when it
        // is true the view's own onTouchEvent is skipped for that event.
        img_main1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gdt0.onTouchEvent(event);
            }
        });

        img_main2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gdt1.onTouchEvent(event);
            }
        });

        img_main3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gdt2.onTouchEvent(event);
            }
        });

        img_main4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gdt3.onTouchEvent(event);
            }
        });

        // Replaces the back listener ClickBost set, with the same behaviour: it returns from the
        // item grid to the category grid of the tool whose select card is visible. With no select
        // card visible the tap does nothing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemBackground();
                } else if (cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemOverlay();
                } else if (cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemSticker();
                }
            }
        });
    }

    /**
     * Copies the incoming photos to the working files in the background, then shows them and hides
     * the loading overlay. Path must hold no more than four entries, since entry i is copied to
     * StoredPath[i].
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is constructed, so the views must already be found.
         */
        SubsamplingScaleImageView[] mainImages = { img_main1, img_main2, img_main3, img_main4 };
        ImageView[] selectImages = { img_select1, img_select2, img_select3, img_select4 };


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay stays up until the last filled slot's listener hides it.
            processLout.setVisibility(View.VISIBLE);
            Animation clockAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.a0);
            Animation antiClockAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.Z);
            bigGear.startAnimation(clockAnimation);
            smallGear.startAnimation(antiClockAnimation);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A failed copy is logged and the loop goes on; onPostExecute still shows that slot
            // from its working file, whatever the file then holds.
            for (int i = 0; i < Path.length; i++) {
                File present = new File(Path[i]);
                File future = new File(StoredPath[i]);
                try {
                    FileUtils.copy(present, future);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Slots past Path.length are left untouched. With two paths, slots 0 and 1 show IMG1
            // and IMG2, the listener goes on slot 1, and slots 2 and 3 keep their placeholders.
            for (int i = 0; i < selectImages.length; i++) {
                if (i < Path.length) {
                    mainImages[i].setImage(ImageSource.uri(StoredPath[i]));
                    mainImages[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);
                    // The overlay is hidden only by the ready event of the last filled slot. If
                    // Path is empty no listener is set and the gears keep spinning. A load error
                    // hides the overlay as well.
                    if (i == Path.length - 1) {
                        // Hide the loading gears once the last image is shown
                        mainImages[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {
                                // Both gear animations are cleared and the overlay hidden,
                                // revealing the collage.
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewReleased() {

                            }


                            @Override
                            public void onImageLoaded() {

                            }

                            @Override
                            public void onTileLoadError(Exception e) {

                            }
                        });
                    }
                }
            }

        }
    }


    /**
     * Wires the tool cards. Opening a tool through an unselect card shows its select card, hides
     * the other select cards and loads its categories; closing it through its select card returns
     * the unselect cards and hides both grids.
     */
    private void ClickBost(){
        /*---Click Listener Action-----*/

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first visible select card wins; each opening handler hides the other select
                // cards, so at most one is visible after any of them runs.
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemBackground();
                } else if (cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemOverlay();
                } else if (cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemSticker();
                }
            }
        });

        // Closing the background tool: its icon jumps, its select card hides, the unselect cards
        // return, and both grids and the back button hide.
        cardViewForSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextBackground.startAnimation(JumpForBackground);
                cardViewForSelect1.setVisibility(View.GONE);

                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);

            }
        });

        // Closing the overlay tool; same steps with the overlay icon.
        cardViewForSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                cardViewForSelect2.setVisibility(View.GONE);


                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });

        // Closing the sticker tool; same steps with the sticker icon.
        cardViewForSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextSticker.startAnimation(JumpForSticker);
                cardViewForSelect3.setVisibility(View.GONE);

                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });

        // Opening the background tool. The other tools' icons jump only when their select card is
        // visible, that is when this tap switches away from them.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cardViewForSelect2.getVisibility()==View.VISIBLE)
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect3.getVisibility()==View.VISIBLE)
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                ImageWithTextBackground.startAnimation(JumpForBackground);
                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                // Each tool opens at its category level, with the item grid and back button
                // hidden.
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemBackground();


                // The other cards are put back to their closed state, leaving the background
                // select card as the only visible one.
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                // Opening a tool also drops sticker focus.
                resetStickersFocus();
            }
        });

        // Opening the overlay tool; same pattern as the background card with the overlay
        // categories.
        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect1.getVisibility()==View.VISIBLE)
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                if (cardViewForSelect3.getVisibility()==View.VISIBLE)
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                ImageWithTextOverlay.startAnimation(JumpForOverlay);
                cardViewForUnSelect2.setVisibility(View.GONE);
                cardViewForSelect2.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemOverlay();

                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();

            }
        });

        // Opening the sticker tool; same pattern with the sticker categories.
        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithTextSticker.startAnimation(JumpForSticker);
                if (cardViewForSelect1.getVisibility()==View.VISIBLE)
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                if (cardViewForSelect2.getVisibility()==View.VISIBLE)
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);

                cardViewForUnSelect3.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemSticker();

                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();
            }
        });

        // The text card opens no grid: when its jump ends, every tool is closed and
        // TextFormatActivity starts.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cardViewForUnSelect4.startAnimation(JumpForText);
                // The listener is attached to the shared JumpForText after the animation starts
                // and still fires, since the end comes later. Each tap replaces the previous
                // listener rather than adding one.
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only when both grids are visible does this fold back to the category
                        // grid; any grid still open is hidden by onPause once TextFormatActivity
                        // covers this activity.
                        if (gridviewForBOSTItem.getVisibility()==View.VISIBLE&&gridviewForBOSTCatagory.getVisibility()==View.VISIBLE) {
                            gridviewForBOSTItem.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                            gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                        }
                        cardViewForUnSelect2.setVisibility(View.VISIBLE);
                        cardViewForUnSelect3.setVisibility(View.VISIBLE);
                        cardViewForUnSelect1.setVisibility(View.VISIBLE);
                        cardViewForSelect2.setVisibility(View.GONE);
                        cardViewForSelect3.setVisibility(View.GONE);
                        cardViewForSelect1.setVisibility(View.GONE);
                        // Uses request code 1, whose result onActivityResult turns into a sticker.
                        getsText();
                        resetStickersFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
         /*---Click Listener Action-----*/

    }

    /**
     * Looks up every view this class uses. It must run after setContentView, and the chosen layout
     * must contain all these ids or the matching field stays null.
     */
    private void initilizeVariables(){

        img_main1 = findViewById(R.id.a9);
        img_main2 = findViewById(R.id.b9);
        img_main3 = findViewById(R.id.c9);
        img_main4 = findViewById(R.id.d9);

        img_blur = findViewById(R.id.Y8);

        /*----The Four Select View----*/
        img_select1 = findViewById(R.id.h9);
        img_select2 = findViewById(R.id.i9);
        img_select3 = findViewById(R.id.j9);
        img_select4 = findViewById(R.id.k9);

        Overlay = findViewById(R.id.H);

        /*----The Bost View----*/
        gridviewForBOSTCatagory = findViewById(R.id.I7);
        gridviewForBOSTItem = findViewById(R.id.J7);

        back = findViewById(R.id.M1);
        rlout_full_img = findViewById(R.id.rf);

        cardViewForSelect1 = findViewById(R.id.b4);
        cardViewForSelect2 = findViewById(R.id.c4);
        cardViewForSelect3 = findViewById(R.id.d4);
        cardViewForSelect4 = findViewById(R.id.e4);

        cardViewForUnSelect1 = findViewById(R.id.f4);
        cardViewForUnSelect2 = findViewById(R.id.g4);
        cardViewForUnSelect3 = findViewById(R.id.h4);
        cardViewForUnSelect4 = findViewById(R.id.i4);


        // BackgroundBlurLayer and img_blur are different views: the first holds the placeholder
        // and the tap that clears sticker focus, the second every chosen background.
        BackgroundBlurLayer = findViewById(R.id.f);

        TextLayout = findViewById(R.id.d0);
        StickerLayout = findViewById(R.id.a0);

        processLout = findViewById(R.id.Pe);

        bigGear = findViewById(R.id.q3);
        smallGear = findViewById(R.id.Cg);

        ImageWithoutTextSticker = findViewById(R.id.z);
        ImageWithTextSticker = findViewById(R.id.v);
        ImageWithoutTextBackground = findViewById(R.id.x);
        ImageWithTextBackground = findViewById(R.id.t);
        ImageWithoutTextOverlay = findViewById(R.id.y);
        ImageWithTextOverlay = findViewById(R.id.u);
    }


    /**
     * Builds the background categories. The click handler depends on their order in
     * FrameResources.frameIdsA: 0 opens the gallery, 1 the colour picker, and 2 and 3
     * the two built-in sets.
     */
    private void LoadCatagoryAndItemBackground() {
        int loopCount;

        loopCount = FrameResources.frameIdsA.length;
        // Both lists are cleared before rebuilding, so reopening the tool does not duplicate
        // categories.
        ArrayListForCheckBCatagory.clear();

        ArrayListForCheckBItems.clear();



        for (int i = 0; i < loopCount; i++) {
            arrayListForCheckBCatagory = new ThumbItem();
            arrayListForCheckBCatagory.setResId(FrameResources.frameIdsA[i]);
            arrayListForCheckBCatagory.setSelected(true);
            // The path field holds the category index as text, "0" up to loopCount - 1.
            arrayListForCheckBCatagory.setPath(i + "");
            ArrayListForCheckBCatagory.add(arrayListForCheckBCatagory);
        }

        // A new adapter on each call; the click listeners below are replaced too, so the grids act
        // on the tool opened last.
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckBCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, final int position, long id) {

                textViewID = (TextView)(view.findViewById(R.id.s));

                // Cleared on every category tap so one built-in set's items are not appended to
                // another's.
                ArrayListForCheckBItems.clear();
                if (position==0){
                    coreConfig = new CoreConfig.Builder(
                            getApplicationContext(), imageloader, theme)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                            .build();

                    GalleryFinal.init(coreConfig);
                    // Background picks use their own request code and callback, so they do not
                    // reach the slot callback's branches.
                    GalleryFinal.openGallerySingle(REQUESTCODEFORBACKGROUND, functionConfig, mOnHanlderResultCallbackForBG);

                }
                else if (position==1){
                    // The picker starts at black; the choice comes back through onColorSelected
                    // because this activity implements the picker listener.
                    DialogFragment colorPickerDialog = ColorPickerDialogFragment.newInstance(DIALOG_ID, null, null, Color.BLACK, true);
                    colorPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.o4);
                    colorPickerDialog.show(getFragmentManager(), "d");
                }


                else if (position==2) {
                    // Items pair frameIdsE[i] as thumbnail with frameIdsD[i] as full image, so
                    // frameIdsD needs at least as many entries as frameIdsE. The path stores "0"
                    // as this set's tag.
                    for (int i = 0; i < FrameResources.frameIdsE.length; i++) {
                        arrayListForCheckBItems = new PhotoItem();
                        arrayListForCheckBItems.setPath("0");
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsE[i]);
                        arrayListForCheckBItems.setImageResId(FrameResources.frameIdsD[i]);

                        ArrayListForCheckBItems.add(arrayListForCheckBItems);

                    }
                    // Switch to the item level: category grid hidden, item grid and back button
                    // shown; back returns to the category level.
                    gridviewForBOSTCatagory.setVisibility(View.GONE);
                    gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckBItems));
                    gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                }else if (position == 3) {
                    // Second set: thumbnails from frameIdsG, images from frameIdsF at the same
                    // index. The grid switch runs inside the loop, once per item, and ends in the
                    // same state as the first set.
                    for (int i = 0; i < FrameResources.frameIdsG.length; i++) {
                        arrayListForCheckBItems = new PhotoItem();
                        arrayListForCheckBItems.setPath("1");
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsG[i]);
                        arrayListForCheckBItems.setImageResId(FrameResources.frameIdsF[i]);

                        ArrayListForCheckBItems.add(arrayListForCheckBItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckBItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // An item tap sets its full image on img_blur. isChecked is true for every item built
        // here, so each tap applies.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckBItems.get(position).isChecked()){
                    // The drawable is cleared before the resource is set; a colour from the picker
                    // stays as img_blur's background colour behind the image.
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getImageResId());
                }
            }
        });


    }

    /**
     * Builds the overlay categories: 0 applies one fixed overlay drawable directly, while 1 and 2
     * open item sets from paired arrays, frameIdsI with frameIdsH and frameIdsK with frameIdsJ.
     */
    private void LoadCatagoryAndItemOverlay() {
        int loopCount;

        loopCount = FrameResources.frameIdsB.length;
        ArrayListForCheckOCatagory.clear();

        ArrayListForCheckOItems.clear();

        for (int i = 0; i < loopCount; i++) {
            arrayListForCheckOCatagory = new ThumbItem();
            arrayListForCheckOCatagory.setResId(FrameResources.frameIdsB[i]);
            arrayListForCheckOCatagory.setSelected(true);
            arrayListForCheckOCatagory.setPath(i + "");
            ArrayListForCheckOCatagory.add(arrayListForCheckOCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckOCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, final int position, long id) {

                textViewID = (TextView)(view.findViewById(R.id.s));

                ArrayListForCheckOItems.clear();

                if (position==0){
                    // Category 0 sets the overlay without going to the item level.
                    Overlay.setImageResource(R.drawable.Qa);
                }

                else if (position==1) {
                    // Thumbnail from frameIdsI[i], overlay image from frameIdsH[i], so frameIdsH
                    // needs at least as many entries.
                    for (int i = 0; i < FrameResources.frameIdsI.length; i++) {
                        arrayListForCheckOItems = new PhotoItem();
                        arrayListForCheckOItems.setPath("0");
                        arrayListForCheckOItems.setChecked(true);
                        arrayListForCheckOItems.setThumbResId(FrameResources.frameIdsI[i]);
                        arrayListForCheckOItems.setImageResId(FrameResources.frameIdsH[i]);

                        ArrayListForCheckOItems.add(arrayListForCheckOItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckOItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }else if (position == 2) {
                    // Second set pairs frameIdsK thumbnails with frameIdsJ images the same way.
                    for (int i = 0; i < FrameResources.frameIdsK.length; i++) {
                        arrayListForCheckOItems = new PhotoItem();
                        arrayListForCheckOItems.setPath("1");
                        arrayListForCheckOItems.setChecked(true);
                        arrayListForCheckOItems.setChecked(true);
                        arrayListForCheckOItems.setThumbResId(FrameResources.frameIdsK[i]);
                        arrayListForCheckOItems.setImageResId(FrameResources.frameIdsJ[i]);

                        ArrayListForCheckOItems.add(arrayListForCheckOItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckOItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Overlay item taps replace the Overlay image; the new choice draws in place of the old
        // one.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckOItems.get(position).isChecked()){
                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getImageResId());
                }
            }
        });


    }

    /**
     * Sticker categories: 0 lists the first sticker set. 1 uses FrameResources.borderIds as icons and
     * FrameResources.overlayIds as images, so overlay needs at least as many entries as border.
     */
    private void LoadCatagoryAndItemSticker() {
        int loopCount;


        // Categories come from frameIdsC; the click handler acts on positions 0 and 1, and any
        // later position only clears the item list.
        loopCount = FrameResources.frameIdsC.length;
        ArrayListForCheckSCatagory.clear();

        ArrayListForCheckSItems.clear();


        for (int i = 0; i < loopCount; i++) {
            arrayListForCheckSCatagory = new ThumbItem();
            arrayListForCheckSCatagory.setResId(FrameResources.frameIdsC[i]);
            arrayListForCheckSCatagory.setSelected(true);
            arrayListForCheckSCatagory.setPath(i + "");
            ArrayListForCheckSCatagory.add(arrayListForCheckSCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckSCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> adapterView, View view, final int position, long id) {

                textViewID = (TextView)(view.findViewById(R.id.s));

                ArrayListForCheckSItems.clear();

                // Position 0: thumbnails from fullFrameIdsAlt, images from fullFrameIds at the
                // same index, so fullFrameIds needs at least as many entries.
                if (position==0){
                    for (int i = 0; i < FrameResources.fullFrameIdsAlt.length; i++) {
                        arrayListForCheckSItems = new PhotoItem();
                        arrayListForCheckSItems.setPath("0");
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.fullFrameIdsAlt[i]);
                        arrayListForCheckSItems.setImageResId(FrameResources.fullFrameIds[i]);

                        ArrayListForCheckSItems.add(arrayListForCheckSItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("1","1");
                    }
                }else if (position == 1) {
                    for (int i = 0; i <FrameResources.borderIds.length; i++) {
                        arrayListForCheckSItems = new PhotoItem();
                        arrayListForCheckSItems.setPath("1");
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.borderIds[i]);
                        arrayListForCheckSItems.setImageResId(FrameResources.overlayIds[i]);

                        ArrayListForCheckSItems.add(arrayListForCheckSItems);

                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("2","2");
                    }
                }
            }
        });

        // Each item tap adds a new sticker; tapping the same item twice gives two separate
        // stickers.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> adapterView, View view, int i, long l) {

                resetStickersFocus();
                // The new StickerView fills StickerLayout, aligned to its top and bottom, and its
                // bitmap is decoded from the item's resource on every tap.
                StickerView mCurrentView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams layoutParams
                        = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);

                StickerLayout.addView(mCurrentView, layoutParams);
                mCurrentView.setWaterMark(BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(i).getImageResId()));
                // Tracked in mStickers for focus handling; the delete listener removes it again so
                // dispatchTouchEvent stops testing it.
                mStickers.add(mCurrentView);
                mCurrentView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView deleteView) {
                        if (mStickers.contains(deleteView)) {
                            mStickers.remove(deleteView);
                        }
                    }
                });

            }
        });

    }

    /**
     * Clears the focusable flag on every tracked sticker. It runs before a sticker is added, when
     * a tool opens, before saving and on background taps; dispatchTouchEvent then sets the flag on
     * the sticker under the finger.
     */
    private void resetStickersFocus() {
        for (StickerView sticker : mStickers) {
            sticker.setFocusable(false);
        }
    }

    /**
     * On each ACTION_DOWN, finds the stickers under the finger before any child sees the event,
     * and in every case passes the event on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            // y is moved into StickerLayout space by assuming the layout is centred vertically on
            // the screen. With Screenheight 1920 and a layout 1080 tall the offset is 960 - 540 =
            // 420, so a touch at y 1000 tests 580. x is used unchanged, so the layout is taken to
            // start at the left edge.
            int y = (int) event.getY()-(Screenheight/2-StickerLayout.getHeight()/2);
            for (StickerView sticker : mStickers) {
                // Every hit resets all stickers and focuses the hit one, so with overlapping
                // stickers the last match in mStickers order keeps focus. bringToFront changes
                // drawing order but not the order of mStickers.
                if (sticker.getContentRect().contains(x, y)) {
                    resetStickersFocus();
                    sticker.setFocusable(true);
                    sticker.bringToFront();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shared by the four slots; the branch is chosen by the request code passed to openGallerySingle.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

            // Single-pick mode: the list is refilled and only its first entry is used.
            mPhotoList.clear();
            mPhotoList.addAll(resultList);


            // get(0) expects at least one photo in the result.
            String path = mPhotoList.get(0).getPath();


            Bitmap bt = null;
            FileOutputStream out = null;
            // Each branch writes the decoded photo to its slot's working file and then reloads the
            // view from that file.
            if (requestCode == RequestCodeForImageOne){
                if (resultList!= null){

                    // Decoded at full resolution: a 4000 x 3000 photo takes 48 MB as ARGB_8888.
                    // decodeFile returns null for a file it can't decode; the pick is then dropped
                    // with a toast.
                    bt = BitmapFactory.decodeFile(path);
                    if (bt == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // mkdir creates only the PIPCollage folder itself; the Pictures folder above
                    // it must already exist.
                    String file_path =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                                    "/PIPCollage";
                    File dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdir();
                    File fileCleaned = new File(file_path + File.separator + "IMG1.jpeg");

                    try {
                        out = new FileOutputStream(fileCleaned);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Re-encoded as JPEG at quality 100, so the working file holds JPEG data
                    // whatever format was picked.
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        // close has its own try, so a close failure is logged and the view is
                        // still reloaded.
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    img_select1.setVisibility(View.GONE);
                    img_main1.setVisibility(View.VISIBLE);
                    // recycle releases the previous image before setImage loads the rewritten
                    // file.
                    img_main1.recycle();
                    img_main1.setImage(ImageSource.uri(StoredPath[0]));
                }
            }else if (requestCode == RequestCodeForImageTwo){
                if (resultList!= null){
                    // Slot 2: same steps, writing IMG2.jpeg and reloading img_main2 from
                    // StoredPath[1].
                    bt = BitmapFactory.decodeFile(path);
                    if (bt == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String file_path =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                                    "/PIPCollage";
                    File dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdir();
                    File fileCleaned = new File(file_path + File.separator + "IMG2.jpeg");

                    try {
                        out = new FileOutputStream(fileCleaned);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    img_select2.setVisibility(View.GONE);
                    img_main2.setVisibility(View.VISIBLE);
                    img_main2.recycle();
                    img_main2.setImage(ImageSource.uri(StoredPath[1]));
                }
            }else if (requestCode == RequestCodeForImageThree){
                if (resultList!= null){
                    // Slot 3: same steps with IMG3.jpeg and StoredPath[2].
                    bt = BitmapFactory.decodeFile(path);
                    if (bt == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String file_path =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                                    "/PIPCollage";
                    File dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdir();
                    File fileCleaned = new File(file_path + File.separator + "IMG3.jpeg");

                    try {
                        out = new FileOutputStream(fileCleaned);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    img_select3.setVisibility(View.GONE);
                    img_main3.setVisibility(View.VISIBLE);
                    img_main3.recycle();
                    img_main3.setImage(ImageSource.uri(StoredPath[2]));
                }
            }else if (requestCode == RequestCodeForImageFour){
                if (resultList!= null){
                    // Slot 4: same steps with IMG4.jpeg and StoredPath[3].
                    bt = BitmapFactory.decodeFile(path);
                    if (bt == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String file_path =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                                    "/PIPCollage";
                    File dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdir();
                    File fileCleaned = new File(file_path + File.separator + "IMG4.jpeg");

                    try {
                        out = new FileOutputStream(fileCleaned);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    img_select4.setVisibility(View.GONE);
                    img_main4.setVisibility(View.VISIBLE);
                    img_main4.recycle();
                    img_main4.setImage(ImageSource.uri(StoredPath[3]));
                }
            }
        }


        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Gallery failures show the library's message and leave the slot as it was.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Background pick: the first chosen file goes straight into img_blur without a copy.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {


            mPhotoList.clear();
            mPhotoList.addAll(resultList);


            String path = mPhotoList.get(0).getPath();

            if (requestCode == REQUESTCODEFORBACKGROUND) {
                if (resultList != null) {
                    // NO_CACHE skips Picasso's memory cache on read and write, so picking the same
                    // file again after it changed loads its new content.
                    Picasso.get().load(new File(path))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(img_blur);


                    // A picture now stands as the background, so the colour flag is cleared.
                    ColorSelected = false;
                }
            }

        }


        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Option dialog for one slot, opened by long press with position 0 to 3. Item indexes 0 to 4
     * follow the order of the labels added below, so reordering the labels changes which action
     * each one runs.
     */
    public void ShowAlertDialogWithListview(final int position)
    {
        List<String> ListItems = new ArrayList<>();
        ListItems.add("Edit");
        ListItems.add("Change");
        ListItems.add("Set as blur background");
        ListItems.add("Delete");
        ListItems.add("Rotate");

        final CharSequence[] items = ListItems.toArray(new String[ListItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Choose Option");

        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    // Edit: FilterActivity gets the slot's working file and starts with request
                    // code 11, 12, 13 or 14 for slots 0 to 3; onActivityResult copies its output
                    // back over the same file.
                    case 0 : {
                        if (position==0){
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image",StoredPath[0]);
                            startActivityForResult(intent,11);
                        }
                        else if (position==1){
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image",StoredPath[1]);
                            startActivityForResult(intent,12);
                        }
                        else if (position==2){
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image",StoredPath[2]);
                            startActivityForResult(intent,13);
                        }
                        else if (position==3){
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image",StoredPath[3]);
                            startActivityForResult(intent,14);

                        }
                        break;
                    }

                    // Change: same gallery flow as tapping an empty slot, using the slot's request
                    // code.
                    case 1 : {
                        if (position==0){
                            coreConfig = new CoreConfig.Builder(
                                    getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();

                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                        }
                        else if (position==1){
                            coreConfig = new CoreConfig.Builder(
                                    getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();

                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);
                        }
                        else if (position==2){
                            coreConfig = new CoreConfig.Builder(
                                    getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();

                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageThree, functionConfig, mOnHanlderResultCallback);
                        }
                        else if (position==3){
                            coreConfig = new CoreConfig.Builder(
                                    getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();

                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageFour, functionConfig, mOnHanlderResultCallback);

                        }
                        break;
                    }

                    case 2 : {
                        // Blur: a blurred copy of the slot's working file becomes the background.
                        // It reads the file, not the view, so it still works after Delete has
                        // hidden the slot.
                        img_blur.setImageDrawable(null);
                        Picasso.get().load(new File(StoredPath[position]))
                                .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(img_blur);
                        break;
                    }
                    // Delete only swaps the views back to the placeholder; the working file stays
                    // until the next pick overwrites it.
                    case 3 : {
                        if (position==0){
                            img_main1.setVisibility(View.GONE);
                            img_select1.setVisibility(View.VISIBLE);
                        }
                        else if (position==1){
                            img_main2.setVisibility(View.GONE);
                            img_select2.setVisibility(View.VISIBLE);
                        }
                        else if (position==2){
                            img_main3.setVisibility(View.GONE);
                            img_select3.setVisibility(View.VISIBLE);
                        }
                        else if (position==3){
                            img_main4.setVisibility(View.GONE);
                            img_select4.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // Rotate is the last case, so it needs no break.
                    case 4:{
                        rotatePhoto(position);
                    }
                }

            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size. The view must be laid out,
     * since createBitmap rejects a zero width or height. A 1080 x 1080 view needs 1080 * 1080 * 4
     * = 4,665,600 bytes, and the BitmapDrawable wrap hands back the same bitmap.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), returnedBitmap);
        return bmpDrawable.getBitmap();
    }

    /**
     * Handles TextFormatActivity (code 1), FilterActivity (codes 11 to 14) and code 10. Anything
     * but RESULT_OK returns at the top, so the inner resultCode checks always pass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!= RESULT_OK) {
            return;
        }
        if(requestCode==1) {
            if (resultCode == RESULT_OK){
                resetStickersFocus();

                // TextFormatActivity returns the rendered text as encoded image bytes under
                // "Bitmap"; decodeByteArray gives null for bytes it can't read, and then no
                // sticker is added.
                byte[] byteArray = data.getByteArrayExtra("Bitmap");
                Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                if (bm != null) {
                    StickerView mCurrentView = new StickerView(getApplicationContext());

                    RelativeLayout.LayoutParams layoutParams
                            = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);

                    StickerLayout.addView(mCurrentView, layoutParams);
                    mCurrentView.setWaterMark(bm);
                    mStickers.add(mCurrentView);
                    mCurrentView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                        @Override
                        public void onStickerDelete(StickerView deleteView) {
                            if (mStickers.contains(deleteView)) {
                                mStickers.remove(deleteView);
                            }
                        }
                    });
                }

                // Whether or not a sticker was added, every tool is reset to closed, the same
                // reset onPause and onResume perform.
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);

                ArrayListForCheckBItems.clear();
                ArrayListForCheckBCatagory.clear();

                ArrayListForCheckOItems.clear();
                ArrayListForCheckOCatagory.clear();

                ArrayListForCheckSItems.clear();
                ArrayListForCheckSCatagory.clear();

                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        }
        else if(requestCode==10){
            if (resultCode==RESULT_OK){
                // Code 10 sets img_blur from the "ImageUri" string extra.
                Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
                img_blur.setImageDrawable(null);
                img_blur.setImageURI(imageUri);

            }
        }
        else if (requestCode==11) {
            if (resultCode==RESULT_OK){
                // The filter result's "ImageUri" becomes a file path whose file is copied over the
                // slot's working file. If the copy fails a toast shows and the view reloads from
                // the unchanged file.
                String imagePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File present = new File(imagePath);
                File future = new File(StoredPath[0]);
                try {
                    FileUtils.copy(present,future);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                img_main1.setImage(ImageSource.uri(StoredPath[0]));
            }
        }
        else if (requestCode==12) {
            if (resultCode==RESULT_OK){
                String imagePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File present = new File(imagePath);
                File future = new File(StoredPath[1]);
                try {
                    FileUtils.copy(present,future);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                img_main2.setImage(ImageSource.uri(StoredPath[1]));
            }
        }
        else if (requestCode==13) {
            if (resultCode==RESULT_OK){
                String imagePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File present = new File(imagePath);
                File future = new File(StoredPath[2]);
                try {
                    FileUtils.copy(present,future);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                img_main3.setImage(ImageSource.uri(StoredPath[2]));
            }
        }
        else if (requestCode==14) {
            if (resultCode==RESULT_OK){
                String imagePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                File present = new File(imagePath);
                File future = new File(StoredPath[3]);
                try {
                    FileUtils.copy(present,future);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                img_main4.setImage(ImageSource.uri(StoredPath[3]));
            }
        }
    }

    /**
     * Opens the text editor with request code 1, matching the first branch of onActivityResult,
     * using the two given transition animations.
     */
    public void getsText(){
        startActivityForResult(new Intent(getApplicationContext(),TextFormatActivity.class),1);
        overridePendingTransition(R.anim.m, R.anim.n);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The save item writes the collage and, on success, leaves for the share screen.
        if (id == R.id.Af) {
            saveimage();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders rlout_full_img to a JPEG, announces it to the media scanner, then opens the share
     * screen and finishes.
     */
    private void saveimage(){
        // Sticker focus is cleared first so the drawn bitmap shows every sticker unfocused.
        resetStickersFocus();
        Bitmap bitmap = null;
        try {
            bitmap = viewToBitmap(rlout_full_img);
            Date now = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // Names have one-second resolution, so two saves within the same second write to the
            // same file. The folder is not created here. If it is missing, FileOutputStream
            // throws, the exception is logged and told in a toast, and nothing is saved.
            String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + simpleDateFormat.format(now) + ".jpeg";

            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File file = new File(fileName);
            // The media-scan broadcast lets the device gallery index the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

            // On success the share screen gets the saved path and this activity finishes; an
            // IOException from close skips this step and is only logged.
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", fileName);
            startActivity(intent);
            finish();



        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes every tool and empties the lists whenever the activity is paused, for example when
     * the gallery, filter or text screen opens over it.
     */
    @Override
    protected void onPause() {

        cardViewForUnSelect1.setVisibility(View.VISIBLE);
        cardViewForUnSelect2.setVisibility(View.VISIBLE);
        cardViewForUnSelect3.setVisibility(View.VISIBLE);
        cardViewForUnSelect4.setVisibility(View.VISIBLE);

        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        ArrayListForCheckBItems.clear();
        ArrayListForCheckBCatagory.clear();

        ArrayListForCheckOItems.clear();
        ArrayListForCheckOCatagory.clear();

        ArrayListForCheckSItems.clear();
        ArrayListForCheckSCatagory.clear();

        gridviewForBOSTItem.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        gridviewForBOSTCatagory.setVisibility(View.GONE);

        super.onPause();
    }

    /**
     * Same reset as onPause, so the screen comes back with no tool open.
     */
    @Override
    protected void onResume() {

        cardViewForUnSelect1.setVisibility(View.VISIBLE);
        cardViewForUnSelect2.setVisibility(View.VISIBLE);
        cardViewForUnSelect3.setVisibility(View.VISIBLE);
        cardViewForUnSelect4.setVisibility(View.VISIBLE);

        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        ArrayListForCheckBItems.clear();
        ArrayListForCheckBCatagory.clear();

        ArrayListForCheckOItems.clear();
        ArrayListForCheckOCatagory.clear();

        ArrayListForCheckSItems.clear();
        ArrayListForCheckSCatagory.clear();

        gridviewForBOSTItem.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * super is not called, so back does not close the screen directly. When save is false a dialog
     * offers Save or Exit; when it is true back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!save) {
            AlertDialog.Builder alert = new AlertDialog.Builder(FourCollageFrame.this);
            alert.setTitle("Are you sure?");
            alert.setMessage("Won't be able to recover this file!");
            alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    resetStickersFocus();
                    // Save repeats saveimage's drawing and writing but finishes without opening
                    // the share screen; a missing folder leaves the activity open with a toast.
                    Bitmap bitmap = viewToBitmap(rlout_full_img);
                    Date now = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + simpleDateFormat.format(now) +  ".jpeg";
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File file = new File(fileName);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    finish();
                }
            });

            alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit finishes without saving; the working files stay in Pictures/PIPCollage.
                    finish();
                }
            });
            alert.create().show();
        }

    }
}
