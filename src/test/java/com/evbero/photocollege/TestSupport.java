package com.evbero.photocollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.instaframepiccollage.nearme.gamecenter.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

/**
 * The host started as Android starts it, photos on the device's external storage, the grid, picker
 * and editors driven as a user drives them, and waiting.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * What Android starts with the app's process and Robolectric only on first use: Picasso's
     * provider from the manifest (Picasso takes its context there), and the native graphics' java.nio
     * look-ups, which abort the VM ("JniConstants: Class not found: java/nio/FloatBuffer") when first
     * made on a loading thread.
     */
    public static void startHost() {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(
                RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso").close();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(IntBuffer.allocate(1));
    }

    /** A solid-colour JPEG in DCIM, as a camera leaves it. */
    public static File photo(String name, int color) throws Exception {
        return photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), color);
    }

    /** A solid-colour JPEG at the given place. */
    public static File photo(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A photo file that holds no picture, as a broken copy leaves it. */
    public static File broken(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "no picture".getBytes());
        return file;
    }

    /** A plain file where the PIPCollage folder stands (working copies gone), so no file opens in it. */
    public static void blockCollageDir() throws Exception {
        for (File file : collageDir().listFiles()) {
            file.delete();
        }
        collageDir().delete();
        Files.write(collageDir().toPath(), new byte[0]);
    }

    /** Where the editors keep their working copies (IMG1.jpeg ...) and save collages. */
    public static File collageDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PIPCollage");
    }

    /** The editor's working copy of the photo in a slot (from 1). */
    public static File working(int slot) {
        return new File(collageDir(), "IMG" + slot + ".jpeg");
    }

    /** Taps the layout thumbnail at position in a grid screen, picks the photos and returns the intent the grid starts. */
    public static Intent fromGrid(Class<? extends Activity> gridType, int position, File... photos) {
        Activity grid = Robolectric.buildActivity(gridType).setup().get();
        ((GridView) grid.findViewById(R.id.W2)).performItemClick(null, position, position);
        pick(photos);
        return nextStarted(grid);
    }

    /** Builds the editor that the intent starts and waits, drawing its screen, until its busy overlay is gone. */
    public static <A extends Activity> A editor(Class<A> type, Intent intent) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A editor = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> draw(editor).findViewById(R.id.Pe).getVisibility() == View.GONE);
        return editor;
    }

    /** Taps Save in the editor's menu; returns the intent of the share screen it starts with the JPEG in collageDir(). */
    public static Intent save(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.Af);
        Intent share = nextStarted(editor);
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        assertEquals(collageDir(), new File(share.getStringExtra("ImagePath")).getParentFile());
        return share;
    }

    /** Opens the picker that the last tap started, ticks the given photos in order and taps Done. */
    public static PhotoSelectActivity pick(File... photos) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class).get(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add(new File(grid.getAdapter().getItem(i).toString()).getName());
        }
        for (File photo : photos) {
            int position = shown.indexOf(photo.getName());
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        find(picker.getWindow().getDecorView(), Button.class).get(0).performClick();
        idle();
        return picker;
    }

    /** Every view of a type below root, in layout order. */
    public static <T> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds, while background work
     * (copies, Picasso, whose dispatcher hands results over after a 200 ms delay) goes on.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            later(10);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The view drawn as on screen; photo views load their pictures only when drawn. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the activity's screen once, as the display does each frame; returns the activity. */
    public static <A extends Activity> A draw(A activity) {
        drawn(activity.getWindow().getDecorView());
        return activity;
    }

    /** A finger held on the middle of the view until the long-press time has passed. */
    public static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        later(1000);
    }

    /** The next activity that was started, from an activity or from the application context. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** True when the bitmap holds a pixel close to the colour (JPEG shifts colours a little). */
    public static boolean shows(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (near(bitmap.getPixel(x, y), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the pixel is close to the colour. */
    public static boolean near(int p, int color) {
        return Math.abs(Color.red(p) - Color.red(color)) < 24 && Math.abs(Color.green(p) - Color.green(color)) < 24
                && Math.abs(Color.blue(p) - Color.blue(color)) < 24;
    }
}
