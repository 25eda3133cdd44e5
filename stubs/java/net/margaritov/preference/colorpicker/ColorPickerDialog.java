// Stand-in for the margaritov ColorPickerDialog (the README lists the stand-ins).
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the margaritov ColorPickerDialog: the user picks one of a row of swatches (the old
 * colour, the new colour, then a few fixed ones) or types a colour into the hex field, prefilled
 * with the new colour (#AARRGGBB with the alpha slider visible, #RRGGBB and opaque without). OK
 * hands the colour to the OnColorChangedListener; text that is no colour is ignored.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] FIXED_SWATCHES = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE};

    private final EditText hexValue;
    private int color;
    private boolean alphaSliderVisible;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int oldColor, int newColor) {
        super(context);
        color = newColor;
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        LinearLayout swatches = new LinearLayout(context);
        addSwatch(swatches, oldColor, size);
        addSwatch(swatches, newColor, size);
        for (int swatchColor : FIXED_SWATCHES) {
            addSwatch(swatches, swatchColor, size);
        }
        hexValue = new EditText(context);
        hexValue.setSingleLine();
        showHexValue();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(size / 2, size / 2, size / 2, 0);
        layout.addView(swatches);
        layout.addView(hexValue);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int picked = Color.parseColor(hexValue.getText().toString().trim());
                    if (listener != null) {
                        listener.onColorChanged(alphaSliderVisible ? picked : picked | 0xFF000000);
                    }
                } catch (IllegalArgumentException e) {
                    // not a colour: nothing changes
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    private void addSwatch(LinearLayout swatches, final int swatchColor, int size) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(swatchColor);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = swatchColor;
                showHexValue();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
        params.rightMargin = size / 4;
        swatches.addView(swatch, params);
    }

    private void showHexValue() {
        hexValue.setText(alphaSliderVisible ? String.format("#%08X", color)
                : String.format("#%06X", color & 0xFFFFFF));
    }

    public void setHexValueEnabled(boolean enable) {
        hexValue.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        showHexValue();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }
}
