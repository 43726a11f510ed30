/*
 * The home screen: a list whose rows come from labels and icons, where a tap starts the activity
 * class at the same index in screens.
 */
package com.evbero.photocollege;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evbero.photocollege.collage.FiveCollageGrid;
import com.evbero.photocollege.collage.FourCollageGrid;
import com.evbero.photocollege.collage.OneCollageGrid;
import com.evbero.photocollege.collage.SixCollageGrid;
import com.evbero.photocollege.collage.ThreeCollageGrid;
import com.evbero.photocollege.collage.TwoCollageGrid;
import com.evbero.photocollege.pip.PIPGrid;
import com.instaframepiccollage.nearme.gamecenter.R;

/**
 * The launcher: one row per job, and a tap starts that row's screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * labels, icons and screens are parallel arrays, and index i of each describes row i. An entry
     * added, removed or moved in one must change in all three. For example, row 6 shows "PIP
     * Photo" with home_pip and opens PIPGrid.
     */
    String[] labels = {"One Frame", "Two Frame", "Three Frame", "Four Frame", "Five Frame", "Six Frame",
            "PIP Photo", "My creations", "Settings"};
    Integer[] icons = {R.drawable.home_one, R.drawable.home_two, R.drawable.home_three, R.drawable.home_four,
            R.drawable.home_five, R.drawable.home_six, R.drawable.home_pip, R.drawable.home_creations,
            R.drawable.home_settings};
    Class<?>[] screens = {OneCollageGrid.class, TwoCollageGrid.class, ThreeCollageGrid.class, FourCollageGrid.class,
            FiveCollageGrid.class, SixCollageGrid.class, PIPGrid.class, MyCreationsActivity.class,
            SettingsActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        Toolbar toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ListView list = findViewById(R.id.home_list);
        // The adapter takes labels and icons as they stand, so rows appear in array order.
        list.setAdapter(new LabeledImageAdapter(this, labels, icons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index and goes straight into screens. If screens
                // were shorter than labels, a tap on a late row would throw
                // ArrayIndexOutOfBoundsException.
                startActivity(new Intent(getApplicationContext(), screens[position]));
            }
        });
    }
}
