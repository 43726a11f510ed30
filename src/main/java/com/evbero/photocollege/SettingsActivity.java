/*
 * Shows a settings fragment inside settings_frame under a toolbar whose up arrow finishes the
 * screen.
 */
package com.evbero.photocollege;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.instaframepiccollage.nearme.gamecenter.R;

/**
 * Hosts SettingsFragment, a framework PreferenceFragment, under the toolbar.
 */
public class SettingsActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a re-creation the framework restores the fragment itself.
        if (savedInstanceState == null) {
            // SettingsFragment is a framework fragment, so it goes through getFragmentManager
            // rather than the support manager, and replace swaps out any fragment already in
            // settings_frame.
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_frame, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen directly instead of navigating to a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
