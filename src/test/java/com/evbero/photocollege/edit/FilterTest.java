/*
 * Robolectric tests of FilterActivity, the curve-filter screen reached from an editor's long-press
 * menu. The first test follows one photo through the whole round trip. PIPFrame starts the screen,
 * a pack is opened and closed, one of its thumbnails applies a curve, and Save returns
 * Pictures/.tempedit/temp.jpg as "ImageUri". The editor then takes that file into its working
 * copy. The other tests start the screen directly with an "image" path and cover a pack entry
 * whose curve file is missing and a temp folder that cannot be written.
 */
package com.evbero.photocollege.edit;

import static com.evbero.photocollege.TestSupport.await;
import static com.evbero.photocollege.TestSupport.find;
import static com.evbero.photocollege.TestSupport.longPress;
import static com.evbero.photocollege.TestSupport.near;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.working;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbero.photocollege.TestSupport;
import com.evbero.photocollege.pip.PIPFrame;
import com.instaframepiccollage.nearme.gamecenter.R;
import com.jess.ui.TwoWayGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {

    /**
     * No channel of this orange is at 0 or 255, so a curve that lowers red or raises blue changes
     * it measurably.
     */
    private static final int ORANGE = Color.rgb(230, 120, 20);

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    @Test
    public void editFromTheEditorAppliesTheTappedCurveAndTheEditorKeepsIt() throws Exception {
        File photo = photo("orange.jpg", ORANGE);
        // The same extras the grid sends: the layout position and the photo's path.
        Intent fromGrid = new Intent(RuntimeEnvironment.getApplication(), PIPFrame.class)
                .putExtra("position", 0).putExtra("Path", photo.getPath());
        PIPFrame editor = Robolectric.buildActivity(PIPFrame.class, fromGrid).setup().get();
        final SubsamplingScaleImageView main = editor.findViewById(R.id.Z8);
        await(main::hasImage);

        longPress(main);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the options dialog is the edit entry, which starts FilterActivity.
        options.getListView().performItemClick(null, 0, 0);
        Intent edit = TestSupport.nextStarted(editor);
        // Robolectric does not run the started activity itself, so the captured intent is used to
        // build the filter screen by hand.
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class, edit).setup();
        FilterActivity filter = controller.get();
        TwoWayGridView packs = filter.findViewById(R.id.H7);
        TwoWayGridView thumbs = filter.findViewById(R.id.e);
        View back = filter.findViewById(R.id.z8);
        // Before any tap the screen shows the photo unfiltered.
        assertTrue(near(shown(filter).getPixel(0, 0), ORANGE));

        // Tapping a pack swaps the pack list for that pack's thumbnails, ten of them here; the
        // back view swaps the lists again.
        packs.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        assertEquals(10, thumbs.getAdapter().getCount());
        back.performClick();
        assertEquals(View.VISIBLE, packs.getVisibility());
        assertEquals(View.GONE, thumbs.getVisibility());
        // Pack index 2 and thumbnail index 9 select the tenth curve of the third pack.
        packs.performItemClick(null, 2, 2);
        thumbs.performItemClick(null, 9, 9);
        // pack3_10.acv lowers red and lifts blue: orange (230, 120, 20) becomes about (205, 131, 71)
        int changed = shown(filter).getPixel(0, 0);
        // Thresholds of 50 for blue and 215 for red sit between the original (20, 230) and the
        // expected (71, 205), leaving room for rounding.
        assertTrue(Color.blue(changed) > 50 && Color.red(changed) < 215);

        // Menu item g1 saves the filtered picture.
        shadowOf(filter).clickMenuItem(R.id.g1);

        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        File temp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".tempedit/temp.jpg");
        assertEquals(Uri.fromFile(temp).toString(), result.getStringExtra("ImageUri"));
        // The filter's result is handed back to the editor as if FilterActivity had returned it.
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, result);
        Bitmap kept = BitmapFactory.decodeFile(working(1).getPath());
        // The photo is a single colour, so any pixel of the working copy can be compared with the
        // filtered pixel.
        assertTrue(near(kept.getPixel(10, 10), changed));
    }

    @Test
    public void aPackEntryWhoseCurveFileIsMissingLeavesThePictureAsItWas() throws Exception {
        File photo = photo("orange.jpg", ORANGE);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("image", photo.getPath());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit).setup().get();
        // The tenth entry of pack 3, which is tapped below, now names a curve file that does not
        // exist.
        filter.mFilterPack3[9] = "pack3_missing.acv";
        TwoWayGridView thumbs = filter.findViewById(R.id.e);

        ((TwoWayGridView) filter.findViewById(R.id.H7)).performItemClick(null, 2, 2);
        thumbs.performItemClick(null, 9, 9);
        assertTrue(near(shown(filter).getPixel(0, 0), ORANGE));

        // the screen goes on: the next thumbnail still filters and the picture can be saved
        thumbs.performItemClick(null, 8, 8);
        // Entry 8 still applies its curve, so the failed entry left the screen working.
        assertFalse(near(shown(filter).getPixel(0, 0), ORANGE));
        shadowOf(filter).clickMenuItem(R.id.g1);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }

    @Test
    public void anEditThatCannotBeWrittenIsReportedAndReturnsNoResult() throws Exception {
        File photo = photo("orange.jpg", ORANGE);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("image", photo.getPath());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit).setup().get();
        // a plain file where the .tempedit folder goes
        Files.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".tempedit").toPath(), new byte[0]);

        // With a plain file in place of the .tempedit folder, the save cannot write the temp file.
        shadowOf(filter).clickMenuItem(R.id.g1);

        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        // No result is set, so the editor would receive no "ImageUri".
        assertNull(shadowOf(filter).getResultIntent());
    }

    /** The picture the filter screen shows. */
    private static Bitmap shown(FilterActivity filter) {
        View picture = filter.findViewById(R.id.X8);
        // The picture is the first ImageView that find returns inside the view R.id.X8.
        return ((BitmapDrawable) find(picture, ImageView.class).get(0).getDrawable()).getBitmap();
    }
}
