/*
 * Shows eight layout icons in a grid. Tapping one records its position, rebuilds the GalleryFinal
 * configuration and opens the multi-picker with the count 5. On success the picked photos' paths
 * are sent, with that position, to FiveCollageFrame; on failure the library's message is shown as
 * a toast. onCreate must run first, because it builds the theme, image loader, function config and
 * photo list that the click handler and the callback depend on.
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

import model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class FiveCollageGrid extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout layout;

    ImageView BackgroundBlurLayer;

    /**
     * Set to 1000 in onCreate and passed as the request code on every gallery open.
     */
    Integer RequestCodeForImage;
    /**
     * The grid click handler writes this before the gallery opens and onHanlderSuccess reads it
     * back, so the frame screen learns which icon was tapped.
     */
    Integer CurrentPosition;

    /**
     * Built in onCreate, but the click handler passes its own new listener with the same false,
     * true arguments instead of this field.
     */
    com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener pauseOnScrollListener;
    ImageLoader imageloader;
    ThemeConfig theme;
    CoreConfig coreConfig;
    FunctionConfig functionConfig;
    /**
     * Holds the results of the latest successful pick, replaced whole each time.
     */
    private List<PhotoInfo> mPhotoList;

    /**
     * Eight icons at positions 0 to 7; the tapped index is sent on, not the drawable ID.
     */
    public Integer[] mThumbIds = {
            R.drawable.ue,
            R.drawable.ve,
            R.drawable.we,
            R.drawable.xe,
            R.drawable.ye,
            R.drawable.ze,
            R.drawable.Ae,
            R.drawable.Be,
    };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null result skips the launch entirely, so nothing happens and no message is shown.
            if (resultList != null) {
                // Clearing first keeps only the latest pick; without it, paths from an earlier
                // pick would be appended and sent again.
                mPhotoList.clear();
                mPhotoList.addAll(resultList);

                // One path per picked photo, in result order; with three photos picked, filePath
                // has length 3 and indices 0 to 2.
                String[] filePath = new String[mPhotoList.size()];
                for (int i = 0; i < filePath.length; i++) {
                    filePath[i] = mPhotoList.get(i).getPath();
                }

                Intent intent = new Intent(getApplicationContext(),
                        FiveCollageFrame.class);
                // CurrentPosition is a boxed Integer, so this call resolves to the Serializable
                // overload of putExtra; tapping the third icon sends Position 2.
                intent.putExtra("Position", CurrentPosition);
                intent.putExtra("Path", filePath);
                startActivity(intent);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call and the fullscreen
        // flags come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.x2);


        toolbar = (Toolbar) findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Non-null only because setSupportActionBar ran just before; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setTitle("Five Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);

        RequestCodeForImage = 1000;

        // Passes R.drawable.V3, the same drawable as FrameResources.placeholderImage, twice; O is
        // called twice, first with R.color.ld and then with R.color.white.
        theme = new ThemeConfig.Builder()
                .y(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .L(getApplicationContext().getResources()
                        .getDrawable(R.drawable.V3)).O(R.color.ld)
                .x(R.color.ld).M(R.color.ld).O(R.color.white).I(R.color.ld)
                .w(Color.BLACK).build();

        imageloader = new com.evbero.photocollege.gellery_action.GlideImageLoader();
        pauseOnScrollListener = new com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener(
                false, true);

        // Built once here and shared by every CoreConfig the click handler creates.
        functionConfig = new FunctionConfig.Builder()
                .v(true).x(true).w(true).z(true)
                .y(true).s(false).G(false).C(false).build();

        mPhotoList = new ArrayList<PhotoInfo>();

        GridView gridView = (GridView) findViewById(R.id.W2);
        gridView.setAdapter(new IconGridAdapter(getApplicationContext(), mThumbIds));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Stored before the gallery opens because the result arrives later in the
                // callback, which reads this field rather than the click arguments.
                CurrentPosition = position;

                coreConfig = new CoreConfig.Builder(getApplicationContext(),
                        imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener(
                                false, true))
                        .build();

                // init is a static call whose configuration openGalleryMuti then uses, so it has
                // to come first on each tap.
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGalleryMuti(RequestCodeForImage, 5,
                        mOnHanlderResultCallback);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the call still passes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items, but returning true still reports the menu as ready to show.
        return true;
    }

}
