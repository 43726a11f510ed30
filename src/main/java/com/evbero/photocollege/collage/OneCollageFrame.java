/*
 * An Android activity that places one photo inside a collage frame layout and lets the user
 * decorate it with a background, an overlay, picture stickers and text stickers, then save the
 * whole composition as a JPEG. onCreate picks the layout and whether a background is wanted from
 * the "Position" intent extra, binds the views, wires the bottom tool bar through ClickBost and
 * starts CopyImageTask, which copies the "Path" photo to a fixed working file and shows it. Every
 * later change to the main photo is first written to that same working file and then reloaded: a
 * new gallery pick, a filter edit, or a copy. The three LoadCatagoryAndItem methods share two
 * grids, a category grid and an item grid, so each one rebuilds the lists and reinstalls the click
 * listeners whenever its tool becomes active. Stickers are kept in mStickers, which
 * dispatchTouchEvent uses for hit-testing and focus. Saving draws rlout_full_img into a bitmap.
 */
package com.evbero.photocollege.collage;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;

import android.app.Activity;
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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.instaframepiccollage.nearme.gamecenter.R;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing ColorPickerDialogListener lets the colour dialog opened from the background
 * categories report straight back to onColorSelected and onDialogDismissed on this activity.
 */
public class OneCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * Zoomable view that always shows the working file StoredPath. Long-pressing it opens the
     * options dialog, and its orientation property is what the Rotate option changes.
     */
    SubsamplingScaleImageView img_main;
    /**
     * Scratch holders for the six builder loops: each loop pass assigns a new item here and
     * appends it to the matching ArrayListForCheck list, so after a loop these fields only point
     * at the last item built.
     */
    ThumbItem arrayListForCheckBCatagory;
    PhotoItem arrayListForCheckBItems;
    ThumbItem arrayListForCheckOCatagory;
    PhotoItem arrayListForCheckOItems;
    ThumbItem arrayListForCheckSCatagory;
    PhotoItem arrayListForCheckSItems;
    ImageView bigGear;
    /**
     * Working copy of the main photo. It has a fixed file name, so the initial copy, a gallery
     * pick and a filter result all overwrite this one file, and every view or blur of the main
     * photo reads from it.
     */
    String StoredPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG1.jpeg";
    ImageLoader imageloader;
    ThemeConfig theme;
    Toolbar toolbar;
    /**
     * Source photo path taken from the "Path" intent extra in onCreate; CopyImageTask reads it, so
     * it has to be set before that task is executed.
     */
    String Path;
    private TwoWayGridView gridviewForBOSTCatagory;
    private TwoWayGridView gridviewForBOSTItem;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    LinearLayout layout;
    TextView textViewID;
    ImageView smallGear;
    cn.finalteam.galleryfinal.FunctionConfig functionConfig;
    cn.finalteam.galleryfinal.CoreConfig coreConfig;
    /**
     * Indexed by the same "Position" extra as mLayoutFrame; for example Position 2 gives false,
     * which hides rlout_background and stops CopyImageTask from writing a blurred copy into
     * img_blur. Both arrays have eight entries, so any Position outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    Boolean[] WantBackground = {
            true,
            true,
            false,
            false,
            true,
            false,
            false,
            true};
    /**
     * Layout resource for each frame, chosen by the "Position" extra with 0 as the default; every
     * layout listed here has to contain all the view ids looked up in initilizeVariables.
     */
    public Integer[] mLayoutFrame = {
            R.layout.z5,
            R.layout.A5,
            R.layout.B5,
            R.layout.C5,
            R.layout.D5,
            R.layout.E5,
            R.layout.F5,
            R.layout.G5};
    /**
     * Passed to the colour picker as its dialog id; onColorSelected does not look at the id it
     * gets back.
     */
    private static final int DIALOG_ID = 0;
    /**
     * Display height in pixels, read once in onCreate; dispatchTouchEvent uses it to turn window
     * touch coordinates into StickerLayout coordinates.
     */
    int Screenheight;
    /**
     * Last colour picked for the background. Together with ColorSelected it is set by
     * onColorSelected, and ColorSelected is cleared again when a gallery image replaces the
     * background.
     */
    int color = 0;
    Boolean ColorSelected = false;
    /**
     * Starts false; onBackPressed shows its save-or-exit dialog only while this is false.
     */
    Boolean save = false;
    /**
     * The four tool buttons each come as a Select and an UnSelect view: 1 is background, 2
     * overlay, 3 sticker and 4 text. A tool is active when its Select view is visible, and the
     * back button and the UnSelect handlers read that visibility as the current state.
     */
    LinearLayout cardViewForSelect1;
    LinearLayout cardViewForSelect2;
    LinearLayout cardViewForSelect3;
    LinearLayout cardViewForSelect4;
    /**
     * Copied from WantBackground in onCreate; it decides whether the blurred copy is made and
     * which long-press options dialog is shown.
     */
    Boolean BackgroundNeeded;

    LinearLayout cardViewForUnSelect1;
    LinearLayout cardViewForUnSelect2;
    LinearLayout cardViewForUnSelect3;
    LinearLayout cardViewForUnSelect4;

    /**
     * Progress overlay with two spinning gears; CopyImageTask shows it before the copy and hides
     * it once the image is ready or has failed to load.
     */
    RelativeLayout processLout;

    ImageView BackgroundBlurLayer;

    /**
     * All four are loaded from the same animation resource but kept as separate instances, so each
     * icon runs its own animation; only JumpForText gets a listener, which starts the text editor
     * when it ends.
     */
    Animation JumpForText;
    Animation JumpForSticker;
    Animation JumpForBackground;
    Animation JumpForOverlay;

    ImageView ImageWithTextSticker;
    ImageView ImageWithoutTextSticker;

    ImageView ImageWithoutTextBackground;
    ImageView ImageWithTextBackground;
    ImageView ImageWithoutTextOverlay;
    ImageView ImageWithTextOverlay;
    RelativeLayout rlout_background;
    RelativeLayout rlout_full_img;
    FrameLayout TextLayout;
    FrameLayout StickerLayout;
    /**
     * Set to 1000 in onCreate and passed to every main-photo gallery open;
     * mOnHanlderResultCallback acts only when the returned code matches it.
     */
    Integer RequestCodeForImageOne;
    private ImageView img_blur;
    private ImageView img_select;
    private ImageView back;
    private ImageView Overlay;
    /**
     * Backing lists for the shared grids: B for background, O for overlay and S for sticker, each
     * split into a category list and an item list. They are cleared on pause, on resume and after
     * a text result, and are rebuilt whenever a tool is opened.
     */
    private ArrayList<ThumbItem> ArrayListForCheckBCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckBItems = new ArrayList<>();
    private ArrayList<ThumbItem> ArrayListForCheckOCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckOItems = new ArrayList<>();
    private ArrayList<ThumbItem> ArrayListForCheckSCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckSItems = new ArrayList<>();
    /**
     * Reusable buffer for gallery results, created in onCreate; both gallery callbacks replace its
     * contents and read entry 0.
     */
    private List<model.PhotoInfo> mPhotoList;
    /**
     * Every sticker added in this screen, from the sticker grid or from a text result; a sticker's
     * delete listener removes it, so the focus reset and the hit-testing only see live stickers.
     */
    List<StickerView> mStickers = new ArrayList<>();
    /**
     * Request code for the background gallery; mOnHanlderResultCallbackForBG acts only on this
     * code, which keeps it apart from RequestCodeForImageOne.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;

    // Copies the chosen photo to the working file, then shows it
    public class CopyImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on a worker thread. An IOException from the copy is only printed, and onPostExecute
         * still loads StoredPath, so the view then shows whatever file is already there, or
         * reports the load error. A missing "Path" extra makes new File(null) throw a
         * NullPointerException here.
         */
        @Override
        protected Void doInBackground(Void... params) {
            File source = new File(Path);
            File dest = new File(StoredPath);
            try {
                cn.finalteam.toolsfinal.io.FileUtils.copy(source, dest);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            img_main.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath));
            img_main.setVisibility(View.VISIBLE);
            img_select.setVisibility(View.GONE);

            img_main.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                    // The blurred background is made from the freshly copied file with a blur
                    // radius of 5 and a sampling of 5. NO_CACHE skips Picasso's memory cache,
                    // since the same path holds different pictures over time and a cached bitmap
                    // would show the old one.
                    if (BackgroundNeeded) {
                        Picasso.get().load(new File(StoredPath))
                                .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(img_blur);

                    }
                    bigGear.clearAnimation();
                    smallGear.clearAnimation();

                    // processLout is hidden and the gears stopped here, or by onImageLoadError()
                    // when the file cannot be shown.
                    processLout.setVisibility(View.GONE);
                }
                @Override
                public void onPreviewReleased() {
                }

                @Override
                public void onImageLoaded() {
                }
                @Override
                public void onPreviewLoadError(Exception e) {
                }
                @Override
                public void onImageLoadError(Exception e) {
                    // On a load error the gears are stopped and the overlay hidden just as on
                    // success, so a broken file does not leave the progress screen up for good.
                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLout.setVisibility(View.GONE);
                }

                @Override
                public void onTileLoadError(Exception e) {

                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processLout.setVisibility(View.VISIBLE);
            Animation animationBigGear = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.a0);
            Animation animationSmallGear = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.Z);
            bigGear.startAnimation(animationBigGear);
            smallGear.startAnimation(animationSmallGear);
        }
    }


    /**
     * Handles the main-photo gallery pick. It takes the first returned path, decodes it,
     * re-encodes it as a quality-100 JPEG into StoredPath and reloads img_main from there. The
     * result list needs at least one entry, because get(0) runs before any check.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int Code, List<model.PhotoInfo> arrayList) {
            mPhotoList.clear();
            mPhotoList.addAll(arrayList);
            String path = mPhotoList.get(0).getPath();
            Bitmap myBitmap;
            // Only RequestCodeForImageOne (1000) is acted on; any other code leaves the screen
            // unchanged after mPhotoList has been refilled.
            if (Code == RequestCodeForImageOne) {
                if (arrayList != null) {
                    {
                        // decodeFile returns null for files it cannot read; the toast and the
                        // early return leave the current image and the working file untouched.
                        myBitmap = BitmapFactory.decodeFile(path);
                        if (myBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // mkdir creates only the last directory level and its result is ignored;
                        // if the folder still does not exist, the FileOutputStream below fails and
                        // the FileNotFoundException branch reports it.
                        String dirfordowload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                        File file = new File(dirfordowload);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // This path is the same file as StoredPath, so the setImage call that
                        // reloads from StoredPath shows what is written here.
                        File Outputfile = new File(dirfordowload + File.separator + "IMG1.jpeg");
                        FileOutputStream stream = null;
                        try {
                            stream = new FileOutputStream(Outputfile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Re-encoding through Bitmap turns every pick into a JPEG whatever its
                        // source format, so any transparency is lost.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        img_select.setVisibility(View.GONE);
                        img_main.setVisibility(View.VISIBLE);
                        // recycle() clears the view's previous image state before setImage points
                        // it at the rewritten file. Unlike CopyImageTask, this path neither shows
                        // the progress overlay nor refreshes the blurred background.
                        img_main.recycle();
                        OneCollageFrame.this.img_main.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath));
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int Code, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles the background gallery pick: the chosen file goes straight into img_blur without a
     * blur, and ColorSelected is cleared because the image now covers any picked colour.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int Code, List<model.PhotoInfo> arrayList) {
            mPhotoList.clear();
            mPhotoList.addAll(arrayList);
            String path = mPhotoList.get(0).getPath();
            if (Code == REQUESTCODEFORBACKGROUND) {
                if (arrayList != null) {
                    Picasso.get().load(new File(path))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(img_blur);
                    ColorSelected = false;
                }
            }
        }

        @Override
        public void onHanlderFailure(int Code, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Wires the back button and all eight tool buttons. Activating a tool shows its Select view,
     * hides the other Select views, shows the other UnSelect views and loads that tool's
     * categories. Tapping a Select view collapses its tool and hides both grids.
     */
    private void ClickBost() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns from the item grid to the category grid of whichever tool is
                // active, checked in the order background, overlay, sticker. It calls the loader
                // again because the grids and their listeners are shared and have to be reset to
                // that tool.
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

        // Tapping the active background button collapses it. The icon jumps, every UnSelect view
        // is shown again and both grids and back are hidden.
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
        cardViewForSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                // The same tool-collapse pattern for the overlay button: its Select view hides and
                // the bar returns to all UnSelect views with no grid showing.
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
        });
        cardViewForSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tool-collapse pattern for the sticker button.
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

        // Activates the background tool. A jump is played on the icon of any other tool that was
        // active, so the user sees it drop out, then the bar switches so that only background is
        // selected.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                }
                if (cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                }
                ImageWithTextBackground.startAnimation(JumpForBackground);
                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                // The loader is run on every activation, not once, because the overlay and sticker
                // tools replace the shared grid adapters and listeners with their own.
                LoadCatagoryAndItemBackground();
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                // Sticker focus is cleared whenever the tool changes, so no sticker stays selected
                // while a grid is in use.
                resetStickersFocus();
            }
        });

        // Activates the overlay tool, with the same state switch as the background handler but
        // loading the overlay categories.
        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                }
                if (cardViewForSelect3.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                }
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
        // Activates the sticker tool, with the same state switch loading the sticker categories.
        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageWithTextSticker.startAnimation(JumpForSticker);

                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                }
                if (cardViewForSelect2.getVisibility() == View.VISIBLE) {
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                }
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
        // The text tool waits for its jump animation to finish; onAnimationEnd then resets the bar
        // and opens the text editor. setAnimationListener replaces any listener left from an
        // earlier tap, so one text screen opens for each jump that completes.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardViewForUnSelect4.startAnimation(JumpForText);
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Item grid and category grid are only folded back to categories when both
                        // report visible; in any other state they are left as they are.
                        if (gridviewForBOSTItem.getVisibility() == View.VISIBLE && gridviewForBOSTCatagory.getVisibility() == View.VISIBLE) {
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
                        // getsText starts TextFormatActivity with request code 1; its bitmap comes
                        // back as a new sticker in onActivityResult.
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
     * Builds the background categories from frameIdsA, one ThumbItem each, with its index stored
     * as a string path ("0", "1", ...). Category 0 opens the gallery, 1 the colour picker, and 2
     * and 3 open preset sets in the item grid. Any higher position only clears the item list.
     */
    private void LoadCatagoryAndItemBackground() {
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckBItems.clear();
        for (int i = 0; i < FrameResources.frameIdsA.length; i++) {
            arrayListForCheckBCatagory = new ThumbItem();
            arrayListForCheckBCatagory.setResId(FrameResources.frameIdsA[i]);
            arrayListForCheckBCatagory.setSelected(true);
            arrayListForCheckBCatagory.setPath(i + "");
            ArrayListForCheckBCatagory.add(arrayListForCheckBCatagory);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckBCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.s);
                ArrayListForCheckBItems.clear();
                if (position == 0) {
                    // GalleryFinal is initialised again with the shared image loader, theme and
                    // functionConfig before every open; the main-photo opens repeat the same
                    // sequence with a different request code and callback.
                    coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), imageloader, theme)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                            .build();
                    GalleryFinal.init(coreConfig);
                    GalleryFinal.openGallerySingle(REQUESTCODEFORBACKGROUND, functionConfig, mOnHanlderResultCallbackForBG);
                } else if (position == 1) {
                    // The chosen colour comes back through onColorSelected below, which this
                    // activity overrides as part of ColorPickerDialogFragment.ColorPickerDialogListener.
                    DialogFragment dialog = ColorPickerDialogFragment.newInstance(DIALOG_ID, null, null, Color.BLACK, true);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.o4);
                    dialog.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Thumbnails come from frameIdsE and the full images from frameIdsD at the
                    // same index, so frameIdsD has to be at least as long as frameIdsE.
                    for (int i = 0; i < FrameResources.frameIdsE.length; i++) {
                        arrayListForCheckBItems = new PhotoItem();
                        arrayListForCheckBItems.setPath("" + 0);
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsE[i]);
                        arrayListForCheckBItems.setImageResId(FrameResources.frameIdsD[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);
                    }
                    // The category grid gives way to the item grid and back is shown, so the back
                    // handler can return to the categories.
                    gridviewForBOSTCatagory.setVisibility(View.GONE);
                    gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckBItems));
                    gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Same pairing for the second preset set: thumbnail from frameIdsG and image
                    // from frameIdsF. Here the switch to the item grid runs inside the loop, so
                    // the grid is left holding the full list after the last pass, and an empty
                    // frameIdsG leaves the category grid showing.
                    for (int i = 0; i < FrameResources.frameIdsG.length; i++) {
                        arrayListForCheckBItems = new PhotoItem();
                        arrayListForCheckBItems.setPath("" + 1);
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
        // Tapping a background item replaces img_blur's drawable with that item's full image
        // resource; every item built here is created with checked set to true.
        gridviewForBOSTItem.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckBItems.get(position).isChecked() == true) {
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getImageResId());
                }
            }
        });
    }

    private void LoadCatagoryAndItemOverlay() {
        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckOItems.clear();
        for (int i = 0; i < FrameResources.frameIdsB.length; i++) {
            arrayListForCheckOCatagory = new ThumbItem();
            arrayListForCheckOCatagory.setResId(FrameResources.frameIdsB[i]);
            arrayListForCheckOCatagory.setSelected(true);
            arrayListForCheckOCatagory.setPath(i + "");
            ArrayListForCheckOCatagory.add(arrayListForCheckOCatagory);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckOCatagory));
        gridviewForBOSTCatagory.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.s);
                ArrayListForCheckOItems.clear();
                if (position == 0) {
                    Overlay.setImageResource(R.drawable.Qa);

                } else if (position == 1) {
                    for (int i = 0; i < FrameResources.frameIdsI.length; i++) {
                        arrayListForCheckOItems = new PhotoItem();
                        arrayListForCheckOItems.setPath("" + 0);
                        arrayListForCheckOItems.setChecked(true);
                        arrayListForCheckOItems.setThumbResId(FrameResources.frameIdsI[i]);
                        arrayListForCheckOItems.setImageResId(FrameResources.frameIdsH[i]);
                        ArrayListForCheckOItems.add(arrayListForCheckOItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckOItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    for (int i = 0; i < FrameResources.frameIdsK.length; i++) {
                        arrayListForCheckOItems = new PhotoItem();
                        arrayListForCheckOItems.setPath("" + 1);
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

        // Tapping an overlay item shows its full image resource in the Overlay view on top of the
        // photo.
        gridviewForBOSTItem.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckOItems.get(position).isChecked() == true) {
                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getImageResId());
                }
            }
        });

    }

    /**
     * Builds the sticker categories from frameIdsC. Position 0 lists fullFrameIdsAlt thumbnails
     * paired with fullFrameIds images, and position 1 lists overlayIds thumbnails paired with
     * borderIds images.
     */
    private void LoadCatagoryAndItemSticker() {
        ArrayListForCheckSCatagory.clear();
        ArrayListForCheckSItems.clear();
        for (int i = 0; i < FrameResources.frameIdsC.length; i++) {
            arrayListForCheckSCatagory = new ThumbItem();
            arrayListForCheckSCatagory.setResId(FrameResources.frameIdsC[i]);
            arrayListForCheckSCatagory.setSelected(true);
            arrayListForCheckSCatagory.setPath(i + "");
            ArrayListForCheckSCatagory.add(arrayListForCheckSCatagory);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckSCatagory));
        gridviewForBOSTCatagory.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.s);
                ArrayListForCheckSItems.clear();
                if (position == 0) {

                    for (int i = 0; i < FrameResources.fullFrameIdsAlt.length; i++) {
                        arrayListForCheckSItems = new PhotoItem();
                        arrayListForCheckSItems.setPath("" + 0);
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.fullFrameIdsAlt[i]);
                        arrayListForCheckSItems.setImageResId(FrameResources.fullFrameIds[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }

                } else if (position == 1) {
                    for (int i = 0; i < FrameResources.overlayIds.length; i++) {
                        arrayListForCheckSItems = new PhotoItem();
                        arrayListForCheckSItems.setPath("" + 1);
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.overlayIds[i]);
                        arrayListForCheckSItems.setImageResId(FrameResources.borderIds[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }

            }
        });
        // Each tap adds a new StickerView, so tapping the same item twice gives two stickers. The
        // full-size resource bitmap becomes its watermark, and the sticker is tracked in mStickers
        // until its delete listener removes it.
        gridviewForBOSTItem.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {

                // Earlier stickers lose focus before the new one is added, so focus does not stay
                // on an older sticker.
                resetStickersFocus();
                final StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // R.id.a0 is the id bound to StickerLayout in initilizeVariables, so the rules
                // align the sticker's top and bottom with that same container.
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                StickerLayout.addView(stickerView, params);
                Bitmap b = BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(position).getImageResId());
                stickerView.setWaterMark(b);
                mStickers.add(stickerView);
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView stickerView) {
                        if (mStickers.contains(stickerView)) {
                            mStickers.remove(stickerView);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the full-screen, no-title
        // setup comes ahead of super.onCreate and the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // With no "Position" extra the index falls back to 0, which is the first layout and a
        // frame that wants a background.
        setContentView(mLayoutFrame[getIntent().getIntExtra("Position", 0)]);
        BackgroundNeeded = WantBackground[getIntent().getIntExtra("Position", 0)];
        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        // Views are bound before ClickBost and before anything else touches them, because every
        // later step dereferences these fields.
        initilizeVariables();
        ClickBost();
        // Path has to be read before CopyImageTask is executed a few lines below.
        Path = getIntent().getStringExtra("Path");
        RequestCodeForImageOne = 1000;
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);
        DisplayMetrics DiMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(DiMetrics);
        // heightPixels is the display height as measured here; dispatchTouchEvent assumes
        // StickerLayout sits centred within this height.
        Screenheight = DiMetrics.heightPixels;
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStickersFocus();
            }
        });
        // A frame without a background hides the whole background container; CopyImageTask
        // separately skips the blur for the same flag.
        if (WantBackground[(getIntent().getIntExtra("Position", 0))] == false) {
            rlout_background.setVisibility(View.GONE);
        }

             // The copy starts before the tool bar reset and the gallery setup below; it only uses
             // Path, StoredPath and views that are already bound.
             new CopyImageTask().execute();

        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);
        // Created here, before any gallery callback can fire, because both callbacks clear and
        // refill it.
        mPhotoList = new ArrayList<>();
        mPhotoList.clear();

        // The theme, the image loader and functionConfig are built once here and reused for every
        // GalleryFinal open in this activity.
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

        imageloader = new GlideImageLoader();
        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);
        functionConfig = new cn.finalteam.galleryfinal.FunctionConfig.Builder()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true)
                .s(false)
                .G(false)
                .C(false)
                .build();
        // Four separate instances of one animation, one per tool icon, so one tool's running jump
        // does not cut another short.
        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForBackground = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForOverlay = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);


        // The placeholder shown instead of the photo opens the gallery for a new main photo; its
        // result goes through mOnHanlderResultCallback.
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
            }
        });

        // A long press on the photo opens the options dialog, in the form that includes the blur
        // option only when this frame uses a background.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (BackgroundNeeded) {
                    ShowAlertDialogWithListviewWithBackground(0);
                } else {
                    ShowAlertDialogWithListviewWithoutBackground(0);
                }

            }
        });

        img_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result decides whether img_main's own touch handling
                // runs as well, since a true result from an OnTouchListener keeps the event from
                // the view.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * The index passed to onClick follows the order of the list. Here Delete is 3 and Rotate is 4,
     * while the version without a background drops the blur entry, so there they are 2 and 3.
     */
    public void ShowAlertDialogWithListviewWithBackground(int position) {

        List<String> list = new ArrayList<>();
        list.add("Edit");
        list.add("Change");
        list.add("Set as blur background");
        list.add("Delete");
        list.add("Rotate");

        CharSequence colors[] = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(OneCollageFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Edit sends the working file to FilterActivity with request code 11;
                        // onActivityResult copies the edited image back over StoredPath and
                        // reloads it.
                        Intent i=new Intent(getApplicationContext(),FilterActivity.class);
                        i.putExtra("image",StoredPath);
                        Log.e("Path ONE",""+StoredPath);
                        startActivityForResult(i,11);
                        break;

                    case 1:
                        coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), imageloader, theme)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                .build();
                        GalleryFinal.init(coreConfig);
                        GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                        break;
                    // Rebuilds the blurred background from the current working file, so it picks
                    // up any edit or new pick since the last blur; NO_CACHE keeps Picasso from
                    // returning an older bitmap for the same path.
                    case 2:
                        img_blur.setImageDrawable(null);
                        Picasso.get().load(new File(StoredPath))
                                .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(OneCollageFrame.this.getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(img_blur);
                        break;
                    // Delete only hides the photo and brings back the placeholder; the working
                    // file stays on disk until a new pick overwrites it.
                    case 3:
                        img_main.setVisibility(View.GONE);
                        img_select.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        // Rotation steps by 90 degrees and wraps at 360, for example 270 + 90 =
                        // 360 % 360 = 0.
                        img_main.setOrientation(((img_main.getOrientation() + 90) % 360));
                        break;
                }
            }
        });


        builder.create().show();
    }

    /**
     * The same options without the blur entry, for frames that hide the background container.
     */
    public void ShowAlertDialogWithListviewWithoutBackground(int position) {

        List<String> list = new ArrayList<>();
        list.add("Edit");
        list.add("Change");
        list.add("Delete");
        list.add("Rotate");

        CharSequence colors[] = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(OneCollageFrame.this);
        builder.setTitle("Choose Option");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent i=new Intent(getApplicationContext(),FilterActivity.class);
                        i.putExtra("image",StoredPath);
                        Log.e("Path ONE",""+StoredPath);
                        startActivityForResult(i,11);
                        break;

                    case 1:
                        coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(OneCollageFrame.this.getApplicationContext(), imageloader, theme)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                .build();
                        GalleryFinal.init(coreConfig);
                        GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                        break;
                    case 2:
                        img_main.setVisibility(View.GONE);
                        img_select.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        img_main.setOrientation(((img_main.getOrientation() + 90) % 360));
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Clearing the drawable lets the new background colour show through img_blur; the dialog id is
     * not looked at.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        img_blur.setImageDrawable(null);
        img_blur.setBackgroundColor(color);
        this.color = color;
        ColorSelected = true;
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * All ids are looked up in the layout chosen by Position, so each of those layouts has to
     * define every one of them, or the field stays null and the first use throws a
     * NullPointerException.
     */
    private void initilizeVariables() {
        img_main = findViewById(R.id.Z8);
        img_blur = findViewById(R.id.Y8);
        img_select = findViewById(R.id.g9);
        Overlay = findViewById(R.id.H);
        gridviewForBOSTCatagory = findViewById(R.id.I7);
        gridviewForBOSTItem = findViewById(R.id.J7);
        rlout_full_img = findViewById(R.id.rf);
        back = findViewById(R.id.M1);
        cardViewForSelect1 = findViewById(R.id.b4);
        cardViewForSelect2 = findViewById(R.id.c4);
        cardViewForSelect3 = findViewById(R.id.d4);
        cardViewForSelect4 = findViewById(R.id.e4);

        cardViewForUnSelect1 = findViewById(R.id.f4);
        cardViewForUnSelect2 = findViewById(R.id.g4);
        cardViewForUnSelect3 = findViewById(R.id.h4);
        cardViewForUnSelect4 = findViewById(R.id.i4);

        BackgroundBlurLayer = findViewById(R.id.f);
        rlout_background = findViewById(R.id.qf);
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
     * Draws the view as it is now into an ARGB_8888 bitmap of its current size. The view has to be
     * laid out, since a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);
        return (new BitmapDrawable(getResources(), bm)).getBitmap();
    }

    /**
     * Clears the focusable flag on every tracked sticker. It runs before any render for saving, on
     * tool changes and before a new sticker is added.
     */
    private void resetStickersFocus() {
        for (StickerView stickerView : mStickers) {
            stickerView.setFocusable(false);
        }
    }

    /**
     * On a touch down, the sticker under the finger is focused and brought to front before the
     * event is dispatched as usual. The touch y is shifted by the gap above a vertically centred
     * StickerLayout: with a screen 1920 high and a layout 1080 high the shift is 960 - 540 = 420,
     * so a touch at y 500 tests y 80.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY() - (Screenheight / 2 - StickerLayout.getHeight() / 2);
            // Each sticker that contains the point resets all focus and then takes it, so when
            // stickers overlap the last match in mStickers ends up focused.
            for (StickerView stickerView : mStickers) {
                if (stickerView.getContentRect().contains(x, y)) {
                    resetStickersFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * The activity finishes only through the dialog buttons, because super.onBackPressed is not
     * called; while save is true, a press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!save) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Are you sure?");
            b.setMessage("Won't be able to recover this file!");
            b.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetStickersFocus();
                    Bitmap b = viewToBitmap(rlout_full_img);
                    Date date = new Date();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    // The file is named from the current time with the pattern
                    // yyyy-MM-dd_HH-mm-ss, so two saves within the same second write to the same
                    // file and the second replaces the first.
                    String Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + (dateFormat.format(date)) + ".jpeg";
                    FileOutputStream OutputStream = null;
                    try {
                        OutputStream = new FileOutputStream(Path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    b.compress(Bitmap.CompressFormat.JPEG, 100, OutputStream);
                    try {
                        OutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File outputFile = new File(Path);
                    // The media scanner broadcast makes the new file visible to gallery apps
                    // without waiting for a rescan.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(outputFile);
                    intent.setData(contentUri);
                    sendBroadcast(intent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    finish();
                }
            });

            b.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            b.create().show();
        }
    }

    /**
     * Saves the collage to Pictures/PIPCollage and opens the share screen with the file path. On
     * an IO error it logs, shows a toast and stays on this screen.
     */
    private void saveimage() {
        try {
            // Sticker focus is cleared before rendering, so the saved image shows no focused
            // sticker.
            resetStickersFocus();
            Bitmap b = viewToBitmap(rlout_full_img);
            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + (dateFormat.format(date)) + ".jpeg";
            // FileOutputStream does not create missing directories; if the folder was never made,
            // the FileNotFoundException branch below shows the toast and the screen stays open.
            FileOutputStream mFileOutStream = new FileOutputStream(mPath);
            b.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutStream);
            mFileOutStream.close();
            File outputFile = new File(mPath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(outputFile);
            intent.setData(contentUri);
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent i = new Intent(getApplicationContext(), ShareActivitySingle.class);
            i.putExtra("ImagePath", mPath);
            // The share screen is started before finish, so the user moves on to it while this
            // collage screen closes.
            startActivity(i);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu; returning true is what makes it show.
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.Af:
                // The save item runs saveimage; returning false does not stop it, because the save
                // and the move to the share screen have already happened.
                saveimage();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving the screen, for example for the text or filter activity, resets the bar to all tools
     * inactive, empties the grid lists and hides both grids and back.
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

    @Override
    protected void onResume() {
        // The same reset runs on return, so the bar always comes back collapsed whatever state it
        // was left in.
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
     * Opens the text editor with request code 1, using the enter and exit animation pair given to
     * overridePendingTransition.
     */
    public void getsText() {
        Intent i = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.m, R.anim.n);
    }


    /**
     * Three results are handled. Code 10 puts an image URI into the background. Code 1 turns a
     * text bitmap into a sticker. Code 11 copies a filtered image over the working file. Each one
     * acts only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK reply has to carry an "ImageUri" extra, since Uri.parse is given
                    // the string straight from the intent.
                    Uri selectedImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    img_blur.setImageDrawable(null);
                    img_blur.setImageURI(selectedImageUri);
                }
                break;

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    resetStickersFocus();
                    // The text screen returns its image as encoded bytes under "Bitmap". A missing
                    // extra gives a null array and a NullPointerException at mBytes.length, while
                    // bytes that do not decode only skip adding the sticker.
                    byte[] mBytes = data.getByteArrayExtra("Bitmap");
                    Bitmap b = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
                    if (b != null) {
                        // Same sticker setup as the sticker grid: a full-size view aligned to
                        // StickerLayout, added to mStickers, and removed from it by its delete
                        // listener.
                        final StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                        StickerLayout.addView(stickerView, params);
                        stickerView.setWaterMark(b);
                        mStickers.add(stickerView);
                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView stickerView) {
                                if (mStickers.contains(stickerView)) {
                                    mStickers.remove(stickerView);
                                }
                            }
                        });
                    }
                    // After a text result the bar is reset to all tools inactive, the lists are
                    // emptied and the grids are hidden, the same state onResume sets.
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
                break;

            case 11:
                if (resultCode==Activity.RESULT_OK) {
                    Uri selectedImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    // getPath is treated as a file system path, so only a file: URI from the
                    // filter screen points at a real file to copy.
                    String s1=selectedImageUri.getPath();
                    File source1 = new File(s1);
                    File dest1 = new File(StoredPath);
                    try {
                        // A failed copy is logged and told in a toast, and the reload below
                        // then shows the old contents of StoredPath.
                        cn.finalteam.toolsfinal.io.FileUtils.copy(source1, dest1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }
                    // The working file is reloaded whether or not the copy succeeded, so after a
                    // failed copy the earlier picture stays on screen.
                    img_main.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath));
                }
                break;

        }
    }


}
