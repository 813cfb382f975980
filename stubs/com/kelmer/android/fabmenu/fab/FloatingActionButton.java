/*
 * Stand-in for the kelmer fab menu library (com.kelmer.android.fabmenu): a vertical menu of
 * small round buttons with labels, opened and closed by a main round button.
 * Written for this project from its callers; not the original.
 */
package com.kelmer.android.fabmenu.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button held by a LinearFabMenu: a label followed by a round coloured icon. The button as a
 * whole takes the click (android:onClick in XML is set on it); the label and icon do not.
 * In XML, android:text gives the first label and android:src the first icon.
 */
public class FloatingActionButton extends LinearLayout {

    private static final int DEFAULT_COLOR = 0xff8cc453;

    private final TextView label;
    private final ImageView icon;
    private final GradientDrawable circle;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable labelBackground = new GradientDrawable();
        labelBackground.setColor(0xcc333333);
        labelBackground.setCornerRadius(dp(4));
        label.setBackground(labelBackground);
        label.setPadding(dp(8), dp(4), dp(8), dp(4));
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMarginEnd(dp(8));
        addView(label, labelParams);

        circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(DEFAULT_COLOR);
        icon = new ImageView(context);
        icon.setBackground(circle);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(dp(8), dp(8), dp(8), dp(8));
        addView(icon, new LayoutParams(dp(40), dp(40)));

        // Lines the small icons up under the centre of the menu's larger main button.
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            setPaddingRelative(0, dp(4), dp(8), dp(4));
        }

        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, android.R.attr.src});
        CharSequence text = a.getText(0);
        Drawable src = a.getDrawable(1);
        a.recycle();
        setLabelText(text == null ? null : text.toString());
        if (src != null) {
            setImageDrawable(src);
        }
    }

    /** Colours the round part of the button. */
    public void setColors(int color) {
        circle.setColor(color);
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /** Sets the label shown beside the icon; an empty label is hidden. */
    public void setLabelText(String text) {
        label.setText(text);
        label.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
