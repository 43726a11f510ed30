/*
 * Shows a grid of eight frame thumbnails; tapping one opens the GalleryFinal picker for a single
 * photo, then starts OneCollageFrame with the tapped index and that photo's file path. onCreate
 * builds the theme, image loader and function settings once. Each tap stores its grid index in
 * CurrentPosition, rebuilds the CoreConfig, initialises GalleryFinal and opens the picker. The
 * shared mOnHanlderResultCallback later reads CurrentPosition, so a tap has to come before any
 * result. The toolbar's up arrow closes the screen.
 */
package com.evbero.photocollege.collage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.evbero.photocollege.IconGridAdapter;
import com.evbero.photocollege.bost.FrameResources;
import com.evbero.photocollege.gellery_action.GlideImageLoader;
import com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener;

import model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class OneCollageGrid extends AppCompatActivity {

    /**
     * Grid order defines the Position value passed on (0 to 7), so reordering these entries
     * changes which frame the next screen receives.
     */
    public Integer[] mThumbIds = {
            R.drawable.Od, R.drawable.Pd,
            R.drawable.Qd, R.drawable.Rd,
            R.drawable.Sd, R.drawable.Td,
            R.drawable.Ud, R.drawable.Vd
    };

    /**
     * Null until the first tap; the click listener writes it and the result callback reads it.
     */
    Integer CurrentPosition;
    Integer RequestCodeForImage;

    ImageLoader imageloader;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    FunctionConfig functionConfig;
    CoreConfig coreConfig;
    ThemeConfig theme;
    private List<PhotoInfo> mPhotoList;
    LinearLayout layout;
    ImageView BackgroundBlurLayer;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, which is why this runs
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.z2);
        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("One Frame");
        // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BackgroundBlurLayer = findViewById(R.id.f);
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);
        GridView gridview = (GridView) findViewById(R.id.W2);
        RequestCodeForImage = 1000;

        // Built once and reused by every CoreConfig the click listener creates.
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
        mPhotoList = new ArrayList<>();

        gridview.setAdapter(new IconGridAdapter(getApplicationContext(), mThumbIds));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {

                // The callback receives only a request code and a photo list, so the tapped index
                // is kept in a field for it to read.
                CurrentPosition = position;

                // A fresh CoreConfig is built and GalleryFinal is initialised on every tap, just
                // before the picker opens, so the picker runs with this screen's settings.
                coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();

                GalleryFinal.init(coreConfig);

                // Single-photo mode; the result arrives in mOnHanlderResultCallback under request
                // code 1000.
                GalleryFinal.openGallerySingle(RequestCodeForImage, mOnHanlderResultCallback);
            }
        });


    }

    // Single Image

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list skips navigation and leaves the grid on screen.
            if (resultList != null) {
                // Clearing first keeps only the latest pick in the reused list.
                mPhotoList.clear();
                mPhotoList.addAll(resultList);

                // The picker was opened for one photo, so only the first entry is read.
                String path = mPhotoList.get(0).getPath();

                Intent in = new Intent(getApplicationContext(), OneCollageFrame.class);
                // For example, tapping the third thumbnail sends Position 2 together with that
                // photo's path.
                in.putExtra("Position", CurrentPosition);
                in.putExtra("Path", path);
                startActivity(in);

            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            // The picker's error text is shown briefly, and the user stays on the grid.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //up button click
        if (item.getItemId() == android.R.id.home) {
            // Closes this screen; super still runs, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the toolbar carries only the title and the up arrow.
        return true;
    }
}
