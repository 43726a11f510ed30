/*
 * Robolectric tests of the text screen. The first test reaches it from the OneCollageFrame
 * editor's card, then types text, picks a colour and a font, and taps the done menu item. It then
 * decodes the PNG that comes back and hands that result to the editor, which must show it as a red
 * sticker. The second test builds the screen on its own and checks that the dialog's negative
 * button keeps the old text. openText and typeInDialog are shared steps, and TestSupport.startHost
 * runs before each test.
 */
package com.evbero.photocollege;

import static com.evbero.photocollege.TestSupport.drawn;
import static com.evbero.photocollege.TestSupport.editor;
import static com.evbero.photocollege.TestSupport.fromGrid;
import static com.evbero.photocollege.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbero.photocollege.collage.OneCollageFrame;
import com.evbero.photocollege.collage.OneCollageGrid;
import com.evbero.photocollege.new_sticker.StickerView;
import com.instaframepiccollage.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFormatActivityTest {

    @Before
    public void startHost() {
        TestSupport.startHost();
    }

    /** Taps the editor's text card and opens the text screen that it starts. */
    private static TextFormatActivity openText(OneCollageFrame editor) {
        editor.findViewById(R.id.i4).performClick();
        // Waits with later(2000) before looking for the started intent, so the check sees the
        // activity that the click led to.
        TestSupport.later(2000);
        // Peeks rather than takes, so the same intent is still queued when the first test later
        // returns the result through getNextStartedActivity.
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(TextFormatActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches and lays out the window, so hj has a real width to compare with the
        // width of the result bitmap.
        return Robolectric.buildActivity(TextFormatActivity.class, intent).setup().visible().get();
    }

    /**
     * Clicks hj to open the input dialog, fills its B1 EditText and returns the dialog unanswered,
     * so each caller picks which button to press.
     */
    private static AlertDialog typeInDialog(TextFormatActivity text, String typed) {
        text.findViewById(R.id.hj).performClick();
        // The cast is to the framework AlertDialog, while the collage tests cast their dialogs to
        // the androidx one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.B1)).setText(typed);
        return dialog;
    }

    @Test
    public void textCardTextColourFontAndDoneAddTheTextAsASticker() throws Exception {
        OneCollageFrame editor = editor(OneCollageFrame.class, fromGrid(OneCollageGrid.class, 0, photo("red.jpg", Color.RED)));
        TextFormatActivity text = openText(editor);
        TextView hj = text.findViewById(R.id.hj);

        typeInDialog(text, "Hello").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Hello", hj.getText().toString());

        text.findViewById(R.id.uc).performClick();
        TestSupport.idle();
        // The colour picker is a framework DialogFragment found by the tag "d". Only its first
        // SeekBar is moved, to 255, before its first Button is clicked.
        Dialog picker = ((android.app.DialogFragment) text.getFragmentManager().findFragmentByTag("d")).getDialog();
        SeekBar red = TestSupport.find(picker.getWindow().getDecorView(), SeekBar.class).get(0);
        red.setProgress(255);
        TestSupport.find(picker.getWindow().getDecorView(), Button.class).get(0).performClick();
        assertEquals(Color.RED, hj.getCurrentTextColor());

        text.findViewById(R.id.vc).performClick();
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.kc);
        // There are eight font rows. Item position 2 is the third row, and the test pairs it with
        // the asset font_abc_3.otf, so positions count from 0 while asset names count from 1.
        assertEquals(8, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 2, 2);
        // Fonts are compared through text widths rather than Typeface objects. A copy of hj's
        // paint with the asset font must measure "Hello Wg" within 0.01 of hj's own paint.
        Paint third = new Paint(hj.getPaint());
        third.setTypeface(Typeface.createFromAsset(text.getAssets(), "font_abc_3.otf"));
        assertEquals(third.measureText("Hello Wg"), hj.getPaint().measureText("Hello Wg"), 0.01f);
        // The same sample measured in the default typeface must differ, so the match above is not
        // an accident of the sample string.
        third.setTypeface(Typeface.DEFAULT);
        assertNotEquals(third.measureText("Hello Wg"), hj.getPaint().measureText("Hello Wg"), 0.01f);

        shadowOf(text).clickMenuItem(R.id.o1);
        assertTrue(text.isFinishing());
        // The result carries the rendered text as PNG bytes under "Bitmap". Its width must equal
        // hj's width.
        Intent result = shadowOf(text).getResultIntent();
        byte[] png = result.getByteArrayExtra("Bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(hj.getWidth(), bitmap.getWidth());
        assertTrue(TestSupport.shows(bitmap, Color.RED));

        // Hands the result to the editor against the intent that openText only peeked at. The new
        // StickerView is then looked for inside the a0 layer.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, result);
        TestSupport.idle();
        StickerView sticker = TestSupport.find(editor.findViewById(R.id.a0), StickerView.class).get(0);
        assertTrue(TestSupport.shows(drawn(sticker), Color.RED));
    }

    @Test
    public void cancelLeavesTheText() throws Exception {
        // Built without an intent. before records whatever text hj starts with, so nothing is
        // assumed about that default.
        TextFormatActivity text = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        TextView hj = text.findViewById(R.id.hj);
        String before = hj.getText().toString();

        typeInDialog(text, "Changed").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();

        assertEquals(before, hj.getText().toString());
    }
}
