/*
 * Builds a collage of up to three photos. onCreate picks the layout, and LoadImagesTask copies the
 * source photos into the StoredPath slot files on a worker thread, then shows each slot from its
 * file. The picker callbacks and the FilterActivity results rewrite a slot file and reload that
 * slot, so StoredPath is the state every slot action shares. The four bottom cards switch between
 * a collapsed row (the UnSelect cards) and one open panel (a Select card), and the open panel
 * fills the category and item grids. Stickers sit in StickerLayout and are listed in mStickers,
 * which dispatchTouchEvent uses to pick the focused one. Saving draws rlout_full_img into a
 * bitmap, writes it as a timestamped JPEG and opens the share screen.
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

/**
 * Three-slot collage editor, started by ThreeCollageGrid. The "Position" extra picks one of eight
 * layouts, and "Path" gives up to three photo paths for the slots. Photos are worked on as copies
 * in StoredPath. Tabs add a background, an overlay, stickers and text stickers, and the whole of
 * rlout_full_img is saved as one JPEG.
 */
public class ThreeCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * All four are loaded from the same animation resource in onCreate. The text card's instance
     * also carries the listener that opens the text screen when it ends.
     */
    Animation JumpForSticker, JumpForText, JumpForBackground, JumpForOverlay;

    /**
     * Built once in onCreate and handed, with imageloader and functionConfig, to every CoreConfig
     * that openPicker builds.
     */
    ThemeConfig theme;

    ImageLoader imageloader;

    FunctionConfig functionConfig;

    /**
     * Rebuilt by openPicker on every open. theme, imageloader and functionConfig must therefore be
     * set in onCreate before any slot can be tapped.
     */
    CoreConfig coreConfig;

    /**
     * Source photo paths from the "Path" extra. Its length decides how many slots LoadImagesTask
     * fills; slots beyond it keep their select placeholder.
     */
    String[] Path;

    /*---Gear Animation and View-----*/
    ImageView smallGear;
    /**
     * The two gears animate while the slot files are copied and loaded.
     */
    ImageView bigGear;
    /**
     * Covers the collage from onPreExecute until the last filled slot reports ready or a load
     * error.
     */
    RelativeLayout processLout;
    /*---Gear Animation and View-----*/

    /**
     * Set in onCreate to 1000, 2000 and 3000 and matched against the picker callback's
     * requestCode.
     */
    Integer RequestCodeForImageOne, RequestCodeForImageTwo, RequestCodeForImageThree;

    /**
     * Set as the support action bar, so the save item from onCreateOptionsMenu appears on it.
     */
    Toolbar toolbar;

    /*----The Three Image View----*/
    SubsamplingScaleImageView img_main1, img_main2, img_main3;

    /**
     * Placeholders for empty slots. Each one is visible exactly when its img_main view is hidden,
     * and every slot change swaps the two.
     */
    private ImageView img_select1, img_select2, img_select3;

    /**
     * Image layer set by the overlay panel, from either a fixed drawable or an item of a built-in
     * set.
     */
    private ImageView Overlay;
    /**
     * Gets the placeholder image in onCreate. Tapping it only clears sticker focus.
     */
    ImageView BackgroundBlurLayer;

    /**
     * Icons on the panel cards. Closing an open card plays the jump on its WithoutText icon, and
     * opening a collapsed card plays it on its WithText icon.
     */
    ImageView ImageWithTextBackground, ImageWithoutTextBackground, ImageWithTextSticker,
            ImageWithoutTextSticker, ImageWithTextOverlay, ImageWithoutTextOverlay;
    /*----The Three Image View----*/

    private ImageView back;

    /**
     * Target of every background choice: the colour picker, a gallery photo, a built-in item or a
     * blurred slot. Each path clears the drawable before setting its own content.
     */
    private ImageView img_blur;

    /**
     * Full display height in pixels, read by dispatchTouchEvent to move touch y into StickerLayout
     * coordinates.
     */
    int Screenheight;

    /**
     * Only one of the two rows shows at a time. The back arrow is visible exactly while the item
     * row is.
     */
    private TwoWayGridView gridviewForBOSTCatagory, gridviewForBOSTItem;

    /**
     * The view captured by writeCollage, so anything drawn inside it ends up in the saved JPEG.
     */
    RelativeLayout rlout_full_img;

    /**
     * Hidden in onCreate for layouts whose WantBackground entry is false.
     */
    RelativeLayout rlout_background;

    /**
     * Parent of every StickerView. Its height is part of the touch mapping in dispatchTouchEvent.
     */
    FrameLayout StickerLayout;

    /**
     * Live stickers in the order they were added. On overlap, dispatchTouchEvent gives focus to
     * the one that comes last here.
     */
    List<StickerView> mStickers = new ArrayList<>();

    /**
     * Open-state cards for the background, overlay, sticker and text panels. All are hidden at
     * start, and tapping an open card collapses it.
     */
    LinearLayout cardViewForSelect1, cardViewForSelect2, cardViewForSelect3, cardViewForSelect4;

    /**
     * Collapsed-state cards. Tapping one opens its panel and collapses the others.
     */
    LinearLayout cardViewForUnSelect1, cardViewForUnSelect2, cardViewForUnSelect3, cardViewForUnSelect4;

    /**
     * Category lists for the background, overlay and sticker panels. showCategories refills them
     * on every panel open.
     */
    private ArrayList<ThumbItem> ArrayListForCheckBCatagory = new ArrayList<>(), ArrayListForCheckOCatagory = new ArrayList<>(), ArrayListForCheckSCatagory = new ArrayList<>();

    /**
     * Item lists for the same panels. The item click handlers read them by grid position, so each
     * list must match the adapter that shows it.
     */
    private ArrayList<PhotoItem> ArrayListForCheckBItems = new ArrayList<>(), ArrayListForCheckOItems = new ArrayList<>(), ArrayListForCheckSItems = new ArrayList<>();

    /**
     * Holds a copy of the latest picker result. Both callbacks use only its first entry.
     */
    private List<PhotoInfo> mPhotoList;

    /**
     * Slot files, index i for slot i + 1. Every load, edit and blur reads these paths, and the
     * picker callback writes the same names under Pictures/PIPCollage, so the two must be kept in
     * step.
     */
    String[] StoredPath = new String[]{
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG1.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG2.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG3.jpeg"
    };

    /**
     * Must differ from the slot codes 1000 to 3000 and from the activity codes 1 and 11 to 13.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;

    /**
     * ColorSelected turns true in onColorSelected and false after a gallery background is picked.
     * save is read only by onBackPressed.
     */
    Boolean ColorSelected = false, save = false;

    /**
     * Last colour picked for the background. It stays 0 until a colour is chosen.
     */
    int color = 0;

    /**
     * Indexed by the "Position" extra in onCreate, as is WantBackground.
     */
    public Integer[] mLayoutFrame = {R.layout.three_1, R.layout.three_2, R.layout.three_3, R.layout.three_4,
            R.layout.three_5, R.layout.three_6, R.layout.three_7, R.layout.three_8
    };

    /**
     * Runs parallel to mLayoutFrame. Layouts 0–3 fill the frame edge to edge, so they hide the
     * background layer and drop the blur option from the long-press menu. Layouts 4–7 leave a
     * margin around the slots, keep the layer and offer the blur option.
     */
    Boolean[] WantBackground = new Boolean[]{false, false, false, false, true, true, true, true};

    /**
     * The WantBackground entry for the chosen layout. It is also read when the long-press menu is
     * built and when its choice is mapped back.
     */
    Boolean BackgroundNeeded;

    /**
     * Nothing to restore on dismiss, because img_blur changes only when a colour is actually
     * selected.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The drawable is cleared first, because an image set earlier would cover the new
        // background colour.
        img_blur.setImageDrawable(null);
        img_blur.setBackgroundColor(color);
        this.color = color;
        ColorSelected = true;
    }

    /**
     * Turns slot position by a further 90 degrees on each call, using the view's own orientation
     * state.
     */
    private void rotatePhoto(int position) {
        SubsamplingScaleImageView[] mImages = new SubsamplingScaleImageView[]
                {img_main1, img_main2, img_main3};
        // position is the slot index 0 to 2 used by the long-press detectors.
        SubsamplingScaleImageView selectedImage = mImages[position];
        // For example, 270 + 90 = 360, and % 360 brings it back to 0, so four rotations restore
        // the start.
        selectedImage.setOrientation((selectedImage.getOrientation() + 90) % 360);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window features and flags must be in place before setContentView, so they come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The "Position" extra indexes both mLayoutFrame and WantBackground and defaults to 0. A
        // value outside 0 to 7 throws before any view exists.
        setContentView(mLayoutFrame[getIntent().getIntExtra("Position", 0)]);
        // Reads the same extra with the same default, so the layout and the background flag always
        // agree.
        BackgroundNeeded = WantBackground[getIntent().getIntExtra("Position", 0)];

        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The bar shows this fixed title whichever layout was chosen.
        getSupportActionBar().setTitle("Photo Collage");

        // Views are looked up before ClickBost attaches listeners to them.
        initilizeVariables();
        ClickBost();

        // Path is read by LoadImagesTask.doInBackground, so it must be set before the task is
        // started below. More than three paths run past the end of StoredPath.
        Path = getIntent().getStringArrayExtra("Path");
        // The placeholder is visible behind the slots until a background is chosen.
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);
        // Layouts that fill the frame have no margin where the layer could show, so the layer is
        // removed.
        if (!BackgroundNeeded) {
            rlout_background.setVisibility(View.GONE);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Taken once here. A later change of display height is not picked up.
        Screenheight = metrics.heightPixels;

        // Tapping the background behind the slots drops focus from every sticker.
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStickersFocus();
            }
        });
        // onPreExecute runs at once on the UI thread and shows the gears. The copy then runs in
        // the background while the rest of onCreate goes on.
        new LoadImagesTask().execute();

        // The codes are set after the task starts. That works because they are only read once a
        // slot is tapped or a picker result arrives.
        RequestCodeForImageOne = 1000;
        RequestCodeForImageTwo = 2000;
        RequestCodeForImageThree = 3000;
        // Created here and only refilled by the picker callbacks, never replaced.
        mPhotoList = new ArrayList<>();

        // The panel bar starts collapsed, with only the four UnSelect cards showing.
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        // Theme for the picker screens. openPicker passes it into each CoreConfig.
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

        // Loader the picker uses for its thumbnails.
        imageloader = new GlideImageLoader();

        // Passed both to CoreConfig and to every openGallerySingle call.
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

        // Each button gets its own instance of the same animation, so they can run and restart
        // independently.
        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForBackground = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForOverlay = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);

        // Built after initilizeVariables, so each array already holds the laid-out views for slots
        // 0 to 2.
        ImageView[] selectImages = {img_select1, img_select2, img_select3};
        SubsamplingScaleImageView[] mainImages = {img_main1, img_main2, img_main3};
        for (int i = 0; i < 3; i++) {
            // Copied to a final local so that each listener keeps its own slot index.
            final int slot = i;
            // An empty slot opens the picker with that slot's own request code.
            selectImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on slot 1 opens the picker with code 2000, and
                    // mOnHanlderResultCallback maps 2000 back to slot 1.
                    openPicker(slotRequestCode(slot), mOnHanlderResultCallback);
                }
            });

            // A long press opens the slot's options. A true return from the detector consumes the
            // event, so the view's own pan and zoom only see events the detector leaves unhandled.
            final GestureDetector gdt = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    ShowAlertDialogWithListview(slot);
                }
            });
            // The listener only feeds the detector, which turns a long press into the slot's
            // options dialog.
            mainImages[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return gdt.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Maps slot 0 to 1000 and slot 1 to 2000. Any other value gets 3000, the code for slot 2.
     */
    private int slotRequestCode(int slot) {
        return slot == 0 ? RequestCodeForImageOne : slot == 1 ? RequestCodeForImageTwo : RequestCodeForImageThree;
    }

    /** The picker is set up again on every open, then reports to callback under requestCode. */
    private void openPicker(int requestCode, GalleryFinal.OnHanlderResultCallback callback) {
        // A fresh config is built from the shared theme, loader and function settings each time.
        coreConfig = new CoreConfig.Builder(
                getApplicationContext(), imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                .build();
        // GalleryFinal is initialised with this config before the open call, so the new config is
        // in effect for the picker it opens.
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGallerySingle(requestCode, functionConfig, callback);
    }

    /**
     * Copies the source photos into the slot files off the UI thread, then loads each filled slot
     * from its copy on the UI thread.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * These arrays are filled when the task is created in onCreate, which comes after
         * initilizeVariables, so they hold the real views.
         */
        SubsamplingScaleImageView[] mainImages = {img_main1, img_main2, img_main3};
        ImageView[] selectImages = {img_select1, img_select2, img_select3};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the gear overlay before any copying starts.
            processLout.setVisibility(View.VISIBLE);
            Animation clockAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.a0);
            Animation antiClockAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.Z);
            // The gears run until the listener set in onPostExecute clears them.
            bigGear.startAnimation(clockAnimation);
            smallGear.startAnimation(antiClockAnimation);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An IOException is only logged, so the slot is still loaded from StoredPath in
            // onPostExecute, whatever that file then holds.
            for (int i = 0; i < Path.length; i++) {
                // File i of the source list goes to slot file i. For example, Path[2] is copied
                // over IMG3.jpeg.
                File present = new File(Path[i]);
                File future = new File(StoredPath[i]);
                try {
                    FileUtils.copy(present, future);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Nothing is passed on, because onPostExecute reads the slot files straight from
            // StoredPath.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Loops over all three slots, but only indexes below Path.length are touched. With two
            // paths, slot 2 keeps its placeholder.
            for (int i = 0; i < selectImages.length; i++) {
                if (i < Path.length) {
                    // The slot shows the copy, not the source, so later edits and blurs work on
                    // the same file the view shows.
                    mainImages[i].setImage(ImageSource.uri(StoredPath[i]));
                    mainImages[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);
                    // The gears are hidden by the ready event of the last filled slot.
                    if (i == Path.length - 1) {
                        // Only the last filled slot gets the listener, so the overlay waits for
                        // that slot's image.
                        mainImages[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {
                                // Clears both gear animations and hides the overlay once the image
                                // is ready.
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                            }

                            // These callbacks have nothing to do here, because no preview image is
                            // set.
                            @Override
                            public void onPreviewLoadError(Exception e) {
                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                // A load error hides the overlay in the same way as success, so a
                                // bad file never leaves the gears covering the screen.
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
     * Wires the back arrow and the eight panel cards. Together they keep exactly one panel open,
     * or none, and keep the grids in step with it.
     */
    private void ClickBost() {
        // The back arrow leaves the item row for the category row of whichever panel is open. It
        // reloads that panel's categories, which also empties its item list.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open panel is found from which Select card is visible, checking background,
                // then overlay, then sticker.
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

        // Collapses the background panel. It hides both grids and the back arrow, and shows all
        // four collapsed cards.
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

        // Collapses the overlay panel in the same way as the background card.
        cardViewForSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });

        // Collapses the sticker panel in the same way.
        cardViewForSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextSticker.startAnimation(JumpForSticker);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });

        // Opening a panel plays the jump animation on any other open panel's icon, shows the
        // category grid and closes the other panels.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardViewForSelect2.getVisibility() == View.VISIBLE)
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect3.getVisibility() == View.VISIBLE)
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                // The background icon jumps as its panel opens, while the icon of any panel being
                // closed plays its own jump.
                ImageWithTextBackground.startAnimation(JumpForBackground);
                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                // Rebuilds the background categories and binds their click handlers to this
                // panel's lists.
                LoadCatagoryAndItemBackground();

                // Collapses the other three panels so that only the background panel stays open.
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                // Opening a panel also drops sticker focus, so no sticker stays focused while the
                // grids are in use.
                resetStickersFocus();
            }
        });

        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardViewForSelect1.getVisibility() == View.VISIBLE)
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                if (cardViewForSelect3.getVisibility() == View.VISIBLE)
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                // Opens the overlay panel, mirroring the background card with the overlay lists
                // and icons.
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

        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sticker panel, mirroring the other two cards.
                ImageWithTextSticker.startAnimation(JumpForSticker);
                if (cardViewForSelect1.getVisibility() == View.VISIBLE)
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                if (cardViewForSelect2.getVisibility() == View.VISIBLE)
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                cardViewForUnSelect3.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemSticker();

                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();
            }
        });

        // The text card opens the text screen when its jump animation ends. JumpForText is shared,
        // so each tap replaces the previous listener.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached in the same tap, before the animation draws its first
                // frame, so onAnimationEnd fires for this run.
                cardViewForUnSelect4.startAnimation(JumpForText);
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Switches back to the category row only when both rows show at once.
                        // Otherwise the rows are left as they are.
                        if (gridviewForBOSTItem.getVisibility() == View.VISIBLE && gridviewForBOSTCatagory.getVisibility() == View.VISIBLE) {
                            gridviewForBOSTItem.setVisibility(View.GONE);
                            back.setVisibility(View.GONE);
                            gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                        }
                        // Collapses the three image panels before the text screen opens.
                        cardViewForUnSelect1.setVisibility(View.VISIBLE);
                        cardViewForUnSelect2.setVisibility(View.VISIBLE);
                        cardViewForUnSelect3.setVisibility(View.VISIBLE);
                        cardViewForSelect1.setVisibility(View.GONE);
                        cardViewForSelect2.setVisibility(View.GONE);
                        cardViewForSelect3.setVisibility(View.GONE);
                        // The text screen reports back under request code 1, which
                        // onActivityResult turns into a new sticker.
                        getsText();
                        resetStickersFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Every one of the eight layouts must define all of these ids. A missing one leaves the field
     * null, and its first use throws.
     */
    private void initilizeVariables() {
        img_main1 = findViewById(R.id.a9);
        img_main2 = findViewById(R.id.b9);
        img_main3 = findViewById(R.id.c9);

        img_blur = findViewById(R.id.Y8);

        img_select1 = findViewById(R.id.h9);
        img_select2 = findViewById(R.id.i9);
        img_select3 = findViewById(R.id.j9);

        Overlay = findViewById(R.id.H);

        gridviewForBOSTCatagory = findViewById(R.id.I7);
        gridviewForBOSTItem = findViewById(R.id.J7);

        back = findViewById(R.id.M1);
        rlout_full_img = findViewById(R.id.rf);
        rlout_background = findViewById(R.id.qf);

        cardViewForSelect1 = findViewById(R.id.b4);
        cardViewForSelect2 = findViewById(R.id.c4);
        cardViewForSelect3 = findViewById(R.id.d4);
        cardViewForSelect4 = findViewById(R.id.e4);

        cardViewForUnSelect1 = findViewById(R.id.f4);
        cardViewForUnSelect2 = findViewById(R.id.g4);
        cardViewForUnSelect3 = findViewById(R.id.h4);
        cardViewForUnSelect4 = findViewById(R.id.i4);

        BackgroundBlurLayer = findViewById(R.id.f);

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
     * FrameResources.frameIdsA: 0 opens the gallery, 1 the colour picker, and 2 and 3 the two
     * built-in sets.
     */
    private void LoadCatagoryAndItemBackground() {
        // Emptied before the categories are shown, so the item click handler never reads items
        // from an earlier visit.
        ArrayListForCheckBItems.clear();
        showCategories(ArrayListForCheckBCatagory, FrameResources.frameIdsA);

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Emptied on every category tap, because showItems appends instead of replacing.
                ArrayListForCheckBItems.clear();
                if (position == 0) {
                    openPicker(REQUESTCODEFORBACKGROUND, mOnHanlderResultCallbackForBG);
                } else if (position == 1) {
                    // The picked colour arrives in onColorSelected, since this activity is the
                    // listener.
                    DialogFragment colorPickerDialog = ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    // The dialog is shown through the platform fragment manager under the tag "d".
                    colorPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.o4);
                    colorPickerDialog.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Tags each item of the first built-in set with "0" and each item of the
                    // second with "1".
                    showItems(ArrayListForCheckBItems, FrameResources.frameIdsE, FrameResources.frameIdsD, "0");
                } else if (position == 3) {
                    showItems(ArrayListForCheckBItems, FrameResources.frameIdsG, FrameResources.frameIdsF, "1");
                }
            }
        });

        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // showItems marks every item checked, so a tap on any built-in item sets it as the
                // background.
                if (ArrayListForCheckBItems.get(position).isChecked()) {
                    // Clearing first drops any blurred or gallery image before the resource is
                    // set.
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getImageResId());
                }
            }
        });
    }

    /**
     * Refills categories with one item per id, its index as its path, and shows them in the
     * category row.
     */
    private void showCategories(ArrayList<ThumbItem> categories, Integer[] ids) {
        // Cleared first, so opening the same panel twice does not list each category twice.
        categories.clear();
        for (int i = 0; i < ids.length; i++) {
            ThumbItem category = new ThumbItem();
            category.setResId(ids[i]);
            category.setSelected(true);
            // The path holds the category's index as text, for example "2" for the third id.
            category.setPath(i + "");
            categories.add(category);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), categories));
    }

    /**
     * Fills items with thumbs[i] and images[i] of one built-in set and shows them in the item row
     * in place of the categories, with the back arrow.
     */
    private void showItems(ArrayList<PhotoItem> items, Integer[] thumbs, Integer[] images, String set) {
        // One item per thumbnail. images must be at least as long as thumbs, or images[i] throws.
        // A set of 12 thumbnails gives 12 items.
        for (int i = 0; i < thumbs.length; i++) {
            PhotoItem item = new PhotoItem();
            item.setPath(set);
            item.setChecked(true);
            item.setThumbResId(thumbs[i]);
            item.setImageResId(images[i]);
            items.add(item);
        }
        // The category row is hidden in the same step, so the item row replaces it, with the back
        // arrow to return.
        gridviewForBOSTCatagory.setVisibility(View.GONE);
        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), items));
        gridviewForBOSTItem.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
    }

    /**
     * Overlay panel. Category 0 sets a fixed drawable at once, and 1 and 2 open the two built-in
     * overlay sets.
     */
    private void LoadCatagoryAndItemOverlay() {
        ArrayListForCheckOItems.clear();
        showCategories(ArrayListForCheckOCatagory, FrameResources.frameIdsB);

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                ArrayListForCheckOItems.clear();
                if (position == 0) {
                    // Category 0 applies one drawable directly and opens no item row.
                    Overlay.setImageResource(R.drawable.Qa);
                } else if (position == 1) {
                    showItems(ArrayListForCheckOItems, FrameResources.frameIdsI, FrameResources.frameIdsH, "0");
                } else if (position == 2) {
                    showItems(ArrayListForCheckOItems, FrameResources.frameIdsK, FrameResources.frameIdsJ, "1");
                }
            }
        });

        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckOItems.get(position).isChecked()) {
                    // Replaces the current overlay. Only one overlay image is shown at a time.
                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getImageResId());
                }
            }
        });
    }

    /**
     * Sticker categories: 0 lists fullFrameIdsAlt thumbnails with fullFrameIds images, 1 lists
     * overlayIds thumbnails with borderIds images, index for index.
     */
    private void LoadCatagoryAndItemSticker() {
        // Cleared for the same reason as the background items.
        ArrayListForCheckSItems.clear();
        showCategories(ArrayListForCheckSCatagory, FrameResources.frameIdsC);

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                ArrayListForCheckSItems.clear();
                if (position == 0) {
                    showItems(ArrayListForCheckSItems, FrameResources.fullFrameIdsAlt, FrameResources.fullFrameIds, "0");
                } else if (position == 1) {
                    showItems(ArrayListForCheckSItems, FrameResources.overlayIds, FrameResources.borderIds, "1");
                }
            }
        });

        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Focus is cleared first, so the new sticker is added while no other sticker holds
                // focus.
                resetStickersFocus();
                // Each tap decodes the full resource again and adds a separate sticker, so tapping
                // one item twice gives two stickers.
                addSticker(BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(position).getImageResId()));
            }
        });
    }

    /**
     * Adds bm as a new sticker over the collage and keeps mStickers in line with the layout, so
     * that hit testing skips a deleted sticker.
     */
    private void addSticker(Bitmap bm) {
        // Each sticker is its own full-size view. Its content rectangle, not its bounds, locates
        // the picture for hit testing.
        StickerView mCurrentView = new StickerView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);

        // The sticker is added to StickerLayout before the bitmap is set, and it is listed in
        // mStickers as well.
        StickerLayout.addView(mCurrentView, layoutParams);
        mCurrentView.setWaterMark(bm);
        mStickers.add(mCurrentView);
        mCurrentView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
            @Override
            public void onStickerDelete(StickerView deleteView) {
                // Removing the deleted view here keeps dispatchTouchEvent from testing a sticker
                // that is no longer shown.
                mStickers.remove(deleteView);
            }
        });
    }

    /**
     * Clears focusable on every listed sticker. dispatchTouchEvent then sets it again on at most
     * one.
     */
    private void resetStickersFocus() {
        for (StickerView sticker : mStickers) {
            sticker.setFocusable(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN chooses the focused sticker.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // x is used as is, since it already matches StickerLayout's horizontal coordinates on
            // the assumption the layout starts at the left edge.
            int x = (int) event.getX();
            // Converts the raw y into StickerLayout coordinates, on the assumption that the layout
            // is centred vertically on the screen.
            int y = (int) event.getY() - (Screenheight / 2 - StickerLayout.getHeight() / 2);
            // When stickers overlap, the last one in mStickers keeps focus and is raised.
            for (StickerView sticker : mStickers) {
                // For each sticker whose content contains the point, all focus is reset and that
                // sticker is focused and raised, so a later match replaces an earlier one.
                if (sticker.getContentRect().contains(x, y)) {
                    resetStickersFocus();
                    sticker.setFocusable(true);
                    sticker.bringToFront();
                }
            }
        }
        // The event always goes on to normal dispatch, so stickers and slots still get the touch
        // after focus is chosen.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shared by the three slots; the branch is chosen by the request code passed to
     * GalleryFinal.openGallerySingle. Only the first picked photo is used.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null or empty result leaves every slot unchanged.
            if (resultList == null || resultList.isEmpty()) {
                return;
            }
            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            String path = mPhotoList.get(0).getPath();

            SubsamplingScaleImageView[] mainImages = {img_main1, img_main2, img_main3};
            ImageView[] selectImages = {img_select1, img_select2, img_select3};
            // 1000, 2000 and 3000 map to slots 0, 1 and 2. Any other code gives -1 and is ignored.
            int slot = requestCode == RequestCodeForImageOne ? 0
                    : requestCode == RequestCodeForImageTwo ? 1
                    : requestCode == RequestCodeForImageThree ? 2 : -1;
            if (slot >= 0) {
                // Re-encoded at quality 100 into the slot file, which then becomes the only
                // source for this slot. mkdir creates only the PIPCollage level.
                Bitmap bt = BitmapFactory.decodeFile(path);
                // A file that does not decode shows a toast and leaves the slot file and view as
                // they were.
                if (bt == null) {
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                FileOutputStream out = null;

                String file_path =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                                "/PIPCollage";
                File dir = new File(file_path);
                if (!dir.exists())
                    dir.mkdir();
                // Built from the slot number, so slot 1 writes IMG2.jpeg, the same name as
                // StoredPath[1].
                File fileCleaned = new File(file_path + File.separator + "IMG" + (slot + 1) + ".jpeg");

                try {
                    out = new FileOutputStream(fileCleaned);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The picked photo is re-encoded into the slot file, so later edits never touch
                // the original.
                bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                selectImages[slot].setVisibility(View.GONE);
                mainImages[slot].setVisibility(View.VISIBLE);
                // The old image is released before the view is pointed at the rewritten file at
                // the same path.
                mainImages[slot].recycle();
                mainImages[slot].setImage(ImageSource.uri(StoredPath[slot]));
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Picker callback used only for a background photo from the gallery.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList == null || resultList.isEmpty()) {
                return;
            }
            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            String path = mPhotoList.get(0).getPath();

            if (requestCode == REQUESTCODEFORBACKGROUND) {
                // The memory cache is skipped, so the file is read from disk each time.
                Picasso.get().load(new File(path))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(img_blur);
                // Marks the background as an image rather than a picked colour.
                ColorSelected = false;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A slot's long-press options. "Set as blur background" is listed only when the layout's
     * WantBackground entry is true; without it Delete and Rotate move up one place, so the chosen
     * index is shifted back before the switch.
     */
    public void ShowAlertDialogWithListview(final int position) {
        // The labels are built in display order, and the blur option appears only where the layout
        // has a background.
        List<String> ListItems = new ArrayList<>();
        ListItems.add("Edit");
        ListItems.add("Change");
        if (BackgroundNeeded)
            ListItems.add("Set as blur background");
        ListItems.add("Delete");
        ListItems.add("Rotate");

        // The switch below relies on these indexes: 0 Edit, 1 Change, 2 blur, 3 Delete, 4 Rotate.
        final CharSequence[] items = ListItems.toArray(new String[ListItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // With no background option the labels are Edit, Change, Delete and Rotate.
                // Tapping Delete gives index 2, which becomes 3 here and reaches the Delete case.
                if (!BackgroundNeeded && item >= 2)
                    item++;
                switch (item) {
                    case 0: {
                        // Request codes 11 to 13 are the slot index plus 11, and onActivityResult
                        // maps them back to the slot file.
                        if (position == 0) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", StoredPath[0]);
                            startActivityForResult(intent, 11);
                        } else if (position == 1) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", StoredPath[1]);
                            startActivityForResult(intent, 12);
                        } else if (position == 2) {
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", StoredPath[2]);
                            startActivityForResult(intent, 13);
                        }
                        break;
                    }
                    case 1: {
                        // Opens the picker with this slot's code, so the result replaces the slot
                        // in place.
                        openPicker(slotRequestCode(position), mOnHanlderResultCallback);
                        break;
                    }
                    case 2: {
                        // Any image or colour already on the background is replaced by the blur.
                        img_blur.setImageDrawable(null);
                        // Blurs the slot file at radius 5 after scaling it down by 5.
                        Picasso.get().load(new File(StoredPath[position]))
                                .transform(new BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(img_blur);
                        break;
                    }
                    // Delete only swaps visibility. The slot file stays until the next pick
                    // overwrites it.
                    case 3: {
                        if (position == 0) {
                            img_main1.setVisibility(View.GONE);
                            img_select1.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            img_main2.setVisibility(View.GONE);
                            img_select2.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            img_main3.setVisibility(View.GONE);
                            img_select3.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // Rotation changes only the view's orientation. The slot file itself is not
                    // rewritten.
                    case 4: {
                        rotatePhoto(position);
                        break;
                    }
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The view must be laid out, since a zero width or height makes createBitmap throw.
     */
    public Bitmap viewToBitmap(View view) {
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 by 1080 view needs 1080 × 1080 × 4 =
        // 4,665,600 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Draws the view and all its children, including slots, overlay and stickers, into the new
        // bitmap.
        view.draw(canvas);
        // The BitmapDrawable wraps returnedBitmap, and getBitmap gives that bitmap back.
        return new BitmapDrawable(getResources(), returnedBitmap).getBitmap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Request 1 comes from getsText, and the "Bitmap" extra holds encoded image bytes that
            // become a new sticker. Bytes that don't decode are skipped.
            resetStickersFocus();

            byte[] byteArray = data.getByteArrayExtra("Bitmap");
            // The bytes are decoded in full. decodeByteArray returns null when they are not an
            // image, which the check below handles.
            Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            if (bm != null) {
                addSticker(bm);
            }

            // Returns the panel bar to its collapsed state after the text screen.
            cardViewForUnSelect1.setVisibility(View.VISIBLE);
            cardViewForUnSelect2.setVisibility(View.VISIBLE);
            cardViewForUnSelect3.setVisibility(View.VISIBLE);
            cardViewForUnSelect4.setVisibility(View.VISIBLE);

            // Empties every panel list, so the next panel open starts from fresh categories.
            ArrayListForCheckBItems.clear();
            ArrayListForCheckBCatagory.clear();
            ArrayListForCheckOItems.clear();
            ArrayListForCheckOCatagory.clear();
            ArrayListForCheckSItems.clear();
            ArrayListForCheckSCatagory.clear();

            gridviewForBOSTItem.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            gridviewForBOSTCatagory.setVisibility(View.GONE);
        } else if (requestCode >= 11 && requestCode <= 13) {
            // FilterActivity returns the edited file's URI under "ImageUri". That file is copied
            // over the slot file (request 11 is slot 0), and the slot reloads from it.
            int slot = requestCode - 11;
            SubsamplingScaleImageView[] mainImages = {img_main1, img_main2, img_main3};
            String imagePath = Uri.parse(data.getStringExtra("ImageUri")).getPath();
            try {
                FileUtils.copy(new File(imagePath), new File(StoredPath[slot]));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }
            // The slot reloads even after a failed copy, showing whatever its file then holds.
            mainImages[slot].setImage(ImageSource.uri(StoredPath[slot]));
        }
    }

    /**
     * Opens the text screen with request code 1, the branch in onActivityResult that adds a text
     * sticker.
     */
    public void getsText() {
        startActivityForResult(new Intent(getApplicationContext(), TextFormatActivity.class), 1);
        // Called right after the start, so this custom transition replaces the default one.
        overridePendingTransition(R.anim.m, R.anim.n);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On success, saveimage also finishes the activity, so the editor closes as the share
        // screen opens.
        if (item.getItemId() == R.id.Af) {
            saveimage();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On success the share screen is started and this activity finishes. On failure only a toast
     * is shown and editing goes on.
     */
    private void saveimage() {
        try {
            File file = writeCollage();
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            // Only "ImagePath" is passed, so the share screen takes its subtitle from the file
            // name.
            intent.putExtra("ImagePath", file.getPath());
            startActivity(intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The capture, write, scan and toast that both saves share. Returns the file written, or
     * throws when it cannot be opened or written.
     */
    private File writeCollage() throws IOException {
        // Sticker focus is cleared before capture, so the capture is taken with no sticker holding
        // focus.
        resetStickersFocus();
        Bitmap bitmap = viewToBitmap(rlout_full_img);
        // Names follow the pattern year-month-day_hour-minute-second, so saved files sort by the
        // time they were made.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + simpleDateFormat.format(new Date()) + ".jpeg";

        // If the PIPCollage folder is missing, FileOutputStream throws FileNotFoundException,
        // which is an IOException the callers catch.
        FileOutputStream out = new FileOutputStream(fileName);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        File file = new File(fileName);
        // Asks the media scanner to index the new file so it shows up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaScanIntent);

        Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        return file;
    }

    /**
     * Returns the bar to its collapsed state and empties every panel list, the same reset
     * onActivityResult does after the text screen.
     */
    private void collapsePanels() {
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
    }

    @Override
    protected void onPause() {
        // Collapses the panels before the screen leaves the foreground, so no panel is open on
        // return.
        collapsePanels();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onActivityResult can run between onPause and here, so the same reset is repeated.
        collapsePanels();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While save is false, the dialog takes over; the screen is left only through finish in
        // the dialog.
        if (!save) {
            // Offers to save the collage before leaving, or to exit without saving.
            AlertDialog.Builder alert = new AlertDialog.Builder(ThreeCollageFrame.this);
            alert.setTitle("Are you sure?");
            alert.setMessage("Won't be able to recover this file!");
            // Writes through writeCollage like saveimage, but finishes without opening the share
            // screen. A failed write leaves the user in the editor.
            alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        writeCollage();
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaves without writing anything. The slot files under PIPCollage stay on
                    // disk.
                    finish();
                }
            });
            alert.create().show();
        }
    }
}
