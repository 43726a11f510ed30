/*
 * Lets the user compose a styled text label. Tapping the text opens an edit dialog. The color row
 * opens a color picker whose choice is applied in onColorSelected. The font row lists font
 * previews, and a pick loads that typeface from assets. The chosen color and font file name are
 * kept in fields alongside the TextView. The toolbar's done item renders the TextView to PNG
 * bytes, returns them to the caller and closes the activity.
 */
package com.evbero.photocollege;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.evbero.photocollege.bost.FrameResources;

import java.io.ByteArrayOutputStream;

public class TextFormatActivity extends AppCompatActivity implements afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.ColorPickerDialogListener {
    /**
     * Passed as the picker's dialog ID; onColorSelected ignores the ID it receives, so any picker
     * result recolors the text.
     */
    private static final int DIALOG_ID = 0;
    ImageView BackgroundBlurLayer;
    LinearLayout layout;
    LinearLayout lout_txt_color;
    LinearLayout lout_txt_font;
    Toolbar toolbar;
    TextView txt_format;

    /**
     * Last picked color, 0 until the picker reports one; the TextView's color is set directly,
     * separately from this field.
     */
    int color = 0;

    /**
     * Asset file name of the last picked font, null until a font is chosen.
     */
    String FontName = null;

    /**
     * Must run after setContentView; before the layout is set these lookups return null.
     */
    private void initilizeVariables() {
        this.txt_format = (TextView) findViewById(R.id.hj);
        this.lout_txt_color = (LinearLayout) findViewById(R.id.uc);
        this.lout_txt_font = (LinearLayout) findViewById(R.id.vc);
        this.BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
    }

    /**
     * Applies the picked color to the text at once and remembers it in color.
     */
    @Override
    public void onColorSelected(int i, int selectedColor) {
        this.txt_format.setTextColor(selectedColor);
        this.color = selectedColor;
    }

    /**
     * Nothing to undo on dismiss; the text keeps whatever color was last selected.
     */
    @Override
    public void onDialogDismissed(int i) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feature requests must come before setContentView, because the platform rejects them
        // once the decor is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs only after the window feature and fullscreen flags are set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.M);
        this.toolbar = (Toolbar) findViewById(R.id.qi);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Add text");
        initilizeVariables();
        this.BackgroundBlurLayer = (ImageView) findViewById(R.id.f);
        // Fills the background layer with the placeholder image from FrameResources.
        BackgroundBlurLayer.setImageResource(FrameResources.placeholderImage);
        this.txt_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(TextFormatActivity.this);
                View mView = layoutInflaterAndroid.inflate(R.layout.V2, null);
                AlertDialog.Builder dialog_name = new AlertDialog.Builder(TextFormatActivity.this);
                dialog_name.setView(mView);
                dialog_name.setTitle("Add text");
                final EditText input = (EditText) mView.findViewById(R.id.B1);
                // Prefills the field with the current text, so editing starts from what is shown.
                input.setText(TextFormatActivity.this.txt_format.getText().toString());
                // Not cancelable, so the dialog closes only through a button. OK copies the field
                // back to the TextView; Cancel leaves the text as it was.
                dialog_name.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        TextFormatActivity.this.txt_format.setText(input.getText().toString());
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });
                dialog_name.create().show();
            }
        });
        this.lout_txt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TextFormatActivity.this.getApplicationContext(), "color", Toast.LENGTH_LONG).show();
                // Starts the picker from black under DIALOG_ID.
                DialogFragment colorDialog = afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment.newInstance(DIALOG_ID, null, null, Color.BLACK, true);
                colorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.o4);
                colorDialog.show(TextFormatActivity.this.getFragmentManager(), "d");
            }
        });
        this.lout_txt_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog_font = new Dialog(TextFormatActivity.this);
                dialog_font.setContentView(R.layout.X2);
                ListView lst_1 = (ListView) dialog_font.findViewById(R.id.kc);
                // path and imageId are parallel: the row at position n shows preview n and picks
                // font file n, so both arrays must keep the same order and length.
                final String[] path = new String[]{"font_abc_1.ttf", "font_abc_2.ttf", "font_abc_3.otf", "font_abc_4.otf", "font_abc_5.ttf", "font_abc_6.ttf", "font_abc_7.ttf", "font_abc_8.ttf"};
                Integer[] imageId = new Integer[]{R.drawable.i7, R.drawable.j7, R.drawable.k7, R.drawable.l7, R.drawable.m7, R.drawable.n7, R.drawable.o7, R.drawable.p7};
                DrawableArrayAdapter adapter = new DrawableArrayAdapter(TextFormatActivity.this, imageId);
                lst_1.setAdapter(adapter);
                // A final copy so the item listener can close this dialog once a font is picked.
                final Dialog dialog = dialog_font;
                lst_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                        // Records the file name, e.g. position 2 gives font_abc_3.otf, so FontName
                        // always matches the typeface applied next.
                        TextFormatActivity.this.FontName = path[postion];
                        // The font file is read from assets on every pick.
                        TextFormatActivity.this.txt_format.setTypeface(Typeface.createFromAsset(TextFormatActivity.this.getApplicationContext().getAssets(), path[postion]), Typeface.NORMAL);
                        dialog.cancel();
                    }
                });
                dialog_font.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.h, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item produces a result; every item, including this one, then falls through
        // to the default handling.
        if (item.getItemId() == R.id.o1) {
            // Hand the rendered text back to the caller as PNG bytes
            Intent intent = new Intent();
            // Building the drawing cache captures the TextView as a bitmap, including its current
            // text, color and typeface.
            this.txt_format.setDrawingCacheEnabled(true);
            this.txt_format.buildDrawingCache();
            Bitmap sourceCroppedBitmap = this.txt_format.getDrawingCache();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output, and
            // transparency around the text is kept.
            sourceCroppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] sourceCropImageByteArray = baos.toByteArray();
            intent.putExtra("Bitmap", sourceCropImageByteArray);
            // The caller reads the bytes from the "Bitmap" extra.
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
