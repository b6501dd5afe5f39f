package com.veltanex.face.maker.util;

import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The text colour dialog's listener: OK puts the picked colour on the text view, Cancel leaves the
 * text as it is.
 */
public class TextColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    private final TextView textView;
    private int color;

    public TextColorListener(TextView textView, int color) {
        this.textView = textView;
        this.color = color;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        this.color = color;
        textView.setTextColor(this.color);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
