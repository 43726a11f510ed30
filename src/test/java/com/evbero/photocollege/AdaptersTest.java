/*
 * Checks the list adapters' rows under Robolectric with native graphics, so bitmaps have real
 * pixels. ThumbAdapter and PhotoAdapter each get one item that is on and one that is off; only the
 * on row gets a picture, cropped square. PhotoListAdapter gets one saved file and must show its
 * title, its path and the file itself as the thumbnail. Pictures arrive asynchronously, so rows
 * are read through shown, which waits on the main looper.
 */
package com.evbero.photocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbero.photocollege.bost.PhotoAdapter;
import com.evbero.photocollege.bost.PhotoItem;
import com.evbero.photocollege.bost.ThumbAdapter;
import com.evbero.photocollege.bost.ThumbItem;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {

    /** The bitmap that a row's ImageView shows, once its loader has delivered it. */
    private static Bitmap shown(ImageView image) throws Exception {
        // await moves the main looper's clock on 10 ms at a time for at most 500 rounds and then
        // throws an AssertionError, so a drawable that stays null or is not a bitmap fails the
        // test instead of hanging it.
        TestSupport.await(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Before
    public void startHost() {
        // Must run before any row loads: it readies Picasso's manifest provider and the native
        // graphics' java.nio look-ups on the main thread.
        TestSupport.startHost();
    }

    @Test
    public void onlySelectedOrCheckedItemsGetTheirDrawableCroppedSquare() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        ArrayList<ThumbItem> thumbs = new ArrayList<>();
        ArrayList<PhotoItem> photos = new ArrayList<>();
        // Position 0 is on (selected or checked) and position 1 is off, in both lists.
        for (boolean on : new boolean[]{true, false}) {
            ThumbItem thumb = new ThumbItem();
            // Cropping the 160 x 40 picture square at its shorter side gives 40 x 40, which the
            // loop below asserts for both on rows.
            thumb.setResId(R.drawable.i7); // 160 x 40
            thumb.setSelected(on);
            thumbs.add(thumb);
            PhotoItem photo = new PhotoItem();
            photo.setThumbResId(R.drawable.i7);
            photo.setImageResId(R.drawable.j7);
            photo.setChecked(on);
            photos.add(photo);
        }
        ThumbAdapter thumbAdapter = new ThumbAdapter(activity, thumbs);
        PhotoAdapter photoAdapter = new PhotoAdapter(activity, photos);
        // A null convertView makes each call inflate a new row; the image view has id o9 in both
        // adapters' rows.
        ImageView thumbOn = thumbAdapter.getView(0, null, parent).findViewById(R.id.o9);
        ImageView thumbOff = thumbAdapter.getView(1, null, parent).findViewById(R.id.o9);
        ImageView photoOn = photoAdapter.getView(0, null, parent).findViewById(R.id.o9);
        ImageView photoOff = photoAdapter.getView(1, null, parent).findViewById(R.id.o9);

        for (ImageView on : new ImageView[]{thumbOn, photoOn}) {
            Bitmap bitmap = shown(on);
            assertEquals(40, bitmap.getWidth());
            assertEquals(40, bitmap.getHeight());
        }
        // Checked only after the on rows have loaded, so the off rows had the same time to get a
        // picture and still have none.
        assertNull(thumbOff.getDrawable());
        assertNull(photoOff.getDrawable());
    }

    @Test
    public void photoListRowShowsTitlePathAndTheFileAsThumbnail() throws Exception {
        // A 120 x 90 solid blue JPEG in DCIM.
        File photo = TestSupport.photo("saved.jpg", Color.BLUE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Paths and titles are parallel arrays; index 0 is the only row.
        PhotoListAdapter adapter = new PhotoListAdapter(activity, new String[]{photo.getPath()}, new String[]{"Saved"});

        View row = adapter.getView(0, null, new LinearLayout(activity));
        activity.setContentView(row);

        assertEquals("Saved", ((TextView) row.findViewById(R.id.ij)).getText().toString());
        assertEquals(photo.getPath(), ((TextView) row.findViewById(R.id.jj)).getText().toString());
        // shows samples every fourth pixel in both directions and accepts a pixel whose channels
        // are each within 24 of blue, since JPEG shifts colours a little.
        assertTrue(TestSupport.shows(shown(row.findViewById(R.id.o9)), Color.BLUE));
    }
}
