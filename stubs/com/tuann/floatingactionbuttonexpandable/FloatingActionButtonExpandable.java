/*
 * Stand-in for the tuann floating-action-button-expandable library: a rounded button showing an
 * icon, and beside it a text while expanded.
 * Written for this project from its callers; not the original.
 */
package com.tuann.floatingactionbuttonexpandable;

import android.content.Context;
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
 * The icon and the text are plain children that take no clicks, so a click anywhere on the button
 * reaches the button itself (android:onClick in XML is set on it).
 */
public class FloatingActionButtonExpandable extends LinearLayout {

    private static final int DEFAULT_COLOR = 0xff8cc453;

    private final ImageView icon;
    private final TextView content;
    private final GradientDrawable background;

    public FloatingActionButtonExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(12), dp(12), dp(12), dp(12));
        setMinimumHeight(dp(48));
        setElevation(dp(6));

        background = new GradientDrawable();
        background.setColor(DEFAULT_COLOR);
        background.setCornerRadius(dp(24));
        setBackground(background);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(icon, new LayoutParams(dp(24), dp(24)));

        content = new TextView(context);
        content.setTextColor(Color.WHITE);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setSingleLine(true);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMarginStart(dp(8));
        contentParams.setMarginEnd(dp(4));
        addView(content, contentParams);
    }

    /** Shows the icon alone. The change is immediate whether or not animate is asked. */
    public void collapse(boolean animate) {
        content.setVisibility(GONE);
    }

    /** Shows the text beside the icon. The change is immediate whether or not animate is asked. */
    public void expand(boolean animate) {
        content.setVisibility(VISIBLE);
    }

    public void setIconActionButton(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setTextColor(int color) {
        content.setTextColor(color);
    }

    /** Fills the rounded background with the colour. */
    public void setBackgroundButtonColor(int color) {
        background.setColor(color);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
