/*
 * Robolectric tests of PIPFrame, the editor that shows one photo over a blurred copy of itself.
 * The first test follows the photo from the grid to a saved, shared JPEG. It checks the photo in
 * the middle of its frame and the blur in a corner. The second test blocks the collage folder
 * after loading. It then checks that both replacing the photo and saving on Back report the
 * failure while the editor stays open.
 */
package com.evbero.photocollege.pip;

import static com.evbero.photocollege.TestSupport.await;
import static com.evbero.photocollege.TestSupport.draw;
import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.idle;
import static com.evbero.photocollege.TestSupport.later;
import static com.evbero.photocollege.TestSupport.longPress;
import static com.evbero.photocollege.TestSupport.near;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.pick;
import static com.evbero.photocollege.TestSupport.save;
import static com.evbero.photocollege.TestSupport.working;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbero.photocollege.TestSupport;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPTest {

    private static final int ORANGE = Color.rgb(230, 120, 20);

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    @Test
    public void photoPickedInTheGridIsSavedOverItsBlurredCopyAndShared() throws Exception {
        File photo = photo("orange.jpg", ORANGE);
        Intent started = fromGrid(PIPGrid.class, 3, photo);

        // The grid passes the tapped layout position on unchanged in the "position" extra.
        assertEquals(3, started.getIntExtra("position", -1));
        PIPFrame frame = Robolectric.buildActivity(PIPFrame.class, started).setup().get();
        final SubsamplingScaleImageView main = frame.findViewById(R.id.Z8);
        final ImageView blur = frame.findViewById(R.id.Y8);
        await(() -> {
            // Each round redraws the frame, so the image view can become ready and the blurred
            // copy can be set.
            draw(frame);
            return main.isReady() && blur.getDrawable() != null;
        });
        // working(1) is the photo's working copy, written while the frame loads.
        assertTrue(working(1).exists());
        // The centre is measured relative to R.id.rf because it is used directly as a pixel
        // position in the saved JPEG, so the JPEG is taken to match rf's layout.
        int[] photoAt = centreIn(main, frame.findViewById(R.id.rf));
        // the user looks a moment before saving: Picasso's fade-in of the blurred copy ends
        later(1000);

        Intent share = save(frame);

        String saved = share.getStringExtra("ImagePath");
        // The share intent names the saved file both by full path and by file name.
        assertEquals(new File(saved).getName(), share.getStringExtra("FileName"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved);
        // the photo in its frame, and its blurred copy in the corner outside the frame
        assertTrue(near(jpeg.getPixel(photoAt[0], photoAt[1]), ORANGE));
        // (4, 4) lies outside the frame, where the blurred copy shows, and a blur of a plain
        // orange photo stays orange.
        assertTrue(near(jpeg.getPixel(4, 4), ORANGE));
    }

    @Test
    public void aChangeOrBackSaveThatCannotWriteItsFileIsReportedAndTheEditorStays() throws Exception {
        File orange = photo("orange.jpg", ORANGE);
        PIPFrame frame = Robolectric.buildActivity(PIPFrame.class, fromGrid(PIPGrid.class, 0, orange)).setup().get();
        final SubsamplingScaleImageView main = frame.findViewById(R.id.Z8);
        // Loading is awaited until R.id.Pe is gone, and only then is the folder blocked, so the
        // first load still succeeds.
        await(() -> draw(frame).findViewById(R.id.Pe).getVisibility() == View.GONE);
        TestSupport.blockCollageDir();

        longPress(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pick(orange);
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());

        frame.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save from the Back dialog is reported only after idle, and a failed save keeps the
        // frame open.
        idle();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(frame.isFinishing());
    }

    /** The centre of a view in the coordinates of one of its ancestors. */
    private static int[] centreIn(View view, View ancestor) {
        int[] v = new int[2];
        int[] a = new int[2];
        view.getLocationInWindow(v);
        ancestor.getLocationInWindow(a);
        // Worked example: a view at (100, 250) in the window, 400 × 300 in size, inside an
        // ancestor at (0, 200), gives (100 + 200, 50 + 150) = (300, 200).
        return new int[]{v[0] - a[0] + view.getWidth() / 2, v[1] - a[1] + view.getHeight() / 2};
    }
}
