/*
 * Robolectric tests for OneCollageFrame opened through its grid, and helpers that drive it like a
 * user. touch sends raw MotionEvents at window coordinates, which onScreen computes from a
 * view-relative point. option turns a held touch into a long press and then taps a named entry in
 * the dialog that follows. tapCell clicks a cell in a TwoWayGridView row, and loaded waits for an
 * ImageView's drawable. StickerTest reuses open, touch, onScreen and tapCell. The tests cover the
 * save and its media-scan broadcast, background layouts, rotate and delete, the filter edit,
 * colour and item backgrounds, write failures, and the back dialog.
 */
package com.evbero.photocollege.collage;

import static com.evbero.photocollege.TestSupport.await;
import static com.evbero.photocollege.TestSupport.collageDir;
import static com.evbero.photocollege.TestSupport.drawn;
import static com.evbero.photocollege.TestSupport.editor;
import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.idle;
import static com.evbero.photocollege.TestSupport.later;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.pick;
import static com.evbero.photocollege.TestSupport.save;
import static com.evbero.photocollege.TestSupport.working;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbero.photocollege.TestSupport;
import com.evbero.photocollege.bost.FrameResources;
import com.evbero.photocollege.edit.FilterActivity;
import com.instaframepiccollage.nearme.gamecenter.R;
import com.jess.ui.TwoWayGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneCollageFrameTest {

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    /** From the grid: a layout tapped, a photo picked, the editor built from the started intent and ready. */
    static OneCollageFrame open(int position, File photo) throws Exception {
        // The editor is built from the intent that fromGrid returns for the given grid position
        // and photo.
        return editor(OneCollageFrame.class, fromGrid(OneCollageGrid.class, position, photo));
    }

    /** A finger on the screen at window coordinates. */
    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. The event goes through the
        // activity, so the whole view hierarchy sees it as a real touch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and must not be used again.
        event.recycle();
    }

    /** Waits for Picasso to fill the view and lets its fade-in end. */
    static void loaded(final ImageView view) throws Exception {
        await(() -> view.getDrawable() != null);
        later(500);
    }

    /** Window coordinates of a point of a view. */
    static float[] onScreen(View view, float x, float y) {
        // getLocationInWindow fills in the view's top-left corner. For a view at (0, 120), the
        // point (50, 40) becomes (50, 160).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + x, at[1] + y};
    }

    /** A long press on the photo, then a tap on the option of the list that comes up. */
    static void option(OneCollageFrame frame, String name) {
        View photo = frame.findViewById(R.id.Z8);
        // Presses the centre of the Z8 photo view.
        float[] p = onScreen(photo, photo.getWidth() / 2f, photo.getHeight() / 2f);
        touch(frame, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // Holding for the long-press timeout plus 100 ms between down and up makes the view see a
        // long press rather than a tap.
        later(ViewConfiguration.getLongPressTimeout() + 100);
        touch(frame, MotionEvent.ACTION_UP, p[0], p[1]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each list item is compared to name with String.equals, so the items must be Strings.
        // Every match is clicked, and no match leaves the dialog untouched.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (name.equals(dialog.getListView().getItemAtPosition(i))) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** Taps the cell at position in a row of the panel. */
    static void tapCell(OneCollageFrame frame, int row, int position) {
        TwoWayGridView grid = frame.findViewById(row);
        // Assumes the row's first child holds, as its own first child, the group of cells that
        // position indexes.
        ViewGroup cells = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        cells.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void photoPickedInTheGridIsShownAndSavedAsJpegThenShared() throws Exception {
        File red = photo("red.jpg", Color.RED);
        OneCollageFrame frame = open(2, red);

        // The working file from working(1) must already exist once the editor is ready.
        assertTrue(working(1).isFile());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.Z8).getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.g9).getVisibility());

        File saved = new File(save(frame).getStringExtra("ImagePath"));
        // The saved name must be digit groups of 4, 2 and 2, an underscore, then 2, 2 and 2,
        // ending in .jpeg.
        assertTrue(saved.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpeg"));
        assertTrue(TestSupport.shows(BitmapFactory.decodeFile(saved.getPath()), Color.RED));
        // The first broadcast must be a media-scanner scan of the saved file's URI.
        Intent scan = shadowOf(frame.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void layoutsWithoutBackgroundHideItAndOthersShowTheBlurredPhoto() throws Exception {
        File red = photo("red.jpg", Color.RED);
        // Grid position 2 hides qf and position 0 shows it. With position 0, the Y8 background
        // must end up showing the red photo.
        assertEquals(View.GONE, open(2, red).findViewById(R.id.qf).getVisibility());

        final OneCollageFrame withBackground = open(0, red);
        assertEquals(View.VISIBLE, withBackground.findViewById(R.id.qf).getVisibility());
        final ImageView blur = withBackground.findViewById(R.id.Y8);
        loaded(blur);
        assertTrue(TestSupport.shows(drawn(blur), Color.RED));
    }

    @Test
    public void rotateTurnsByQuarterTurnsAndWrapsDeleteShowsTheEmptySlot() throws Exception {
        OneCollageFrame frame = open(0, photo("red.jpg", Color.RED));
        SubsamplingScaleImageView photo = frame.findViewById(R.id.Z8);
        // Four rotations go 90, 180 and 270, then wrap to 0.
        int[] expected = {90, 180, 270, 0};
        for (int degrees : expected) {
            option(frame, "Rotate");
            assertEquals(degrees, photo.getOrientation());
        }

        option(frame, "Delete");

        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.g9).getVisibility());
    }

    @Test
    public void editOpensTheFilterScreenAndItsResultReplacesThePhoto() throws Exception {
        OneCollageFrame frame = open(3, photo("red.jpg", Color.RED));
        // Captured before the edit, because the result is checked by decoding this same path. The
        // edited image is written into the working file rather than replacing its path.
        File working = working(1);

        option(frame, "Edit");

        Intent filter = shadowOf(frame).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(working.getPath(), filter.getStringExtra("image"));
        File edited = photo("edited.jpg", Color.GREEN);
        shadowOf(frame).receiveResult(filter, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        assertTrue(TestSupport.shows(BitmapFactory.decodeFile(working.getPath()), Color.GREEN));
    }

    @Test
    public void backgroundColourReplacesABackgroundPhotoAndAPickedPhotoReplacesTheColour() throws Exception {
        OneCollageFrame frame = open(0, photo("red.jpg", Color.RED));
        final ImageView background = frame.findViewById(R.id.Y8);
        loaded(background);
        frame.findViewById(R.id.f4).performClick();

        // Cell 1 of the I7 row opens a dialog whose four SeekBars are set in order to the values
        // in rgba. The test expects Color.GREEN from them.
        tapCell(frame, R.id.I7, 1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] rgba = {0, 255, 0, 255};
        for (int i = 0; i < rgba.length; i++) {
            TestSupport.find(dialog, SeekBar.class).get(i).setProgress(rgba[i]);
        }
        TestSupport.find(dialog, Button.class).get(0).performClick();
        idle();
        // The colour leaves Y8 with no drawable but is still drawn in the view, which is why
        // drawn() is checked rather than getDrawable().
        assertNull(background.getDrawable());
        assertTrue(TestSupport.shows(drawn(background), Color.GREEN));

        tapCell(frame, R.id.I7, 0);
        pick(photo("blue.jpg", Color.BLUE));
        loaded(background);
        assertTrue(TestSupport.shows(drawn(background), Color.BLUE));
        // Picking a photo through cell 0 must also clear the public ColorSelected flag.
        assertFalse(frame.ColorSelected);
    }

    @Test
    public void backgroundCategoryCellOpensItsItemsAndAnItemBecomesTheBackground() throws Exception {
        OneCollageFrame frame = open(0, photo("red.jpg", Color.RED));
        loaded((ImageView) frame.findViewById(R.id.Y8));
        frame.findViewById(R.id.f4).performClick();

        // Cell 2 swaps the I7 row for the J7 item row.
        tapCell(frame, R.id.I7, 2);

        TwoWayGridView items = frame.findViewById(R.id.J7);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.I7).getVisibility());
        // The item count is checked against frameIdsE, while the chosen item's bitmap is compared
        // with frameIdsD at the same index, so the two arrays pair by index.
        assertEquals(FrameResources.frameIdsE.length, items.getAdapter().getCount());
        tapCell(frame, R.id.J7, 3);
        Bitmap shown = ((BitmapDrawable) ((ImageView) frame.findViewById(R.id.Y8)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(frame.getResources(), FrameResources.frameIdsD[3])));
    }

    @Test
    public void aChangeOrBackSaveThatCannotWriteItsFileIsReportedAndTheEditorStays() throws Exception {
        OneCollageFrame frame = open(2, photo("red.jpg", Color.RED));
        File blue = photo("blue.jpg", Color.BLUE);
        // Blocked only after the editor has loaded its photo, so only the Change pick and the back
        // save meet the failure.
        TestSupport.blockCollageDir();

        option(frame, "Change");
        pick(blue);
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());

        frame.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // The failed save reports a toast and the editor does not finish.
        assertFalse(frame.isFinishing());
    }

    @Test
    public void backAsksSaveOrExitAndSaveWritesTheJpeg() throws Exception {
        OneCollageFrame frame = open(2, photo("red.jpg", Color.RED));
        frame.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // IMG1.jpeg is left out of the listing, so exactly one other file must be the saved
        // collage.
        File[] saved = collageDir().listFiles((dir, name) -> !name.equals("IMG1.jpeg"));
        assertEquals(1, saved.length);
        assertTrue(TestSupport.shows(BitmapFactory.decodeFile(saved[0].getPath()), Color.RED));
        assertTrue(frame.isFinishing());

        // A second editor from the same intent answers the back dialog with the negative button.
        // The directory still holds two files, so exiting wrote nothing.
        OneCollageFrame other = editor(OneCollageFrame.class, frame.getIntent());
        other.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(other.isFinishing());
        assertEquals(2, collageDir().list().length);
    }
}
