/*
 * Robolectric tests for the five- and six-photo collage editors. openEditor reaches each editor
 * through its grid and picker, and checks that each filled slot is visible and its empty
 * placeholder is gone. The tests check that the saved JPEG shows every photo's colour and that an
 * edit result goes back to the last slot. They also check that a confirmed back press saves
 * exactly one file and starts nothing, that storage failures are reported, and that a broken
 * second photo still leaves Pe gone. Index i in COLORS, SLOTS and EMPTY refers to the same photo.
 */
package com.evbero.photocollege.collage;

import static android.graphics.BitmapFactory.decodeFile;
import static com.evbero.photocollege.TestSupport.await;
import static com.evbero.photocollege.TestSupport.collageDir;
import static com.evbero.photocollege.TestSupport.draw;
import static com.evbero.photocollege.TestSupport.editor;
import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.idle;
import static com.evbero.photocollege.TestSupport.longPress;
import static com.evbero.photocollege.TestSupport.nextStarted;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.save;
import static com.evbero.photocollege.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiveSixCollageFrameTest {

    /**
     * One colour per photo index. shows() looks for each colour in the saved image, so every entry
     * must be distinct from the others.
     */
    private static final int[] COLORS = {0xFFD02010, 0xFF10D020, 0xFF2010D0, 0xFFD0D010, 0xFF10D0D0, 0xFFD010D0};
    /**
     * Slot view ids in photo order. FiveCollageFrame uses only the first five entries.
     */
    private static final int[] SLOTS = {R.id.a9, R.id.b9, R.id.c9, R.id.d9, R.id.e9, R.id.f9};
    /**
     * Ids of each slot's empty placeholder, in the same order as SLOTS.
     */
    private static final int[] EMPTY = {R.id.h9, R.id.i9, R.id.j9, R.id.k9, R.id.l9, R.id.m9};

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    @Test
    public void fivePhotosPickedInTheGridAreAllInTheSavedJpeg() throws Exception {
        // The grid positions 7 and 3 and the photo counts 5 and 6 are passed straight to fromGrid.
        // openEditor builds that many photos from COLORS.
        Activity editor = openEditor(FiveCollageGrid.class, FiveCollageFrame.class, 7, 5);

        Bitmap saved = decodeFile(save(editor).getStringExtra("ImagePath"));

        for (int i = 0; i < 5; i++) {
            // The message names the index of the photo whose colour is missing.
            assertTrue("photo " + i, shows(saved, COLORS[i]));
        }
    }

    @Test
    public void sixPhotosPickedInTheGridAreAllInTheSavedJpeg() throws Exception {
        Activity editor = openEditor(SixCollageGrid.class, SixCollageFrame.class, 3, 6);

        Bitmap saved = decodeFile(save(editor).getStringExtra("ImagePath"));

        for (int i = 0; i < 6; i++) {
            assertTrue("photo " + i, shows(saved, COLORS[i]));
        }
    }

    @Test
    public void editResultOfTheLastSlotReturnsToThatSlot() throws Exception {
        // The last slot is index 4 with five photos and index 5 with six. Both editors are opened
        // from grid position 0.
        assertEditLandsInLastSlot(openEditor(FiveCollageGrid.class, FiveCollageFrame.class, 0, 5), 4);
        assertEditLandsInLastSlot(openEditor(SixCollageGrid.class, SixCollageFrame.class, 0, 6), 5);
    }

    @Test
    public void backThenSaveWritesTheCollageAndClosesWithoutTheShareScreen() throws Exception {
        Activity editor = openEditor(FiveCollageGrid.class, FiveCollageFrame.class, 2, 5);
        // Counts the files before the back-press save, so the check afterwards is relative to
        // them.
        int before = collageDir().list().length;

        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Exactly one new file is written. A null from nextStarted means no further activity was
        // started before the editor finished.
        assertEquals(before + 1, collageDir().list().length);
        assertTrue(editor.isFinishing());
        assertNull(nextStarted(editor));
    }

    @Test
    public void photosThatCannotBeStoredAndBackSavesThatCannotBeWrittenAreReported() throws Exception {
        // Each editor gets one photo fewer than its slots, so its last placeholder, EMPTY[4] or
        // EMPTY[5], is still empty for the helper to pick into. Both are built before
        // blockCollageDir, so only the later pick and back save happen with the blocked directory.
        Activity five = openEditor(FiveCollageGrid.class, FiveCollageFrame.class, 1, 4);
        Activity six = openEditor(SixCollageGrid.class, SixCollageFrame.class, 1, 5);
        File photo = photo("p5.jpg", COLORS[5]);

        TestSupport.blockCollageDir();
        TwoToFourCollageFrameTest.assertPickAndBackSaveReported(five, EMPTY[4], photo);
        TwoToFourCollageFrameTest.assertPickAndBackSaveReported(six, EMPTY[5], photo);
    }

    @Test
    public void aLastPhotoThatCannotBeShownStillTakesTheBusyOverlayAway() throws Exception {
        // Only two photos go to a five-slot editor, and the second one is the broken file.
        File[] photos = {photo("p0.jpg", COLORS[0]), TestSupport.broken("broken.jpg")};

        Activity five = editor(FiveCollageFrame.class, fromGrid(FiveCollageGrid.class, 0, photos));

        assertEquals(View.GONE, five.findViewById(R.id.Pe).getVisibility());
    }

    /** From the grid's layout thumbnail through the picker to the editor with every photo shown. */
    private static Activity openEditor(Class<? extends Activity> gridClass, Class<? extends Activity> editorClass,
            int position, int count) throws Exception {
        // Writes count photos named p0 to p(count-1), each in COLORS[i]. count can be at most 6,
        // the length of the arrays.
        File[] photos = new File[count];
        for (int i = 0; i < count; i++) {
            photos[i] = photo("p" + i + ".jpg", COLORS[i]);
        }
        Activity editor = editor(editorClass, fromGrid(gridClass, position, photos));
        for (int i = 0; i < count; i++) {
            assertEquals(View.VISIBLE, editor.findViewById(SLOTS[i]).getVisibility());
            assertEquals(View.GONE, editor.findViewById(EMPTY[i]).getVisibility());
        }
        return editor;
    }

    /** Long-presses the slot, taps Edit and answers the filter screen with a new colour. */
    private static void assertEditLandsInLastSlot(Activity editor, int slot) throws Exception {
        // Taps list position 0 of the long-press dialog, which must start FilterActivity. The
        // "image" extra must be a file that shows the slot's own colour.
        final SubsamplingScaleImageView view = editor.findViewById(SLOTS[slot]);
        longPress(view);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(shows(decodeFile(edit.intent.getStringExtra("image")), COLORS[slot]));
        // A colour that is not in COLORS, so it can only appear in the save if the edit landed.
        int edited = 0xFF808080;
        File result = photo("edited.jpg", edited);
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(result).toString()));
        // Draws on every poll until the slot view reports isReady, so the edited file has been
        // loaded before saving.
        await(() -> {
            draw(editor);
            return view.isReady();
        });

        Bitmap saved = decodeFile(save(editor).getStringExtra("ImagePath"));
        assertTrue(shows(saved, edited));
        // The edited slot has lost its old colour while the slot before it still shows COLORS[slot
        // - 1], so only the last slot changed.
        assertFalse(shows(saved, COLORS[slot]));
        assertTrue(shows(saved, COLORS[slot - 1]));
    }
}
