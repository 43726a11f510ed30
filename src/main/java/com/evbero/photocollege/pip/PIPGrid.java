/*
 * Shows a grid of ten frame thumbnails. Tapping one sets up GalleryFinal and opens a single-photo
 * picker. When a photo is picked, PIPFrame starts with the tapped grid position under "position"
 * and the picked file's path under "Path". Currentposition carries the tapped index from the tap
 * handler to the picker callback. mPhotoList is created in onCreate and refilled by that callback.
 */
package com.evbero.photocollege.pip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

public class PIPGrid extends AppCompatActivity{

    GridView gridView;

    ImageView BackgroundBlurLayer;

    /**
     * Index of the last tapped thumbnail; it stays null until the first tap.
     */
    Integer Currentposition;
    Toolbar toolbar;
    LinearLayout layout;
    /**
     * Thumbnail resource ids in grid order, so the position sent to PIPFrame is an index into this
     * order.
     */
    public Integer[] mThumbIds={
            R.drawable.og,
            R.drawable.qg,
            R.drawable.rg,
            R.drawable.sg,
            R.drawable.tg,
            R.drawable.ug,
            R.drawable.vg,
            R.drawable.wg,
            R.drawable.xg,
            R.drawable.pg
    };


    /**
     * Must run after setContentView, otherwise findViewById finds no views and returns null.
     */
    private void initilizeVariable(){
        this.gridView = (GridView)findViewById(R.id.W2);
        this.BackgroundBlurLayer = (ImageView)findViewById(R.id.f);
    }

    //Variables for Photo Selection

    Integer RequestCodeForImage;
    ImageLoader imageloader;

    ThemeConfig theme;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    FunctionConfig functionConfig;
    private List<PhotoInfo> mPhotoList;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int i, String s) {
            // Shows GalleryFinal's failure message as a short toast.
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int i, List<PhotoInfo> resultList) {
            if (resultList != null) {

                // Clearing before addAll leaves only the latest pick in the list; with the single
                // picker, entry 0 is the chosen photo.
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                String Path = mPhotoList.get(0).getPath();

                Intent intentsfe = new Intent(getApplicationContext(), PIPFrame.class);
                // Currentposition is assigned in the tap handler right after openGallerySingle, so
                // it already holds the tapped index when the picker reports a result.
                intentsfe.putExtra("position",Currentposition);
                Log.d("********************************* THIS PLACE ",Path+" "+resultList.get(0).getPath());

                intentsfe.putExtra("Path",Path);
                startActivity(intentsfe);
            }
        }
    };
    cn.finalteam.galleryfinal.CoreConfig coreConfig;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to super; picked photos arrive through mOnHanlderResultCallback instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, which is why this comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.C);



        toolbar=(Toolbar)findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar must be the support action bar before getSupportActionBar can return it for
        // the title and up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initilizeVariable();



        //////////////////////////////////// PHOTO Selection part/////////////////////////////////////////
        RequestCodeForImage=1000;

        BackgroundBlurLayer=(ImageView)findViewById(R.id.f);
        // The background starts out showing the placeholder image from FrameResources.
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);



        // Picker theme built once here and reused by the configuration built on each tap.
        theme =  new ThemeConfig.Builder()
                .y(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .L(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .O(R.color.ld)
                .x(R.color.ld)
                .M(R.color.ld)
                .O(R.color.white)
                .I(R.color.ld)
                .w(Color.BLACK)
                .build();

        imageloader=new GlideImageLoader();
        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);

        functionConfig = new FunctionConfig.Builder()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true).s(false).G(false).C(false)
                .build();

        // Created here, before any tap can open the picker, so the success callback always has a
        // list to clear.
        mPhotoList = new ArrayList<PhotoInfo>();


        // The adapter gets the ten thumbnail ids, so the grid shows one cell for each entry in
        // mThumbIds.
        gridView.setAdapter(new IconGridAdapter(getApplicationContext(), mThumbIds));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Each tap builds a fresh configuration from the shared theme, loader and
                // functionConfig, and passes it to GalleryFinal.init before openGallerySingle runs.
                coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);

                // RequestCodeForImage (1000) tags this request and comes back as the first
                // argument of the callback methods.
                GalleryFinal.openGallerySingle(RequestCodeForImage, mOnHanlderResultCallback);
                Currentposition=position;

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, and the item is still passed on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Nothing is inflated, so the toolbar holds no menu items apart from the up arrow.
        return true;
    }





}
