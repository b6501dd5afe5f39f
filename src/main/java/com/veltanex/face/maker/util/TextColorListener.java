package com.veltanex.face.maker.util;

import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The text colour dialog's listener: OK puts the picked colour on the text view, Cancel leaves the
 * text as it is.
 */
public class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    private final TextView textView;

    /**
     * initialColor is the colour the dialog starts from; OK replaces the text's colour with the pick.
     */
    public TextColorListener(TextView textView, int initialColor) {
        this.textView = textView;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // The picked int is used as it is, alpha included, and replaces the colour for every text
        // state.
        textView.setTextColor(color);
    }

    /**
     * Cancel makes no change, so the colour from the last OK stays.
     */
    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
