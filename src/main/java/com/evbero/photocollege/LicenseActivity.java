/*
 * Displays a licences text from a raw resource in a TextView below a toolbar. onCreate sets up the
 * toolbar, then fills the text through readRaw, and the toolbar's up arrow finishes the screen.
 */
package com.evbero.photocollege;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.instaframepiccollage.nearme.gamecenter.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the licences of the libraries the app uses, as plain text from res/raw/licenses.txt.
 */
public class LicenseActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_screen);
        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Licence");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView text = findViewById(R.id.license_text);
        text.setText(readRaw(R.raw.licenses));
    }

    /**
     * Copies the whole stream into memory in 4096-byte reads, then decodes once as UTF-8, so a
     * multi-byte character split across two reads still decodes correctly. try-with-resources
     * closes the stream, and on an IOException the screen shows empty text instead of failing.
     */
    private String readRaw(int id) {
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
