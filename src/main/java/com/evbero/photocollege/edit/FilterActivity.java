/*
 * Lets the user pick a tone-curve filter for one image, preview it on a GPU-rendered view and save
 * the filtered result. onCreate loads the image named by the launching intent, wires the back
 * button and the thumbnail grid, then calls initGrid for the pack grid. Tapping a pack sets
 * mSelectedPack and swaps the image grid's thumbnails; tapping a thumbnail loads the curve file at
 * the same position from assets. Module, read from the intent, picks both the menu and what saving
 * does: mode 1 writes a timestamped JPEG, mode 0 writes a fixed temp file and returns its URI as
 * the activity result.
 */
package com.evbero.photocollege.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.evbero.photocollege.bost.FrameResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterActivity extends AppCompatActivity {

    /**
     * Preview view; its GPUImage also renders the bitmap that gets saved, so the saved image
     * matches what is shown.
     */
    GPUImageView img;
    /**
     * Replaced by a new instance on every thumbnail tap.
     */
    GPUImageToneCurveFilter filter;
    LinearLayout layout;
    Uri ImageUri;
    /**
     * Stays 0 unless the intent carries "module". Only 1 and 0 are handled when a menu item is
     * picked; any other value inflates menu b and passes every item to super.
     */
    Integer Module = 0;
    /**
     * Reused for each curve file opened from assets.
     */
    InputStream is = null;
    private TwoWayGridView mPackGrid;
    private TwoWayGridView mImageGrid;

    // References to our images
    public Integer[] mPackIds = {
            R.drawable.Ke, R.drawable.Ue, R.drawable.ef,
            R.drawable.of, R.drawable.yf, R.drawable.If,
            R.drawable.Sf, R.drawable.cg,
    };

    /**
     * Each thumbnail array pairs by index with the curve array of the same number: image grid
     * position n applies the curve at index n, so both arrays must keep the same length and order.
     */
    public Integer[] mThumbIdsPack1 = {
            R.drawable.Ke, R.drawable.Me, R.drawable.Ne,
            R.drawable.Oe, R.drawable.Pe, R.drawable.Qe,
            R.drawable.Re, R.drawable.Se, R.drawable.Te,
            R.drawable.Le,
    };

    public Integer[] mThumbIdsPack2 = {
            R.drawable.Ue, R.drawable.We, R.drawable.Xe,
            R.drawable.Ye, R.drawable.Ze, R.drawable.af,
            R.drawable.bf, R.drawable.cf, R.drawable.df,
            R.drawable.Ve,
    };

    public Integer[] mThumbIdsPack3 = {
            R.drawable.ef, R.drawable.gf, R.drawable.hf,
            R.drawable.if_, R.drawable.jf, R.drawable.kf,
            R.drawable.lf, R.drawable.mf, R.drawable.nf,
            R.drawable.ff
    };

    public Integer[] mThumbIdsPack4 = {
            R.drawable.of, R.drawable.qf, R.drawable.rf,
            R.drawable.sf, R.drawable.tf, R.drawable.uf,
            R.drawable.vf, R.drawable.wf, R.drawable.xf,
            R.drawable.pf
    };

    public Integer[] mThumbIdsPack5 = {
            R.drawable.yf, R.drawable.Af, R.drawable.Bf,
            R.drawable.Cf, R.drawable.Df, R.drawable.Ef,
            R.drawable.Ff, R.drawable.Gf, R.drawable.Hf,
            R.drawable.zf
    };

    public Integer[] mThumbIdsPack6 = {
            R.drawable.If, R.drawable.Kf, R.drawable.Lf,
            R.drawable.Mf, R.drawable.Nf, R.drawable.Of,
            R.drawable.Pf, R.drawable.Qf, R.drawable.Rf,
            R.drawable.Jf
    };

    public Integer[] mThumbIdsPack7 = {
            R.drawable.Sf, R.drawable.Uf, R.drawable.Vf,
            R.drawable.Wf, R.drawable.Xf, R.drawable.Yf,
            R.drawable.Zf, R.drawable.ag, R.drawable.bg,
            R.drawable.Tf
    };

    /**
     * Pack 8 has 12 entries, matching the 12 curve names in mFilterPack8.
     */
    public Integer[] mThumbIdsPack8 = {
            R.drawable.cg, R.drawable.gg, R.drawable.hg,
            R.drawable.ig, R.drawable.jg, R.drawable.kg,
            R.drawable.lg, R.drawable.mg, R.drawable.ng,
            R.drawable.dg, R.drawable.eg, R.drawable.fg
    };

    /**
     * Null until a pack is tapped in initGrid; it is set together with the image grid's adapter,
     * so the visible thumbnails and the curves always come from the same pack.
     */
    public String[] mSelectedPack;
    /**
     * Asset names opened with AssetManager.open when a thumbnail is tapped.
     */
    public String[] mFilterPack1 = {
            "pack1_1.acv", "pack1_2.acv", "pack1_3.acv",
            "pack1_4.acv", "pack1_5.acv", "pack1_6.acv",
            "pack1_7.acv", "pack1_8.acv", "pack1_9.acv",
            "pack1_10.acv"
    };

    public String[] mFilterPack2 = {
            "pack2_1.acv", "pack2_2.acv", "pack2_3.acv",
            "pack2_4.acv", "pack2_5.acv", "pack2_6.acv",
            "pack2_7.acv", "pack2_8.acv", "pack2_9.acv",
            "pack2_10.acv",
    };

    public String[] mFilterPack3 = {
            "pack3_1.acv", "pack3_2.acv", "pack3_3.acv",
            "pack3_4.acv", "pack3_5.acv", "pack3_6.acv",
            "pack3_7.acv", "pack3_8.acv", "pack3_9.acv",
            "pack3_10.acv"
    };

    public String[] mFilterPack4 = {
            "pack4_1.acv", "pack4_2.acv", "pack4_3.acv",
            "pack4_4.acv", "pack4_5.acv", "pack4_6.acv",
            "pack4_7.acv", "pack4_8.acv", "pack4_9.acv",
            "pack4_10.acv"
    };

    public String[] mFilterPack5 = {
            "pack5_1.acv", "pack5_2.acv", "pack5_3.acv",
            "pack5_4.acv", "pack5_5.acv", "pack5_6.acv",
            "pack5_7.acv", "pack5_8.acv", "pack5_9.acv",
            "pack5_10.acv"
    };

    public String[] mFilterPack6 = {
            "pack6_1.acv", "pack6_2.acv", "pack6_3.acv",
            "pack6_4.acv", "pack6_5.acv", "pack6_6.acv",
            "pack6_7.acv", "pack6_8.acv", "pack6_9.acv",
            "pack6_10.acv"
    };

    public String[] mFilterPack7 = {
            "pack7_1.acv", "pack7_2.acv", "pack7_3.acv",
            "pack7_4.acv", "pack7_5.acv", "pack7_6.acv",
            "pack7_7.acv", "pack7_8.acv", "pack7_9.acv",
            "pack7_10.acv"
    };

    public String[] mFilterPack8 = {
            "pack8_1.acv", "pack8_2.acv", "pack8_3.acv",
            "pack8_4.acv", "pack8_5.acv", "pack8_6.acv",
            "pack8_7.acv", "pack8_8.acv", "pack8_9.acv",
            "pack8_10.acv", "pack8_11.acv", "pack8_12.acv"
    };

    /**
     * Fills the pack grid with one thumbnail per pack. A tap at position 0 to 7 selects the
     * matching curve and thumbnail arrays; for example, position 2 selects mFilterPack3 and
     * mThumbIdsPack3. Any other position changes neither array nor adapter, but still switches the
     * grids.
     */
    private void initGrid() {
        mPackGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mPackIds));
        mPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    mSelectedPack = mFilterPack1;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack1));

                } else if (position == 1) {

                    mSelectedPack = mFilterPack2;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack2));
                } else if (position == 2) {
                    mSelectedPack = mFilterPack3;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack3));
                } else if (position == 3) {
                    mSelectedPack = mFilterPack4;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack4));
                } else if (position == 4) {
                    mSelectedPack = mFilterPack5;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack5));
                } else if (position == 5) {
                    mSelectedPack = mFilterPack6;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack6));
                } else if (position == 6) {
                    mSelectedPack = mFilterPack7;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack7));
                } else if (position == 7) {
                    mSelectedPack = mFilterPack8;
                    mImageGrid.setAdapter(new ThumbnailAdapter(FilterActivity.this, mThumbIdsPack8));
                }

                // Shows the thumbnails in place of the packs; the img_back_filter click listener
                // set in onCreate undoes exactly these three changes.
                mPackGrid.setVisibility(View.GONE);
                mImageGrid.setVisibility(View.VISIBLE);
                img_back_filter.setVisibility(View.VISIBLE);

            }
        });

    }

    ImageView img_back_filter;
    ImageView BackgroundBlurLayer;

    /**
     * Must run after setContentView, because findViewById only searches the layout that is already
     * inflated.
     */
    private void initilizeVariables() {
        img = (GPUImageView) findViewById(R.id.X8);
        // CENTER_INSIDE fits the whole image in the view without cropping it.
        img.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        img_back_filter = findViewById(R.id.z8);
        mImageGrid = findViewById(R.id.e);
        mPackGrid = findViewById(R.id.H7);
        BackgroundBlurLayer = findViewById(R.id.f);

    }

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.E);

        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Image Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initilizeVariables();

        // "image" holds a file path, which is turned into a file URI; otherwise the "ImageUri"
        // extra is read as a URI string.
        if (getIntent().hasExtra("image")) {
            String mPath = getIntent().getStringExtra("image");
            Log.e("Path", mPath);
            Uri newUri = Uri.fromFile(new File(mPath));
            img.setImage(newUri);
        } else {
            ImageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
            Log.e("ImageUri", ImageUri + "");
            img.setImage(ImageUri);
        }

        if (getIntent().hasExtra("module")) {
            // The default of 1 is never used, because hasExtra has already confirmed that the
            // extra is present.
            Module = getIntent().getIntExtra("module", 1);
        }

        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        // Fills the background layer with FrameResources.placeholderImage.
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);

        // Returns from the thumbnails to the packs; the filter already applied stays on the image.
        img_back_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPackGrid.setVisibility(View.VISIBLE);
                mImageGrid.setVisibility(View.GONE);
                img_back_filter.setVisibility(View.GONE);
            }
        });
        // Apply the tone curve of the chosen filter to the image
        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View v, int position, long id) {
                // A fresh filter per tap means the new curve replaces the previous one instead of
                // adding to it.
                filter = new GPUImageToneCurveFilter();

                try {
                    is = getApplicationContext().getAssets().open(
                            mSelectedPack[position]);
                    filter.setFromCurveFileInputStream(is);
                    is.close();
                } catch (IOException e) {
                    // an unreadable curve file leaves the filter without a curve
                }
                // setFilter swaps the view's filter, and requestRender redraws the preview with
                // it.
                img.setFilter(filter);

                img.requestRender();

            }
        });

        initGrid();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (Module == 1)
            getMenuInflater().inflate(R.menu.e, menu);
        else
            getMenuInflater().inflate(R.menu.b, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();
        if (Module == 1) {
            if (id == R.id.Af) {

                // Renders the current image through the current filter, so the file holds the
                // filtered pixels, not the original.
                Bitmap bitmap = img.getGPUImage().getBitmapWithFilterApplied();
                Date date = new Date();
                SimpleDateFormat myDate = new SimpleDateFormat(
                        "yyyy-MM-dd_HH-mm-ss");
                // The file name is the current time in the given pattern, so saves in different
                // seconds get separate files. Two saves within one second share a name, and the
                // later one overwrites the earlier.
                String mypath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/PIPCollage/"
                        + myDate.format(date)
                        + ".jpeg";

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mypath);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            } else if (id == android.R.id.home) {
                // Leaves without saving and without setting a result.
                finish();
            }
        } else if (Module == 0) {
            if (id == R.id.g1) {

                Bitmap bitmap = img.getGPUImage().getBitmapWithFilterApplied();
                // The name is fixed, so each save in mode 0 overwrites the previous temp.jpg.
                String mypath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + File.separator
                        + ".tempedit"
                        + File.separator
                        + "temp.jpg";
                File folder = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + File.separator + ".tempedit");
                // mkdir creates only the last directory level, so the public Pictures directory
                // must already exist.
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File imgfile = new File(mypath);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imgfile);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                    // Returning here skips setResult, so the caller receives no "ImageUri".
                    return true;
                }
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                // The file URI goes back under "ImageUri", the same key onCreate reads, so a
                // caller can pass it straight back into this activity.
                Uri newUri = Uri.fromFile(imgfile);
                Intent intent = new Intent();
                intent.putExtra("ImageUri", newUri.toString());
                setResult(RESULT_OK, intent);
                finish();
                return true;
            } else if (id == android.R.id.home) {
                finish();
            }
        }
        // Home and any unhandled item end here, after any finish call above.
        return super.onOptionsItemSelected(item);
    }

}
