/*
 * Robolectric tests of what the collage grids' picker passes on, read from the intent that
 * fromGrid returns. A single-photo grid sends the position and one path. A multi-photo grid sends
 * the paths as a string array in the order they were ticked. Finishing with nothing ticked shows a
 * toast.
 */
package com.evbero.photocollege.collage;

import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;

import com.evbero.photocollege.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    @Test
    public void onePhotoPickedInTheGridReachesTheEditorWithPositionAndPath() throws Exception {
        File red = photo("red.jpg", Color.RED);

        // Position 5 comes back as a Serializable extra, which is why it is read with
        // getSerializableExtra and compared with the boxed 5.
        Intent editor = fromGrid(OneCollageGrid.class, 5, red);

        assertEquals(OneCollageFrame.class.getName(), editor.getComponent().getClassName());
        assertEquals(5, editor.getSerializableExtra("Position"));
        assertEquals(red.getPath(), editor.getStringExtra("Path"));
    }

    @Test
    public void severalPhotosComeBackInTheOrderTicked() throws Exception {
        File a = photo("a.jpg", Color.RED);
        File b = photo("b.jpg", Color.GREEN);
        File c = photo("c.jpg", Color.BLUE);

        // The photos are ticked c, a, b, not in name order, so the array order can only come from
        // the ticking.
        Intent editor = fromGrid(SixCollageGrid.class, 0, c, a, b);

        assertArrayEquals(new String[]{c.getPath(), a.getPath(), b.getPath()}, editor.getStringArrayExtra("Path"));
    }

    @Test
    public void doneWithNothingTickedShowsTheFailureToast() throws Exception {
        // A photo exists on disk but none is passed to fromGrid, so nothing is ticked.
        photo("a.jpg", Color.RED);

        fromGrid(OneCollageGrid.class, 0);

        assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());
    }
}
