package com.evbero.photocollege.pip;

import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evbero.photocollege.ShareActivitySingle;
import com.evbero.photocollege.TestSupport;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPTest {

    private static final int ORANGE = Color.rgb(230, 120, 20);

    /** Android starts the manifest's providers (Picasso's among them) with the process; Robolectric only on first use. */
    @Before
    public void startPicasso() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.instaframepiccollage.nearme.gamecenter.com.squareup.picasso").close();
    }

    @Test
    public void photoPickedInTheGridIsSavedOverItsBlurredCopyAndShared() throws Exception {
        File photo = photo("orange.jpg", ORANGE);
        PIPGrid grid = Robolectric.buildActivity(PIPGrid.class).setup().get();
        ((GridView) grid.findViewById(R.id.W2)).performItemClick(null, 3, 3);
        pick(photo);

        Intent started = TestSupport.nextStarted(grid);
        assertEquals(3, started.getIntExtra("position", -1));
        PIPFrame frame = Robolectric.buildActivity(PIPFrame.class, started).setup().get();
        final SubsamplingScaleImageView main = frame.findViewById(R.id.Z8);
        final ImageView blur = frame.findViewById(R.id.Y8);
        awaitWithClock(() -> drawn(main).isReady() && blur.getDrawable() != null);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PIPCollage/IMG1.jpeg");
        assertTrue(copy.exists());
        int[] photoAt = centreIn(main, frame.findViewById(R.id.rf));
        // the user looks a moment before saving: Picasso's fade-in of the blurred copy ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        shadowOf(frame).clickMenuItem(R.id.Af);

        Intent share = TestSupport.nextStarted(frame);
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("ImagePath");
        assertEquals(new File(saved).getName(), share.getStringExtra("FileName"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved);
        // the photo in its frame, and its blurred copy in the corner outside the frame
        assertTrue(near(jpeg.getPixel(photoAt[0], photoAt[1]), ORANGE));
        assertTrue(near(jpeg.getPixel(4, 4), ORANGE));
    }

    /** As TestSupport.await, but the clock moves on too: Picasso hands its results over after a 200 ms delay. */
    private static void awaitWithClock(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The view drawn once, as the screen draws it; the photo view finishes loading while drawing. */
    private static <V extends View> V drawn(V view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** The centre of a view in the coordinates of one of its ancestors. */
    private static int[] centreIn(View view, View ancestor) {
        int[] v = new int[2];
        int[] a = new int[2];
        view.getLocationInWindow(v);
        ancestor.getLocationInWindow(a);
        return new int[]{v[0] - a[0] + view.getWidth() / 2, v[1] - a[1] + view.getHeight() / 2};
    }

    private static boolean near(int p, int color) {
        return Math.abs(Color.red(p) - Color.red(color)) < 24 && Math.abs(Color.green(p) - Color.green(color)) < 24
                && Math.abs(Color.blue(p) - Color.blue(color)) < 24;
    }
}
