package com.evbero.photocollege.collage;

import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;

import com.evbero.photocollege.TestSupport;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void onePhotoPickedInTheGridReachesTheEditorWithPositionAndPath() throws Exception {
        File red = photo("red.jpg", Color.RED);
        OneCollageGrid grid = Robolectric.buildActivity(OneCollageGrid.class).setup().get();
        GridView thumbs = grid.findViewById(R.id.W2);
        thumbs.performItemClick(null, 5, 5);

        pick(red);

        Intent editor = TestSupport.nextStarted(grid);
        assertEquals(OneCollageFrame.class.getName(), editor.getComponent().getClassName());
        assertEquals(5, editor.getSerializableExtra("Position"));
        assertEquals(red.getPath(), editor.getStringExtra("Path"));
    }

    @Test
    public void severalPhotosComeBackInTheOrderTicked() throws Exception {
        File a = photo("a.jpg", Color.RED);
        File b = photo("b.jpg", Color.GREEN);
        File c = photo("c.jpg", Color.BLUE);
        SixCollageGrid grid = Robolectric.buildActivity(SixCollageGrid.class).setup().get();
        ((GridView) grid.findViewById(R.id.W2)).performItemClick(null, 0, 0);

        pick(c, a, b);

        Intent editor = TestSupport.nextStarted(grid);
        assertArrayEquals(new String[]{c.getPath(), a.getPath(), b.getPath()}, editor.getStringArrayExtra("Path"));
    }

    @Test
    public void doneWithNothingTickedShowsTheFailureToast() throws Exception {
        photo("a.jpg", Color.RED);
        OneCollageGrid grid = Robolectric.buildActivity(OneCollageGrid.class).setup().get();
        ((GridView) grid.findViewById(R.id.W2)).performItemClick(null, 0, 0);

        pick();

        assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());
    }
}
