/*
 * Drives whole screens end to end: sharing a saved collage, the settings entries and the intents
 * they start, deleting a folder tree, and the My Creations list with its pager. Photos are real
 * JPEG files that TestSupport writes to the emulated external storage. Screens are reached as a
 * user reaches them, by clicking a row and building the activity from the intent Robolectric
 * recorded; other activities that get started are only inspected through their intents, never run.
 */
package com.evbero.photocollege;

import static com.evbero.photocollege.TestSupport.collageDir;
import static com.evbero.photocollege.TestSupport.drawn;
import static com.evbero.photocollege.TestSupport.editor;
import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.photo;
import static com.evbero.photocollege.TestSupport.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evbero.photocollege.collage.OneCollageFrame;
import com.evbero.photocollege.collage.OneCollageGrid;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Before
    public void startHost() {
        // Readies Picasso's provider and the native graphics look-ups before any screen loads a
        // picture.
        TestSupport.startHost();
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Taps a row of the home screen and builds the screen it starts. */
    private static <T extends Activity> T fromHome(Class<T> screen, int row) {
        // Each call builds a fresh home screen, so the recorded start read below can only come
        // from this click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.home_list)).performItemClick(null, row, row);
        // nextStarted looks at the activity's record first and then at the application's, since a
        // start may come from either context.
        Intent intent = TestSupport.nextStarted(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the window; idle then runs the work posted during creation before the
        // test reads the screen.
        T started = Robolectric.buildActivity(screen, intent).setup().visible().get();
        TestSupport.idle();
        return started;
    }

    /** A saved creation in Pictures/PIPCollage, dated as given. */
    private static File creation(String name, int color, long modified) throws Exception {
        File file = photo(new File(collageDir(), name), color);
        // The modification time is what the creations list sorts on; callers pass rising values to
        // fix the expected order.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndOffersThatFileToAChooser() throws Exception {
        // On a device Pictures lies under the external storage root that FileProvider's
        // external-path reads; Robolectric keeps the two apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().toPath());
        // fromGrid clicks layout 0 of the one-photo grid and picks the red photo; editor waits
        // until the busy overlay is gone, so the photo is in place before saving.
        OneCollageFrame editor = editor(OneCollageFrame.class, fromGrid(OneCollageGrid.class, 0, photo("red.jpg", Color.RED)));
        // save asserts that the saved JPEG lies in the collage folder and returns the share
        // intent, whose ImagePath extra is its path.
        Intent intent = save(editor);
        File saved = new File(intent.getStringExtra("ImagePath"));

        ShareActivitySingle share = Robolectric.buildActivity(ShareActivitySingle.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // sameAs compares pixel by pixel, so the share screen must show exactly what decoding the
        // saved file gives.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(saved.getPath())));

        share.findViewById(R.id.share_button).performClick();
        Intent chooser = TestSupport.nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI rather than a file path; reading it through the resolver below proves the
        // provider maps it back to the saved file, byte for byte.
        assertEquals("content", uri.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), readAll(in));
        }
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1 at its end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void eachSettingsEntryStartsItsIntentAndVersionShowsTheAppVersion() {
        // Settings is row 8 of the home list.
        SettingsActivity settings = fromHome(SettingsActivity.class, 8);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_frame);
        // The preference screen is shown as the first ListView below the settings frame.
        ListView list = TestSupport.find(settings.findViewById(R.id.settings_frame), ListView.class).get(0);
        String[] keys = {"Licence", "MoreApp", "RateUs", "ShareApp", "FeedBack", "Update", "Version"};
        Intent[] started = new Intent[keys.length];
        // Each key is checked at its position and then clicked; reading the next start after every
        // click ties each recorded intent to one entry, and a click that starts nothing leaves
        // null.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], fragment.getPreferenceScreen().getPreference(i).getKey());
            list.performItemClick(null, i, i);
            started[i] = TestSupport.nextStarted(settings);
        }
        String market = "market://details?id=" + settings.getPackageName();

        assertEquals(LicenseActivity.class.getName(), started[0].getComponent().getClassName());
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, started[0]).setup().get();
        assertTrue(((TextView) licence.findViewById(R.id.license_text)).getText().toString().contains("Picasso"));

        // MoreApp opens a web page with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, started[1].getAction());
        assertEquals("play.google.com", started[1].getData().getHost());
        // RateUs (index 2) and Update (index 5) both open the store page of this package.
        assertEquals(market, started[2].getDataString());
        assertEquals(market, started[5].getDataString());

        // ShareApp and FeedBack each start a chooser wrapping the real intent; the chooser's title
        // is on the outer intent.
        Intent share = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out Photo Collage,"));
        assertEquals("Share Photo Collage", started[3].getStringExtra(Intent.EXTRA_TITLE));

        Intent email = started[4].getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app name followed by its version, the same value the Version entry
        // shows below.
        assertEquals("Photo Collage 1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body carries device details line by line, each line ending in a newline.
        assertTrue(body.contains("Device :" + SettingsFragment.getDeviceName() + "\n"));
        assertTrue(body.contains("SystemVersion:" + Build.VERSION.SDK_INT + "\n"));
        assertTrue(body.contains("Display Height  :"));

        // Version starts nothing; it only shows the version as its summary.
        assertEquals(null, started[6]);
        assertEquals("1.0", fragment.findPreference("Version").getSummary());
    }

    @Test
    public void deleteRecursivelyRemovesAWholeFolderTree() throws Exception {
        // Files at two depths and an empty folder, so every folder has to be emptied before it is
        // removed and empty folders must be handled as well.
        File root = new File(pictures(), "tree");
        File deep = new File(root, "a/b");
        deep.mkdirs();
        new File(root, "top.txt").createNewFile();
        new File(deep, "leaf.txt").createNewFile();
        new File(root, "a/empty").mkdirs();

        // deleteRecursively returns true on success, and the root itself has to be gone, not just
        // its contents.
        assertTrue(SettingsFragment.deleteRecursively(root));
        assertFalse(root.exists());
    }

    @Test
    public void myCreationsListsSavedFilesNewestFirstAndATapOpensThePagerAtThatFile() throws Exception {
        File old = creation("old.jpeg", Color.RED, 1_000_000_000_000L);
        File mid = creation("mid.jpg", Color.GREEN, 1_100_000_000_000L);
        File recent = creation("new.jpeg", Color.BLUE, 1_200_000_000_000L);
        // A text file beside the pictures must not be listed.
        new File(old.getParentFile(), "notes.txt").createNewFile();
        // IMG1.jpeg is named like an editor's working copy and is the newest file, yet it must not
        // be listed.
        creation("IMG1.jpeg", Color.YELLOW, 1_300_000_000_000L);

        MyCreationsActivity creations = fromHome(MyCreationsActivity.class, 7);
        ListView list = creations.findViewById(R.id.creations_list);
        // Three rows: the text file and the working copy are left out.
        assertEquals(3, list.getAdapter().getCount());
        // Newest first: blue, then green, then red.
        File[] expected = {recent, mid, old};
        for (int i = 0; i < expected.length; i++) {
            // getView builds each row directly, so its texts can be read without laying out the
            // list.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i].getName(), ((TextView) row.findViewById(R.id.ij)).getText().toString());
            assertEquals(expected[i].getAbsolutePath(), ((TextView) row.findViewById(R.id.jj)).getText().toString());
        }

        // Clicks row 1, the green file; idle runs the work the click posts.
        list.performItemClick(null, 1, 1);
        TestSupport.idle();

        ViewPager pager = creations.findViewById(R.id.creations_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager opens at the same index, so its pages follow the list's order.
        assertEquals(1, pager.getCurrentItem());
        // Photo views load their pictures only when drawn, so the pager is rendered into a bitmap
        // of its own size.
        Bitmap page = drawn(pager);
        assertTrue(TestSupport.shows(page, Color.GREEN));
        // Neighbouring pages lie beside the pager's bounds and fall outside the bitmap, so no blue
        // means page 1 is not showing the newest file.
        assertFalse(TestSupport.shows(page, Color.BLUE));
    }
}
