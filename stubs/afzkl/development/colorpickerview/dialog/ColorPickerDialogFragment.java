/*
 * Stand-in for afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment from the
 * ColorPickerView library (no registry serves it). Only what the app calls: newInstance and the
 * listener that the hosting activity implements. The dialog is built in code: a preview swatch
 * and one SeekBar per channel (R, G, B, and A when showAlpha). Written from the callers.
 */
package afzkl.development.colorpickerview.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerDialogFragment extends DialogFragment {

    /** Implemented by the activity that shows the dialog. */
    public interface ColorPickerDialogListener {
        void onColorSelected(int dialogId, int color);

        void onDialogDismissed(int dialogId);
    }

    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_OK = "ok";
    private static final String ARG_COLOR = "color";
    private static final String ARG_ALPHA = "alpha";

    private int mDialogId;
    private boolean mShowAlpha;
    private int mColor;
    private View mPreview;

    public static ColorPickerDialogFragment newInstance(int dialogId, String title,
            String okButtonText, int initialColor, boolean showAlpha) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, dialogId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_OK, okButtonText);
        args.putInt(ARG_COLOR, initialColor);
        args.putBoolean(ARG_ALPHA, showAlpha);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mDialogId = args.getInt(ARG_ID);
        mShowAlpha = args.getBoolean(ARG_ALPHA);
        mColor = savedInstanceState != null
                ? savedInstanceState.getInt(ARG_COLOR) : args.getInt(ARG_COLOR);
        if (!mShowAlpha) {
            mColor |= 0xFF000000;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_COLOR, mColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        String title = getArguments().getString(ARG_TITLE);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }

        mPreview = new View(activity);
        root.addView(mPreview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

        addChannel(root, "R", 16);
        addChannel(root, "G", 8);
        addChannel(root, "B", 0);
        if (mShowAlpha) {
            addChannel(root, "A", 24);
        }

        Button ok = new Button(activity);
        String okText = getArguments().getString(ARG_OK);
        ok.setText(okText != null ? okText : activity.getString(android.R.string.ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogListener listener = listener();
                if (listener != null) {
                    listener.onColorSelected(mDialogId, mColor);
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        root.addView(ok, okParams);

        updatePreview();
        return root;
    }

    /** One labelled SeekBar (0-255) for the byte of mColor at shift. */
    private void addChannel(LinearLayout root, String label, final int shift) {
        LinearLayout line = new LinearLayout(getActivity());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(getActivity());
        name.setText(label);
        name.setMinWidth(dp(24));
        line.addView(name);
        SeekBar bar = new SeekBar(getActivity());
        bar.setMax(255);
        bar.setProgress((mColor >>> shift) & 0xFF);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mColor = (mColor & ~(0xFF << shift)) | ((progress & 0xFF) << shift);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        line.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(line, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void updatePreview() {
        if (mPreview != null) {
            mPreview.setBackgroundColor(mColor);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ColorPickerDialogListener listener = listener();
        if (listener != null) {
            listener.onDialogDismissed(mDialogId);
        }
    }

    private ColorPickerDialogListener listener() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (!(activity instanceof ColorPickerDialogListener)) {
            throw new IllegalStateException(activity.getClass().getName()
                    + " must implement ColorPickerDialogFragment.ColorPickerDialogListener");
        }
        return (ColorPickerDialogListener) activity;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
