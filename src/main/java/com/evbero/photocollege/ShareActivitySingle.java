package com.evbero.photocollege;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.instaframepiccollage.nearme.gamecenter.R;

import java.io.File;

/**
 * Opened by every editor after a save with the saved file under "ImagePath" (PIPFrame adds its
 * name under "FileName"). Shows the picture and hands it to other apps through a chooser.
 */
public class ShareActivitySingle extends AppCompatActivity {

    /** Must match the authorities of the FileProvider in the manifest. */
    static final String AUTHORITY = "com.instaframepiccollage.nearme.gamecenter.fileprovider";

    String imagePath;
    ImageView imageView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_screen);
        toolbar = findViewById(R.id.qi);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imagePath = getIntent().getStringExtra("ImagePath");
        String fileName = getIntent().getStringExtra("FileName");
        if (fileName == null && imagePath != null) {
            fileName = new File(imagePath).getName();
        }
        getSupportActionBar().setSubtitle(fileName);

        imageView = findViewById(R.id.share_image);
        if (imagePath != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
    }

    /**
     * Other apps cannot read a file:// path on this SDK, so the file goes out as a content URI
     * from FileProvider with read permission granted to the receiver.
     */
    void shareImage() {
        if (imagePath == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, new File(imagePath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image"));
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
