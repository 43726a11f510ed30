/*
 * Builds a six-photo collage screen. The "Position" extra picks one of eight layouts, and the
 * photos named in the "Path" extra are copied into six fixed JPEG files under Pictures/PIPCollage,
 * which each slot view then shows. Empty slots open a GalleryFinal picker; its shared callback
 * writes the picked image over the slot's fixed file and reloads the slot, and a long press on a
 * slot offers edit, replace, blur-background, clear and rotate. Four tab cards drive two grids for
 * background, overlay and sticker choices, or open the text editor. Stickers are tracked in
 * mStickers so touches can focus them and saving can clear focus before the layout root is
 * rendered to a JPEG.
 */
package com.evbero.photocollege.collage;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.jess.ui.TwoWayAdapterView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SixCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * Layout resources indexed by the "Position" intent extra in onCreate. There are eight
     * entries, so only positions 0 to 7 are valid. Any other value makes setContentView's array
     * read throw ArrayIndexOutOfBoundsException before any view exists. Every layout listed here
     * must contain every id that initilizeVariables looks up.
     */
    public Integer[] mLayoutFrame = {
            R.layout.a6,
            R.layout.b6,
            R.layout.c6,
            R.layout.d6,
            R.layout.e6,
            R.layout.f6,
            R.layout.g6,
            R.layout.h6};
    /**
     * Dialog id handed to ColorPickerDialogFragment.newInstance. onColorSelected and
     * onDialogDismissed receive it back but do not branch on it, so any fixed value works while
     * there is only one color dialog.
     */
    private static final int DIALOG_ID = 0;
    /**
     * Source file paths from the "Path" extra. LoadStoredImagesTask copies entry i to
     * StoredPath[i] and reads Path.length, so the extra must be present and hold at most six
     * paths.
     */
    String Path[];
    cn.finalteam.galleryfinal.CoreConfig coreConfig;
    /**
     * Last color chosen in the color picker, stored by onColorSelected.
     */
    int color = 0;
    /**
     * ColorSelected is set to true when a color becomes the background and back to false when a
     * background photo is picked. onBackPressed shows its save-or-exit dialog only while save is
     * false.
     */
    Boolean ColorSelected = false, save = false;
    cn.finalteam.galleryfinal.FunctionConfig functionConfig;
    RelativeLayout processLout;
    ImageView ImageWithTextSticker, ImageWithoutTextSticker, ImageWithoutTextBackground, ImageWithTextBackground, ImageWithTextOverlay, ImageWithoutTextOverlay, bigGear, smallGear;
    Animation JumpForSticker, JumpForText, JumpForBackground, JumpForOverlay;
    FrameLayout TextLayout, StickerLayout;
    private ImageView img_select1, img_select2, img_select3, img_select4, img_select5, img_select6, img_blur, back;
    private ImageView Overlay;
    private TwoWayGridView gridviewForBOSTCatagory;
    private TwoWayGridView gridviewForBOSTItem;
    /**
     * Scratch references reused as the item being built inside each grid fill loop; each loop
     * iteration assigns a fresh object before adding it to the matching list.
     */
    ThumbItem arrayListForCheckBCatagory, arrayListForCheckOCatagory, arrayListForCheckSCatagory;
    PhotoItem arrayListForCheckBItems, arrayListForCheckOItems, arrayListForCheckSItems;
    /**
     * Each of the four tabs has a selected card and an unselected card. Which selected card is
     * visible is the only record of which tab is open; ClickBost's back handler relies on it.
     */
    LinearLayout cardViewForSelect1, cardViewForSelect2, cardViewForSelect3, cardViewForSelect4, cardViewForUnSelect1, cardViewForUnSelect2, cardViewForUnSelect3, cardViewForUnSelect4;
    Cursor cursor;
    /**
     * Request code for the background-photo picker. Only mOnHanlderResultCallbackForBG checks it,
     * so it must stay distinct from the slot codes 1000 to 6000.
     */
    private static int REQUESTCODEFORBACKGROUND = 150;

    /**
     * Zoomable slot views in slot order. Slot k (1 to 6) pairs with StoredPath[k-1], request code
     * k*1000, long-press position k-1 and edit request code 10+k.
     */
    SubsamplingScaleImageView img_main1, img_main2, img_main3, img_main4, img_main5, img_main6;
    /**
     * Category and item lists backing the two grids. The first pair is filled by
     * LoadCatagoryAndItemBackground, the second by LoadCatagoryAndItemOverlay and the third by
     * LoadCatagoryAndItemSticker. The grid adapters hold these same list objects, and every loader
     * clears them before refilling.
     */
    private ArrayList<ThumbItem> ArrayListForCheckBCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckBItems = new ArrayList<>();
    private ArrayList<ThumbItem> ArrayListForCheckOCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckOItems = new ArrayList<>();
    private ArrayList<ThumbItem> ArrayListForCheckSCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckSItems = new ArrayList<>();
    /**
     * Latest picker result. Both picker callbacks clear it, copy in resultList, and then read only
     * element 0.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Fixed working file for each slot. The initial copy, the slot picker, and the filter editor
     * result all write into these paths, and the slot views always load from them. Slot i
     * therefore shows whatever file i currently holds, and blur-background reads the same file.
     */
    String StoredPath[] = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG1.jpeg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG2.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG3.jpeg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG4.jpeg",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG5.jpeg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/IMG6.jpeg"};
    /**
     * Stickers currently placed on StickerLayout, in the order they were added. dispatchTouchEvent
     * hit-tests them, resetStickersFocus clears their focus, and each sticker's delete listener
     * removes it from this list.
     */
    List<StickerView> mStickers = new ArrayList<>();
    ThemeConfig theme;
    Toolbar toolbar;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    ImageView BackgroundBlurLayer;
    /**
     * Screen height in pixels, read in onCreate. dispatchTouchEvent uses it to convert a touch y
     * into StickerLayout's coordinates.
     */
    int Screenheight;
    LinearLayout layout;
    ImageLoader imageloader;
    /**
     * Slot request codes assigned in onCreate (1000 to 6000). The result callback compares them
     * with the int code it receives, which unboxes them, so they must be set before any picker can
     * return.
     */
    Integer RequestCodeForImageOne, RequestCodeForImageTwo, RequestCodeForImageThree, RequestCodeForImageFour, RequestCodeForImageFive, RequestCodeForImageSix;
    TextView textViewID;
    RelativeLayout rlout_full_img;

    /**
     * Shared result callback for all six slot pickers; the request code selects the slot. It
     * decodes the first picked file at full size and returns with a toast if decoding fails.
     * Otherwise it re-encodes the bitmap as JPEG at quality 100 into the slot's fixed file,
     * creating the PIPCollage folder if missing. It then swaps the slot from its placeholder to
     * the zoomable view and reloads that view from the fixed path.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            // Only the first result is used, matching the single-selection picker opened with
            // openGallerySingle.
            String path = mPhotoList.get(0).getPath();
            // The decode happens before the request code is checked. An undecodable file stops
            // here for every slot, so no slot file is overwritten with nothing.
            Bitmap myBitmap = BitmapFactory.decodeFile(path);
            if (myBitmap == null) {
                Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                return;
            }
            // The six branches differ only in file name, view pair and StoredPath index. For
            // example, code 3000 writes IMG3.jpeg, hides img_select3 and loads StoredPath[2] into
            // img_main3.
            if (reqeustCode == RequestCodeForImageOne) {
                if (resultList != null) {
                    FileOutputStream fos = null;
                    String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File mysdCard = new File(root_path);
                    // mkdir creates only the last folder. This relies on the public Pictures
                    // directory already existing.
                    if (!mysdCard.exists()) mysdCard.mkdir();
                    File file = new File(root_path + File.separator + "IMG1.jpeg");
                    try {
                        // Opening the stream truncates the slot's previous file. From here on, the
                        // old image at this path is replaced.
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The decoded bitmap is re-encoded rather than the source file copied, so the
                    // stored file is always JPEG whatever format was picked.
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_select1.setVisibility(View.GONE);
                    img_main1.setVisibility(View.VISIBLE);
                    // recycle resets the view before setImage. The path is unchanged from the
                    // previous load, so this makes the view drop its old image and decode the
                    // rewritten file.
                    img_main1.recycle();
                    img_main1.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[0]));
                }
            } else if (reqeustCode == RequestCodeForImageTwo) {
                if (resultList != null) {
                    FileOutputStream fos = null;
                    String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File mysdCard = new File(root_path);
                    if (!mysdCard.exists()) mysdCard.mkdir();
                    File file = new File(root_path + File.separator + "IMG2.jpeg");
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_select2.setVisibility(View.GONE);
                    img_main2.setVisibility(View.VISIBLE);
                    img_main2.recycle();
                    img_main2.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[1]));
                }
            } else if (reqeustCode == RequestCodeForImageThree) {
                if (resultList != null) {
                    FileOutputStream fos = null;
                    String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File mysdCard = new File(root_path);
                    if (!mysdCard.exists()) mysdCard.mkdir();
                    File file = new File(root_path + File.separator + "IMG3.jpeg");
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_select3.setVisibility(View.GONE);
                    img_main3.setVisibility(View.VISIBLE);
                    img_main3.recycle();
                    img_main3.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[2]));
                }
            } else if (reqeustCode == RequestCodeForImageFour) {
                if (resultList != null) {
                    FileOutputStream fos = null;
                    String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File mysdCard = new File(root_path);
                    if (!mysdCard.exists()) mysdCard.mkdir();
                    File file = new File(root_path + File.separator + "IMG4.jpeg");
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_select4.setVisibility(View.GONE);
                    img_main4.setVisibility(View.VISIBLE);
                    img_main4.recycle();
                    img_main4.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[3]));
                }
            } else if (reqeustCode == RequestCodeForImageFive) {
                if (resultList != null) {
                    FileOutputStream fos = null;
                    String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File mysdCard = new File(root_path);
                    if (!mysdCard.exists()) mysdCard.mkdir();
                    File file = new File(root_path + File.separator + "IMG5.jpeg");
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_select5.setVisibility(View.GONE);
                    img_main5.setVisibility(View.VISIBLE);
                    img_main5.recycle();
                    img_main5.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[4]));
                }
            } else if (reqeustCode == RequestCodeForImageSix) {
                if (resultList != null) {
                    FileOutputStream fos = null;
                    String root_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File mysdCard = new File(root_path);
                    if (!mysdCard.exists()) mysdCard.mkdir();
                    File file = new File(root_path + File.separator + "IMG6.jpeg");
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_select6.setVisibility(View.GONE);
                    img_main6.setVisibility(View.VISIBLE);
                    img_main6.recycle();
                    img_main6.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[5]));
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Result callback for the background-photo picker. Picasso loads the picked file into img_blur
     * with NO_CACHE, so the image is read from disk rather than from Picasso's memory cache.
     * ColorSelected is cleared because a photo now fills the background instead of a color.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            String path = mPhotoList.get(0).getPath();
            // Results carrying any other request code are ignored here; the slot codes go to
            // mOnHanlderResultCallback instead.
            if (reqeustCode == REQUESTCODEFORBACKGROUND) {
                if (resultList != null) {
                    Picasso.get().load(new File(path)).memoryPolicy(MemoryPolicy.NO_CACHE).into(img_blur);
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
     * Wires the tab bar and the back arrow. Tapping an unselected card opens that tab: its
     * selected twin becomes visible, the other tabs collapse to their unselected cards, and the
     * category grid is refilled for that tab. Tapping a selected card closes the panel. The back
     * arrow steps from the item grid back to the category grid of whichever tab is open.
     */
    private void ClickBost() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected cards are checked in order 1, 2, 3, and the first visible one
                // decides which loader refills the category grid. If none is visible, the back
                // arrow does nothing.
                if (cardViewForSelect1.getVisibility() == View.VISIBLE) {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    // Reloading the categories also reinstalls both grid listeners for this tab.
                    // That matters because another tab's loader may have replaced them.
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


        // Tapping the open background tab closes it: both grids and the back arrow are hidden and
        // the unselected cards return.
        cardViewForSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Closes the overlay tab the same way as the background tab above.
        cardViewForSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Closes the sticker tab the same way.
        cardViewForSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Opens the background tab. The jump animation plays on the icon of any other tab that was
        // open and on this tab's own icon. The category grid is then shown and refilled, and every
        // other tab is forced to its unselected card.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardViewForSelect2.getVisibility() == View.VISIBLE)
                    ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect3.getVisibility() == View.VISIBLE)
                    ImageWithoutTextSticker.startAnimation(JumpForSticker);
                ImageWithTextBackground.startAnimation(JumpForBackground);

                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemBackground();

                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect3.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect3.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                // Focus is cleared so that no sticker stays in its edit state while the user works
                // in a panel.
                resetStickersFocus();
            }
        });
        // Opens the overlay tab with the same steps as the background tab, loading overlay
        // categories instead.
        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageWithoutTextOverlay.startAnimation(JumpForOverlay);
                if (cardViewForSelect1.getVisibility() == View.VISIBLE)
                    ImageWithoutTextBackground.startAnimation(JumpForBackground);
                if (cardViewForSelect3.getVisibility() == View.VISIBLE)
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
        // Opens the sticker tab with the same steps, loading sticker categories.
        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect4.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForSelect4.setVisibility(View.GONE);
                resetStickersFocus();
            }
        });
        // The text tab does its work in onAnimationEnd, so the text editor opens only after the
        // jump animation has played. A new listener is set on each tap and replaces the previous
        // one. JumpForText is a separate Animation instance, so this listener never fires for the
        // other tabs' jumps.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardViewForUnSelect4.startAnimation(JumpForText);
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The item grid is hidden only when both grids are visible at the same
                        // time; in every other state the grids are left as they are.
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
                        // getsText starts TextFormatActivity with request code 1. The returned
                        // bitmap is turned into a sticker in onActivityResult case 1.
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
     * Fills the category grid for the background tab with one ThumbItem per
     * FrameResources.frameIdsA entry, each path set to its index. It then installs listeners on
     * both grids. Category 0 opens a photo picker and category 1 opens the color picker.
     * Categories 2 and 3 fill the item grid with thumbnail and image resource pairs and swap it in
     * for the category grid. Higher positions do nothing.
     */
    private void LoadCatagoryAndItemBackground() {

        // Both lists are cleared first, so opening the tab again replaces the entries instead of
        // appending duplicates.
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckBItems.clear();


        for (int i = 0; i < FrameResources.frameIdsA.length; i++) {
            arrayListForCheckBCatagory = new ThumbItem();
            arrayListForCheckBCatagory.setResId(FrameResources.frameIdsA[i]);
            arrayListForCheckBCatagory.setSelected(true);
            arrayListForCheckBCatagory.setPath("" + i);
            ArrayListForCheckBCatagory.add(arrayListForCheckBCatagory);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckBCatagory));
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.s);
                // Clearing items on every category tap means an item list never mixes entries from
                // two categories.
                ArrayListForCheckBItems.clear();
                if (position == 0) {
                    coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                            .Builder(getApplicationContext(), imageloader, theme)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                            .build();
                    // init runs before every picker launch, in the same order as the slot pickers.
                    // The result comes back to mOnHanlderResultCallbackForBG with
                    // REQUESTCODEFORBACKGROUND.
                    GalleryFinal.init(coreConfig);
                    GalleryFinal.openGallerySingle(REQUESTCODEFORBACKGROUND, functionConfig, mOnHanlderResultCallbackForBG);
                } else if (position == 1) {
                    // The dialog starts at black. The chosen color reaches onColorSelected because
                    // this activity implements ColorPickerDialogListener.
                    DialogFragment f = ColorPickerDialogFragment.newInstance(DIALOG_ID, null, null, Color.BLACK, true);
                    f.setStyle(DialogFragment.STYLE_NORMAL, R.style.o4);
                    f.show(getFragmentManager(), "d");
                } else if (position == 2) {
                    // Thumbnails come from frameIdsE and full images from frameIdsD at the same
                    // index, so frameIdsD must be at least as long as frameIdsE.
                    for (int i = 0; i < FrameResources.frameIdsE.length; i++) {
                        arrayListForCheckBItems = new PhotoItem();
                        arrayListForCheckBItems.setPath("" + 0);
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsE[i]);
                        arrayListForCheckBItems.setImageResId(FrameResources.frameIdsD[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);
                    }
                    gridviewForBOSTCatagory.setVisibility(View.GONE);
                    gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckBItems));
                    gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // Same pairing with frameIdsG thumbnails and frameIdsF images. The grid swap
                    // inside the loop leaves the same end state as doing it once after the last
                    // item.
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
        // The item grid has a single listener, replaced each time a tab loader runs. A tap
        // therefore always reads the list of the tab loaded most recently. Every item built here
        // is checked, so the isChecked test passes for all of them.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckBItems.get(position).isChecked() == true) {
                    // The old drawable is cleared before the chosen full-size resource becomes the
                    // background image.
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getImageResId());
                }
            }
        });
    }

    /**
     * Fills the category grid for the overlay tab from frameIdsB and installs listeners on both
     * grids. Category 0 sets one fixed overlay drawable directly. Category 1 lists frameIdsI
     * thumbnails with frameIdsH images, and category 2 lists frameIdsK thumbnails with frameIdsJ
     * images. Tapping an item puts its full image into the Overlay view.
     */
    private void LoadCatagoryAndItemOverlay() {
        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckOItems.clear();
        for (int i = 0; i < FrameResources.frameIdsB.length; i++) {
            arrayListForCheckOCatagory = new ThumbItem();
            arrayListForCheckOCatagory.setResId(FrameResources.frameIdsB[i]);
            arrayListForCheckOCatagory.setSelected(true);
            arrayListForCheckOCatagory.setPath("" + i);
            ArrayListForCheckOCatagory.add(arrayListForCheckOCatagory);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckOCatagory));
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                textViewID = (TextView) view.findViewById(R.id.s);
                ArrayListForCheckOItems.clear();
                if (position == 0) {
                    Overlay.setImageResource(R.drawable.Qa);
                } else if (position == 1) {
                    // frameIdsH is read at frameIdsI's indices, so it must be at least as long.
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
                    // frameIdsJ is read at frameIdsK's indices, so it must be at least as long.
                    for (int i = 0; i < FrameResources.frameIdsK.length; i++) {
                        arrayListForCheckOItems = new PhotoItem();
                        arrayListForCheckOItems.setPath("" + 1);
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
        // Replaces the item listener so taps now set the Overlay image from this tab's list.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (ArrayListForCheckOItems.get(position).isChecked() == true) {
                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getImageResId());
                }
            }
        });
    }

    /**
     * Fills the category grid for the sticker tab from frameIdsC and installs listeners on both
     * grids. Category 0 pairs fullFrameIdsAlt thumbnails with fullFrameIds images, and category 1
     * pairs overlayIds thumbnails with borderIds images. Tapping an item adds a new sticker, so
     * the same item tapped twice gives two independent stickers.
     */
    private void LoadCatagoryAndItemSticker() {
        ArrayListForCheckSCatagory.clear();
        ArrayListForCheckSItems.clear();
        for (int i = 0; i < FrameResources.frameIdsC.length; i++) {
            arrayListForCheckSCatagory = new ThumbItem();
            arrayListForCheckSCatagory.setResId(FrameResources.frameIdsC[i]);
            arrayListForCheckSCatagory.setSelected(true);
            arrayListForCheckSCatagory.setPath("" + i);
            ArrayListForCheckSCatagory.add(arrayListForCheckSCatagory);
        }
        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(), ArrayListForCheckSCatagory));
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = (TextView) view.findViewById(R.id.s);
                ArrayListForCheckSItems.clear();
                if (position == 0) {
                    for (int i = 0; i < FrameResources.fullFrameIdsAlt.length; i++) {
                        arrayListForCheckSItems = new PhotoItem();
                        arrayListForCheckSItems.setPath("" + 0);
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.fullFrameIdsAlt[i]);
                        // fullFrameIds is read at fullFrameIdsAlt's indices, and borderIds below
                        // at overlayIds' indices, so each image array must be at least as long as
                        // its thumbnail array.
                        arrayListForCheckSItems.setImageResId(FrameResources.fullFrameIds[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(), ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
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
                    }
                }
            }
        });
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Earlier stickers lose focus first, so only the new one can be in its edit state.
                resetStickersFocus();
                StickerView stickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams layoutParams;
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                StickerLayout.addView(stickerView, layoutParams);
                // The full-size resource is decoded on the main thread each tap; its size sets the
                // cost of adding a sticker.
                stickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(position).getImageResId()));
                // Adding to mStickers is what makes the sticker reachable by the touch hit test
                // and by resetStickersFocus.
                mStickers.add(stickerView);

                // The delete listener keeps mStickers in step with the layout. Without it, a
                // deleted sticker would still be hit-tested and focused by dispatchTouchEvent.
                stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView mSticker) {
                        if (mStickers.contains(mSticker)) {
                            mStickers.remove(mSticker);
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds every view field to the inflated layout. It must run after setContentView and before
     * ClickBost or LoadStoredImagesTask, which dereference these fields. findViewById returns null
     * for an id a layout lacks, so every layout in mLayoutFrame needs all of them.
     */
    private void initilizeVariables() {
        img_main1 = (SubsamplingScaleImageView) findViewById(R.id.a9);
        img_main2 = (SubsamplingScaleImageView) findViewById(R.id.b9);
        img_main3 = (SubsamplingScaleImageView) findViewById(R.id.c9);
        img_main4 = (SubsamplingScaleImageView) findViewById(R.id.d9);
        img_main5 = (SubsamplingScaleImageView) findViewById(R.id.e9);
        img_main6 = (SubsamplingScaleImageView) findViewById(R.id.f9);
        img_blur = (ImageView) findViewById(R.id.Y8);
        img_select1 = (ImageView) findViewById(R.id.h9);
        img_select2 = (ImageView) findViewById(R.id.i9);
        img_select3 = (ImageView) findViewById(R.id.j9);
        img_select4 = (ImageView) findViewById(R.id.k9);
        img_select5 = (ImageView) findViewById(R.id.l9);
        img_select6 = (ImageView) findViewById(R.id.m9);
        Overlay = (ImageView) findViewById(R.id.H);
        gridviewForBOSTCatagory = (TwoWayGridView) findViewById(R.id.I7);
        gridviewForBOSTItem = (TwoWayGridView) findViewById(R.id.J7);
        back = (ImageView) findViewById(R.id.M1);
        rlout_full_img = (RelativeLayout) findViewById(R.id.rf);

        cardViewForSelect1 = (LinearLayout) findViewById(R.id.b4);
        cardViewForSelect2 = (LinearLayout) findViewById(R.id.c4);
        cardViewForSelect3 = (LinearLayout) findViewById(R.id.d4);
        cardViewForSelect4 = (LinearLayout) findViewById(R.id.e4);
        cardViewForUnSelect1 = (LinearLayout) findViewById(R.id.f4);
        cardViewForUnSelect2 = (LinearLayout) findViewById(R.id.g4);
        cardViewForUnSelect3 = (LinearLayout) findViewById(R.id.h4);
        cardViewForUnSelect4 = (LinearLayout) findViewById(R.id.i4);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        TextLayout = (FrameLayout) findViewById(R.id.d0);
        StickerLayout = (FrameLayout) findViewById(R.id.a0);
        processLout = (RelativeLayout) findViewById(R.id.Pe);
        bigGear = (ImageView) findViewById(R.id.q3);
        smallGear = (ImageView) findViewById(R.id.Cg);
        ImageWithoutTextSticker = (ImageView) findViewById(R.id.z);
        ImageWithTextSticker = (ImageView) findViewById(R.id.v);
        ImageWithoutTextBackground = (ImageView) findViewById(R.id.x);
        ImageWithTextBackground = (ImageView) findViewById(R.id.t);
        ImageWithoutTextOverlay = (ImageView) findViewById(R.id.y);
        ImageWithTextOverlay = (ImageView) findViewById(R.id.u);

    }

    /**
     * Sets up the screen in an order the code depends on. Window features come before
     * super.onCreate and setContentView. Views are bound before listeners are wired. Path is read
     * before the loading task starts. The request codes and mPhotoList exist before the user can
     * open any picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is set, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without the extra, position 0 is used and the first layout loads.
        int m = getIntent().getIntExtra("Position", 0);
        setContentView(mLayoutFrame[m]);
        toolbar = (Toolbar) findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        initilizeVariables();
        ClickBost();
        // Read before LoadStoredImagesTask is executed, because doInBackground reads Path.length.
        Path = getIntent().getStringArrayExtra("Path");
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Kept for dispatchTouchEvent, which assumes StickerLayout is vertically centered on this
        // height.
        Screenheight = metrics.heightPixels;
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStickersFocus();
            }
        });

        // The task is created after initilizeVariables because its array fields copy the slot view
        // references when the task object is constructed.
        LoadStoredImagesTask loadStoredImagesTask = new LoadStoredImagesTask();
        loadStoredImagesTask.execute();

        // Assigned before onCreate returns, so every code is set before any click listener can
        // run. Each slot code is the slot number times 1000.
        RequestCodeForImageOne = 1000;
        RequestCodeForImageTwo = 2000;
        RequestCodeForImageThree = 3000;
        RequestCodeForImageFour = 4000;
        RequestCodeForImageFive = 5000;
        RequestCodeForImageSix = 6000;
        // Created here because both picker callbacks clear and refill this list.
        mPhotoList = new ArrayList<>();
        mPhotoList.clear();

        // All selected cards start hidden, so the screen opens with no tab panel open.
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);


        // Theme and function config are built once and reused by every picker launch below. The
        // builder methods are called as the library names them.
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

        // Glide-based loader passed into every CoreConfig the picker launches build.
        imageloader = new GlideImageLoader();
        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);
        functionConfig = new cn.finalteam.galleryfinal.FunctionConfig
                .Builder()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true)
                .s(false)
                .G(false)
                .C(false)
                .build();

        // Four separate Animation objects from the same resource. The text tab attaches a listener
        // to JumpForText, and separate instances keep that listener from firing when the other
        // tabs' jumps play.
        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForBackground = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForOverlay = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);


        // Tapping an empty slot opens the gallery picker for that slot
        img_select1.setOnClickListener(new View.OnClickListener() {
            // The config is rebuilt and handed to GalleryFinal.init on every tap, before openGallerySingle starts the
            // request. The request code is what the shared result callback later matches to fill
            // slot 1.
            @Override
            public void onClick(View view) {

                coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                        .Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);

            }
        });
        // Slots 2 to 6 repeat slot 1's launch with request codes 2000 to 6000, so the shared
        // callback fills the slot that was tapped.
        img_select2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                        .Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);

            }
        });
        img_select3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                        .Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageThree, functionConfig, mOnHanlderResultCallback);

            }
        });
        img_select4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                        .Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageFour, functionConfig, mOnHanlderResultCallback);

            }
        });

        img_select5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                        .Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageFive, functionConfig, mOnHanlderResultCallback);
            }
        });
        img_select6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                        .Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageSix, functionConfig, mOnHanlderResultCallback);

            }
        });

        // One detector per slot, because the long-press handler needs the slot index it passes on,
        // 0 to 5 in slot order.
        final GestureDetector detector1 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(0);
            }
        });

        final GestureDetector detector2 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(1);
            }
        });

        final GestureDetector detector3 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(2);
            }
        });

        final GestureDetector detector4 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(3);
            }
        });

        final GestureDetector detector5 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(4);
            }
        });
        final GestureDetector detector6 = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(5);
            }
        });

        // The listener returns whatever the detector reports. When an event is reported unhandled,
        // the view's own touch handling still runs, so pan and zoom keep working alongside the
        // long press.
        img_main1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = detector1.onTouchEvent(event);
                return b;
            }
        });

        img_main2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = detector2.onTouchEvent(event);
                return b;
            }
        });
        img_main3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = detector3.onTouchEvent(event);
                return b;
            }
        });
        img_main4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = detector4.onTouchEvent(event);
                return b;
            }
        });
        img_main5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = detector5.onTouchEvent(event);
                return b;
            }
        });
        img_main6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = detector6.onTouchEvent(event);
                return b;
            }
        });
    }

    /**
     * Shows the slot menu for slot index position (0 to 5). The option index picks the action.
     * Edit opens FilterActivity on the slot's file with request code 11+position. Change reopens
     * that slot's picker. Blur draws a blurred copy of the slot file into img_blur. Delete swaps
     * the view back to its placeholder. Rotate turns the slot by 90 degrees.
     */
    public void ShowAlertDialogWithListview(final int position) {
        ArrayList<String> listItems = new ArrayList<String>();
        listItems.add("Edit");
        listItems.add("Change");
        listItems.add("Set as blur background");
        listItems.add("Delete");
        listItems.add("Rotate");
        // The list order fixes the option indexes that the switch below relies on; reordering the
        // strings changes which action each entry runs.
        CharSequence[] items = listItems.toArray(new String[listItems.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {


                switch (item) {

                    // For example, a long press on slot 3 gives position 2, which sends
                    // StoredPath[2] with code 13, and onActivityResult case 13 copies the edited
                    // image back over StoredPath[2].
                    case 0:
                        if (position == 0) {
                            Intent in = new Intent(getApplicationContext(), FilterActivity.class);
                            in.putExtra("image", StoredPath[0]);
                            startActivityForResult(in, 11);

                        } else if (position == 1) {
                            Intent in = new Intent(getApplicationContext(), FilterActivity.class);
                            in.putExtra("image", StoredPath[1]);
                            startActivityForResult(in, 12);
                        } else if (position == 2) {
                            Intent in = new Intent(getApplicationContext(), FilterActivity.class);
                            in.putExtra("image", StoredPath[2]);
                            startActivityForResult(in, 13);
                        } else if (position == 3) {
                            Intent in = new Intent(getApplicationContext(), FilterActivity.class);
                            in.putExtra("image", StoredPath[3]);
                            startActivityForResult(in, 14);
                        } else if (position == 4) {
                            Intent in = new Intent(getApplicationContext(), FilterActivity.class);
                            in.putExtra("image", StoredPath[4]);
                            startActivityForResult(in, 15);
                        } else if (position == 5) {
                            Intent in = new Intent(getApplicationContext(), FilterActivity.class);
                            in.putExtra("image", StoredPath[5]);
                            startActivityForResult(in, 16);
                        }
                        break;

                    // Uses the same request codes as the empty-slot taps, so the shared callback
                    // overwrites the slot's file and reloads it.
                    case 1:
                        if (position == 0) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                                    .Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);

                        } else if (position == 1) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                                    .Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);
                        } else if (position == 2) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                                    .Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageThree, functionConfig, mOnHanlderResultCallback);
                        } else if (position == 3) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                                    .Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageFour, functionConfig, mOnHanlderResultCallback);
                        } else if (position == 4) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                                    .Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageFive, functionConfig, mOnHanlderResultCallback);
                        } else if (position == 5) {
                            coreConfig = new cn.finalteam.galleryfinal.CoreConfig
                                    .Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageSix, functionConfig, mOnHanlderResultCallback);
                        }
                        break;
                    case 2:
                        // The old image is cleared before Picasso fills img_blur asynchronously.
                        img_blur.setImageDrawable(null);
                        // The slot file keeps the same path while its contents change, so NO_CACHE
                        // stops Picasso from reusing a memory-cached copy of an earlier image. The
                        // blur is built with arguments 5 and 5.
                        Picasso.get().load(new File(StoredPath[position]))
                                .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(img_blur);
                        break;
                    // Delete only toggles visibility. The slot's stored file stays on disk and is
                    // still read by Blur and Edit for that slot until it is overwritten.
                    case 3:
                        if (position == 0) {
                            img_main1.setVisibility(View.GONE);
                            img_select1.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            img_main2.setVisibility(View.GONE);
                            img_select2.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            img_main3.setVisibility(View.GONE);
                            img_select3.setVisibility(View.VISIBLE);
                        } else if (position == 3) {
                            img_main4.setVisibility(View.GONE);
                            img_select4.setVisibility(View.VISIBLE);
                        } else if (position == 4) {
                            img_main5.setVisibility(View.GONE);
                            img_select5.setVisibility(View.VISIBLE);
                        } else if (position == 5) {
                            img_main6.setVisibility(View.GONE);
                            img_select6.setVisibility(View.VISIBLE);
                        }

                        break;

                    case 4:
                        // Rotation changes only the view's display orientation; the stored file is
                        // not rewritten.
                        rotatePhoto(position);
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rotates one slot view clockwise by 90 degrees. The array is built in slot order so Position
     * indexes it directly.
     */
    private void rotatePhoto(int Position) {

        SubsamplingScaleImageView[] imgMainArray = new SubsamplingScaleImageView[]{img_main1, img_main2, img_main3, img_main4, img_main5, img_main6};

        // Adds 90 and wraps at 360: 0 becomes 90, and 270 becomes 360 % 360 = 0.
        imgMainArray[Position].setOrientation((imgMainArray[Position].getOrientation() + 90) % 360);
    }


    /**
     * Copies the source photos into the fixed slot files on a background thread, then fills the
     * slots on the main thread. onPreExecute shows the progress overlay with its two spinning
     * gears. onPostExecute loads slots 0 to Path.length-1 and hides their placeholders. The last
     * filled slot's image events hide the overlay once it is ready or fails to load.
     */
    public class LoadStoredImagesTask extends AsyncTask<Void, Void, Void> {

        /**
         * These arrays copy the view references when the task is constructed. They must not be
         * built before initilizeVariables has assigned the fields.
         */
        SubsamplingScaleImageView[] mainImageViews = {img_main1, img_main2, img_main3, img_main4, img_main5, img_main6};
        ImageView[] selectImageViews = {img_select1, img_select2, img_select3, img_select4, img_select5, img_select6};

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the main thread, so only file copying happens here. With more than six
            // paths, StoredPath[i] would be indexed out of range.
            for (int i = 0; i < Path.length; i++) {
                String CurrentPath = Path[i];
                File sourceFile = new File(CurrentPath);
                String storedPath = StoredPath[i];
                File targetFile = new File(storedPath);
                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                } catch (IOException e) {
                    // A failed copy is only logged. onPostExecute still points that slot at its
                    // stored path, which then shows whatever file is already there, or raises a
                    // load error.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            for (int i = 0; i < selectImageViews.length; i++) {
                // Slots at index Path.length and above keep their placeholder. For example, three
                // paths fill slots 0 to 2 and leave 3 to 5 empty.
                if (i < Path.length) {
                    mainImageViews[i].setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[i]));
                    mainImageViews[i].setVisibility(View.VISIBLE);
                    selectImageViews[i].setVisibility(View.GONE);
                    // Only the last filled slot gets the listener. Slots decode in parallel, so
                    // the overlay can hide before earlier slots are ready. With an empty Path no
                    // listener is attached, and nothing in this task hides the overlay.
                    if (i == Path.length - 1) {
                        mainImageViews[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {
                                // The gear rotations are stopped before the overlay is hidden.
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                // A load error hides the overlay the same way as a successful
                                // load.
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay appears and the gears start spinning before doInBackground runs, so the
            // user sees progress during the copy.
            processLout.setVisibility(View.VISIBLE);
            Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.a0);
            Animation rotation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.Z);
            bigGear.startAnimation(rotation);
            smallGear.startAnimation(rotation2);
        }
    }

    /**
     * Saves the collage. Sticker focus is cleared first so no sticker is drawn in its focused
     * state. rlout_full_img is then rendered to a bitmap and written as a quality-100 JPEG named
     * from the current time in the PIPCollage folder. After that a media scan is broadcast, the
     * path is shown in a toast, the path is handed to ShareActivitySingle, and the activity
     * finishes. Two saves in the same second share a file name.
     */
    private void saveimage() {
        resetStickersFocus();
        FileOutputStream fos = null;
        try {
            Bitmap bmp;
            bmp = viewToBitmap(rlout_full_img);
            Date currentTime = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String dateString = df.format(currentTime);
            // The folder is not created here. If it is missing, opening the stream throws
            // FileNotFoundException and the could-not-save toast is shown.
            String extr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/";
            String fileName = extr + dateString + ".jpeg";
            fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            File file = new File(fileName);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            // The scan broadcast makes the new file visible to gallery apps without waiting for a
            // full media rescan.
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareabActivity = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareabActivity.putExtra("ImagePath", fileName);
            startActivity(shareabActivity);
            // finish runs only after the share screen has been started, so the user lands on it.
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Other I/O failures are only logged; no toast is shown and the activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * Starts the text editor with request code 1 and custom enter and exit animations.
     * onActivityResult case 1 turns its result into a sticker.
     */
    public void getsText() {
        Intent in = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(in, 1);
        overridePendingTransition(R.anim.m, R.anim.n);
    }

    /**
     * Routes the results of activities launched here. Codes 11 to 16 come from the Edit option and
     * map to slots 1 to 6. Each reads the "ImageUri" extra, copies that file over the slot's fixed
     * file and reloads the slot. For example, 14 copies into StoredPath[3] and reloads img_main4.
     * Code 10 sets the background from a URI, and code 1 adds the text editor's bitmap as a
     * sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {

            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    File sourceFile;
                    // getPath keeps only the path part of the URI, so the copy works only when the
                    // editor returns a URI that names a local file.
                    String CurrentPath = Uri.parse(result.getStringExtra("ImageUri")).getPath();
                    sourceFile = new File(CurrentPath);
                    String storedPath = StoredPath[0];
                    File targetFile = new File(storedPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }

                    // The slot reloads even after a failed copy, so it shows whatever is still in
                    // its stored file.
                    img_main1.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[0]));
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    File sourceFile;
                    String CurrentPath = Uri.parse(result.getStringExtra("ImageUri")).getPath();
                    sourceFile = new File(CurrentPath);
                    String storedPath = StoredPath[1];
                    File targetFile = new File(storedPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }

                    img_main2.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[1]));
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    File sourceFile;
                    String CurrentPath = Uri.parse(result.getStringExtra("ImageUri")).getPath();
                    sourceFile = new File(CurrentPath);
                    String storedPath = StoredPath[2];
                    File targetFile = new File(storedPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }

                    img_main3.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[2]));
                }
                break;
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    File sourceFile;
                    String CurrentPath = Uri.parse(result.getStringExtra("ImageUri")).getPath();
                    sourceFile = new File(CurrentPath);
                    String storedPath = StoredPath[3];
                    File targetFile = new File(storedPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }

                    img_main4.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[3]));
                }
                break;
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    File sourceFile;
                    String CurrentPath = Uri.parse(result.getStringExtra("ImageUri")).getPath();
                    sourceFile = new File(CurrentPath);
                    String storedPath = StoredPath[4];
                    File targetFile = new File(storedPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }

                    img_main5.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[4]));
                }
                break;
            case 16:
                if (resultCode == Activity.RESULT_OK) {
                    File sourceFile;
                    String CurrentPath = Uri.parse(result.getStringExtra("ImageUri")).getPath();
                    sourceFile = new File(CurrentPath);
                    String storedPath = StoredPath[5];
                    File targetFile = new File(storedPath);
                    try {
                        cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    }

                    img_main6.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(StoredPath[5]));
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.parse(result.getStringExtra("ImageUri"));
                    img_blur.setImageDrawable(null);
                    // The drawable is cleared before the new URI is set on img_blur.
                    img_blur.setImageURI(uri);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    resetStickersFocus();
                    // The text comes back as encoded image bytes in the "Bitmap" extra.
                    // decodeByteArray returns null for bytes it cannot decode, and then no sticker
                    // is added.
                    byte[] byteArray = result.getByteArrayExtra("Bitmap");
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bmp != null) {
                        StickerView stickerView = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams layoutParams;
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                        // The sticker is set up the same way as a sticker chosen from the grid, so
                        // touch focus and the delete listener treat both kinds alike.
                        StickerLayout.addView(stickerView, layoutParams);
                        stickerView.setWaterMark(bmp);
                        mStickers.add(stickerView);

                        stickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView mSticker) {
                                if (mStickers.contains(mSticker)) {
                                    mStickers.remove(mSticker);
                                }
                            }
                        });
                    }
                    // Returns the tab bar to its closed state and clears the grid lists, the same
                    // reset onPause performs.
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
        }
    }

    /**
     * On each finger down, hit-tests every sticker before normal dispatch. A sticker whose content
     * rectangle holds the point loses its focus with the others, then gains focus and is raised
     * above its siblings. Each hit resets all focus first, so with overlapping stickers the last
     * match in mStickers ends up focused. super is always called, so the touch still reaches the
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            // as StickerLayout is in center position so decrement that with top y pos
            int y = ((int) ev.getY()) - (((Screenheight / 2) - (StickerLayout.getHeight() / 2)));
            for (StickerView sticker : mStickers) {
                boolean isContain = sticker.getContentRect().contains(x, y);
                if (isContain) {

                    resetStickersFocus();

                    sticker.setFocusable(true);

                    // this code is to bring view on front like z-order

                    sticker.bringToFront();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears focus on every tracked sticker. It is called before placing a sticker, switching
     * tabs, focusing a touched sticker and saving.
     */
    private void resetStickersFocus() {
        for (StickerView sticker : mStickers) {
            sticker.setFocusable(false);
        }
    }


    /**
     * Shows the chosen color as the background. The image is cleared so it no longer covers the
     * view's background color, and the color is recorded with ColorSelected set.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The inflated menu holds the save action handled in onOptionsItemSelected.
        inflater.inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The save action; on success saveimage itself opens the share screen and finishes
            // this activity.
            case R.id.Af:
                saveimage();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While save is false, back shows a Save or Exit dialog instead of closing.
     * super.onBackPressed is not called, so only finish inside the dialog closes the screen. Save
     * writes the collage the same way saveimage does, then finishes without opening the share
     * screen. Exit finishes without saving.
     */
    @Override
    public void onBackPressed() {
        if (save == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure?");
            builder.setMessage("Won't be able to recover this file!");
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Focus is cleared before rendering so no sticker is captured in its focused
                    // state.
                    resetStickersFocus();
                    FileOutputStream fos = null;
                    Bitmap bmp = viewToBitmap(rlout_full_img);
                    Date currentTime = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String dateString = df.format(currentTime);
                    String extr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/";
                    String fileName = extr + dateString + ".jpeg";
                    try {
                        fos = new FileOutputStream(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                        // If the file cannot be opened, the dialog returns without finishing, so
                        // the user stays on the collage.
                        return;
                    }
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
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
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its laid-out size. The view must already be
     * laid out, since createBitmap throws for a zero width or height. At 4 bytes per pixel, a 1080
     * by 1080 view takes about 4.7 MB. Wrapping the bitmap in a BitmapDrawable and reading it back
     * returns the same bitmap that was drawn into.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        bitmap = drawable.getBitmap();
        return bitmap;
    }

    /**
     * Closes any open tab panel before the activity leaves the foreground. The unselected cards
     * are shown, the grid lists are cleared and both grids plus the back arrow are hidden, so the
     * screen is closed when it returns. super.onPause is called after the reset.
     */
    @Override
    protected void onPause() {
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
        super.onPause();

    }

    /**
     * Resets the tab bar every time the activity comes to the foreground, including right after
     * onCreate and after returning from the picker, editor or text screen. All four unselected
     * cards show, no selected card shows, and the grids and lists are emptied.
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
}
