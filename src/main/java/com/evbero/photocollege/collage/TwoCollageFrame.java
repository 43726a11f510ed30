/*
 * Runs a two-photo collage editor. It inflates one of eight layouts chosen by the "Position"
 * intent extra. It copies the incoming photo paths into two fixed JPEG files under the public
 * Pictures/PIPCollage folder and shows them in two zoomable image views. Four select/unselect card
 * pairs switch between background, overlay, sticker and text tools; each tool fills a shared
 * category grid and item grid from FrameResources arrays. Gallery picks, filter-editor results and
 * text-screen results all write back into those two stored files or the shared sticker list.
 * Saving renders the collage view to a timestamped JPEG and asks the media scanner to index it.
 */
package com.evbero.photocollege.collage;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;

import android.app.DialogFragment;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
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
import com.evbero.photocollege.gellery_action.GlideImageLoader;
import com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener;
import com.evbero.photocollege.new_sticker.StickerView;
import com.evbero.photocollege.edit.FilterActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

/**
 * Implements the color picker listener so the background category's color choice comes back
 * through onColorSelected.
 */
public class TwoCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener
{
    /**
     * Passed to ColorPickerDialogFragment.newInstance and handed back to onColorSelected as
     * dialogId, which that method does not read.
     */
    private static final int DIALOG_ID = 0;
    /**
     * Indexed by the "Position" intent extra, the same index used for WantBackground, so both
     * arrays need the same length of eight. A position outside 0 to 7 throws before any view
     * exists.
     */
    public Integer[] mLayoutFrame=new Integer[]
            {
                    R.layout.u6,
                    R.layout.v6,
                    R.layout.w6,
                    R.layout.x6,
                    R.layout.y6,
                    R.layout.z6,
                    R.layout.A6,
                    R.layout.B6
            };
    /**
     * Assigned 1000 and 2000 in onCreate before any click listener can open the picker. The
     * gallery callback compares the returned int against these boxed values to decide which photo
     * slot receives the picked image.
     */
    Integer RequestCodeForImageOne,RequestCodeForImageTwo;
    CoreConfig coreConfig;
    FunctionConfig functionConfig;
    ThemeConfig theme;
    ImageLoader imageloader;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    /**
     * Progress overlay and its two gear images, which CopyPhotosTask spins while the initial
     * photos are copied and hides once the last filled slot reports ready or failed.
     */
    RelativeLayout processLout;
    ImageView bigGear, smallGear;
    /**
     * The two photo slots; index 0 pairs with StoredPath[0] and img_select1, index 1 with
     * StoredPath[1] and img_select2.
     */
    SubsamplingScaleImageView img_main1, img_main2;
    /**
     * Display height in pixels, read once in onCreate and used by dispatchTouchEvent to shift
     * touch coordinates into the sticker layer's frame.
     */
    int Screenheight;
    ImageView BackgroundBlurLayer;
    /**
     * Source file paths from the "Path" extra. CopyPhotosTask copies Path[i] to StoredPath[i] with
     * the same index, so the array is expected to hold at most two entries.
     */
    String[] Path;
    Boolean BackgroundNeeded;
    /**
     * Per-layout flag, false for the first three layouts and true for the other five. It selects
     * the five-item long-press menu over the four-item one, and a false entry hides the background
     * container in onCreate.
     */
    Boolean[] WantBackground=new Boolean[]{false,false,false,true,true,true,true,true};
    /**
     * Written by onColorSelected; ColorSelected is set back to false when the background gallery
     * pick loads an image into img_blur.
     */
    int color = 0;
    Boolean ColorSelected=false;
    RelativeLayout rlout_full_img;
    /**
     * Each tool has a Select card, shown while the tool is open, and an UnSelect card, shown while
     * it is closed. Indexes 1 to 4 are background, overlay, sticker and text. The back button
     * decides which tool's categories to reload by checking which Select card is visible.
     */
    LinearLayout cardViewForSelect1,cardViewForSelect2,cardViewForSelect3,cardViewForSelect4,cardViewForUnSelect1,cardViewForUnSelect2,cardViewForUnSelect3,cardViewForUnSelect4,layout;
    /**
     * Tool icons that get the jump animation when a tool opens or closes; the WithText variants
     * animate on opening and the WithoutText ones on closing.
     */
    ImageView ImageWithTextSticker,ImageWithoutTextSticker,ImageWithTextBackground,ImageWithoutTextBackground,ImageWithoutTextOverlay,ImageWithTextOverlay;
    Animation JumpForText,JumpforCatagory;
    RelativeLayout rlout_background;
    /**
     * Category grid and item grid are shared by all three tools. Each Load method swaps in its own
     * adapter and click listener, so only the tool loaded last responds to clicks.
     */
    private TwoWayGridView gridviewForBOSTCatagory,gridviewForBOSTItem;
    /**
     * Request code for the background gallery pick; only mOnHanlderResultCallbackForBG reacts to
     * it.
     */
    private static int REQUESTCODEFORBACKGROUND=150;
    /**
     * img_blur is the background layer that receives gallery images, blurred slot photos,
     * background items and picked colors. Overlay is the layer above the photos that receives
     * overlay items.
     */
    private ImageView img_select1, img_select2, Overlay ,img_blur,back;
    /**
     * onBackPressed shows its save-or-exit dialog only while this is false.
     */
    Boolean save=false;
    FrameLayout StickerLayout,TextLayout;
    Cursor cursor;
    Toolbar toolbar;
    Animation JumpForSticker,JumpForBackground,JumpForOverlay,JumpForView;
    /**
     * Backing lists for the grid adapters, three category/item pairs. Each is cleared and refilled
     * when its tool loads. The item click listeners read by position from these lists, so a list
     * must still match the adapter showing it.
     */
    private ArrayList<ThumbItem> ArrayListForCheckBCatagory=new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckBItems=new ArrayList<>();
    private ArrayList<ThumbItem> ArrayListForCheckOCatagory=new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckOItems=new ArrayList<>();
    private ArrayList<ThumbItem> ArrayListForCheckSCatagory=new ArrayList<>();
    private ArrayList<PhotoItem> ArrayListForCheckSItems=new ArrayList<>();
    ThumbItem arrayListForCheckBCatagory,arrayListForCheckOCatagory,arrayListForCheckSCatagory;
    PhotoItem arrayListForCheckBItems,arrayListForCheckOItems,arrayListForCheckSItems;
    /**
     * Receives the gallery result list; created in onCreate, cleared and refilled by both gallery
     * callbacks before the first entry is read.
     */
    private List<model.PhotoInfo> mPhotoList;
    /**
     * Working copies of the two slot photos. The initial copy, gallery change, filter edit, blur
     * background and slot reload all read or write these two fixed files, so each slot holds
     * exactly one current image.
     */
    String[] StoredPath=new String[]
            {
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/"+"IMG1.jpeg",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/"+"IMG2.jpeg"
            };
    TextView textViewID;
    /**
     * Handles only the background gallery request; any other request code is ignored after the
     * result list is stored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackForBG=new GalleryFinal.OnHanlderResultCallback()
    {
        @Override
        public void onHanlderSuccess(int requestCode, final List<model.PhotoInfo> resultList)
        {
            // The single-pick gallery returns one photo, so entry 0 is the chosen file.
            mPhotoList.clear();
            mPhotoList.addAll(resultList);

            final String image=mPhotoList.get(0).getPath();




            if (requestCode==REQUESTCODEFORBACKGROUND)
            {
                if(resultList!= null)
                {
                    // NO_CACHE makes Picasso skip its memory cache for this file, so picking a
                    // different file loads fresh pixels into the background layer.
                    Picasso.get().load(new File(image)).memoryPolicy(MemoryPolicy.NO_CACHE).into(img_blur);
                    ColorSelected=false;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg)
        {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles photo-slot picks. The picked file is decoded and re-encoded as JPEG at quality 100
     * into IMG1 or IMG2, so the slot always reads a JPEG at its fixed path whatever the source
     * format was.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback=new GalleryFinal.OnHanlderResultCallback()
    {
        @Override
        public void onHanlderSuccess(int requestCode, final List<model.PhotoInfo> resultList)
        {
            mPhotoList.clear();
            mPhotoList.addAll(resultList);
            // The request code routes the image: RequestCodeForImageOne fills slot one,
            // RequestCodeForImageTwo fills slot two.
            String image=mPhotoList.get(0).getPath();
            if (requestCode==RequestCodeForImageOne)
            {
                if(resultList!= null)
                {
                    Bitmap bitmap=BitmapFactory.decodeFile(image);
                    // A file the decoder cannot read yields null; the toast is shown and the slot
                    // keeps its current image.
                    if (bitmap == null)
                    {
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // mkdir creates only the last folder level, so this relies on the public
                    // Pictures directory already existing.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                    File dir = new File(path);
                    if (!dir.exists())
                    {
                        dir.mkdir();
                    }
                    // Writing over the fixed file means the edit, blur and rotate actions for this
                    // slot all see the newly picked photo.
                    File file = new File(path + File.separator + "IMG1.jpeg");
                    FileOutputStream fOut = null;


                    try
                    {
                        fOut = new FileOutputStream(file);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try
                    {
                        fOut.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // The stored path does not change between picks, so recycle drops the view's
                    // old decoded tiles before setImage reloads the rewritten file.
                    img_select1.setVisibility(View.GONE);
                    img_main1.setVisibility(View.VISIBLE);
                    img_main1.recycle();
                    img_main1.setImage(ImageSource.uri(StoredPath[0]));
                }
            }
            else if (requestCode ==RequestCodeForImageTwo)
            {
                // Same decode, re-encode and reload sequence as slot one, targeting IMG2.jpeg and
                // img_main2.
                Bitmap bitmap=BitmapFactory.decodeFile(image);
                if (bitmap == null)
                {
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage";
                File dir = new File(path);
                if (!dir.exists())
                {
                    dir.mkdir();
                }
                File file = new File(path + File.separator + "IMG2.jpeg");
                FileOutputStream fOut = null;
                try
                {
                    fOut = new FileOutputStream(file);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }


                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                try
                {
                    fOut.close();

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                img_select2.setVisibility(View.GONE);
                img_main2.setVisibility(View.VISIBLE);
                img_main2.recycle();
                img_main2.setImage(ImageSource.uri(StoredPath[1]));

            }


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg)
        {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    List<StickerView> mStickers=new ArrayList<>();

    /**
     * Binds every view field by id. It must run after setContentView, and every layout in
     * mLayoutFrame must contain these ids, or the fields are null and later listener setup throws.
     */
    private void initilizeVariables()
    {
        img_main1 = (SubsamplingScaleImageView) findViewById(R.id.a9);
        img_main2 = (SubsamplingScaleImageView) findViewById(R.id.b9);
        img_blur = (ImageView) findViewById(R.id.Y8);
        img_select1 = (ImageView) findViewById(R.id.h9);
        img_select2 = (ImageView) findViewById(R.id.i9);
        Overlay = (ImageView) findViewById(R.id.H);
        gridviewForBOSTCatagory= (TwoWayGridView) findViewById(R.id.I7);
        gridviewForBOSTItem=(TwoWayGridView) findViewById(R.id.J7);
        back = (ImageView) findViewById(R.id.M1);
        rlout_full_img=(RelativeLayout)findViewById(R.id.rf);
        cardViewForSelect1=(LinearLayout)findViewById(R.id.b4);
        cardViewForSelect2=(LinearLayout)findViewById(R.id.c4);
        cardViewForSelect3=(LinearLayout)findViewById(R.id.d4);
        cardViewForSelect4=(LinearLayout)findViewById(R.id.e4);
        cardViewForUnSelect1=(LinearLayout)findViewById(R.id.f4);
        cardViewForUnSelect2=(LinearLayout)findViewById(R.id.g4);
        cardViewForUnSelect3=(LinearLayout)findViewById(R.id.h4);
        cardViewForUnSelect4=(LinearLayout)findViewById(R.id.i4);
        rlout_background=(RelativeLayout)findViewById(R.id.qf);
        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        TextLayout=(FrameLayout)findViewById(R.id.d0);
        StickerLayout=(FrameLayout)findViewById(R.id.a0);
        processLout = (RelativeLayout) findViewById(R.id.Pe);
        bigGear = (ImageView) findViewById(R.id.q3);
        smallGear = (ImageView) findViewById(R.id.Cg);
        ImageWithoutTextSticker=(ImageView)findViewById(R.id.z);
        ImageWithTextSticker=(ImageView)findViewById(R.id.v);
        ImageWithoutTextBackground=(ImageView)findViewById(R.id.x);
        ImageWithTextBackground=(ImageView)findViewById(R.id.t);
        ImageWithoutTextOverlay=(ImageView)findViewById(R.id.y);
        ImageWithTextOverlay=(ImageView)findViewById(R.id.u);

    }

    /**
     * Sets up the window, layout, toolbar, the tool cards, the gallery picker configuration and
     * the long-press menus, then starts the background copy of the incoming photos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both window features are applied before super.onCreate and setContentView, because
        // requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing "Position" extra falls back to layout 0.
        setContentView(mLayoutFrame[getIntent().getIntExtra("Position",0)]);

        // Stored once so the long-press handlers can choose the menu without rereading the intent.
        BackgroundNeeded=WantBackground[getIntent().getIntExtra("Position",0)];
        toolbar= (Toolbar) findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");
        initilizeVariables();
        ClickBost();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Captured once; rotation or window-size changes after this point are not reflected in
        // dispatchTouchEvent's offset.
        Screenheight = displayMetrics.heightPixels;
        // Tapping the background layer clears focus from every sticker, so a tap on empty space
        // deselects them.
        BackgroundBlurLayer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetStickersFocus();
                    }
                }
        );
        // Read before CopyPhotosTask runs, which iterates over this array on a worker thread.
        Path=getIntent().getStringArrayExtra("Path");
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);
        // Layouts whose WantBackground entry is false hide the background container entirely.
        if (!WantBackground[getIntent().getIntExtra("Position",0)])// check layout background need or not
        {
            rlout_background.setVisibility(View.GONE);
        }

        // The list must exist before any gallery callback runs, since both callbacks clear and
        // refill it.
        mPhotoList = new ArrayList<>();
        mPhotoList.clear();
        // Starts the copy now; the task's field initializers capture the slot views, which
        // initilizeVariables has already bound.
        new CopyPhotosTask().execute();
        RequestCodeForImageOne=1000;
        RequestCodeForImageTwo=2000;
        // All tools start closed: every Select card hidden; the UnSelect cards are made visible
        // again in onResume.
        cardViewForSelect1.setVisibility(View.GONE);
        cardViewForSelect2.setVisibility(View.GONE);
        cardViewForSelect3.setVisibility(View.GONE);
        cardViewForSelect4.setVisibility(View.GONE);

        // Theme handed to the gallery library on every CoreConfig build below.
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
        // Shared picker options reused by every gallery open in this screen.
        functionConfig = new FunctionConfig.Builder()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true)
                .s(false)
                .G(false)
                .C(false).build();


        // Six separate Animation objects from one resource, so each icon animates independently
        // and the text card's listener on JumpForText affects only that animation.
        JumpForSticker =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForText =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForBackground =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForOverlay =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpForView=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);
        JumpforCatagory =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);



        // Empty-slot tap for slot one. The CoreConfig is rebuilt and GalleryFinal re-initialised
        // before each open, the same pattern every picker entry point here uses.
        img_select1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);


            }
        });

        img_select2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                        .build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);
            }
        });

        // A long press on either slot opens the action menu for that slot, index 0 or 1. The menu
        // variant depends on whether the current layout has a background layer.
        final GestureDetector leftgesture = new GestureDetector(TwoCollageFrame.this, new GestureDetector.SimpleOnGestureListener()
        {
            public void onLongPress(MotionEvent e)
            {
                if(BackgroundNeeded)
                    ShowAlertDialogWithListviewWithBackground(0);
                else
                    ShowAlertDialogWithListviewWithoutBackground(0);
            }
        });
        final GestureDetector rightgesture = new GestureDetector(TwoCollageFrame.this, new GestureDetector.SimpleOnGestureListener()
        {
            public void onLongPress(MotionEvent e)
            {
                if(BackgroundNeeded)
                    ShowAlertDialogWithListviewWithBackground(1);
                else
                    ShowAlertDialogWithListviewWithoutBackground(1);
            }
        });

        // Every touch on the slot is fed to its gesture detector, and the detector's return value
        // is passed back as this listener's result.
        img_main1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return leftgesture.onTouchEvent(event);
            }
        });
        img_main2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return rightgesture.onTouchEvent(event);
            }
        });

    }
    /**
     * Wires the item-grid back button and the eight tool cards. Opening one tool closes the others
     * and loads its categories; closing a tool hides both grids.
     */
    private void ClickBost()
    {
        // Leaves the item grid for the category grid of whichever tool is open. The category list
        // is rebuilt, which also restores that tool's item click listener. With only the text tool
        // open, nothing happens.
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (cardViewForSelect1.getVisibility() == View.VISIBLE)
                {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemBackground();
                }
                else if (cardViewForSelect2.getVisibility() == View.VISIBLE)
                {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemOverlay();
                }
                else if (cardViewForSelect3.getVisibility() == View.VISIBLE)
                {
                    gridviewForBOSTItem.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    gridviewForBOSTCatagory.setVisibility(View.VISIBLE);
                    LoadCatagoryAndItemSticker();
                }
            }
        });
        // Tapping an open tool's Select card closes it: its UnSelect card returns and both grids
        // and the back button are hidden.
        cardViewForSelect1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
        cardViewForSelect2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
        cardViewForSelect3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
        // Opens the background tool. The other tools' closing icons animate only if those tools
        // were open, then every other tool is closed, the category grid is filled and sticker
        // focus is cleared.
        cardViewForUnSelect1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
                resetStickersFocus();
            }
        });
        // Opens the overlay tool with the same close-others, load-categories sequence as the
        // background card.
        cardViewForUnSelect2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
        // Opens the sticker tool; loading its categories also installs the item listener that adds
        // a new sticker per click.
        cardViewForUnSelect3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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

        // The text tool does its work when the jump animation ends rather than at the tap. The
        // listener is set again on every tap, replacing the previous one, and its end handler
        // opens TextFormatActivity.
        cardViewForUnSelect4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cardViewForUnSelect4.startAnimation(JumpForText);

                // Starting the animation before setting the listener still works, because
                // onAnimationEnd fires after the animation has run.
                JumpForText.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // If both grids are showing, the item grid is hidden so only categories
                        // remain; in every case the other three tools are reset to closed.
                        if (gridviewForBOSTItem.getVisibility() == View.VISIBLE && gridviewForBOSTCatagory.getVisibility() == View.VISIBLE)
                        {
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
                        getsText();
                        resetStickersFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
            }
        });
    }
    /**
     * Builds the background categories from frameIdsA, storing each index as a string path.
     * Category 0 opens the gallery, 1 the color picker, and 2 and 3 fill the item grid. Item lists
     * pair a thumbnail array with a full-image array read at the same index, so frameIdsD must be
     * at least as long as frameIdsE, and frameIdsF at least as long as frameIdsG.
     */
    private void LoadCatagoryAndItemBackground()
    {
        ArrayListForCheckBCatagory.clear();
        ArrayListForCheckBItems.clear();


        // Each ThumbItem is marked selected and tagged with its own index, e.g. the third category
        // gets path "2".
        for (int i = 0; i < FrameResources.frameIdsA.length; i++)
        {
            arrayListForCheckBCatagory=new ThumbItem();
            arrayListForCheckBCatagory.setResId(FrameResources.frameIdsA[i]);
            arrayListForCheckBCatagory.setSelected(true);
            arrayListForCheckBCatagory.setPath(""+i);
            ArrayListForCheckBCatagory.add(arrayListForCheckBCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(),ArrayListForCheckBCatagory));

        // Replaces whatever category listener an earlier tool installed on the shared grid.
        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                textViewID = (TextView) view.findViewById(R.id.s);

                ArrayListForCheckBItems.clear();
                // Category positions are fixed by meaning, so reordering frameIdsA changes which
                // thumbnail opens the gallery or the color picker.
                if(position==0)
                {
                    coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                            .build();
                    GalleryFinal.init(coreConfig);
                    GalleryFinal.openGallerySingle(REQUESTCODEFORBACKGROUND, functionConfig, mOnHanlderResultCallbackForBG);
                }
                else if (position==1)
                {
                   // The picked color arrives in onColorSelected through this activity's listener
                   // interface.
                   DialogFragment fr= ColorPickerDialogFragment.newInstance(DIALOG_ID,null,null,Color.BLACK,true);
                    fr.setStyle(DialogFragment.STYLE_NORMAL,R.style.o4);
                    fr.show(TwoCollageFrame.this.getFragmentManager(),"d");
                }
                else if (position==2)
                {
                    // Item path "0" or "1" marks which background category the item came from;
                    // every item is built checked, so the item click check passes for all of them.
                    for (int i = 0; i < FrameResources.frameIdsE.length; i++)
                    {
                        arrayListForCheckBItems=new PhotoItem();
                        arrayListForCheckBItems.setPath("0");
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsE[i]);
                        arrayListForCheckBItems.setImageResId(FrameResources.frameIdsD[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);

                    }
                    gridviewForBOSTCatagory.setVisibility(View.GONE);
                    gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(),ArrayListForCheckBItems));
                    gridviewForBOSTItem.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                }
                else if (position==3)
                {
                    for (int i = 0; i < FrameResources.frameIdsG.length; i++)
                    {
                        arrayListForCheckBItems=new PhotoItem();
                        arrayListForCheckBItems.setPath("1");
                        arrayListForCheckBItems.setChecked(true);
                        arrayListForCheckBItems.setThumbResId(FrameResources.frameIdsG[i]);
                        arrayListForCheckBItems.setImageResId(FrameResources.frameIdsF[i]);
                        ArrayListForCheckBItems.add(arrayListForCheckBItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(),ArrayListForCheckBItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }

                }

            }
        });


        // Sets the chosen full-size background resource on img_blur. The drawable is cleared first
        // so the resource replaces any image Picasso placed there.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                if (ArrayListForCheckBItems.get(position).isChecked())
                {
                    img_blur.setImageDrawable(null);
                    img_blur.setImageResource(ArrayListForCheckBItems.get(position).getImageResId());
                }




            }
        });
    }
    /**
     * Builds the overlay categories from frameIdsB. Position 0 sets a fixed drawable on the
     * overlay layer directly; 1 and 2 fill the item grid from the pairs I/H and K/J, thumbnails
     * from the first array and full images from the second at the same index.
     */
    private void LoadCatagoryAndItemOverlay()
    {

        ArrayListForCheckOCatagory.clear();
        ArrayListForCheckOItems.clear();


        for (int i = 0; i < FrameResources.frameIdsB.length; i++)
        {
            arrayListForCheckOCatagory=new ThumbItem();
            arrayListForCheckOCatagory.setResId(FrameResources.frameIdsB[i]);
            arrayListForCheckOCatagory.setSelected(true);
            arrayListForCheckOCatagory.setPath(""+i);
            ArrayListForCheckOCatagory.add(arrayListForCheckOCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(),ArrayListForCheckOCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                textViewID = (TextView) view.findViewById(R.id.s);

                ArrayListForCheckOItems.clear();

                // The first overlay category acts without opening the item grid.
                if(position==0)
                    Overlay.setImageResource(R.drawable.Qa);
                else if (position==1)
                {
                    for (int i = 0; i < FrameResources.frameIdsI.length; i++)
                    {
                        arrayListForCheckOItems=new PhotoItem();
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
                }

                else  if (position==2)
                {
                    for (int i = 0; i < FrameResources.frameIdsK.length; i++)
                    {
                        arrayListForCheckOItems=new PhotoItem();
                        arrayListForCheckOItems.setPath("1");
                        arrayListForCheckOItems.setChecked(true);
                        arrayListForCheckOItems.setChecked(true);
                        arrayListForCheckOItems.setThumbResId(FrameResources.frameIdsK[i]);
                        arrayListForCheckOItems.setImageResId(FrameResources.frameIdsJ[i]);
                        ArrayListForCheckOItems.add(arrayListForCheckOItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(),ArrayListForCheckOItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // Puts the chosen overlay resource on the Overlay view, replacing the previous one; no
        // sticker is created.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                if (ArrayListForCheckOItems.get(position).isChecked())
                {
                    Overlay.setImageResource(ArrayListForCheckOItems.get(position).getImageResId());
                }



            }
        });
    }
    /**
     * Builds the sticker categories from frameIdsC. Position 0 lists fullFrameIdsAlt thumbnails
     * with fullFrameIds images, and position 1 lists overlayIds thumbnails with borderIds images,
     * each pair read at the same index.
     */
    private void LoadCatagoryAndItemSticker()
    {
        ArrayListForCheckSCatagory.clear();
        ArrayListForCheckSItems.clear();


        for (int i = 0; i < FrameResources.frameIdsC.length; i++)
        {
            arrayListForCheckSCatagory=new ThumbItem();
            arrayListForCheckSCatagory.setResId(FrameResources.frameIdsC[i]);
            arrayListForCheckSCatagory.setSelected(true);
            arrayListForCheckSCatagory.setPath(""+i);
            ArrayListForCheckSCatagory.add(arrayListForCheckSCatagory);
        }

        gridviewForBOSTCatagory.setAdapter(new ThumbAdapter(getApplicationContext(),ArrayListForCheckSCatagory));

        gridviewForBOSTCatagory.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                textViewID = (TextView) view.findViewById(R.id.s);

                ArrayListForCheckSItems.clear();

                // Positions past 1 leave the item list empty and the category grid showing.
                if(position==0)
                {
                    for (int i = 0; i < FrameResources.fullFrameIdsAlt.length; i++)
                    {
                        arrayListForCheckSItems=new PhotoItem();
                        arrayListForCheckSItems.setPath("0");
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.fullFrameIdsAlt[i]);
                        arrayListForCheckSItems.setImageResId(FrameResources.fullFrameIds[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(),ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }
                }

                else  if (position==1)
                {
                    for (int i = 0; i < FrameResources.overlayIds.length; i++)
                    {
                        arrayListForCheckSItems=new PhotoItem();
                        arrayListForCheckSItems.setPath("1");
                        arrayListForCheckSItems.setChecked(true);
                        arrayListForCheckSItems.setThumbResId(FrameResources.overlayIds[i]);
                        arrayListForCheckSItems.setImageResId(FrameResources.borderIds[i]);
                        ArrayListForCheckSItems.add(arrayListForCheckSItems);
                        gridviewForBOSTCatagory.setVisibility(View.GONE);
                        gridviewForBOSTItem.setAdapter(new PhotoAdapter(getApplicationContext(),ArrayListForCheckSItems));
                        gridviewForBOSTItem.setVisibility(View.VISIBLE);
                        back.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }

            }
        });


        // Each item tap adds a new StickerView holding the chosen image. The view is added to the
        // sticker layer and tracked in mStickers for focus handling. Its delete listener removes
        // it from the list.
        gridviewForBOSTItem.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
            {
                // Existing stickers lose focus before the new one is added.
                resetStickersFocus();
                StickerView newStickerView = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The rules align the sticker's top and bottom with the view bound to
                // StickerLayout in initilizeVariables.
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                StickerLayout.addView(newStickerView, lp);
                // The full-size resource is decoded into a bitmap on the main thread, so very
                // large sticker images cost memory and time here.
                newStickerView.setWaterMark(BitmapFactory.decodeResource(getResources(), ArrayListForCheckSItems.get(position).getImageResId()));
                mStickers.add(newStickerView);
                // Removing from mStickers keeps deleted stickers out of focus resets and
                // dispatchTouchEvent's hit testing.
                newStickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener()
                {
                    @Override
                    public void onStickerDelete(StickerView stickerView)
                    {
                        if (mStickers.contains(stickerView))
                        {
                            mStickers.remove(stickerView);
                        }
                    }
                });




            }
        });
    }
    /**
     * Sets every tracked sticker non-focusable. It runs before saving, when a tool opens, when a
     * new sticker is added and when the background is tapped.
     */
    private void resetStickersFocus()
    {
        for (StickerView stickerView : mStickers)
        {
            stickerView.setFocusable(false);
        }
    }
    /**
     * Index 0 or 1 selects the slot; any other index throws ArrayIndexOutOfBoundsException.
     */
    private void rotatePhoto(int i)
    {
        SubsamplingScaleImageView[] View = new SubsamplingScaleImageView[]{img_main1, img_main2};
        SubsamplingScaleImageView image = View[i];
        // Adds a quarter turn and wraps, e.g. 270 + 90 = 360, and 360 % 360 = 0.
        image.setOrientation((image.getOrientation() + 90) % 360);
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. A view with zero
     * width or height makes createBitmap throw.
     */
    public Bitmap viewToBitmap(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The BitmapDrawable wraps the same bitmap, so getBitmap returns the bitmap drawn above.
        return new BitmapDrawable(getResources(), bitmap).getBitmap();
    }

    /**
     * Renders the collage container to a JPEG in Pictures/PIPCollage, asks the media scanner to
     * index it, then opens the share screen with that path and finishes this activity.
     */
    private void saveimage()
    {

         resetStickersFocus();

        try
        {
            Bitmap b = viewToBitmap(rlout_full_img);
            Date d = new Date();
            // Names the file to the second, so two saves within the same second write to the same
            // file.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String image = simpleDateFormat.format(d) + ".jpeg";
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + image;
            FileOutputStream fOut = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            File file = new File(path);
            // The scan broadcast makes the new file appear to gallery apps without waiting for a
            // full media rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent share=new Intent(getApplicationContext(), ShareActivitySingle.class);
            share.putExtra("ImagePath",path);
            startActivity(share);
            // finish runs only after a successful write; on FileNotFoundException the toast is
            // shown and the editor stays open, while other IOExceptions are only printed.
            finish();

        }
        catch (FileNotFoundException e)
        {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }

    }
    /**
     * Five-entry long-press menu for layouts with a background layer. Index 0 opens the filter
     * editor with request code 10 or 11 by slot, 1 reopens the gallery for that slot, 2 blurs the
     * slot photo into the background, 3 hides the slot and 4 rotates it.
     */
    public void ShowAlertDialogWithListviewWithBackground(final int x)
    {
        final List<String> arrayList = new ArrayList<>();
        arrayList.add("Edit");
        arrayList.add("Change");
        arrayList.add("Set as blur background");
        arrayList.add("Delete");
        arrayList.add("Rotate");
        // setItems needs an array, so the list is converted; the order of the adds fixes which
        // which-value each action gets.
        CharSequence[] charSequence = arrayList.toArray(new String[arrayList.size()]);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(TwoCollageFrame.this);
        builder1.setTitle("Choose Option");
        builder1.setItems(charSequence, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Edit passes the slot's stored file to FilterActivity; onActivityResult copies
                // the edited file back over the same stored path.
                if(which==0)
                {
                    if(x==0)
                    {
                        Intent intend=new Intent(getApplicationContext(),FilterActivity.class);
                        intend.putExtra("image",StoredPath[0]);
                        startActivityForResult(intend,10);
                    }
                    else
                    {
                        Intent intend=new Intent(getApplicationContext(),FilterActivity.class);
                        intend.putExtra("image",StoredPath[1]);
                        startActivityForResult(intend,11);
                    }


                }
                else if(which==1)
                {
                    if (x==0)
                    {
                        coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                                .build();
                        GalleryFinal.init(coreConfig);
                        GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                    }
                    else
                    {
                        coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                                .build();
                        GalleryFinal.init(coreConfig);
                        GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);
                    }

                }
                else if(which==2)
                {

                    // The slot's stored file is loaded through a blur transformation into the
                    // background layer, bypassing Picasso's memory cache.
                    img_blur.setImageDrawable(null);
                    Picasso.get().load(new File(StoredPath[x])).transform(new BlurTransformation(getApplicationContext(),5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(img_blur);

                }
                else if (which==3)
                {
                    // Delete only swaps the slot view for its empty selector; the stored file
                    // stays on disk until a new pick overwrites it.
                    if (x==0)
                    {
                        img_main1.setVisibility(View.GONE);
                        img_select1.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        img_main2.setVisibility(View.GONE);
                        img_select2.setVisibility(View.VISIBLE);
                    }
                }
                else if (which==4)
                {
                    rotatePhoto(x);
                }


            }
        });

        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
    }
    /**
     * Four-entry variant for layouts without a background layer. With no blur entry, Delete is
     * index 2 and Rotate index 3, so the which-values differ from the five-entry menu.
     */
    public void ShowAlertDialogWithListviewWithoutBackground(final int x)
    {
        final List<String> arrayList = new ArrayList<>();
        arrayList.add("Edit");
        arrayList.add("Change");
        arrayList.add("Delete");
        arrayList.add("Rotate");
        CharSequence[] charSequence = arrayList.toArray(new String[arrayList.size()]);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(TwoCollageFrame.this);
        builder1.setTitle("Choose Option");
        builder1.setItems(charSequence, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(which==0)
                {
                    if(x==0)
                    {
                        Intent intend=new Intent(getApplicationContext(),FilterActivity.class);
                        intend.putExtra("image",StoredPath[0]);
                        startActivityForResult(intend,10);
                    }
                    else
                    {
                        Intent intend=new Intent(getApplicationContext(),FilterActivity.class);
                        intend.putExtra("image",StoredPath[1]);
                        startActivityForResult(intend,11);
                    }


                }
                else if(which==1)
                {
                    if (x==0)
                    {
                        coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                                .build();
                        GalleryFinal.init(coreConfig);
                        GalleryFinal.openGallerySingle(RequestCodeForImageOne, functionConfig, mOnHanlderResultCallback);
                    }
                    else
                    {
                        coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                                .setFunctionConfig(functionConfig)
                                .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false,true))
                                .build();
                        GalleryFinal.init(coreConfig);
                        GalleryFinal.openGallerySingle(RequestCodeForImageTwo, functionConfig, mOnHanlderResultCallback);
                    }

                }

                else if (which==2)
                {
                    if (x==0)
                    {
                        img_main1.setVisibility(View.GONE);
                        img_select1.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        img_main2.setVisibility(View.GONE);
                        img_select2.setVisibility(View.VISIBLE);
                    }
                }
                else if (which==3)
                {
                    rotatePhoto(x);
                }


            }
        });

        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.show();
    }
    /**
     * On each finger-down, any sticker whose content rectangle contains the touch gets focus and
     * is brought to front. The event is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            int x = (int) ev.getX();
            // Converts screen y into sticker-layer y, assuming the layer is centred vertically.
            // For example, a 1920-pixel screen and a 1080-pixel layer give an offset of 960 − 540
            // = 420, so a touch at y = 600 tests 180.
            int y = ((int) ev.getY()) - (Screenheight / 2 - StickerLayout.getHeight() / 2);
            // Every match clears the others' focus, so when stickers overlap the last matching one
            // in the list ends up focused.
            for (StickerView sticker : mStickers)
            {
                if (sticker.getContentRect().contains(x, y))
                {
                    resetStickersFocus();
                    sticker.setFocusable(true);
                    sticker.bringToFront();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the text editor with request code 1; its result becomes a sticker in onActivityResult.
     */
    public void getsText()
    {
        Intent intent=new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(intent,1);
        overridePendingTransition(R.anim.m,R.anim.n);

    }

    /**
     * Handles three results: request 1 adds a text sticker from the returned image bytes; requests
     * 10 and 11 copy the filtered image back into slot one or two.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results stop here, so the resultCode checks inside each branch pass
        // whenever they are reached.
        if (resultCode != RESULT_OK)
            return;


        if (requestCode ==1)
        {
            if (resultCode==RESULT_OK )
            {
                resetStickersFocus();
                // The text screen returns the encoded image as a byte array; a missing extra makes
                // bytes null and bytes.length throws.
                byte[] bytes = intent.getByteArrayExtra("Bitmap");
                Bitmap b=BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                if (b!=null)
                {
                    StickerView newStickerView = new StickerView(getApplicationContext());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.a0);
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.a0);
                    StickerLayout.addView(newStickerView, lp);
                    newStickerView.setWaterMark(b);
                    mStickers.add(newStickerView);
                    newStickerView.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener()
                    {
                        @Override
                        public void onStickerDelete(StickerView stickerView)
                        {
                            if (mStickers.contains(stickerView))
                            {
                                mStickers.remove(stickerView);
                            }
                        }
                    });
                }
                // After the text result, all tools are shown closed and every backing list is
                // emptied, matching the reset in onResume.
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
        else if (requestCode==10)
        {
            if (resultCode==RESULT_OK )
            {
                // The filter editor returns a URI string; its path is copied over StoredPath[0],
                // so edit, blur and change keep working on one file.
                Uri uri = Uri.parse(intent.getStringExtra("ImageUri"));
                String path = uri.getPath();
                File source = new File(path);
                File destiny = new File(StoredPath[0]);
                try
                {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(source, destiny);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                // Reloads even when the copy failed, in which case the slot shows the file as it
                // was before the edit.
                img_main1.setImage(ImageSource.uri(StoredPath[0]));

            }
        }
        else if (requestCode==11)
        {
            if (resultCode==RESULT_OK )
            {
                Uri uri = Uri.parse(intent.getStringExtra("ImageUri"));
                String path = uri.getPath();
                File source = new File(path);
                File destiny = new File(StoredPath[1]);
                try
                {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(source, destiny);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                }
                img_main2.setImage(ImageSource.uri(StoredPath[1]));

            }
        }
    }

    /**
     * Back press never calls super, so the activity closes only through the dialog's Save or Exit
     * buttons.
     */
    @Override
    public void onBackPressed()
    {
        if (!save)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(TwoCollageFrame.this);
            // Set the alert dialog title
            builder.setTitle("Are you sure?");

            // Display a message on alert dialog
            builder.setMessage("Won't be able to recover this file!");

            // Set a positive button and its click listener on alert dialog
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    resetStickersFocus();
                    // Same render, write and scan steps as saveimage, but this path finishes
                    // without opening the share screen.
                    Bitmap b = viewToBitmap(rlout_full_img);
                    Date d = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                    String image = simpleDateFormat.format(d) + ".jpeg";
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PIPCollage/" + image;
                    FileOutputStream fOut = null;
                    try
                    {
                        fOut = new FileOutputStream(path);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    try
                    {
                        fOut.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    File file = new File(path);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                   // Reached after the write, even if closing the stream failed.
                   finish();
                }
            });

            // Set a negative button and its click listener on alert dialog
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Leave without saving
                    finish();
                }
            });


            // Initialize the AlertDialog using builder object
            AlertDialog dialog = builder.create();
            // Finally, display the alert dialog
            dialog.show();

        }

    }

    /**
     * Inflates the toolbar menu that holds the save action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.e,menu);
        return true;
    }

    /**
     * The save item runs saveimage; every other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.Af)
        {
            saveimage();
            // Returns false after handling save rather than true.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears any drawable on the background layer so the solid background color shows through, and
     * records the color with ColorSelected set.
     */
    @Override
    public void onColorSelected(int dialogId, int color)
    {
        img_blur.setImageDrawable(null);
        img_blur.setBackgroundColor(color);
        this.color=color;
        ColorSelected=true;
    }

    @Override
    public void onDialogDismissed(int dialogId)
    {

    }

    /**
     * Resets the tool bar to all-closed and empties every backing list before super.onResume, so
     * returning from the text or filter screen shows no stale grid.
     */
    @Override
    protected void onResume()
    {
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
     * Applies the same all-closed reset when the screen loses the foreground, before
     * super.onPause.
     */
    @Override
    protected void onPause()
    {
        Log.i("ON_PAUSE", "CALLED-------------------------");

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
     * Copies the incoming photos into the stored paths on a worker thread and then loads them into
     * the slots. onPreExecute shows the spinner, doInBackground copies, and onPostExecute fills
     * the slots on the main thread.
     */
    public class CopyPhotosTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * Field initializers run when the task is constructed in onCreate, after
         * initilizeVariables, so both arrays hold bound views.
         */
        SubsamplingScaleImageView[] mainImages = new SubsamplingScaleImageView[]{img_main1, img_main2};
        ImageView[] selectImages = new ImageView[]{img_select1, img_select2};
        ProgressDialog progressDialog;



        /**
         * Runs off the main thread and touches only files, never views.
         */
        @Override
        protected Void doInBackground(Void... params)
        {

            // A failed copy is only printed; onPostExecute still loads that slot's stored path,
            // which then holds whatever file was there before or nothing.
            for(int i=0;i <Path.length;i++)
            {
                String x=Path[i];
                File source = new File(x);
                File destiny = new File(StoredPath[i]);
                try
                {
                    cn.finalteam.toolsfinal.io.FileUtils.copy(source, destiny);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Slots with an index below Path.length get their stored image and lose the selector; the
         * remaining slots keep showing it. For example, with one path, slot 0 is loaded and slot 1
         * still shows its selector.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {

            super.onPostExecute(aVoid);
            // Loops over both slots, two, and fills only as many as Path provides.
            for (int i = 0; i < selectImages.length; i++)
            {
                if(i<Path.length)
                {
                    mainImages[i].setImage(ImageSource.uri(StoredPath[i]));
                    mainImages[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);

                    // The progress overlay is hidden only by the image events of the last filled slot.
                    // With an empty Path no listener is set, and the overlay stays up.
                    if (i==Path.length-1)
                    {
                        mainImages[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener()
                        {
                            @Override
                            public void onReady()
                            {
                                // onReady and onImageLoadError both stop the gears and hide the
                                // overlay, so a failed decode does not leave the spinner up.
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewLoadError(Exception e)
                            {

                            }

                            @Override
                            public void onImageLoadError(Exception e)
                            {
                                bigGear.clearAnimation();
                                smallGear.clearAnimation();
                                processLout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPreviewReleased() {

                            }


                            @Override
                            public void onImageLoaded()
                            {

                            }

                            @Override
                            public void onTileLoadError(Exception e)
                            {

                            }
                        });
                    }

                }
            }


        }

        /**
         * Shows the progress overlay and starts both gear rotations before any copying begins.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            processLout.setVisibility(View.VISIBLE);
            // Two rotation resources for the big and small gear; onReady and onImageLoadError
            // clear them.
            Animation rotateanimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.a0);
            Animation rotateanimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.Z);
            bigGear.startAnimation(rotateanimation);
            smallGear.startAnimation(rotateanimation2);
        }
    }

}
