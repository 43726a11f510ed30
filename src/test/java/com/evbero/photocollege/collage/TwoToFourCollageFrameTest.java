/*
 * Robolectric tests of the two-, three- and four-photo collage editors, each started the way its
 * layout grid starts it. The shared helper open taps a layout in the grid, picks the photos and
 * waits until every filled slot has loaded. It then checks that slot i shows its view, hides its
 * placeholder and has a working copy in the photo's colour. From there the tests save through the
 * menu, fill a placeholder from the picker, send one slot to FilterActivity and back, or make
 * storage fail and read the toasts.
 */
package com.evbero.photocollege.collage;

import static com.evbero.photocollege.TestSupport.await;
import static com.evbero.photocollege.TestSupport.draw;
import static com.evbero.photocollege.TestSupport.editor;
import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.longPress;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.pick;
import static com.evbero.photocollege.TestSupport.save;
import static com.evbero.photocollege.TestSupport.shows;
import static com.evbero.photocollege.TestSupport.working;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbero.photocollege.TestSupport;
import com.evbero.photocollege.edit.FilterActivity;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * NATIVE graphics makes Robolectric really decode and draw bitmaps, which every pixel check in
 * these tests depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoToFourCollageFrameTest {

    /**
     * SLOTS[i] is the image view of slot i and EMPTY[i] is the placeholder shown while that slot
     * has no photo; the two arrays are index-aligned, and all three editors are looked up with the
     * same ids.
     */
    private static final int[] SLOTS = {R.id.a9, R.id.b9, R.id.c9, R.id.d9};
    private static final int[] EMPTY = {R.id.h9, R.id.i9, R.id.j9, R.id.k9};

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    @Test
    public void twoPhotosFromTheGridAreSavedInOneJpeg() throws Exception {
        // The grid position only chooses which layout thumbnail is tapped; nothing asserted here
        // depends on which layout that is.
        Activity editor = open(TwoCollageGrid.class, TwoCollageFrame.class, 3,
                photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE));
        assertSaved(editor, Color.RED, Color.BLUE);
    }

    @Test
    public void threePhotosFromTheGridAreSavedInOneJpeg() throws Exception {
        Activity editor = open(ThreeCollageGrid.class, ThreeCollageFrame.class, 6,
                photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE), photo("green.jpg", Color.GREEN));
        assertSaved(editor, Color.RED, Color.BLUE, Color.GREEN);
    }

    @Test
    public void fourPhotosFromTheGridAreSavedInOneJpeg() throws Exception {
        Activity editor = open(FourCollageGrid.class, FourCollageFrame.class, 1,
                photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE), photo("green.jpg", Color.GREEN),
                photo("yellow.jpg", Color.YELLOW));
        assertSaved(editor, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
    }

    @Test
    public void slotsLeftEmptyOpenThePickerForThemselves() throws Exception {
        File green = photo("green.jpg", Color.GREEN);
        // Four slots but only two photos, so open checks slots 0 and 1, and slots 2 and 3 are left
        // empty with their placeholders showing.
        Activity editor = open(FourCollageGrid.class, FourCollageFrame.class, 0,
                photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE));
        assertEquals(View.VISIBLE, editor.findViewById(EMPTY[2]).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(EMPTY[3]).getVisibility());

        // The placeholder of the last slot is tapped, not the first free one, so the check on
        // working(4) proves the pick lands in the tapped slot (index 3, working file 4).
        editor.findViewById(EMPTY[3]).performClick();
        pick(green);

        // working takes a 1-based slot number: SLOTS[i] pairs with working(i + 1).
        assertTrue(shows(BitmapFactory.decodeFile(working(4).getPath()), Color.GREEN));
        assertEquals(View.GONE, editor.findViewById(EMPTY[3]).getVisibility());
    }

    @Test
    public void eachSlotsEditComesBackIntoThatSlot() throws Exception {
        File edited = photo("edited.jpg", Color.YELLOW);
        Activity editor = open(ThreeCollageGrid.class, ThreeCollageFrame.class, 0,
                photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE), photo("green.jpg", Color.GREEN));

        // Long-pressing slot index 2 opens the options dialog; item 0 starts FilterActivity with
        // that slot's working file, working(3), as its "image" extra.
        longPress(editor.findViewById(SLOTS[2]));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        Intent filter = TestSupport.nextStarted(editor);
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(working(3).getPath(), filter.getStringExtra("image"));

        // The edit comes back as a file URI string under "ImageUri", the same extra FilterActivity
        // returns.
        shadowOf(editor).receiveResult(filter, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));

        assertTrue(shows(BitmapFactory.decodeFile(working(3).getPath()), Color.YELLOW));
        // The neighbouring slot keeps its blue photo, so the edit replaced only the slot it was
        // started from.
        assertTrue(shows(BitmapFactory.decodeFile(working(2).getPath()), Color.BLUE));
    }

    @Test
    public void photosThatCannotBeReadOrStoredAndBackSavesThatCannotBeWrittenAreReported() throws Exception {
        // Two editors are open at once: the four-photo one with slots 2 and 3 empty, and the
        // two-photo one with slot 1 empty.
        File green = photo("green.jpg", Color.GREEN);
        Activity four = open(FourCollageGrid.class, FourCollageFrame.class, 0,
                photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE));
        Activity two = open(TwoCollageGrid.class, TwoCollageFrame.class, 0, photo("red.jpg", Color.RED));

        four.findViewById(EMPTY[3]).performClick();
        // An unreadable file gives the "could not be loaded" toast and leaves the placeholder
        // showing, so the slot stays empty.
        pick(TestSupport.broken("broken.jpg"));
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, four.findViewById(EMPTY[3]).getVisibility());

        // Once the collage directory is blocked, even the readable green photo cannot be stored,
        // and both editors must report it.
        TestSupport.blockCollageDir();
        assertPickAndBackSaveReported(four, EMPTY[2], green);
        assertPickAndBackSaveReported(two, EMPTY[1], green);
    }

    /** A photo picked for the empty slot that cannot be stored, then Save in the back dialog that cannot write: both are told and the editor stays. */
    static void assertPickAndBackSaveReported(Activity editor, int empty, File photo) {
        editor.findViewById(empty).performClick();
        pick(photo);
        // A photo that is readable but cannot be stored gives the same toast as an unreadable one.
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());

        // Back asks whether to save; the positive button saves.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is read only after TestSupport.idle, which the save needs in order to
        // complete.
        TestSupport.idle();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // A save that failed leaves the editor open rather than finishing it.
        assertFalse(editor.isFinishing());
    }

    /** Taps layout thumbnail position in the grid, picks the photos and opens the editor it starts. */
    private static Activity open(Class<? extends Activity> gridType, Class<? extends Activity> editorType, int position,
                                 File... photos) throws Exception {
        // fromGrid gives the intent the grid started, and editor builds that editor activity from
        // it.
        Activity editor = editor(editorType, fromGrid(gridType, position, photos));
        // The busy overlay goes with the last photo; the others may still be loading their tiles.
        await(() -> ready(draw(editor), photos.length));
        // Photos fill slots in the order given, so photos[i] must appear in SLOTS[i] and in
        // working(i + 1).
        for (int i = 0; i < photos.length; i++) {
            assertEquals(View.VISIBLE, editor.findViewById(SLOTS[i]).getVisibility());
            assertEquals(View.GONE, editor.findViewById(EMPTY[i]).getVisibility());
            assertTrue(shows(BitmapFactory.decodeFile(working(i + 1).getPath()), colorOf(photos[i])));
        }
        return editor;
    }

    /** Save in the menu writes a JPEG under Pictures/PIPCollage that the share screen gets and that shows every photo. */
    private static void assertSaved(Activity editor, int... colors) {
        // save returns the intent for the share screen, whose "ImagePath" extra is the written
        // JPEG; each colour is looked for in that one image.
        Bitmap saved = BitmapFactory.decodeFile(save(editor).getStringExtra("ImagePath"));
        for (int color : colors) {
            assertTrue(shows(saved, color));
        }
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());
    }

    /**
     * Only the first slots count are checked, because empty slots have no image to become ready;
     * the loop stops at the first slot that is not ready yet.
     */
    private static boolean ready(Activity editor, int slots) {
        for (int i = 0; i < slots; i++) {
            if (!((SubsamplingScaleImageView) editor.findViewById(SLOTS[i])).isReady()) {
                return false;
            }
        }
        return true;
    }

    private static int colorOf(File photo) {
        // The colour is read back from the decoded file rather than taken from the Color given to
        // photo, so the working copy is compared with the colour as the JPEG stores it.
        return BitmapFactory.decodeFile(photo.getPath()).getPixel(0, 0);
    }
}
