/*
 * Robolectric test of stickers in OneCollageFrame, built on OneCollageFrameTest's helpers.
 * addSticker adds the first sticker of the first set through the panel, and drag moves a finger
 * across the a0 layer in layer coordinates. The single test checks that a new sticker has content
 * and follows a drag. It also checks that a new sticker takes focus from the previous one, that
 * touching the earlier one gives focus back, and that a touch at its top-left corner removes it
 * from both the layer and mStickers.
 */
package com.evbero.photocollege.collage;

import static com.evbero.photocollege.TestSupport.later;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.collage.OneCollageFrameTest.onScreen;
import static com.evbero.photocollege.collage.OneCollageFrameTest.open;
import static com.evbero.photocollege.collage.OneCollageFrameTest.tapCell;
import static com.evbero.photocollege.collage.OneCollageFrameTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evbero.photocollege.TestSupport;
import com.evbero.photocollege.new_sticker.StickerView;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    /** A tap on the first sticker of the first set in the sticker panel; returns the new sticker. */
    static StickerView addSticker(OneCollageFrame frame) {
        ViewGroup layer = frame.findViewById(R.id.a0);
        // h4 opens the panel. Cell 0 of I7 picks the first set and cell 0 of J7 picks its first
        // sticker.
        frame.findViewById(R.id.h4).performClick();
        tapCell(frame, R.id.I7, 0);
        tapCell(frame, R.id.J7, 0);
        later(100);
        // The newest sticker is the layer's last child.
        return (StickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** A finger put down at a point of the sticker layer, moved by (dx, dy) and lifted. */
    static void drag(OneCollageFrame frame, float x, float y, float dx, float dy) {
        float[] p = onScreen(frame.findViewById(R.id.a0), x, y);
        touch(frame, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // The finger moves halfway and then the rest of the way before lifting at the end point.
        // With dx and dy at 0 this is a tap at one point.
        touch(frame, MotionEvent.ACTION_MOVE, p[0] + dx / 2, p[1] + dy / 2);
        touch(frame, MotionEvent.ACTION_MOVE, p[0] + dx, p[1] + dy);
        touch(frame, MotionEvent.ACTION_UP, p[0] + dx, p[1] + dy);
    }

    @Test
    public void stickerFromThePanelTakesFocusOnTouchMovesWithADragAndItsDeleteHandleRemovesIt() throws Exception {
        OneCollageFrame frame = open(0, photo("red.jpg", Color.RED));
        ViewGroup layer = frame.findViewById(R.id.a0);

        StickerView first = addSticker(frame);
        assertEquals(1, layer.getChildCount());
        assertTrue(first.getContentRect().width() > 0);
        RectF start = first.getContentRect();
        // A drag of -60 on y from the sticker's centre. Left must stay within 1 px and top must
        // move up 60.
        drag(frame, start.centerX(), start.centerY(), 0, -60);
        RectF moved = first.getContentRect();
        assertEquals(start.left, moved.left, 1f);
        assertEquals(start.top - 60, moved.top, 1f);

        StickerView second = addSticker(frame);
        assertEquals(2, layer.getChildCount());
        // Focus is read through isFocusable: the newest sticker has it and the one before has lost
        // it.
        assertTrue(second.isFocusable());
        assertFalse(first.isFocusable());

        // A tap 5 px below the moved sticker's top, centred across it, hands focus back to the
        // first sticker.
        drag(frame, moved.centerX(), moved.top + 5, 0, 0);
        assertTrue(first.isFocusable());
        assertFalse(second.isFocusable());

        // A tap on the exact top-left corner of the focused first sticker removes it. The second
        // sticker is then the layer's only child and the only entry in mStickers.
        drag(frame, moved.left, moved.top, 0, 0);
        assertEquals(1, layer.getChildCount());
        assertEquals(second, layer.getChildAt(0));
        assertEquals(1, frame.mStickers.size());
        assertEquals(second, frame.mStickers.get(0));
    }
}
