/*
 * Stand-in for the kelmer fab menu library (com.kelmer.android.fabmenu): a vertical menu of
 * small round buttons with labels, opened and closed by a main round button.
 * Written for this project from its callers; not the original.
 */
package com.kelmer.android.fabmenu.linear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical menu. Its XML children are the held buttons, hidden while the menu is closed and
 * shown while it is open. The main button is made here and placed last, at the bottom; by default
 * a click on it opens or closes the menu.
 */
public class LinearFabMenu extends LinearLayout {

    private static final int DEFAULT_COLOR = 0xff8cc453;

    /** The main round button that opens and closes the menu. */
    public final TextView menuButton;

    private final GradientDrawable menuButtonBackground;
    private int closedColor = DEFAULT_COLOR;
    private int openColor = DEFAULT_COLOR;
    private boolean opened;

    public LinearFabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Unless the XML chose a gravity, the buttons line up at the end, main button at the bottom.
        if (getGravity() == (Gravity.START | Gravity.TOP)) {
            setGravity(Gravity.END | Gravity.BOTTOM);
        }

        menuButtonBackground = new GradientDrawable();
        menuButtonBackground.setShape(GradientDrawable.OVAL);
        menuButtonBackground.setColor(closedColor);
        menuButton = new TextView(context);
        menuButton.setBackground(menuButtonBackground);
        menuButton.setGravity(Gravity.CENTER);
        menuButton.setTextColor(Color.WHITE);
        menuButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        menuButton.setText("+");
        menuButton.setElevation(dp(6));
        menuButton.setClickable(true);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                click();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        LayoutParams params = new LayoutParams(dp(56), dp(56));
        params.topMargin = dp(4);
        addView(menuButton, params);
    }

    /** Opens the menu when it is closed, closes it when it is open. */
    public void click() {
        if (opened) {
            close(false);
        } else {
            setOpened(true);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /** Hides the held buttons. The change is immediate whether or not animate is asked. */
    public void close(boolean animate) {
        setOpened(false);
    }

    /** Colour of the main button while the menu is closed. */
    public void changeColor(int color) {
        closedColor = color;
        applyColor();
    }

    /** Colour of the main button while the menu is open. */
    public void ChangeColor_Open(int color) {
        openColor = color;
        applyColor();
    }

    private void setOpened(boolean open) {
        opened = open;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(open ? VISIBLE : GONE);
            }
        }
        menuButton.setText(open ? "\u00d7" : "+");
        applyColor();
    }

    private void applyColor() {
        menuButtonBackground.setColor(opened ? openColor : closedColor);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
