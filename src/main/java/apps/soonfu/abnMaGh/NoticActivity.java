/*
 * Shows saved notes in one of three categories, chosen with a spinner. HandleList reads the notes
 * through DB_Mange and turns each Notic into a Search row for the inner BaseAdapter. onCreate
 * applies the stored theme and window flags, sets the layout, creates Holder, fills the list, then
 * sets up the toolbar and spinner. Holder.index_spinner steers every later branch: which query
 * runs, how rows are labelled, what opening a row starts, and which clear or delete call fires.
 * Every change to the notes is followed by HandleList, which rebuilds the rows from the database;
 * onResume calls it as well.
 */
package apps.soonfu.abnMaGh;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Notes screen; all view references and list state live in the inner Holder rather than in
 * activity fields.
 */
public class NoticActivity extends AppCompatActivity {
    /**
     * Preferences file "abnMaGh", read here for the theme color under "color_actionBar", the
     * "full" flag and the "language" choice.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Created in onCreate after setContentView, because its field initializer and constructor call
     * findViewById on the inflated layout.
     */
    private Holder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces right-to-left layout on the whole window; handleToolBar may later switch only the
        // toolbar back to left-to-right.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sharedPreferences = getSharedPreferences("abnMaGh", MODE_PRIVATE);
        // Navigation and status bars both take the stored theme color, with the same default used
        // by every color lookup in this class.
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // When "full" is true, the window may draw past the system bar limits and the navigation
        // bar is hidden in sticky immersive mode.
        if (sharedPreferences.getBoolean("full", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        setContentView(R.layout.activity_notic);
        // Order matters here: Holder needs the inflated views, HandleList needs holder, and the
        // spinner listener calls HandleList again once a selection is reported.
        holder = new Holder();
        // First fill uses index_spinner 0, set in the Holder constructor; onResume, which follows
        // onCreate, rebuilds the list once more.
        HandleList();
        handleToolBar();
        handleSpinner();
    }

    /**
     * Spinner positions 0, 1 and 2 map to the three labels in this array, and those positions are
     * the only values index_spinner takes from it.
     */
    private void handleSpinner() {
        String[] array = new String[]{getString(R.string.note_kitab), getString(R.string.note_babs), getString(R.string.note_hadis)};
        // Each entry is drawn with layout_spinner, with its text placed in that layout's R.id.text
        // view.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_spinner, R.id.text, array);
        holder.spinner.setAdapter(adapter);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position must be stored before HandleList runs, since HandleList reads
                // index_spinner to choose the query and the row format.
                holder.index_spinner = position;
                HandleList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The "language" preference stores a view id (type_1 by default, type_2 or type_3) and sets
     * the toolbar direction; the toolbar is then colored and installed as the action bar.
     */
    private void handleToolBar() {
        // type_2 keeps the toolbar right-to-left, matching the window direction set in onCreate.
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            LinearLayout layout= (LinearLayout) findViewById(R.id.layout1);
            layout.setGravity(Gravity.RIGHT);
        } else {
            // For type_1 or any other stored id, the device locale decides: languages other than
            // "en" and "ar" follow the type_3 handling.
            if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                LinearLayout layout= (LinearLayout) findViewById(R.id.layout1);
                layout.setGravity(Gravity.RIGHT);
            }
            else{
                // "en" also gets left-to-right with layout1 right-aligned; "ar" keeps the toolbar
                // right-to-left.
                if (Locale.getDefault().getLanguage() == "en") {
                    holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    LinearLayout layout= (LinearLayout) findViewById(R.id.layout1);
                    layout.setGravity(Gravity.RIGHT);
                } else {
                    holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            }
        }
        holder.toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // The up arrow is enabled on the toolbar just installed; its press falls through to the
        // final else of onOptionsItemSelected and acts as back.
        setSupportActionBar(holder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.notes));
    }

    /**
     * Rebuilds the rows for the current category. It is called from the spinner, onResume, the
     * clear dialogs and the popup delete actions.
     */
    public void HandleList() {
        // The adapter holds this same list object, so it is emptied in place before being
        // refilled.
        holder.list.clear();
        // Index 1 runs getNotesBba, index 0 runs getNotesKitab, and any other index (2 from the
        // spinner) runs getNotes.
        if (holder.index_spinner == 1) {
            holder.notes = holder.db_mange.getNotesBba();
        } else if (holder.index_spinner == 0) {
            holder.notes = holder.db_mange.getNotesKitab();
        } else {
            holder.notes = holder.db_mange.getNotes();
        }
        // With no notes, the list is hidden and the empty TextView is shown in white on the theme
        // color. Its font depends on whether the resource locale language is "ar".
        if (holder.notes.size() == 0) {
            holder.listView.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
            Typeface typeface;
            if (getResources().getConfiguration().locale.getLanguage() == "ar") {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
            } else {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
            }
            holder.empty.setText(getString(R.string.empty));
            holder.empty.setTypeface(typeface);
            holder.empty.setTextColor(Color.WHITE);
            holder.empty.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        } else {
            holder.listView.setVisibility(View.VISIBLE);
            holder.empty.setVisibility(View.GONE);
            // Each Notic becomes a Search. For index 0, num_b is 0, bab is empty and kitab comes
            // from getKitab with element.num as a string. For the other categories, num_b copies
            // element.num, and kitab and bab come from getKitab_bab(element.number).
            for (Notic element : holder.notes) {
                Search search = new Search();
                search.text_b = element.text;
                if (holder.index_spinner == 0) {
                    // A num_b of 0 is what getView checks to hide the number view.
                    search.num_b = 0;
                } else {
                    search.num_b = element.num;
                }
                search.number = element.number;
                if (holder.index_spinner == 0) {
                    // For example, element.num 3 queries getKitab("3").
                    search.kitab = holder.db_mange.getKitab("" + element.num);
                } else {
                    // getKitab_bab is queried twice per note: slot [1] gives the kitab name and
                    // slot [0], below, the bab name.
                    search.kitab = holder.db_mange.getKitab_bab(element.number)[1];
                }
                if (holder.index_spinner == 0) {
                    search.bab = "";
                } else {
                    search.bab = holder.db_mange.getKitab_bab(element.number)[0];
                }
                holder.list.add(search);
            }
            // A new adapter is built on each fill instead of notifying the old one. holder.adapter
            // must be kept current because the clear menu and row popups read it.
            holder.adapter = new Adapter(holder.list);
            holder.listView.setAdapter(holder.adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_note_ac supplies the menu_pop and clear_notes items handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_note_ac, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Confirmation dialog for clearing the whole current category, with the action on the positive
     * button. It is chosen for the right-to-left language cases.
     */
    private void show_Alert(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(msg);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(title);
        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The category is read when the button is pressed, so it clears whatever the
                // spinner shows at that moment.
                if (holder.index_spinner == 1) {
                    holder.db_mange.clearBab_note();
                } else if (holder.index_spinner == 0) {
                    holder.db_mange.clearKitab_note();
                } else {
                    holder.db_mange.clearHadis_note();
                }
                // Reloads the list so the screen switches to the empty state after clearing.
                HandleList();
            }
        }).create();
        // Dialog buttons exist only once the dialog is shown, so their theme color is applied in
        // the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog2) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * Same flow as show_Alert, but with the MyDialogAlter1 style and the action on the neutral
     * button; used for the left-to-right language cases.
     */
    private void show_Alert_en(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(msg);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(title);
        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (holder.index_spinner == 1) {
                    holder.db_mange.clearBab_note();
                } else if (holder.index_spinner == 0) {
                    holder.db_mange.clearKitab_note();
                } else {
                    holder.db_mange.clearHadis_note();
                }
                HandleList();
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog2) {
                // Styles BUTTON_NEUTRAL because that is the button set on this builder.
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    /**
     * menu_pop opens the overflow popup anchored to the pop_menu view, and clear_notes asks for
     * confirmation. Any other item, including the up arrow, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_pop) {
            PopMenu(findViewById(R.id.pop_menu));
        } else if (item.getItemId() == R.id.clear_notes) {
            // Asks only when an adapter exists and has rows. Because the adapter shares
            // holder.list, a category that just became empty reports zero even though no new
            // adapter was set.
            if (holder.adapter != null && holder.adapter.getCount() != 0) {
                // The dialog variant follows the handleToolBar logic: type_2 uses show_Alert,
                // type_3 uses show_Alert_en, and otherwise the device locale decides. Within each
                // case the category picks the title and message pair.
                if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                    if (holder.index_spinner == 1) {
                        show_Alert(getString(R.string.removing_bab), getString(R.string.sure_delete_not_bab));
                    } else if (holder.index_spinner == 0) {
                        show_Alert(getString(R.string.removies_books), getString(R.string.sure_delete_not_kitabs));
                    } else {
                        show_Alert(getString(R.string.removing_hadis), getString(R.string.sure_delete_not_hadis));
                    }
                } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                    if (holder.index_spinner == 1) {
                        show_Alert_en(getString(R.string.removing_bab), getString(R.string.sure_delete_not_bab));
                    } else if (holder.index_spinner == 0) {
                        show_Alert_en(getString(R.string.removies_books), getString(R.string.sure_delete_not_kitabs));
                    } else {
                        show_Alert_en(getString(R.string.removing_hadis), getString(R.string.sure_delete_not_hadis));
                    }
                } else {
                    if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                        if (holder.index_spinner == 1) {
                            show_Alert_en(getString(R.string.removing_bab), getString(R.string.sure_delete_not_bab));
                        } else if (holder.index_spinner == 0) {
                            show_Alert_en(getString(R.string.removies_books), getString(R.string.sure_delete_not_kitabs));
                        } else {
                            show_Alert_en(getString(R.string.removing_hadis), getString(R.string.sure_delete_not_hadis));
                        }
                    }
                    else{
                        if (Locale.getDefault().getLanguage() == "ar") {
                            if (holder.index_spinner == 1) {
                                show_Alert(getString(R.string.removing_bab), getString(R.string.sure_delete_not_bab));
                            } else if (holder.index_spinner == 0) {
                                show_Alert(getString(R.string.removies_books), getString(R.string.sure_delete_not_kitabs));
                            } else {
                                show_Alert(getString(R.string.removing_hadis), getString(R.string.sure_delete_not_hadis));
                            }
                        } else {
                            if (holder.index_spinner == 1) {
                                show_Alert_en(getString(R.string.removing_bab), getString(R.string.sure_delete_not_bab));
                            } else if (holder.index_spinner == 0) {
                                show_Alert_en(getString(R.string.removies_books), getString(R.string.sure_delete_not_kitabs));
                            } else {
                                show_Alert_en(getString(R.string.removing_hadis), getString(R.string.sure_delete_not_hadis));
                            }
                        }
                    }
                }
            }
        } else {
            onBackPressed();
        }
        // The superclass is still called after every branch, including after onBackPressed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the activity was started with extra "backS" true, it sets StaticClass.isFirst and starts
     * MainActivity before the normal back. When there are no extras, getExtras returns null; that
     * exception is swallowed and plain back still runs.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getIntent().getExtras().getBoolean("backS", false)) {
                StaticClass.isFirst = true;
                startActivity(new Intent(this, MainActivity.class));
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    /**
     * Per-row popup with open, repair and a third action. v is the row button used as the anchor,
     * s is the row's Search, and position is its index in the adapter list.
     */
    @SuppressLint({"WrongConstant", "SetTextI18n"})
    public void PopMenu_note(View v, Search s, final int position) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this,
                R.style.MyPopupOtherStyle);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, v);
        popupMenu.inflate(R.menu.popup_note);
        // Centers the titles of the first three items with an AlignmentSpan over the whole text.
        for (int i = 0; i < 3; i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            SpannableString spannableString = new SpannableString(item.getTitle());
            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                    spannableString.length(), 0);
            item.setTitle(spannableString);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The category is checked first, then the item id. In each category, any item
                // other than open or repair deletes the note and then reloads.
                if (holder.index_spinner == 0) {
                    if (item.getItemId() == R.id.open) {
                        Intent intent = new Intent(NoticActivity.this, MainActivity.class);
                        // The kitab name is mapped back to a number and sent minus one as
                        // kitab_number; for example, a returned 5 sends 4.
                        intent.putExtra("kitab_number", holder.db_mange.getNumberKitab(holder.adapter.list.get(position).kitab) - 1);
                        intent.putExtra("open_note", true);
                        startActivity(intent);
                    } else if (item.getItemId() == R.id.repair) {
                        FragmentManager fm = getSupportFragmentManager();
                        int number_kitab = holder.db_mange.getNumberKitab(holder.adapter.list.get(position).kitab);
                        String name = holder.adapter.list.get(position).kitab;
                        Fragment_note_book_Notes importantNotesDialogFragment = new Fragment_note_book_Notes(number_kitab, NoticActivity.this, name);
                        importantNotesDialogFragment.show(fm, "note_book");
                    } else {
                        holder.db_mange.remove_note_kitab(holder.db_mange.getNumberKitab(holder.adapter.list.get(position).kitab));
                        HandleList();
                    }
                } else if (holder.index_spinner == 1) {
                    if (item.getItemId() == R.id.open) {
                        holder.intent = new Intent(NoticActivity.this, MainActivity2.class);
                        // number is read as one leading character, digits, 'b', digits. For
                        // example, "a12b7" gives key_kitab 12 from substring(1, indexOf('b')) and
                        // key_bab 7 from the part after the 'b'.
                        holder.intent.putExtra("key_kitab", Integer.parseInt(s.number.substring(1, s.number.indexOf('b'))));
                        holder.intent.putExtra("key_bab", Integer.parseInt(s.number.substring(s.number.indexOf('b') + 1)));
                        // Bab notes always open at index 0; hadis notes compute their index below.
                        holder.intent.putExtra("index", 0);
                        holder.intent.putExtra("open_note_bab", true);
                        startActivity(holder.intent);
                    } else if (item.getItemId() == R.id.repair) {
                        FragmentManager fm = getSupportFragmentManager();
                        // The edit dialog gets the note key, this activity, and the bab title
                        // shown in the row.
                        new Fragment_note_bab_Notes(s.number, NoticActivity.this, s.bab).show(fm, "not_bab");
                    } else {
                        holder.db_mange.delete_Bab_note(s.number);
                        HandleList();
                    }
                } else {
                    if (item.getItemId() == R.id.open) {
                        // The position of num_b within getNumber(number) is sent as "index";
                        // indexOf yields -1 when num_b is absent.
                        int index = holder.db_mange.getNumber(s.number).indexOf(s.num_b);
                        holder.intent = new Intent(NoticActivity.this, MainActivity2.class);
                        holder.intent.putExtra("key_kitab", Integer.parseInt(s.number.substring(1, s.number.indexOf('b'))));
                        holder.intent.putExtra("key_bab", Integer.parseInt(s.number.substring(s.number.indexOf('b') + 1)));
                        holder.intent.putExtra("index", index);
                        holder.intent.putExtra("open_note_hadis", true);
                        startActivity(holder.intent);
                    } else if (item.getItemId() == R.id.repair) {
                        FragmentManager fm = getSupportFragmentManager();
                        // The hadis edit dialog gets num_b both as a number and as a string for
                        // its last argument.
                        new Fragment_note_hadis_Notes(s.num_b, s.number, NoticActivity.this, "" + s.num_b).show(fm, "notic");
                    } else {
                        // Deletion is keyed on both num_b and number, so only that one note in the
                        // bab is removed.
                        holder.db_mange.delete_notic(s.num_b, s.number);
                        HandleList();
                    }
                }
                return true;
            }
        });
        // Reflection finds PopupMenu's private mPopup field and calls its setForceShowIcon(true)
        // so item icons are drawn. Any failure is only logged, and the popup still shows.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        popupMenu.show();
    }

    /**
     * Overflow popup whose items open other screens: best, settings, about_app and help. Unmatched
     * ids do nothing but still count as handled.
     */
    public void PopMenu(View v) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this,
                R.style.MyPopupOtherStyle);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, v);
        popupMenu.inflate(R.menu.menu_pop_note);
        // Centers the titles of the first four items, the same way as in PopMenu_note.
        for (int i = 0; i < 4; i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            SpannableString spannableString = new SpannableString(item.getTitle());
            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                    spannableString.length(), 0);
            item.setTitle(spannableString);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.best) {
                    startActivity(new Intent(NoticActivity.this, Item_best.class));
                } else {
                    if (item.getItemId() == R.id.settings) {
                        Intent intent = new Intent(NoticActivity.this, Settings.class);
                        // Settings is told it was opened from "notes".
                        intent.putExtra("activity", "notes");
                        startActivity(intent);
                    } else if (item.getItemId() == R.id.about_app) {
                        startActivity(new Intent(NoticActivity.this, About_app.class));
                    } else if (item.getItemId() == R.id.help) {
                        startActivity(new Intent(NoticActivity.this, Help.class));
                    }
                }
                return true;
            }
        });
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        popupMenu.show();
    }

    /**
     * "." does not match a newline and find searches anywhere, so this is true when the text has
     * at least three newlines. For example, "a\nb\nc\nd" is true and "a\nb\nc" is false.
     */
    private boolean contanMoreNewLine(String s) {
        Pattern pattern = Pattern.compile(".*\n.*\n.*\n");
        return pattern.matcher(s).find();
    }

    /**
     * Shows a custom toast in the theme color with a yellow border.
     */
    public void toast(String str) {
        // Both gradient stops use the same theme color, so the background is a solid rectangle
        // with corner radius 50 and a 4-pixel stroke.
        Toast toast = new Toast(this);
        View v = getLayoutInflater().inflate(R.layout.custom_toast, null
        );
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{sharedPreferences.getInt("color_actionBar", -7551917), sharedPreferences.getInt("color_actionBar", -7551917)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50F);
        drawable.setStroke(4, Color.YELLOW);
        v.setBackground(drawable);
        TextView t = (TextView) v.findViewById(R.id.custom_toast);
        t.setText(str);
        toast.setView(v);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds a new rounded theme-color background on each call and stores it in holder.drawable.
     * Each row button gets its own instance, and the field keeps only the last one.
     */
    public Drawable getDrawble() {
        holder.drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{sharedPreferences.getInt("color_actionBar", -7551917), sharedPreferences.getInt("color_actionBar", -7551917)});
        holder.drawable.setShape(GradientDrawable.RECTANGLE);
        holder.drawable.setCornerRadius(50F);
        return holder.drawable;
    }

    /**
     * Reloads whenever the screen returns, so edits and deletions made in dialogs or other screens
     * appear.
     */
    @Override
    protected void onResume() {
        HandleList();
        super.onResume();
    }

    /**
     * Row adapter over Search items; it keeps the list reference it was given, which is
     * holder.list.
     */
    private class Adapter extends BaseAdapter {

        private List<Search> list;

        public Adapter(List<Search> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Search getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @SuppressLint({"WrongConstant", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.layout_list_notices, parent, false);
            // Tapping a row mirrors the popup's open item. Index 0 goes to MainActivity and
            // returns early, index 1 opens MainActivity2 at index 0, and otherwise MainActivity2
            // opens at the computed index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Search item = getItem(position);
                    if (holder.index_spinner == 0) {
                        Intent intent = new Intent(NoticActivity.this, MainActivity.class);
                        // Reads the entry through holder.adapter.list instead of item; both give
                        // the same element while this adapter is the current one.
                        intent.putExtra("kitab_number", holder.db_mange.getNumberKitab(holder.adapter.list.get(position).kitab) - 1);
                        intent.putExtra("open_note", true);
                        startActivity(intent);
                        return;
                    }
                    if (holder.index_spinner == 1) {
                        holder.intent = new Intent(NoticActivity.this, MainActivity2.class);
                        holder.intent.putExtra("key_kitab", Integer.parseInt(item.number.substring(1, item.number.indexOf('b'))));
                        holder.intent.putExtra("key_bab", Integer.parseInt(item.number.substring(item.number.indexOf('b') + 1)));
                        holder.intent.putExtra("index", 0);
                        holder.intent.putExtra("open_note_bab", true);
                        startActivity(holder.intent);
                    } else {
                        int index = holder.db_mange.getNumber(item.number).indexOf(item.num_b);
                        holder.intent = new Intent(NoticActivity.this, MainActivity2.class);
                        holder.intent.putExtra("key_kitab", Integer.parseInt(item.number.substring(1, item.number.indexOf('b'))));
                        holder.intent.putExtra("key_bab", Integer.parseInt(item.number.substring(item.number.indexOf('b') + 1)));
                        holder.intent.putExtra("index", index);
                        holder.intent.putExtra("open_note_hadis", true);
                        startActivity(holder.intent);
                    }
                }
            });
            final TextView kitab = (TextView) view.findViewById(R.id.kitab);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.imageButton);
            // Each button gets a fresh drawable from getDrawble, so rows do not share one
            // background instance.
            imageButton.setBackground(getDrawble());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopMenu_note(v, getItem(position), position);
                }
            });
            kitab.setTextColor(sharedPreferences.getInt("color_actionBar", -7551917));
            final TextView number = (TextView) view.findViewById(R.id.number);
            // A num_b of 0 hides the number but keeps its space; category 0 always sets num_b to
            // 0, so its number is hidden anyway.
            if (getItem(position).num_b == 0) {
                number.setVisibility(View.INVISIBLE);
            }
            final TextView bab = (TextView) view.findViewById(R.id.bab);
            final TextView note = (TextView) view.findViewById(R.id.note);
            kitab.setText(getItem(position).kitab);
            number.setText("" + getItem(position).num_b);
            bab.setText(getItem(position).bab);
            // Preview rule: text longer than 100 characters becomes its first 100 characters plus
            // "....". Shorter text with three newlines is cut before the third one, so
            // "a\nb\nc\nd" shows "a\nb\nc....". Any other text is shown whole.
            if (getItem(position).text_b.length() > 100) {
                note.setText(getItem(position).text_b.substring(0, 100) + "....");
            } else {
                if (contanMoreNewLine(getItem(position).text_b)) {
                    int newLine1 = getItem(position).text_b.indexOf('\n');
                    int newLine2 = getItem(position).text_b.indexOf('\n', newLine1 + 1);
                    int newLine3 = getItem(position).text_b.indexOf('\n', newLine2 + 1);
                    note.setText(getItem(position).text_b.substring(0, newLine3) + "....");
                } else {
                    note.setText(getItem(position).text_b);
                }
            }
            // In category 0 the number keeps its space, but the empty bab view is collapsed.
            if (holder.index_spinner == 0) {
                number.setVisibility(View.INVISIBLE);
                bab.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Shared view and list state for the activity. The listView initializer runs before the
     * constructor body, and both look up views, so Holder must be built after setContentView.
     */
    private class Holder {
        private ListView listView = findViewById(R.id.list_notic);
        private Adapter adapter;
        private DB_Mange db_mange;
        /**
         * One mutable list, cleared and refilled by HandleList and read in place by every Adapter
         * built over it.
         */
        List<Search> list;
        private Intent intent;
        private Toolbar toolbar;
        private AppCompatSpinner spinner;
        /**
         * Starts at 0 and is then set from the spinner position; it selects the query, row format,
         * open target and delete call.
         */
        private int index_spinner;
        private TextView empty;
        /**
         * Last background built by getDrawble.
         */
        private GradientDrawable drawable;
        /**
         * Raw notes from the latest query for the current category.
         */
        private List<Notic> notes;

        Holder() {
            this.db_mange = new DB_Mange(NoticActivity.this);
            this.list = new ArrayList<>();
            this.toolbar = findViewById(R.id.toolbar);
            this.spinner = findViewById(R.id.spinner);
            this.index_spinner = 0;
            this.empty = findViewById(R.id.empty);
        }
    }
}
