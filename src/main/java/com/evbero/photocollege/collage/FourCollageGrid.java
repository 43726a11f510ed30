/*
 * Lists eight four-photo layout icons. A tap stores the icon's index, builds a new GalleryFinal
 * CoreConfig from the shared theme, loader and function config, and opens the multi-picker with
 * the count 4. When photos come back, their paths and the stored index go to FourCollageFrame as
 * the "Path" and "Position" extras; a failure only shows a toast. The fields set in onCreate must
 * exist before any tap, since the click handler and callback read them.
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

public class FourCollageGrid extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout layout;

    ImageView BackgroundBlurLayer;

    /**
     * Fixed at 1000 in onCreate and reused for every picker request.
     */
    Integer RequestCodeForImage;
    /**
     * Carries the tapped index from the click handler to the success callback, which runs after
     * the picker closes.
     */
    Integer CurrentPosition;

    /**
     * Created in onCreate, while each tap hands GalleryFinal a separately constructed listener
     * with the same arguments.
     */
    com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener pauseOnScrollListener;
    ImageLoader imageloader;
    ThemeConfig theme;
    CoreConfig coreConfig;
    FunctionConfig functionConfig;
    /**
     * Reset and refilled on each successful pick, so it only ever holds the latest results.
     */
    private List<PhotoInfo> mPhotoList;

    /**
     * Eight layout icons; positions 0 to 7 are what CurrentPosition can hold.
     */
    public Integer[] mThumbIds = {
            R.drawable.me,
            R.drawable.ne,
            R.drawable.oe,
            R.drawable.pe,
            R.drawable.qe,
            R.drawable.re,
            R.drawable.se,
            R.drawable.te,
    };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // When the picker returns null, no screen is started and the user gets no feedback.
            if (resultList != null) {
                // Without this clear, a second pick would add to the first, and the path array
                // would include both.
                mPhotoList.clear();
                mPhotoList.addAll(resultList);

                // Sized to the picked count, so four photos give paths at indices 0 to 3, in the
                // order the library returned them.
                String[] filePath = new String[mPhotoList.size()];
                for (int i = 0; i < filePath.length; i++) {
                    filePath[i] = mPhotoList.get(i).getPath();
                }

                Intent intent = new Intent(getApplicationContext(),
                        FourCollageFrame.class);
                // Sent through the Serializable putExtra overload because the value is a boxed
                // Integer; picking the first icon sends Position 0.
                intent.putExtra("Position", CurrentPosition);
                intent.putExtra("Path", filePath);
                startActivity(intent);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Displays the library's own error text for a short duration.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content is set; the fullscreen flags are applied alongside it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y2);


        toolbar = (Toolbar) findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Safe to dereference only after setSupportActionBar has installed the toolbar; the
        // enabled home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setTitle("Four Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);

        // Looked up before the gallery settings are built, but it gets its adapter and click
        // listener only after they exist.
        GridView gridView = (GridView) findViewById(R.id.W2);

        RequestCodeForImage = 1000;

        // Uses R.drawable.V3 twice, matching FrameResources.placeholderImage; O is invoked twice,
        // with R.color.ld and then R.color.white.
        theme = new ThemeConfig.Builder()
                .y(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .L(getApplicationContext().getResources()
                        .getDrawable(R.drawable.V3)).O(R.color.ld)
                .x(R.color.ld).M(R.color.ld).O(R.color.white).I(R.color.ld)
                .w(Color.BLACK).build();

        imageloader = new com.evbero.photocollege.gellery_action.GlideImageLoader();
        pauseOnScrollListener = new com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener(
                false, true);

        // A single instance reused by every CoreConfig built on tap.
        functionConfig = new FunctionConfig.Builder()
                .v(true).x(true).w(true).z(true)
                .y(true).s(false).G(false).C(false).build();

        mPhotoList = new ArrayList<PhotoInfo>();

        gridView.setAdapter(new IconGridAdapter(getApplicationContext(), mThumbIds));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Saved here because the callback fires later and has no access to this click's
                // position.
                CurrentPosition = position;

                coreConfig = new CoreConfig.Builder(getApplicationContext(),
                        imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener(
                                false, true))
                        .build();

                // init is static and sets the configuration that openGalleryMuti then uses, so it
                // is called first on every tap.
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGalleryMuti(RequestCodeForImage, 4,
                        mOnHanlderResultCallback);

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tapping home finishes the activity before the superclass handles the item as usual.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates nothing; returning true marks the menu as ready anyway.
        return true;
    }

}
