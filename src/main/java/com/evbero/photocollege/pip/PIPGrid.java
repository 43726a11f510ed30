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

import cn.finalteam.galleryfinal.c_2;
import cn.finalteam.galleryfinal.d_2;
import cn.finalteam.galleryfinal.f_2;
import cn.finalteam.galleryfinal.h_2;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.evbero.photocollege.IconGridAdapter;
import com.evbero.photocollege.bost.FrameResources;
import com.evbero.photocollege.gellery_action.GlideImageLoader;
import com.evbero.photocollege.gellery_action.PicassoPauseOnScrollListener;

import h.b_2;

import java.util.ArrayList;
import java.util.List;

public class PIPGrid extends AppCompatActivity{

    GridView gridView;

    ImageView BackgroundBlurLayer;

    Integer Currentposition;
    Toolbar toolbar;
    LinearLayout layout;
    /**
     * A grid cell's position indexes this array and is sent as the "position" extra, so reordering
     * changes what PIPFrame receives for each cell.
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


    private void initilizeVariable(){
        this.gridView = (GridView)findViewById(R.id.W2);
        this.BackgroundBlurLayer = (ImageView)findViewById(R.id.f);
    }

    //Variables for Photo Selection

    Integer RequestCodeForImage;
    f_2 imageloader;

    h_2 theme;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    c_2 functionConfig;
    private List<b_2> mPhotoList;
    private d_2.b_2 mOnHanlderResultCallback = new d_2.b_2() {
        @Override
        public void b(int i, String s) {
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(int i, List<b_2> resultList) {
            if (resultList != null) {

                // Clearing first keeps only the latest selection instead of adding to earlier
                // picks.
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                // Only the first chosen photo is forwarded, so a non-null result must hold at
                // least one entry.
                String Path = mPhotoList.get(0).d();

                Intent intentsfe = new Intent(getApplicationContext(), PIPFrame.class);
                // Currentposition is set by the grid click handler, so it holds the most recently
                // tapped cell.
                intentsfe.putExtra("position",Currentposition);
                Log.d("********************************* THIS PLACE ",Path+" "+resultList.get(0).d());

                intentsfe.putExtra("Path",Path);
                startActivity(intentsfe);
            }
        }
    };
    cn.finalteam.galleryfinal.b_2 coreConfig;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is set, or Android throws, so keep it
        // above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.C);



        toolbar=(Toolbar)findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PIP Photo");
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initilizeVariable();



        //////////////////////////////////// PHOTO Selection part/////////////////////////////////////////
        RequestCodeForImage=1000;

        BackgroundBlurLayer=(ImageView)findViewById(R.id.f);
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);



        theme =  new h_2.b_2()
                .y(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .L(getApplicationContext().getResources().getDrawable(R.drawable.V3))
                .O(R.color.ld)
                .x(R.color.ld)
                .M(R.color.ld)
                .O(sg.bigo.ads.R.color.white)
                .I(R.color.ld)
                .w(Color.BLACK)
                .u();

        imageloader=new GlideImageLoader();
        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);

        functionConfig = new c_2.b_2()
                .v(true)
                .x(true)
                .w(true)
                .z(true)
                .y(true).s(false).G(false).C(false)
                .q();

        mPhotoList = new ArrayList<b_2>();


        gridView.setAdapter(new IconGridAdapter(getApplicationContext(), mThumbIds));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Each tap builds a fresh configuration from the shared theme, loader and
                // functionConfig, and passes it to d_2.i before d_2.s runs.
                coreConfig = new cn.finalteam.galleryfinal.b_2.b_3(getApplicationContext(), imageloader, theme)
                        .m(functionConfig)
                        .o(new PicassoPauseOnScrollListener(false, true))
                        .j();
                d_2.i(coreConfig);

                d_2.s(RequestCodeForImage, mOnHanlderResultCallback);
                // The result callback reads this to tell PIPFrame which cell started the pick.
                Currentposition=position;

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the options menu show, but no items are added, so it stays empty.
        return true;
    }





}
