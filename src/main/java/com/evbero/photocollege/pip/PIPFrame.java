/*
 * Picture-in-picture editor screen. It copies the photo passed in the Path extra to a fixed
 * working file, shows it in a zoomable view over a blurred copy, and lets the user pile frame,
 * overlay and text stickers on top before flattening the whole canvas to a JPEG. The working file
 * at StoredPath is the shared state: the copy task, the gallery pick callback and the filter
 * result all rewrite it and then reload img_main from it, and onReady and Set as blur background
 * draw the blur layer from it. Stickers live both in StickerLayout and in mStickers, which touch
 * dispatch uses to pick the focused sticker and which both save paths clear of focus first. The
 * bottom cards switch between a sticker category grid, an item grid and the text editor, and
 * onPause, onResume and a text result put that panel back to its closed state.
 */
package com.evbero.photocollege.pip;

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
import com.jess.ui.TwoWayGridView;
import com.evbero.photocollege.ShareActivitySingle;
import com.evbero.photocollege.TextFormatActivity;
import com.evbero.photocollege.bost.FrameResources;
import com.evbero.photocollege.bost.PhotoItem;
import com.evbero.photocollege.bost.PhotoAdapter;
import com.evbero.photocollege.bost.ThumbAdapter;
import com.evbero.photocollege.bost.ThumbItem;
import com.evbero.photocollege.edit.FilterActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import model.PhotoInfo;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PIPFrame extends AppCompatActivity {

    /**
     * Layouts chosen by the "position" extra in onCreate. The index must be 0 to 9, since any
     * other value throws ArrayIndexOutOfBoundsException before anything is shown. Each layout has
     * to contain every view id looked up in initilizeVariables, or those fields stay null.
     */
    public Integer[] mLayoutFrame = {
            R.layout.J5,
            R.layout.L5,
            R.layout.M5,
            R.layout.N5,
            R.layout.O5,
            R.layout.P5,
            R.layout.Q5,
            R.layout.R5,
            R.layout.S5,
            R.layout.K5};

    Toolbar toolbar;
    ImageLoader imageloader;
    FunctionConfig functionConfig;
    /**
     * Set to true only in saveimage, just before it starts the share screen. onBackPressed shows
     * its save-or-exit dialog only while this is false.
     */
    Boolean save = false;
    TextView textViewID;
    LinearLayout layout;
    CoreConfig coreConfig;
    ImageView img_blur;
    Cursor cursor;
    RelativeLayout rlout_full_img, processLout;
    /**
     * Every sticker added to StickerLayout, from the item grid or from a text result.
     * resetStickersFocus clears focus across this list and dispatchTouchEvent hit-tests against
     * it; delete listeners remove entries so a deleted sticker is no longer tested.
     */
    List<com.evbero.photocollege.new_sticker.StickerView> mStickers = new ArrayList<>();
    FrameLayout TextLayout;
    /**
     * Request code 1000, set in onCreate, passed to GalleryFinal.openGallerySingle and checked
     * again in the pick callback.
     */
    Integer RequestCodeForImageOne;
    SubsamplingScaleImageView img_main;
    /**
     * Source photo from the "Path" intent extra. CopyImageTask copies it to StoredPath, and
     * nothing else reads it.
     */
    String Path;
    ThemeConfig theme;
    ImageView bigGear, smallGear, ImageWithoutTextSticker, ImageWithTextSticker;
    Animation JumpForSticker, JumpForText;
    private ImageView back;
    /**
     * cardViewForSelect1 appears while the sticker grid is open and closes it when tapped.
     * cardViewForSelect2 is only ever hidden in this class. The two UnSelect cards are the
     * closed-state buttons.
     */
    LinearLayout cardViewForSelect1, cardViewForUnSelect1, cardViewForUnSelect2, cardViewForSelect2;
    private TwoWayGridView gridviewForBOSTCatagory, gridviewForBOSTItem;
    private List<PhotoInfo> mPhotoList;
    /**
     * Backing lists for the two grids. LoadCatagoryAndItemSticker rebuilds the category list, each
     * category click refills the item list, and both are emptied when the panel resets.
     */
    private ArrayList<ThumbItem> ArrayListForCheckSCatagory = new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckSItems = new ArrayList<>();
    /**
     * Scratch holders reused while filling the lists above. Each loop pass assigns a fresh object,
     * so entries already in the lists are not shared.
     */
    ThumbItem arrayListForCheckSCatagory;
    PhotoItem arrayListForCheckSItems;
    ImageView BackgroundBlurLayer;
    /**
     * Layer that holds every sticker view. Its height is also used by dispatchTouchEvent to map
     * touches into it.
     */
    FrameLayout StickerLayout;

    com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener pauseOnScrollListener;

    /**
     * Wires the bottom-panel cards and the grid back button. The listeners read JumpForSticker and
     * JumpForText only when tapped, so those animations can be loaded later in onCreate than this
     * call.
     */
    private void ClickBost() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back from the item grid to the category grid. The category list is rebuilt
                // from FrameResources each time rather than kept.
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemSticker();
            }
        });

        cardViewForSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open sticker card closes the panel: every grid and the back button
                // are hidden and both closed-state cards return.
                ImageWithoutTextSticker.startAnimation(JumpForSticker);
                cardViewForSelect1.setVisibility(View.GONE);
                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);

            }
        });
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sticker panel on the category grid, swaps the second card back to its
                // closed state and clears focus from all stickers.
                ImageWithTextSticker.startAnimation(JumpForSticker);
                cardViewForUnSelect1.setVisibility(View.GONE);
                cardViewForSelect1.setVisibility(View.VISIBLE);
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                LoadCatagoryAndItemSticker();
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                cardViewForSelect2.setVisibility(View.GONE);
                resetStickersFocus();

            }
        });

        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on the shared JumpForText animation at every tap.
                // setAnimationListener keeps a single listener, so the latest replaces the earlier
                // one. The text screen opens only when the jump animation ends.
                cardViewForUnSelect2.startAnimation(JumpForText);
                JumpForText.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Launches TextFormatActivity under request code 1; its returned bitmap
                        // becomes a sticker in onActivityResult. The grids and the sticker card
                        // are hidden while it is open.
                        getsText();
                        gridviewForBOSTItem.setVisibility(View.GONE);
                        back.setVisibility(View.GONE);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        cardViewForSelect1.setVisibility(View.GONE);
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
     * Fills the category grid with one ThumbItem per FrameResources.frameIdsC entry, its path set
     * to the index as text ("0", "1", ...), and installs click handlers for both grids. Category
     * position 0 lists full frames and position 1 lists overlays. Any other position only empties
     * the item list, so the item grid is not shown.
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
        gridviewForBOSTCatagory.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {
                textViewID = view.findViewById(R.id.s);
                ArrayListForCheckSItems.clear();

                if (position == 0) {

                    // Thumbnails come from fullFrameIdsAlt and the sticker images from
                    // fullFrameIds at the same index, so fullFrameIds needs at least as many
                    // entries. The grid swap runs inside the loop, so with an empty array the
                    // category grid stays on screen.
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

                    }
                } else if (position == 1) {

                    // Same pattern for overlays: overlayIds gives the thumbnail and borderIds at
                    // the same index gives the bitmap placed as a sticker.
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

        // Turns a tapped item into a new sticker. position indexes ArrayListForCheckSItems, which
        // holds the items of the category opened last. Other stickers lose focus first, the bitmap
        // is decoded at full size from the item's image resource, and the new view is added last
        // to StickerLayout, so it draws on top, and is appended to mStickers.
        gridviewForBOSTItem.setOnItemClickListener(new com.jess.ui.TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(com.jess.ui.TwoWayAdapterView<?> parent, View view, int position, long id) {

                resetStickersFocus();

                com.evbero.photocollege.new_sticker.StickerView imgSticker = new com.evbero.photocollege.new_sticker.StickerView(getApplicationContext());
                // Both dimensions are MATCH_PARENT, so each sticker view spans the whole sticker
                // layer.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);


                // Adds the view to the layout
                StickerLayout.addView(imgSticker, params);

                imgSticker.setWaterMark(BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(position).getImageResId()));
                mStickers.add(imgSticker);

                // Drops the deleted view from mStickers so later focus resets and touch hit tests
                // skip it.
                imgSticker.setOnStickerDeleteListener(new com.evbero.photocollege.new_sticker.StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(com.evbero.photocollege.new_sticker.StickerView stickerView) {

                        if (mStickers.contains(stickerView)) mStickers.remove(stickerView);
                    }
                });

            }
        });

    }

    /**
     * Binds view fields from the layout chosen in onCreate. It must run after setContentView,
     * since findViewById searches the current content view.
     */
    private void initilizeVariables() {

        img_main = (SubsamplingScaleImageView) findViewById(R.id.Z8);
        img_blur = (ImageView) findViewById(R.id.Y8);
        rlout_full_img = (RelativeLayout) findViewById(R.id.rf);
        gridviewForBOSTCatagory = (TwoWayGridView) findViewById(R.id.I7);
        gridviewForBOSTItem = (TwoWayGridView) findViewById(R.id.J7);
        back = (ImageView) findViewById(R.id.M1);
        cardViewForSelect1 = (LinearLayout) findViewById(R.id.b4);
        cardViewForSelect2 = (LinearLayout) findViewById(R.id.c4);
        cardViewForUnSelect1 = (LinearLayout) findViewById(R.id.f4);
        cardViewForUnSelect2 = (LinearLayout) findViewById(R.id.g4);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        TextLayout = (FrameLayout) findViewById(R.id.d0);
        StickerLayout = (FrameLayout) findViewById(R.id.a0);
        processLout = (RelativeLayout) findViewById(R.id.Pe);
        bigGear = (ImageView) findViewById(R.id.q3);
        smallGear = (ImageView) findViewById(R.id.Cg);
        ImageWithoutTextSticker = (ImageView) findViewById(R.id.z);
        ImageWithTextSticker = (ImageView) findViewById(R.id.v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or the window rejects the
        // request with an exception; hence this runs before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The extra defaults to 0, the first layout, when the caller sends none.
        setContentView(mLayoutFrame[getIntent().getIntExtra("position", 0)]);
        toolbar = (Toolbar) findViewById(R.id.qi);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");
        initilizeVariables();
        ClickBost();
        Intent i = getIntent();
        // Path is read before CopyImageTask starts, because that task reads it on a background
        // thread.
        Path = i.getStringExtra("Path");

        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full display height in pixels, used by dispatchTouchEvent to shift the touch y into the
        // sticker layer.
        Screenheight = metrics.heightPixels;
        // Tapping the blur background clears focus from every sticker.
        BackgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStickersFocus();
            }
        });


        // Both open-state cards start hidden; onResume repeats this.
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);


        // Starts copying the source photo to StoredPath on a background thread. The progress
        // overlay stays until img_main reports the image ready or failed. mPhotoList is created
        // after this call, but only the gallery callback uses it.
        new CopyImageTask().execute();
        mPhotoList = new ArrayList<>();
        mPhotoList.clear();

        RequestCodeForImageOne = 1000;

        // Theme and function config for the GalleryFinal picker. They are only built here and are
        // used when the Change option initialises GalleryFinal.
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
        // Image loader handed to CoreConfig when the Change option opens the picker.
        imageloader = new com.evbero.photocollege.gellery_action.GlideImageLoader();
        pauseOnScrollListener = new com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener(false, true);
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


        // A long press anywhere on the main photo opens the options dialog in mode 0, the only
        // mode this class passes.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ShowAlertDialogWithListview(0);
            }
        });

        img_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Both jumps use the same animation resource but are loaded as separate instances, so the
        // text card's listener on JumpForText does not fire for sticker jumps.
        JumpForSticker = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);

    }

    /**
     * Clears focus on every tracked sticker. It is called before adding a sticker, before
     * flattening the canvas for a save, and from dispatchTouchEvent before one sticker is given
     * focus.
     */
    private void resetStickersFocus() {
        for (com.evbero.photocollege.new_sticker.StickerView sticker : mStickers) {
            sticker.setFocusable(false);
        }
    }


    @Override
    protected void onPause() {
        // Leaving the screen, for example for the text or filter activity, closes the bottom panel
        // and empties both grid lists, so the grids start from the closed state on return.
        cardViewForUnSelect1.setVisibility(View.VISIBLE);
        cardViewForUnSelect2.setVisibility(View.VISIBLE);
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        ArrayListForCheckSItems.clear();
        ArrayListForCheckSCatagory.clear();
        gridviewForBOSTItem.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Same reset as onPause, so the panel is closed when the screen first appears and after
        // any return.
        cardViewForUnSelect1.setVisibility(View.VISIBLE);
        cardViewForUnSelect2.setVisibility(View.VISIBLE);
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        ArrayListForCheckSItems.clear();
        ArrayListForCheckSCatagory.clear();
        gridviewForBOSTItem.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        gridviewForBOSTCatagory.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Af item flattens and saves the canvas; every other item goes to the default
        // handling.
        if (id == R.id.Af) {
            saveimage();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears sticker focus, then flattens rlout_full_img into a full-quality JPEG under
     * Pictures/PIPCollage, named by the current time to the second. It then hands the file to the
     * share screen and finishes. Two saves within the same second produce the same name, and the
     * later one overwrites the earlier.
     */
    private void saveimage() {
        resetStickersFocus();
        try {
            Bitmap b = viewToBitmap(rlout_full_img);
            String stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
            String imgName = stamp + ".jpeg";
            // The PIPCollage folder is not created here. When it is missing, FileOutputStream
            // throws FileNotFoundException, which the IOException catch reports.
            String imgName_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + imgName;
            FileOutputStream out = new FileOutputStream(imgName_path);
            // Full-quality JPEG. An IOException skips the share screen and finish(), leaves save
            // false, and shows a failure toast instead of the saved one.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            File file = new File(imgName_path);

            // Media scanner broadcast, so the new JPEG shows up in gallery apps without waiting
            // for a rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);

            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            save = true;
            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            // start your next activity
            intent.putExtra("ImagePath", imgName_path);
            intent.putExtra("FileName", imgName);
            startActivity(intent);
            finish();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picker result handler. It copies the picked list, decodes the first photo fully into memory,
     * re-encodes it over the working file at StoredPath and reloads img_main from that file. A
     * photo that fails to decode ends with a toast and leaves the working file untouched. The blur
     * layer is not refreshed here, so it keeps the previous photo until Set as blur background is
     * chosen.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            mPhotoList.clear();
            mPhotoList.addAll(resultList);

            String CropImage = mPhotoList.get(0).getPath();

            // The callback is shared, so the request code has to match the one passed to
            // GalleryFinal.openGallerySingle when the Change option was chosen.
            if (requestCode == RequestCodeForImageOne) {
                if (resultList != null) {

                    final Bitmap imagebit = BitmapFactory.decodeFile(CropImage);
                    if (imagebit == null) {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String folder_main = "PIPCollage";
                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder_main);
                    if (!f.exists()) {
                        // mkdir creates only the last folder level. A file that cannot be opened
                        // drops the pick with a toast.
                        f.mkdir();
                    }

                    // IMG1.jpeg in PIPCollage is the same file as StoredPath, so writing here
                    // replaces the working copy that Edit and blur read.
                    File sourceFile = new File(f, "IMG1" + ".jpeg");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(sourceFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Quality 100 keeps the re-encoded copy as close to the picked photo as JPEG
                    // allows. A close failure is only logged.
                    imagebit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    img_main.setVisibility(View.VISIBLE);
                    // recycle frees the decoder and tiles of the earlier image before the same
                    // path is loaded again with new contents.
                    img_main.recycle();
                    img_main.setImage(ImageSource.uri(StoredPath));
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are shown as given, and the working file and views stay as they were.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Working copy of the main photo. Field initialisers run at construction, so this is set
     * before onCreate and before the callback above can read it.
     */
    String StoredPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + "IMG1" + ".jpeg";

    /**
     * Loads the incoming photo. onPreExecute shows the spinning-gear overlay on the UI thread,
     * doInBackground copies Path to the working file, and onPostExecute points img_main at it.
     */
    public class CopyImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String CurrentString = Path;
            File sourceFile = new File(CurrentString);
            // lastIndexOf keeps the slash, so SubSequenceID is "/IMG1.jpeg" and filename names the
            // same file as StoredPath; File collapses the doubled separator.
            String SubSequenceID = StoredPath.substring(StoredPath.lastIndexOf("/"), StoredPath.length());
            String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + SubSequenceID;
            File targetFile = new File(filename);

            try {
                cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The listener is attached right after setImage on the UI thread, where the load
            // callbacks are also delivered, so they cannot fire in between.
            img_main.setImage(ImageSource.uri(StoredPath));
            img_main.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                // This callback, or onImageLoadError() when the file cannot be shown, hides the
                // progress overlay and stops the gears.
                @Override
                public void onReady() {
                    // NO_CACHE skips Picasso's memory cache. The same path is rewritten with new
                    // pictures, and a cached blur would show the old one.
                    Picasso.get().load(new File(StoredPath)).transform(new BlurTransformation(getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(img_blur);
                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLout.setVisibility(View.GONE);

                }

                @Override
                public void onTileLoadError(Exception e) {

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                @Override
                public void onPreviewReleased() {

                }


                @Override
                public void onImageLoaded() {

                }

                @Override
                public void onImageLoadError(Exception e) {
                    bigGear.clearAnimation();
                    smallGear.clearAnimation();
                    processLout.setVisibility(View.GONE);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processLout.setVisibility(View.VISIBLE);
            // Two separate rotation animations, one per gear, cleared in onReady or
            // onImageLoadError.
            final Animation Bigrotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.a0);
            final Animation Smallrotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.Z);
            bigGear.startAnimation(Bigrotation);
            smallGear.startAnimation(Smallrotation);
        }
    }


    /**
     * Options for the main photo. The first three entries act only in mode 0, while Rotate runs
     * for any mode. Case numbers follow the order of listItems, so reordering the list changes
     * which action each entry runs.
     */
    public void ShowAlertDialogWithListview(final int mode) {

        List<String> listItems = new ArrayList<String>();
        listItems.add("Edit");
        listItems.add("Change");
        listItems.add("Set as blur background");
        listItems.add("Rotate");

        CharSequence[] charSequenceItems = listItems.toArray(new String[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(PIPFrame.this);
        builder.setTitle("Choose Option");

        builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int item) {

                switch (item) {
                    case 0:
                        if (mode == 0) {
                            // Edit sends the working file to FilterActivity under request 11. The
                            // result is copied back over StoredPath in onActivityResult.
                            Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                            intent.putExtra("image", StoredPath);
                            startActivityForResult(intent, 11);

                        }
                        break;
                    case 1:
                        if (mode == 0) {
                            // GalleryFinal is initialised afresh on every Change; then the
                            // single-photo picker reports to mOnHanlderResultCallback with code
                            // 1000.
                            coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                    .setFunctionConfig(functionConfig)
                                    .setPauseOnScrollListener(new com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener(false, true))
                                    .build();
                            GalleryFinal.init(coreConfig);
                            GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                        }
                        break;
                    case 2:
                        if (mode == 0) {
                            // Clearing first drops the old drawable; then the blur is redrawn from
                            // the current working file without the memory cache.
                            img_blur.setImageDrawable(null);
                            Picasso.get().load(new File(StoredPath)).transform(new BlurTransformation(getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(img_blur);
                        }
                        break;
                    case 3:
                        // Adds a quarter turn and wraps: 0, 90, 180, 270, then 270 + 90 = 360 and
                        // 360 % 360 = 0.
                        img_main.setOrientation((img_main.getOrientation() + 90) % 360);
                        break;
                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Opens the text editor for request code 1, and its bitmap result arrives in onActivityResult.
     * The switch uses custom enter and exit animations.
     */
    public void getsText() {
        Intent myIntent1 = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(myIntent1, 1);
        overridePendingTransition(R.anim.m, R.anim.n);
    }

    /**
     * Display height in pixels, set in onCreate.
     */
    int Screenheight;

    /**
     * On each touch-down, finds stickers under the finger and gives one focus before the event is
     * dispatched normally, so the stickers still receive the gesture. Only y is shifted; x is used
     * as the raw screen x. When several stickers contain the point, each in turn resets the rest,
     * so the last matching one in mStickers keeps focus.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                // Shift the touch into the sticker layout, which is vertically centred on the screen
                int left = StickerLayout.getHeight() / 2;
                // Example: a Screenheight of 1920 and a 1080-pixel-high layer give left 540 and
                // top 960 - 540 = 420, so a touch at y 1000 is tested at y 580 in the layer.
                int top = (Screenheight / 2) - left;
                int y = (int) ev.getY() - top;
                // Here we currently check for a visible Widget or Item in our canvas.
                for (com.evbero.photocollege.new_sticker.StickerView sticker : mStickers) {
                    if (sticker.getContentRect().contains(x, y)) {
                        resetStickersFocus();
                        sticker.setFocusable(true);

                        // bringToFront moves the sticker to the top of StickerLayout's drawing
                        // order, and it stays there after focus moves on.
                        sticker.bringToFront();

                    }
                }
                break;
        }

        // The event always continues to the normal dispatch, whether or not a sticker was hit.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles three request codes, each only with RESULT_OK: 1 for a text bitmap, 10 for a new
     * blur image and 11 for an edited main photo. Cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && resultCode == RESULT_OK) {

                resetStickersFocus();
                Bitmap b = null;
                // The text screen returns its output as encoded image bytes under "Bitmap". A null
                // decode skips the sticker, but the panel reset below still runs.
                byte[] byteArray = data.getByteArrayExtra("Bitmap");
                b = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                if (b != null) {
                    com.evbero.photocollege.new_sticker.StickerView sticker = new com.evbero.photocollege.new_sticker.StickerView(getApplicationContext());
                    // Placed the same way as item-grid stickers: a full-layer view added last to
                    // StickerLayout and tracked in mStickers.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                    // Adds the view to the layout

                    StickerLayout.addView(sticker, params);

                    sticker.setWaterMark(b);
                    mStickers.add(sticker);

                    sticker.setOnStickerDeleteListener(new com.evbero.photocollege.new_sticker.StickerView.OnStickerDeleteListener() {
                        @Override
                        public void onStickerDelete(com.evbero.photocollege.new_sticker.StickerView stickerView) {
                            if (mStickers.contains(stickerView)) mStickers.remove(stickerView);
                        }
                    });

                }

                cardViewForUnSelect1.setVisibility(View.VISIBLE);
                cardViewForUnSelect2.setVisibility(View.VISIBLE);
                ArrayListForCheckSItems.clear();
                ArrayListForCheckSCatagory.clear();
                gridviewForBOSTItem.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                gridviewForBOSTCatagory.setVisibility(View.GONE);
            }
            if (requestCode == 10 && resultCode == RESULT_OK) {
                // Request 10 replaces only the blur layer with the returned URI and leaves the
                // working file alone.
                final Uri ImageUri = Uri.parse(data.getStringExtra("ImageUri"));

                img_blur.setImageDrawable(null);
                img_blur.setImageURI(ImageUri);

            }
            if (requestCode == 11 && resultCode == RESULT_OK) {

                // Request 11 copies the filtered file over the working file, so later blur and
                // Edit actions use the edited photo. img_main reloads even when the copy fails.
                final Uri ImageUri = Uri.parse(data.getStringExtra("ImageUri"));

                File sourceFile = new File(ImageUri.getPath());
                File targetFile = new File(StoredPath);

                try {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(sourceFile, targetFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }

                img_main.setImage(ImageSource.uri(StoredPath));

            }
        }

    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, since a zero width or height makes createBitmap throw. A 1080 by 1080 view takes
     * 1080 × 1080 × 4 = 4,665,600 bytes. The BitmapDrawable wrapper hands back the same bitmap it
     * was given.
     */
    public Bitmap viewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);

        view.draw(canvas);

        BitmapDrawable bit = new BitmapDrawable(getResources(), bmp);
        Bitmap bitmap = bit.getBitmap();

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // With save true the press does nothing, since super.onBackPressed is never called.
        // Otherwise the user chooses between saving and leaving.
        if (save == false) {

            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle("Are you sure?");
            alert.setMessage("Won't be able to recover this file!");

            // Same flatten-and-write steps as saveimage, but it finishes without the share screen
            // and leaves save unchanged. A file that cannot be opened keeps the screen open with a
            // toast, while a close failure is only logged.
            alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    resetStickersFocus();
                    // Saving Bitmap
                    Bitmap b = viewToBitmap(rlout_full_img);
                    Date now = new Date();
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String formattedDate = formatter.format(now);
                    String imgName_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + formattedDate + ".jpeg";
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(imgName_path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    File file = new File(imgName_path);

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    PIPFrame.this.sendBroadcast(mediaScanIntent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

                    finish();
                }
            });
            // Exit finishes without writing anything.
            alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }
            });
            alert.create().show();

        }

    }
}
