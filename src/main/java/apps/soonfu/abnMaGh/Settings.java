/*
 * Runs the settings screen, storing every choice in the private preferences file "abnMaGh" and
 * reapplying it to the window, toolbar and previews. onCreate sets the locale, inflates the
 * layout, creates a Holder of view references, then fills the views from stored values. Each of
 * six collapsible sections has an arrow image; expand and collapse animate its height, and
 * close_All keeps at most one open. Choices that need a rebuilt screen call refresh(), which
 * restarts this activity in a cleared task with "change" set. onBackPressed then reopens the
 * calling screen named by the "activity" extra, because the cleared task no longer holds it.
 */
package apps.soonfu.abnMaGh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Locale;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Most public methods that take a View are click handlers, and the layout binds them to the
 * clicked view. Several store the clicked view's id as the preference value, so it can later be
 * found again with findViewById.
 */
public class Settings extends AppCompatActivity {
    /**
     * Built in onCreate after setContentView; every handler reaches views, the shared Editor and
     * the database helper through it.
     */
    private  Holder holder ;
    /**
     * Opens the same "abnMaGh" file as holder.sharedPreferences, so reads here see any value the
     * holder's editor has committed.
     */
    private  SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order: window styling, then the locale, then the layout, then
        // the Holder, then the handle* setup calls.
        super.onCreate(savedInstanceState);
        // Sets right-to-left on the decor view before the locale is chosen; handleToolBar later
        // sets the toolbar's own direction.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sharedPreferences = getSharedPreferences( "abnMaGh", Context.MODE_PRIVATE);
        // Both system bars take the stored accent color, or the built-in default when none is
        // stored; a color picked in change_textColor shows up here after refresh.
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar", -7583749));
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar", -7583749));
        // Hides the system bars and lets content draw under them when "full" is stored true;
        // full_screan flips this flag and restarts the screen so this branch runs again.
        if (sharedPreferences.getBoolean("full", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        // Chooses the locale from the stored language id: type_2 gives "ar", type_3 gives "en".
        // Any other stored value, including the default type_1, follows the device language when
        // it is "en" or "ar" and uses "en" otherwise. For example, a device set to "fr" with
        // nothing stored gets "en".
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            StaticClass.setLocale("ar",Settings.this);
        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            StaticClass.setLocale("en",Settings.this);
        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {
            StaticClass.setLocale("en",Settings.this);

        }
        else
        {
            StaticClass.setLocale(Locale.getDefault().getLanguage(),Settings.this);
        }
        // Must come before new Holder(), because Holder's field initializers call findViewById,
        // which finds nothing until the layout is set.
        setContentView(R.layout.activity_settings);
        holder = new Holder();
        // Runs before handleExpandLayout and handleToolBar, which read the seek bar's progress set
        // here.
        handleSeekBar();
        // Marks the saved font, color, button and language options as selected and applies the
        // saved font to the preview.
        handleExpandLayout();
        handleTypeFace();
        handleSwitch();
        handleToolBar();
        // Runs last, but refresh and onBackPressed rely on the holder.activity value it reads.
        handleBundle();

    }

    /**
     * The launching intent must carry extras with a non-null "activity" string, because
     * onBackPressed and refresh call equals on it. "change" is true only when refresh() started
     * this instance.
     */
    private void handleBundle() {
        holder.bundle = getIntent().getExtras();
        holder.activity = holder.bundle.getString("activity");
        holder.refresh = holder.bundle.getBoolean("change", false);
    }

    /**
     * Sets the progress range to 20 to 50 and the progress drawable before restoring the stored
     * size, which defaults to 25.
     */
    private void handleSeekBar() {
        holder.seekBar.setMax(50);
        holder.seekBar.setMin(20);
        holder.seekBar.setProgressDrawable(createDrawable(this));
        // Restored before the listener is attached, so this initial setProgress neither writes the
        // preference again nor updates the labels; handleToolBar and handleExpandLayout show the
        // value instead.
        holder.seekBar.setProgress(holder.sharedPreferences.getInt("font_size", 25));
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Commits synchronously on every progress step, so the stored size always matches
                // the thumb, even while it is being dragged.
                holder.sharedPreferences.edit().putInt("font_size", i).commit();
                holder.value.setText("" + i);
                // Passes the progress as the sample's text size, in scaled pixels, so progress 30
                // shows a 30sp preview.
                holder.fontSizeSample.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Toggles the font-type section: a GONE section expands and its arrow turns, while any other
     * state collapses it and turns the arrow back. The other five section toggles below follow the
     * same pattern with their own layout and arrow.
     */
    public void expand_layout_type_font(View view) {
        if (holder.expand_layout_font.getVisibility() == View.GONE) {
            expand(holder.expand_layout_font);
            holder.fontTypeArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));

        } else {
            holder.fontTypeArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));

            collapse(holder.expand_layout_font);

        }
    }

    /**
     * Wipes every key in the preferences file, not only one group, and does not refresh, so the
     * views keep showing the old values until the screen is rebuilt.
     */
    public void clear(View view) {
        holder.editor.clear();
        holder.editor.commit();
    }

    /**
     * Gives the toolbar the same language decision as onCreate: Arabic gives right-to-left, and
     * English or any device language other than "en" or "ar" gives left-to-right.
     */
    private void handleToolBar() {
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {

            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
        else
        if (Locale.getDefault().getLanguage()== "en")
        {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }else {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Registers the toolbar as the action bar, which is needed before the up arrow is enabled.
        // Its taps then reach onOptionsItemSelected.
        setSupportActionBar(holder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.settings));
        // Colors the toolbar with the same stored accent color as the system bars.
        holder.toolbar.setBackgroundColor(holder.sharedPreferences.getInt("color_actionBar", -7583749));
        holder.value.setText("" + holder.seekBar.getProgress());
    }

    /**
     * Sends every menu item, including the up arrow, through onBackPressed, so the up arrow also
     * reopens the caller after a refresh.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void font_color(View view) {
        if (holder.font_color.getVisibility() == View.GONE) {
            expand(holder.font_color);
            holder.fontColorArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));

        } else {
            holder.fontColorArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));
            collapse(holder.font_color);
        }
    }

    /**
     * Deselects the view stored under "font_color" and stores the clicked view's id in its place.
     * The stored id must name a view in this layout, or findViewById returns null.
     */
    public void change_color(View view) {
        findViewById(sharedPreferences.getInt("font_color", R.id.type1_)).setSelected(false);
        holder.editor.putInt("font_color", view.getId());
        holder.editor.commit();
        // Selects the clicked view directly rather than reading it back from preferences, then
        // closes whichever section is open.
        view.setSelected(true);
        close_All();
    }

    public void but_move(View view) {

        if (holder.but_move.getVisibility() == View.GONE) {
            expand(holder.but_move);
            holder.moveButtonsArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
        } else {
            holder.moveButtonsArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));
            collapse(holder.but_move);
        }
    }

    public void change_language(View view) {

        if (holder.language.getVisibility() == View.GONE) {
            expand(holder.language);
            holder.languageArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
        } else {
            holder.languageArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));
            collapse(holder.language);
        }
    }

    public void clear_favorite(View view) {
        if (holder.clear_favorite.getVisibility() == View.GONE) {
            expand(holder.clear_favorite);
            holder.clearFavoriteArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));

        } else {
            holder.clearFavoriteArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));
            collapse(holder.clear_favorite);
        }

    }


    public void clear_note(View view) {
        if (holder.clear_note.getVisibility() == View.GONE) {
            expand(holder.clear_note);
            holder.clearNoteArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));

        } else {
            holder.clearNoteArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));

            collapse(holder.clear_note);

        }
    }

    /**
     * Flips the switch by hand because the whole row is the click target, then saves the new state
     * under "clear". When checked, the label is shown after removeDiacritics.
     */
    public void remove_tach(View view) {
        holder.diacriticsSwitch.setChecked(!holder.diacriticsSwitch.isChecked());
        holder.editor.putBoolean("clear", holder.diacriticsSwitch.isChecked());
        holder.editor.commit();
        if (!holder.diacriticsSwitch.isChecked())
        {
            holder.diacriticsSwitch.setText(getText(R.string.rmove_tac));
        }

        else
        {
            holder.diacriticsSwitch.setText(removeDiacritics(getString(R.string.rmove_tac)));
        }


    }
    /**
     * Builds a one-character string from each listed code and passes it to replaceAll, which
     * treats it as a regular expression and replaces every match with nothing. Text containing
     * none of the listed characters comes back unchanged.
     */
    private String removeDiacritics(String text) {
        int data[]={1617,124,1614,
                124,1611,124,1615,
                124,1612,124,1616,124,1613,
        124,1618};
        for (int c=0;c<data.length;c++)
        {
            text=text.replaceAll(""+(char) data[c],"");
        }
        return text;
    }
    /**
     * Inverts the stored "full" flag, then restarts so onCreate applies or drops the immersive
     * window flags.
     */
    public void full_screan(View view) {
        if (sharedPreferences.getBoolean("full", false)) {
            holder.editor.putBoolean("full", false);
            holder.editor.commit();
        } else {
            holder.editor.putBoolean("full", true);
            holder.editor.commit();
        }
        refresh();

    }

    /**
     * Moves the selection from the previously stored option to the clicked one. Reading the key
     * back after commit returns view.getId(), so the second findViewById selects the clicked view.
     */
    public void but_mmm(View view) {
        findViewById(sharedPreferences.getInt("but_move", R.id.type1_1)).setSelected(false);
        holder.editor.putInt("but_move", view.getId());
        holder.editor.commit();
        findViewById(sharedPreferences.getInt("but_move", R.id.type1_1)).setSelected(true);

        close_All();
    }

    /**
     * Stores the clicked language id, then applies the locale: type_2 gives "ar", type_3 gives
     * "en", and any other option uses the device language. setLocale then restarts the screen.
     */
    public void change_language_(View view) {
        findViewById(sharedPreferences.getInt("language", R.id.type_1)).setSelected(false);
        holder.editor.putInt("language", view.getId());
        holder.editor.commit();
        findViewById(sharedPreferences.getInt("language", R.id.type_1)).setSelected(true);
        if (view.getId() == R.id.type_2) {
            setLocale("ar");
        }
        else
        if (view.getId() == R.id.type_3) {
            setLocale("en");
        }
        else {
            setLocale(Locale.getDefault().getLanguage());
        }
        close_All();
    }

    /**
     * Changes the current Resources configuration in place, then restarts the screen so its
     * strings load in the new language.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        // refresh() only requests finish and a new start, so execution returns here and the flag
        // below is still set on this instance's way out.
        refresh();
        StaticClass.isSetLang=true;
    }

    /**
     * Picks the dialog variant from the same language rule as onCreate: Arabic uses clear_best,
     * and everything else uses clear_best_en. The clicked view selects the target: type11_ gives
     * 0, type21_ gives 1, and any other view gives 2.
     */
    public void clear_best(View view) {
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            if (view.getId() == R.id.type11_) {
                clear_best(getString(R.string.sure_delete_kitab),0);
            }
            else
            if (view.getId() == R.id.type21_) {
                clear_best(getString(R.string.sure_delete_bab),1);
            }
            else
            {
                clear_best(getString(R.string.sure_delete_hadis),2);
            }
        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            if (view.getId() == R.id.type11_) {
                clear_best_en(getString(R.string.sure_delete_kitab),0);
            }
            else
            if (view.getId() == R.id.type21_) {
                clear_best_en(getString(R.string.sure_delete_bab),1);
            }
            else
            {
                clear_best_en(getString(R.string.sure_delete_hadis),2);
            }
        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {
            if (view.getId() == R.id.type11_) {
                clear_best_en(getString(R.string.sure_delete_kitab),0);
            }
            else
            if (view.getId() == R.id.type21_) {
                clear_best_en(getString(R.string.sure_delete_bab),1);
            }
            else
            {
                clear_best_en(getString(R.string.sure_delete_hadis),2);
            }

        }
        else
        if (Locale.getDefault().getLanguage()== "ar")
        {
            if (view.getId() == R.id.type11_) {
                clear_best(getString(R.string.sure_delete_kitab),0);
            }
            else
            if (view.getId() == R.id.type21_) {
                clear_best(getString(R.string.sure_delete_bab),1);
            }
            else
            {
                clear_best(getString(R.string.sure_delete_hadis),2);
            }
        }
        else
            if (view.getId() == R.id.type11_) {
                clear_best_en(getString(R.string.sure_delete_kitab),0);
            }
            else
            if (view.getId() == R.id.type21_) {
                clear_best_en(getString(R.string.sure_delete_bab),1);
            }
            else
            {
                clear_best_en(getString(R.string.sure_delete_hadis),2);
            }

        // Runs right after the dialog is shown, not after the user answers, so the section closes
        // while the dialog stays open.
        close_All();
    }

    /**
     * Routes to the Arabic or English confirmation with the same language rule used for the
     * toolbar direction.
     */
    public void reset_settings(View view) {
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            reset();
        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            reset_en();
        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {
            reset_en();
        }
        else
        if (Locale.getDefault().getLanguage()== "en")
        {
            reset_en();

        }else {
            reset();

        }
    }

    /**
     * Right-to-left styled confirmation whose positive button wipes all settings and restarts the
     * screen.
     */
    public void reset() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(getString(R.string.reset));
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.set_defailt));

        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears and commits first, then writes start_app back, so after a reset the file
                // holds only that key. holder.activity lives in memory, so refresh still knows the
                // caller.
                holder.editor.clear();
                holder.editor.commit();
                holder.editor.putBoolean("start_app",true);
                holder.editor.commit();
                refresh();
            }
        }).create();
        // Buttons are styled in the show listener because they exist only once the dialog is
        // shown. The button takes the accent color with white text.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }
    /**
     * Same reset as reset(), but uses the other dialog style and the neutral button slot, so the
     * listener styles BUTTON_NEUTRAL.
     */
    public void reset_en() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(getString(R.string.reset));
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.set_defailt));

        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                holder.editor.clear();
                holder.editor.commit();
                holder.editor.putBoolean("start_app",true);
                holder.editor.commit();
                refresh();
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * Routes the history confirmation with the same language rule as reset_settings.
     */
    public void delete_history(View view) {
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            del_h();
        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            del_h_en();
        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {
            del_h_en();
        }
        else
        if (Locale.getDefault().getLanguage()== "en")
        {
            del_h_en();

        }else {
            del_h();

        }
    }

    /**
     * Asks before deleting history; on "yes" it calls the database helper and then shows the
     * confirmation toast.
     */
    private void del_h() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(getString(R.string.sure_delete_histroy));
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_history));

        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // clearSearch runs twice around clearHostry_; the result of none of them is
                // checked before the toast.
                holder.db_mange.clearSearch();
                holder.db_mange.clearHostry_();
                holder.db_mange.clearSearch();
                toast(getString(R.string.deleting_histrory));
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }
    /**
     * English-styled twin of del_h, using the neutral button slot.
     */
    private void del_h_en() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(getString(R.string.sure_delete_histroy));
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_history));

        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                holder.db_mange.clearSearch();
                holder.db_mange.clearHostry_();
                holder.db_mange.clearSearch();
                toast(getString(R.string.deleting_histrory));
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * Sets both switches from their stored flags; no change listener is attached, so this does not
     * write back.
     */
    private void handleSwitch() {
        holder.diacriticsSwitch.setChecked(holder.sharedPreferences.getBoolean("clear", false));
        holder.fullScreenSwitch.setChecked(holder.sharedPreferences.getBoolean("full", false));
        if (!holder.diacriticsSwitch.isChecked())
        {
            holder.diacriticsSwitch.setText(getText(R.string.rmove_tac));
        }
        else
        {
            holder.diacriticsSwitch.setText(removeDiacritics(getString(R.string.rmove_tac)));
        }

        // A checked full-screen switch shows the option to return to the default size with the
        // smaller icon. Unchecked, it shows the full-screen label, after removeDiacritics, with
        // the full icon.
        if (holder.fullScreenSwitch.isChecked())
        {
            holder.fullScreenSwitch.setText(getText(R.string.default_screan_));
            holder.fullScreenIcon.setImageDrawable(getDrawable(R.drawable.small_screan));

        } else {
            holder.fullScreenIcon.setImageDrawable(getDrawable(R.drawable.full_screan));

            holder.fullScreenSwitch.setText(removeDiacritics(getString(R.string.size_screan_)));
        }
    }

    /**
     * Gives each font option row a preview of its own font. ts[0] keeps the layout's default
     * typeface, and index 5 loads an .otf file while the others load .ttf files.
     */
    private void handleTypeFace() {
        TextView ts[]=new TextView[6];
        ts[0]=(TextView) findViewById(R.id.type0);

        ts[5]=(TextView) findViewById(R.id.type5);
        ts[1]=(TextView) findViewById(R.id.type1);
        ts[2]=(TextView) findViewById(R.id.type2);
        ts[3]=(TextView) findViewById(R.id.type3);
        ts[4]=(TextView) findViewById(R.id.type4);
        ts[1].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));
        ts[2].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font2.ttf"));
        ts[3].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"));
        ts[4].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font4.ttf"));
        ts[5].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font5.otf"));
    }

    /**
     * Moves the selection to the clicked font option and stores its id, then maps the id to an
     * asset file name. An id outside type1 to type5, such as type0, leaves the name empty, so the
     * preview's typeface is not changed.
     */
    public void Change_TypeFace(View view) {
        findViewById(sharedPreferences.getInt("fontType", R.id.type2)).setSelected(false);
        holder.editor.putInt("fontType", view.getId());
        holder.editor.commit();
        view.setSelected(true);
        String fonts = "";
        switch (sharedPreferences.getInt("fontType", R.id.type2)) {
            case R.id.type1:
                fonts = "font1.ttf";
                break;
            case R.id.type2:
                fonts = "font2.ttf";
                break;
            case R.id.type3:
                fonts = "font3.ttf";
                break;
            case R.id.type4:
                fonts = "font4.ttf";
                break;
            case R.id.type5:
                fonts = "font5.otf";

        }
        if (fonts != "") {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fonts);
            holder.fontTypeSample.setTypeface(typeface);
        }
        close_All();
    }
    /**
     * Opens a color picker whose layout direction follows the same language rule as the toolbar.
     * Choosing a color stores it as "color_actionBar" and restarts, so the bars, toolbar, seek bar
     * fill, dialog buttons and toasts all take the new color.
     */
    public void change_textColor(View view) {
        ColorPicker colorPicker = new ColorPicker(Settings.this);
        colorPicker.getDialogViewLayout().setBackgroundColor(getColor(R.color.color_bg_menu));
        colorPicker.setTitle(getString(R.string.choose_color));
        TextView textColor=(TextView)colorPicker.getDialogViewLayout().findViewById(R.id.title);
        textColor.setTextColor(Color.WHITE);
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            colorPicker.getDialogViewLayout().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            colorPicker.getDialogViewLayout().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {
            colorPicker.getDialogViewLayout().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else
        if (Locale.getDefault().getLanguage()== "en")
        {
            colorPicker.getDialogViewLayout().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }else {
            colorPicker.getDialogViewLayout().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // With the default buttons turned off, a tap on a swatch goes straight to the fast-choose
        // listener.
        colorPicker.disableDefaultButtons(true);

        // Marks the stored accent color as the picker's current choice.
        colorPicker.setDefaultColorButton(holder.sharedPreferences.getInt("color_actionBar", -7583749));
        colorPicker.setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
            @Override
            public void setOnFastChooseColorListener(int position, int color) {
                holder.editor.putInt("color_actionBar", color);
                holder.editor.commit();
                colorPicker.dismissDialog();
                refresh();
            }

            @Override
            public void onCancel() {
                colorPicker.dismissDialog();
            }
        });

        colorPicker.show();
    }

    /**
     * Shows the stored choices: it selects each saved option view and gives the font preview its
     * saved font, using the same id-to-file mapping as Change_TypeFace.
     */
    private void handleExpandLayout() {
        holder.fontSizeSample.setTextSize(holder.seekBar.getProgress());
        findViewById(sharedPreferences.getInt("fontType", R.id.type2)).setSelected(true);
        findViewById(sharedPreferences.getInt("font_color", R.id.type1_)).setSelected(true);
        findViewById(sharedPreferences.getInt("but_move", R.id.type1_1)).setSelected(true);
        findViewById(sharedPreferences.getInt("language", R.id.type_1)).setSelected(true);
        String fonts = "";
        switch (sharedPreferences.getInt("fontType", R.id.type2)) {
            case R.id.type1:
                fonts = "font1.ttf";
                break;
            case R.id.type2:
                fonts = "font2.ttf";
                break;
            case R.id.type3:
                fonts = "font3.ttf";
                break;
            case R.id.type4:
                fonts = "font4.ttf";
                break;
            case R.id.type5:
                fonts = "font5.otf";
        }
        if (fonts != "") {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fonts);
            holder.fontTypeSample.setTypeface(typeface);
        }
    }

    /**
     * Closes any open section first, then shows this one. It measures with UNSPECIFIED specs to
     * get the natural content height, and animates the height from 0 to that value. The height
     * stays at that fixed pixel value afterwards.
     */
    private void expand(final LinearLayout parent) {
        close_All();

        parent.setVisibility(View.VISIBLE);
        parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        slideAnimation(0, parent.getMeasuredHeight(), parent).start();
    }

    /**
     * Returns an animator that sets the layout height on every frame, from start to end in pixels;
     * the caller starts it.
     */
    private ValueAnimator slideAnimation(int start, int end, final LinearLayout linearLayout) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt produces Integer values, so the cast unboxes the current height for this
                // frame.
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                layoutParams.height = value;
                linearLayout.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    /**
     * Shrinks from the current height to 0 and only then sets GONE. Until the animation ends the
     * section still reads VISIBLE, so a tap during collapse starts another collapse instead of an
     * expand.
     */
    private void collapse(final LinearLayout linearLayout) {
        ValueAnimator valueAnimator = slideAnimation(linearLayout.getHeight(), 0, linearLayout);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                linearLayout.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onBackPressed() {
        close_All();
        // refresh is true only when this screen was restarted by refresh(), so the caller must be
        // rebuilt to pick up changed settings instead of simply returning.
        if (holder.refresh) {
            // "main1" reopens MainActivity with the book number forwarded by refresh and sets
            // StaticClass.isFirst before starting it.
            if (holder.activity.equals("main1")) {
                StaticClass.isFirst = true;
                Intent intent = new Intent(Settings.this, MainActivity.class);
                intent.putExtra("kitab_number", holder.bundle.getInt("kitab_number"));
                startActivity(intent);
                finish();
            } else if (holder.activity.equals("main2")) {
                // The second entry of the last record is split at 'b': the text after its first
                // character and before 'b' is the book key, and the text after 'b' is the chapter
                // key. For example, "k12b5" gives 12 and 5. The first entry is parsed as the
                // index.
                List<String> ds = new DB_Mange(Settings.this).getLast(); //get index
                int kitabKey = Integer.parseInt(ds.get(1).substring(1, ds.get(1).indexOf('b')));
                int bab_key = Integer.parseInt(ds.get(1).substring(ds.get(1).indexOf('b') + 1));
                Intent intent = new Intent(Settings.this, MainActivity2.class);
                intent.putExtra("key_kitab", kitabKey);
                intent.putExtra("key_bab", bab_key);
                intent.putExtra("index", Integer.parseInt(ds.get(0)));
                // backS marks the start as coming back from this screen.
                intent.putExtra("backS", true);
                startActivity(intent);
                finish();
            } else {
                // The other callers only need the book key, parsed from the same record as in the
                // "main2" branch.
                List<String> ds = new DB_Mange(Settings.this).getLast(); //get index
                int kitabKey = Integer.parseInt(ds.get(1).substring(1, ds.get(1).indexOf('b')));
                // If activity is none of "best", "notes" or "about", intent stays null and the
                // putExtra below throws.
                Intent intent = null;
                if (holder.activity.equals("best")) {
                    intent = new Intent(Settings.this, Item_best.class);
                } else if (holder.activity.equals("notes")) {
                    intent = new Intent(Settings.this, NoticActivity.class);
                } else if (holder.activity.equals("about")) {
                    intent = new Intent(Settings.this, About_app.class);
                }
                intent.putExtra("key_kitab", kitabKey);
                intent.putExtra("backS", true);
                startActivity(intent);
                finish();
            }
        } else {
            // Without a refresh, the caller's activity is still in the task, so only "main2" is
            // restarted explicitly before this screen finishes.
            if (holder.activity.equals("main2")) {
                goBack();
            }

            super.onBackPressed();
        }
    }


    /**
     * Reopens MainActivity2 at the last stored position with the same parsing as onBackPressed,
     * but without the backS extra; the caller then finishes this screen.
     */
    private void goBack() {
        List<String> ds = new DB_Mange(Settings.this).getLast(); //get index
        int kitabKey = Integer.parseInt(ds.get(1).substring(1, ds.get(1).indexOf('b')));
        int bab_key = Integer.parseInt(ds.get(1).substring(ds.get(1).indexOf('b') + 1));
        Intent intent = new Intent(Settings.this, MainActivity2.class);
        intent.putExtra("key_kitab", kitabKey);
        intent.putExtra("key_bab", bab_key);
        intent.putExtra("index", Integer.parseInt(ds.get(0)));
        startActivity(intent);
    }

    /**
     * Builds the seek bar's progress drawable as two layers: a ClipDrawable of an accent-colored
     * fill, and above it a shape in the menu color. The second setStyle replaces FILL with STROKE,
     * and a stroke width of 0 draws a one-pixel hairline.
     */
    public Drawable createDrawable(Context context) {
        ShapeDrawable strokeShape = new ShapeDrawable();
        strokeShape.getPaint().setStyle(Paint.Style.FILL);
        strokeShape.getPaint().setColor(getColor(R.color.color_bg_menu));
        strokeShape.getPaint().setStyle(Paint.Style.STROKE);
        strokeShape.getPaint().setStrokeWidth(0);
        ShapeDrawable fillShape = new ShapeDrawable();
        fillShape.getPaint().setStyle(Paint.Style.FILL);
        fillShape.getPaint().setColor(sharedPreferences.getInt("color_actionBar", -7583749));
        // The seek bar sets the drawable's level from its progress, and the horizontal clip
        // reveals that fraction from the left. For example, progress 35 on the 20 to 50 range
        // reveals half the fill.
        ClipDrawable clip = new ClipDrawable(fillShape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] drawableArray = {clip, strokeShape};
        LayerDrawable layer = new LayerDrawable(drawableArray);

        return layer;
    }

    /**
     * linearLayouts and imageViews are parallel arrays: index j pairs a section with its arrow.
     * Any section still VISIBLE, including one mid-collapse, gets its arrow turned back and a
     * collapse started.
     */
    private void close_All() {
        for (int j = 0; j < holder.linearLayouts.length; j++) {
            if (holder.linearLayouts[j].getVisibility() == View.VISIBLE) {
                holder.imageViews[j].startAnimation(AnimationUtils.loadAnimation(this, R.anim.return_rotate));
                collapse(holder.linearLayouts[j]);
            }
        }

    }
    /**
     * Restarts this screen in a fresh task. "change" set to true tells the new instance to rebuild
     * its caller on back, and CLEAR_TASK removes the caller from the stack, which is why that
     * rebuild is needed. The book number is forwarded only when the caller is "main1".
     */
    private void refresh() {
        finish();
        Intent intent = new Intent(this, Settings.class);
        if (holder.activity.equals("main1")) {
            intent.putExtra("kitab_number", getIntent().getExtras().getInt("kitab_number"));
        }
        intent.putExtra("activity", holder.activity);
        intent.putExtra("change", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Zero transitions around the start keep the restart from showing an animation.
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
    /**
     * Shows a long toast with a custom view. The gradient uses the accent color at both ends, so
     * the background is solid, with 50-pixel corners and a 2-pixel yellow border.
     */
    private void toast(String message) {
        Toast toast = new Toast(this);
        View view = getLayoutInflater().inflate(R.layout.custom_toast, null);
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{sharedPreferences.getInt("color_actionBar", -7583749),
                        sharedPreferences.getInt("color_actionBar", -7583749)});
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(50);
        shape.setStroke(2, Color.YELLOW);
        // set up the drawable
        view.setBackground(shape);
        TextView textView = (TextView) view.findViewById(R.id.custom_toast);
        textView.setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Right-to-left styled confirmation for clearing favorites. On "yes", m 2 clears hadis, m 1
     * clears bab, and any other m clears kitab; the toast appears only when the helper returns
     * true.
     */
    private void clear_best(String text,int m) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(text);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_best));

        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (m==2)
                {
                    if( holder.db_mange.clearhadis_best()) {
                        toast(getString(R.string.deleted_hadis));
                    }
                }
                else
                    if (m==1)
                    {
                        if( holder.db_mange.clearBab_best()) {
                            toast(getString(R.string.deleted_bab));
                        }
                    }
                    else
                    {
                        if( holder.db_mange.clearKitatb_best()) {
                            toast(getString(R.string.deleted_bboks));
                        }
                    }
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * English-styled twin of clear_best that uses the neutral button slot; m has the same meaning.
     */
    private void clear_best_en(String text,int m) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(text);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_best));

        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (m==2)
                {
                    if( holder.db_mange.clearhadis_best()) {
                        toast(getString(R.string.deleted_hadis));
                    }
                }
                else
                if (m==1)
                {
                    if( holder.db_mange.clearBab_best()) {
                        toast(getString(R.string.deleted_bab));
                    }
                }
                else
                {
                    if( holder.db_mange.clearKitatb_best()) {
                        toast(getString(R.string.deleted_bboks));
                    }
                }
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * Uses a different numbering from clear_best: type12_ gives 1 (bab), type22_ gives 0 (hadis),
     * and any other view gives 2 (kitab). The clear_note methods decode it to match.
     */
    public void clear_note_(View view) {

        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            if (view.getId() == R.id.type12_) {
                clear_note(getString(R.string.sure_delete_not_bab),1);
            }
            else
            if (view.getId() == R.id.type22_) {
                clear_note(getString(R.string.sure_delete_not_hadis),0);
            }
            else
            {
                clear_note(getString(R.string.sure_delete_not_kitabs),2);
            }
        }
        else
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            if (view.getId() == R.id.type12_) {
                clear_note_en(getString(R.string.sure_delete_not_bab),1);
            }
            else
            if (view.getId() == R.id.type22_) {
                clear_note_en(getString(R.string.sure_delete_not_hadis),0);
            }
            else
            {
                clear_note_en(getString(R.string.sure_delete_not_kitabs),2);
            }
        }
        else
        if (Locale.getDefault().getLanguage()!= "en" &&
                Locale.getDefault().getLanguage() != "ar")
        {
            if (view.getId() == R.id.type12_) {
                clear_note_en(getString(R.string.sure_delete_not_bab),1);
            }
            else
            if (view.getId() == R.id.type22_) {
                clear_note_en(getString(R.string.sure_delete_not_hadis),0);
            }
            else
            {
                clear_note_en(getString(R.string.sure_delete_not_kitabs),2);
            }

        }
        else
        if (Locale.getDefault().getLanguage()== "en")
        {
            if (view.getId() == R.id.type12_) {
                clear_note_en(getString(R.string.sure_delete_not_bab),1);
            }
            else
            if (view.getId() == R.id.type22_) {
                clear_note_en(getString(R.string.sure_delete_not_hadis),0);
            }
            else
            {
                clear_note_en(getString(R.string.sure_delete_not_kitabs),2);
            }
        }
        else {
            if (view.getId() == R.id.type12_) {
                clear_note(getString(R.string.sure_delete_not_bab),1);
            }
            else
            if (view.getId() == R.id.type22_) {
                clear_note(getString(R.string.sure_delete_not_hadis),0);
            }
            else
            {
                clear_note(getString(R.string.sure_delete_not_kitabs),2);
            }

        }

        close_All();
    }

    /**
     * Right-to-left styled confirmation for clearing notes. m 2 clears kitab notes, m 1 clears bab
     * notes, and any other m clears hadis notes, each toasting only on a true result.
     */
    private void clear_note(String text,int m) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(text);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_note));

        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (m==2)
                {
                    if( holder.db_mange.clearKitab_note()) {
                        toast(getString(R.string.delete_note_kitab));
                    }
                }
                else
                if (m==1)
                {
                    if( holder.db_mange.clearBab_note()) {
                        toast(getString(R.string.delete_note_bab));
                    }
                }
                else
                {
                    if( holder.db_mange.clearHadis_note()) {
                        toast(getString(R.string.delete_not_hadis));
                    }
                }
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }
    /**
     * English-styled twin of clear_note with the same m meanings, using the neutral button slot.
     */
    private void clear_note_en(String text,int m) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(text);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_note));

        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (m==2)
                {
                if( holder.db_mange.clearKitab_note())
                toast(getString(R.string.delete_note_kitab));
                }
                else
                    if (m==1)
                    {
                        if( holder.db_mange.clearBab_note())
                            toast(getString(R.string.delete_note_bab));
                    }
                    else
                    {
                        if( holder.db_mange.clearHadis_note())
                            toast(getString(R.string.delete_not_hadis));
                    }

            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7583749));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * An inner class, so its field initializers call the activity's findViewById and
     * getSharedPreferences when new Holder() runs. They run in declaration order.
     */
    private class Holder {

        private Bundle bundle;
        /**
         * Replaced by the "change" extra in handleBundle.
         */
        private boolean refresh = false;
        private String activity;
        private SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        private SharedPreferences sharedPreferences = getSharedPreferences( "abnMaGh", Context.MODE_PRIVATE);
        /**
         * A single Editor is shared by every write on this screen; each change is committed
         * immediately.
         */
        private SharedPreferences.Editor editor = sharedPreferences.edit();
        private LinearLayout expand_layout_font = (LinearLayout) findViewById(R.id.layout_fojnt_type);
        private Switch diacriticsSwitch = (Switch) findViewById(R.id.full);
        private Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        private TextView value = (TextView) findViewById(R.id.value);
        private ImageView fontTypeArrow = (ImageView) findViewById(R.id.image1);
        private LinearLayout font_color = (LinearLayout) findViewById(R.id.color_font);
        private ImageView fontColorArrow = (ImageView) findViewById(R.id.image2);
        private LinearLayout but_move = (LinearLayout) findViewById(R.id.move_butns);
        private ImageView moveButtonsArrow = (ImageView) findViewById(R.id.image3);
        private LinearLayout language = (LinearLayout) findViewById(R.id.language);
        private ImageView languageArrow = (ImageView) findViewById(R.id.image4);
        private LinearLayout clear_favorite = (LinearLayout) findViewById(R.id.clear_favorite);
        private ImageView clearFavoriteArrow = (ImageView) findViewById(R.id.image5);
        private LinearLayout clear_note = (LinearLayout) findViewById(R.id.clear_note);
        private ImageView clearNoteArrow = (ImageView) findViewById(R.id.image6);
        private TextView fontTypeSample = (TextView) findViewById(R.id.text1);
        private TextView fontSizeSample = (TextView) findViewById(R.id.text0);
        /**
         * Must stay below the fields it lists, because moving it above them would put null
         * references into the arrays that close_All walks.
         */
        private LinearLayout[] linearLayouts = {expand_layout_font, font_color, but_move, language, clear_favorite, clear_note};
        private ImageView[] imageViews = {fontTypeArrow, fontColorArrow, moveButtonsArrow, languageArrow, clearFavoriteArrow, clearNoteArrow};
        private Switch fullScreenSwitch = (Switch) findViewById(R.id.full_screan);
        private ImageView fullScreenIcon = (ImageView) findViewById(R.id.image_full);
        /**
         * One database helper per screen instance, used by the clear and history dialogs;
         * onBackPressed and goBack create their own.
         */
        private DB_Mange db_mange = new DB_Mange(Settings.this);
    }
}
