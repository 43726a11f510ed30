/*
 * Lists saved collages from listCreations once in onCreate. It keeps paths and titles for the list
 * rows and file URIs for a full-screen pager, all in the same order, so list position i and pager
 * page i name the same file. Back and the up arrow both close an open pager before leaving.
 */
package com.evbero.photocollege;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.instaframepiccollage.nearme.gamecenter.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the JPEGs the editors saved in Pictures/PIPCollage, newest first. A tap shows them full
 * screen in a pager over the list, at the picture tapped; back hides the pager again.
 */
public class MyCreationsActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView list;
    ViewPager pager;
    /**
     * Read once in onCreate, so pictures saved while this screen is open appear only after it is
     * created again.
     */
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creations_screen);
        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My creations");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        files = listCreations();
        String[] paths = new String[files.length];
        String[] titles = new String[files.length];
        final List<String> uris = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
            titles[i] = files[i].getName();
            uris.add(Uri.fromFile(files[i]).toString());
        }

        pager = findViewById(R.id.creations_pager);
        list = findViewById(R.id.creations_list);
        // The empty view shows in place of the list when listCreations finds nothing, including
        // when the folder is missing.
        list.setEmptyView(findViewById(R.id.creations_empty));
        list.setAdapter(new PhotoListAdapter(this, paths, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pager.setAdapter(new ImagePagerAdapter(MyCreationsActivity.this, uris));
                // false jumps straight to the tapped page without scrolling through the pages
                // before it.
                pager.setCurrentItem(position, false);
                pager.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The .jpg and .jpeg files of Pictures/PIPCollage, newest first, without the editors' working
     * copies IMG1.jpeg ... IMG6.jpeg; none if the folder is missing.
     */
    static File[] listCreations() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PIPCollage");
        File[] found = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // The name is lowercased, so "Photo.JPG" is kept. The pattern then drops the
                // working copies: "IMG2.jpeg" becomes "img2.jpeg" and matches, while "img2.jpg"
                // does not match and is listed.
                String name = f.getName().toLowerCase();
                return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg"))
                        && !name.matches("img\\d+\\.jpeg");
            }
        });
        // listFiles returns null when the folder does not exist or cannot be read.
        if (found == null) {
            return new File[0];
        }
        Arrays.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a orders newest first, and Long.compare avoids the overflow
                // that subtracting the times and casting to int could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    @Override
    public void onBackPressed() {
        if (pager.getVisibility() == View.VISIBLE) {
            pager.setVisibility(View.GONE);
            // Dropping the adapter releases the pages, and the next tap builds a new one.
            pager.setAdapter(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so the up arrow also closes an open pager first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
