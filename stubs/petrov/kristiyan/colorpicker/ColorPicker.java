/*
 * Stand-in for the petrov.kristiyan colorpicker library: a dialog with a title and a palette of
 * colour swatches; tapping a swatch reports its position and colour.
 * Written for this project from its callers; not the original.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ColorPicker {

    /** Told which swatch was tapped, or that the picker was cancelled. */
    public interface OnFastChooseColorListener {

        void setOnFastChooseColorListener(int position, int color);

        void onCancel();
    }

    private static final int[] COLORS = {
            0xff8cc453, 0xff8c47fb, 0xfff44336, 0xffe91e63, 0xff3f51b5,
            0xff2196f3, 0xff009688, 0xffff9800, 0xff795548, 0xff607d8b,
    };
    private static final int COLUMNS = 5;

    private final Activity activity;
    private final LinearLayout root;
    private final TextView title;
    private final LinearLayout buttons;
    private final List<View> swatches = new ArrayList<View>();
    private int defaultColor;
    private OnFastChooseColorListener listener;
    private AlertDialog dialog;

    public ColorPicker(Activity activity) {
        this.activity = activity;

        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(8));

        title = new TextView(activity);
        title.setId(R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, 0, 0, dp(12));
        root.addView(title);

        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                root.addView(row);
            }
            final int position = i;
            View swatch = new View(activity);
            swatch.setClickable(true);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.setOnFastChooseColorListener(position, COLORS[position]);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(44), dp(44));
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(swatch, params);
            swatches.add(swatch);
        }
        markDefault();

        buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelled();
            }
        });
        buttons.addView(cancel);
        root.addView(buttons);
    }

    /** The dialog's content: the title, the palette and the buttons. */
    public View getDialogViewLayout() {
        return root;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** With true the buttons row is hidden; the picker is then left by tapping a colour or cancelling the dialog. */
    public void disableDefaultButtons(boolean disable) {
        buttons.setVisibility(disable ? View.GONE : View.VISIBLE);
    }

    /** Marks the swatch of this colour, if the palette has it, with a thick border. */
    public void setDefaultColorButton(int color) {
        defaultColor = color;
        markDefault();
    }

    public void setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).setView(root).create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelled();
                }
            });
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void cancelled() {
        if (listener != null) {
            listener.onCancel();
        } else {
            dismissDialog();
        }
    }

    private void markDefault() {
        for (int i = 0; i < swatches.size(); i++) {
            int color = COLORS[i];
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            shape.setCornerRadius(dp(4));
            if (color == defaultColor) {
                // A border that contrasts with the swatch's own colour.
                shape.setStroke(dp(4), Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
            } else {
                shape.setStroke(dp(1), 0x80000000);
            }
            swatches.get(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
