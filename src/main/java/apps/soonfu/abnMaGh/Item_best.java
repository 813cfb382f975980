/*
 * Shows the entries saved in the best lists, in one of three categories picked from a spinner:
 * kitab (0), bab (1) or hadis (2), all read through DB_Mange. handleList refills the shared Holder
 * lists for the chosen category and rebinds the ListView. A tap opens the matching reader screen
 * with numbers parsed from the stored keys, while a long tap or the popup menu's remove item asks
 * for confirmation, deletes one entry or the whole category, and reloads. Holder.position records
 * the current category and is read by the dialogs, the popup menu and onResume. Colours come from
 * the color_actionBar preference, and layout direction and dialog style come from the language
 * preference or, failing that, the system locale.
 */
package apps.soonfu.abnMaGh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Item_best extends AppCompatActivity {
    /**
     * Created in onCreate after the layout is set, because its constructor looks views up with
     * findViewById; every other method assumes it is non-null.
     */
    private Holder holder;
    /**
     * The app-wide abnMaGh preferences file, read for the full-screen flag, the theme colour
     * stored under color_actionBar and the language choice.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole window starts right-to-left; handleToolBar may then switch only the toolbar to
        // left-to-right, depending on the language.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sharedPreferences = getSharedPreferences("abnMaGh", MODE_PRIVATE);
        // -7551917 is only the fallback used when no colour was saved, and the same key and
        // fallback are read everywhere a theme colour is applied.
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // When full is set, the window draws behind the system bars, and the sticky immersive
        // flags keep the navigation bar hidden until the user swipes it back.
        if (sharedPreferences.getBoolean("full", false)) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        setContentView(R.layout.activity_item_best);
        // Order matters here: Holder looks up views, so it must follow setContentView, and
        // handleToolBar, handleSpinner and handleList all read the holder.
        holder = new Holder();
        handleToolBar();
        handleSpinner();
        // Loads the kitab category first, matching holder.position's starting value of 0.
        handleList(0);
    }

    private void handleToolBar() {
        // language stores a view id: type_2 forces right-to-left, and type_3 forces left-to-right
        // with layout1 aligned right. Any other value (type_1 by default) falls back to the system
        // locale, where a language other than en or ar also takes the left-to-right branch.
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            LinearLayout layout = findViewById(R.id.layout1);
            layout.setGravity(Gravity.RIGHT);
        } else if (!Locale.getDefault().getLanguage().equals("en") && !Locale.getDefault().getLanguage().equals("ar")) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            LinearLayout layout = findViewById(R.id.layout1);
            layout.setGravity(Gravity.RIGHT);
        } else {
            if (Locale.getDefault().getLanguage() == "en") {
                holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                LinearLayout layout = findViewById(R.id.layout1);
                layout.setGravity(Gravity.RIGHT);
            } else
                holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        holder.toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        holder.listView.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // getSupportActionBar is read only after the toolbar is installed, so it refers to this
        // toolbar.
        setSupportActionBar(holder.toolbar);
        // The up arrow reaches onOptionsItemSelected with an id that is neither menu_pop nor
        // back_last, so it ends in onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //    handle spinner عناصر من قائمة متنقلة
    private void handleSpinner() {
        // Spinner positions 0, 1 and 2 map to the kitab, bab and hadis categories used by
        // handleList and holder.position, so the order of these three strings must stay in step
        // with those numbers.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.layout_spinner, R.id.text, new String[]{getString(R.string.show_kitab), getString(R.string.babs), getString(R.string.hadis)});
        holder.spinner.setAdapter(adapter);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // handleList does not read position itself, but the long-click handler, dialogs
                // and popup menu read it later, by which time this assignment has run.
                handleList(i);
                holder.position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    //    handle List Adapter
    private void handleList(int listType) {
        // Resets the shared lists before loading. For category 1, number stays empty because only
        // titles are kept, and the bab paths work from titles instead.
        holder.number.clear();
        holder.list.clear();
        // Category 0: number receives the stored kitab numbers and list the matching kitab titles,
        // index for index, so row i in the ListView maps to number.get(i).
        if (listType == 0) {
            holder.number = holder.db_mange.getNumberKitabBest();
            for (String num : holder.number) {
                holder.list.add(holder.db_mange.getKitab(num));
            }
        } else if (listType == 1) {
            // Category 1 replaces list with the bab titles from the database helper, so list no
            // longer refers to the instance cleared above.
            holder.list = holder.db_mange.getNumberbabBest();
        } else {
            // Category 2: each hadis adds a label plus its number to list and the bare number as a
            // string to number. For hadis 42, list gets the label followed by 42 and number gets
            // "42", so list, number and hadis share each index.
            holder.hadis = holder.db_mange.getNumberHadisBest();
            for (int i = 0; i < holder.hadis.size(); i++) {
                holder.list.add(getString(R.string.number_hadis) + holder.hadis.get(i).number);
                holder.number.add("" + holder.hadis.get(i).number);
            }
        }
        // An empty category hides the ListView and shows the empty text view instead, styled with
        // an asset font picked by locale and the theme colour.
        if (holder.list.size() == 0) {
            holder.listView.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
            Typeface typeface;
            if (getResources().getConfiguration().locale.getLanguage() == "ar") {
                typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
            } else
                typeface = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
            holder.empty.setText(getString(R.string.empty));
            holder.empty.setTypeface(typeface);
            holder.empty.setTextColor(Color.WHITE);
            holder.empty.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        } else {
            holder.listView.setVisibility(View.VISIBLE);
            holder.empty.setVisibility(View.GONE);
            // A fresh adapter is bound on every reload, wrapping holder.list directly.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_item_list, R.id.text, holder.list);
            holder.listView.setAdapter(adapter);
            // The click listener captures listType when the list is built, so it always dispatches
            // to the category this list was loaded for.
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (listType == 0) {
                        handleKitab(holder.number.get(i));
                    } else if (listType == 1) {
                        handleBab(holder.list.get(i));
                    } else
                        handleHadis(Integer.parseInt(holder.number.get(i)));

                }
            });

            holder.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Long click asks to remove one entry. The dialog flavour follows the same
                    // language rules as handleToolBar: alert for type_2, alert_en for type_3 and
                    // for system languages other than en and ar, and a locale check for the rest;
                    // holder.position picks the message prefix.
                    if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                        if (holder.position == 0)
                            alert(getString(R.string.sure_delete_kitab0) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        if (holder.position == 1)
                            alert(getString(R.string.sure_delet_bab1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        if (holder.position == 2)
                            alert(getString(R.string.sure_delet_hadis1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                    } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                        if (holder.position == 0)
                            alert_en(getString(R.string.sure_delete_kitab0) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        if (holder.position == 1)
                            alert_en(getString(R.string.sure_delet_bab1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        if (holder.position == 2)
                            alert_en(getString(R.string.sure_delet_hadis1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                    } else if (!Locale.getDefault().getLanguage().equals("en") && !Locale.getDefault().getLanguage().equals("ar")) {
                        if (holder.position == 0)
                            alert_en(getString(R.string.sure_delete_kitab0) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        if (holder.position == 1)
                            alert_en(getString(R.string.sure_delet_bab1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        if (holder.position == 2)
                            alert_en(getString(R.string.sure_delet_hadis1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);

                    } else {
                        if (Locale.getDefault().getLanguage() == "en") {
                            if (holder.position == 0)
                                alert_en(getString(R.string.sure_delete_kitab0) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                            if (holder.position == 1)
                                alert_en(getString(R.string.sure_delet_bab1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                            if (holder.position == 2)
                                alert_en(getString(R.string.sure_delet_hadis1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        } else {
                            if (holder.position == 0)
                                alert(getString(R.string.sure_delete_kitab0) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                            if (holder.position == 1)
                                alert(getString(R.string.sure_delet_bab1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                            if (holder.position == 2)
                                alert(getString(R.string.sure_delet_hadis1) + " " + holder.list.get(i) + getString(R.string.sure_delet_hadis2), i);
                        }
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });

        }
    }

    /**
     * Opens MainActivity2 at a single hadis. The database maps the number to its bab key, the
     * position of that number among the bab's hadis numbers becomes index, and the key is split
     * into kitab and bab numbers.
     */
    private void handleHadis(int number) {
        String babKey = holder.db_mange.getNumberBab(number);
        // indexOf yields -1 when the number is absent from the list returned for that key.
        int index = holder.db_mange.getNumber(babKey).indexOf(number);
        Intent intent = new Intent(this, MainActivity2.class);
        // The key is read as one leading character, the kitab digits up to the first 'b', and the
        // bab digits after it; a key such as X3b12 gives kitab 3 and bab 12. A key without 'b'
        // makes substring throw.
        int kitab = Integer.parseInt(babKey.substring(1, babKey.indexOf('b')));
        int bab = Integer.parseInt(babKey.substring(babKey.indexOf('b') + 1));
        intent.putExtra("key_kitab", kitab);
        intent.putExtra("key_bab", bab);
        intent.putExtra("index", index);
        startActivity(intent);
    }


    /**
     * Uses the same key parsing as handleHadis, but the bab is looked up by its title and no index
     * extra is sent, so MainActivity2 receives only kitab and bab.
     */
    private void handleBab(String babTitle) {
        String babKey = holder.db_mange.getNumberBab(babTitle);
        Intent intent = new Intent(this, MainActivity2.class);
        int kitab = Integer.parseInt(babKey.substring(1, babKey.indexOf('b')));
        int bab = Integer.parseInt(babKey.substring(babKey.indexOf('b') + 1));
        intent.putExtra("key_kitab", kitab);
        intent.putExtra("key_bab", bab);
        startActivity(intent);
    }

    /**
     * Sends the stored kitab number minus one, so a stored "5" arrives in MainActivity as 4; a
     * non-numeric string throws NumberFormatException.
     */
    private void handleKitab(String kitabNumber) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("kitab_number", Integer.parseInt(kitabNumber) - 1);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Reloads the current category every time the screen comes back to the foreground, so
        // changes made while another screen was in front show up. On first start, this repeats the
        // load that onCreate made.
        handleList(holder.position);
        super.onResume();
    }

    //    عند الضغط لمدة معينة على عنصر معين في القائمة تظهر رسالة تنبيه
    private void alert(String msg, int index) {
        // Confirms removal of the entry at index in the current lists, using the MyDialogAlter
        // style with the confirm action on the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(msg);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_best));
        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // index refers to the lists as they were when the dialog opened. Hadis entries are
                // removed by number and text, bab entries by the key looked up from their title,
                // and kitab entries by their number string.
                if (holder.position == 2) {
                    holder.db_mange.removeBest_hadis(Integer.parseInt(holder.number.get(index)), holder.hadis.get(index).text);
                } else if (holder.position == 1) {
                    holder.db_mange.removeBest_bab(holder.db_mange.getNumberBab(holder.list.get(index)));
                } else {
                    holder.db_mange.removeBest_kitab(holder.number.get(index));
                }
                // Reloading afterwards rebuilds the lists and the adapter, so positions line up
                // again for the next click.
                handleList(holder.position);
            }
        }).create();
        // Button styling waits for OnShowListener because the dialog's buttons are available only
        // once it is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    private void alert_en(String msg, int index) {
        // Performs the same removal as alert, but with the MyDialogAlter1 style and the confirm
        // action on the neutral button, so the styling below targets BUTTON_NEUTRAL.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(msg);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_best));
        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (holder.position == 2) {
                    holder.db_mange.removeBest_hadis(Integer.parseInt(holder.number.get(index)), holder.hadis.get(index).text);
                } else if (holder.position == 1) {
                    holder.db_mange.removeBest_bab(holder.db_mange.getNumberBab(holder.list.get(index)));
                } else {
                    holder.db_mange.removeBest_kitab(holder.number.get(index));
                }
                handleList(holder.position);
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.WHITE);

            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // menu_item_best supplies the toolbar items handled in onOptionsItemSelected, including
        // menu_pop, which opens the popup menu.
        inflater.inflate(R.menu.menu_item_best, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void clear_best(String msg) {

        // Confirms wiping the whole current category. Each clear call returns a boolean, and the
        // toast appears only when it is true, while the list reloads either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter);
        builder.setMessage(msg);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_best));
        final AlertDialog dialog = builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (holder.position == 2) {
                    if (holder.db_mange.clearhadis_best())
                        toast(getString(R.string.deleted_hadis));
                } else if (holder.position == 1) {
                    if (holder.db_mange.clearBab_best())
                        toast(getString(R.string.deleted_bab));
                } else {
                    if (holder.db_mange.clearKitatb_best())
                        toast(getString(R.string.deleted_bboks));
                }
                handleList(holder.position);
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        });
        dialog.show();
    }

    private void clear_best_en(String msg) {
        // Counterpart of clear_best for the alert_en path, with the MyDialogAlter1 style and the
        // confirm action on the neutral button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogAlter1);
        builder.setMessage(msg);
        builder.setIcon(getDrawable(R.drawable.alter));
        builder.setTitle(getString(R.string.delete_from_best));
        final AlertDialog dialog = builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (holder.position == 2) {
                    if (holder.db_mange.clearhadis_best())
                        toast(getString(R.string.deleted_hadis));
                } else if (holder.position == 1) {
                    if (holder.db_mange.clearBab_best())
                        toast(getString(R.string.deleted_bab));
                } else {
                    if (holder.db_mange.clearKitatb_best())
                        toast(getString(R.string.deleted_bboks));
                }
                handleList(holder.position);
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.WHITE);

            }
        });
        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu_pop anchors the popup at the pop_menu view, and back_last reopens the last read
        // place. Any other id, including the home/up arrow, behaves like the back key.
        if (item.getItemId() == R.id.menu_pop) {
            PopMenu(findViewById(R.id.pop_menu));
        } else if (item.getItemId() == R.id.back_last) {
            goBack();
        } else {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goBack() {
        // getLast is read as a list whose element 0 is the index within the bab and whose element
        // 1 is a bab key parsed as in handleHadis (X3b12 gives kitab 3, bab 12). A list with fewer
        // than two elements throws.
        final DB_Mange db_mange = new DB_Mange(this);
        List<String> last = db_mange.getLast();
        int kitab = Integer.parseInt(last.get(1).substring(1, last.get(1).indexOf('b')));
        int bab = Integer.parseInt(last.get(1).substring(last.get(1).indexOf('b') + 1));
        int index = Integer.parseInt(last.get(0));
        Intent intent = new Intent(this, MainActivity2.class);
        intent.putExtra("key_kitab", kitab);
        intent.putExtra("key_bab", bab);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    public void PopMenu(View view) {
        // The popup is themed through a ContextThemeWrapper and anchored to the given view.
        Context context = new ContextThemeWrapper(this, R.style.MyPopupOtherStyle);
        final PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.inflate(R.menu.menu_best);
        // The loop reads items 0 to 4, so menu_best must hold at least five items or getItem
        // throws. Item 0 is retitled to name the current category, and each title is centred with
        // an AlignmentSpan.
        for (int i = 0; i < 5; i++) {
            MenuItem menuItem = popupMenu.getMenu().getItem(i);
            if (i == 0) {
                if (holder.position == 0) {
                    menuItem.setTitle(getString(R.string.delete_kitab));
                } else if (holder.position == 1) {
                    menuItem.setTitle(getString(R.string.delete_bab));
                } else
                    menuItem.setTitle(getString(R.string.delete_hadis));
            }
            SpannableString s = new SpannableString(menuItem.getTitle());
            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 0);
            menuItem.setTitle(s);
        }
        // With nothing listed, the clear-all entry is removed from the menu instead of being
        // shown.
        if (holder.list.size() == 0)
            popupMenu.getMenu().removeItem(R.id.remove_best);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.remove_best) {
                    // Clear-all follows the same language rules as the long-click dialog:
                    // clear_best for type_2, clear_best_en for type_3 and for system languages
                    // other than en and ar, and a locale check otherwise.
                    if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                        if (holder.position == 0) {
                            clear_best(getString(R.string.sure_delete_kitab));
                        } else if (holder.position == 1) {
                            clear_best(getString(R.string.sure_delete_bab));
                        } else
                            clear_best(getString(R.string.sure_delete_hadis));
                    } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                        if (holder.position == 0) {
                            clear_best_en(getString(R.string.sure_delete_kitab));
                        } else if (holder.position == 1) {
                            clear_best_en(getString(R.string.sure_delete_bab));
                        } else
                            clear_best_en(getString(R.string.sure_delete_hadis));
                    } else if (!Locale.getDefault().getLanguage().equals("en") && !Locale.getDefault().getLanguage().equals("ar")) {
                        if (holder.position == 0) {
                            clear_best_en(getString(R.string.sure_delete_kitab));
                        } else if (holder.position == 1) {
                            clear_best_en(getString(R.string.sure_delete_bab));
                        } else
                            clear_best_en(getString(R.string.sure_delete_hadis));
                    } else {
                        if (Locale.getDefault().getLanguage() == "ar") {
                            if (holder.position == 0) {
                                clear_best(getString(R.string.sure_delete_kitab));
                            } else if (holder.position == 1) {
                                clear_best(getString(R.string.sure_delete_bab));
                            } else
                                clear_best(getString(R.string.sure_delete_hadis));
                        } else {
                            if (holder.position == 0) {
                                clear_best_en(getString(R.string.sure_delete_kitab));
                            } else if (holder.position == 1) {
                                clear_best_en(getString(R.string.sure_delete_bab));
                            } else
                                clear_best_en(getString(R.string.sure_delete_hadis));
                        }
                    }
                }
                if (menuItem.getItemId() == R.id.settings) {
                    // The activity extra tells Settings that it was opened from this screen, with
                    // the value best.
                    Intent intent = new Intent(Item_best.this, Settings.class);
                    intent.putExtra("activity", "best");
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.notics) {
                    startActivity(new Intent(Item_best.this, NoticActivity.class));
                } else if (menuItem.getItemId() == R.id.about_app) {
                    startActivity(new Intent(Item_best.this, About_app.class));
                } else if (menuItem.getItemId() == R.id.help) {
                    startActivity(new Intent(Item_best.this, Help.class));
                }
                // Every popup item click is reported as handled, including ids matched by none of
                // the branches.
                return true;
            }
        });
        // Reflection finds PopupMenu's private mPopup helper and calls its setForceShowIcon(true)
        // so item icons are drawn. Any failure is printed, and the menu is still shown without
        // forced icons.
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

    private void toast(String msg) {
        // Builds a long custom toast at the bottom centre. Both gradient stops use the theme
        // colour, so the background is a solid rectangle with 50-pixel rounded corners and a
        // 4-pixel outline in color_bg_menu.
        Toast toast = new Toast(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_toast, null);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{sharedPreferences.getInt("color_actionBar", -7551917),
                        sharedPreferences.getInt("color_actionBar", -7551917)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50f);
        drawable.setStroke(4, getColor(R.color.color_bg_menu));
        view.setBackground(drawable);
        TextView textView = view.findViewById(R.id.custom_toast);
        textView.setText(msg);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public void onBackPressed() {
        // If this screen was opened with a backS extra set to true, MainActivity is started with
        // StaticClass.isFirst set before this activity finishes. With no extras, getExtras returns
        // null, the resulting exception is swallowed, and plain back behaviour still runs.
        try {
            Bundle bundle = getIntent().getExtras();
            boolean back = bundle.getBoolean("backS", false);
            if (back) {
                StaticClass.isFirst = true;
                startActivity(new Intent(this, MainActivity.class));
            }
        } catch (Exception ex) {
        }
        super.onBackPressed();
    }

    /**
     * Constructed in onCreate after setContentView, because its constructor looks up views;
     * number, list and hadis are parallel per-category lists rebuilt by handleList.
     */
    private class Holder {
        private Toolbar toolbar;
        private Spinner spinner;
        private ListView listView;
        private DB_Mange db_mange;
        /**
         * String keys parallel to list: kitab numbers for category 0, hadis numbers for category
         * 2, and empty for category 1.
         */
        private List<String> number;
        /**
         * Display strings bound to the ListView; the same index selects the entry for clicks and
         * deletions.
         */
        private List<String> list;
        private TextView empty;
        /**
         * Assigned only when category 2 loads; the dialogs read each hadis's text from it for
         * single deletions.
         */
        private List<Hadis> hadis;
        /**
         * Currently selected spinner category (0 kitab, 1 bab, 2 hadis), starting at 0 to match
         * the first load in onCreate.
         */
        private int position;

        public Holder() {
            position = 0;
            toolbar = findViewById(R.id.toolbar);
            spinner = findViewById(R.id.spinner);
            listView = findViewById(R.id.list_notic);
            db_mange = new DB_Mange(Item_best.this);
            number = new ArrayList<>();
            list = new ArrayList<>();
            empty = findViewById(R.id.empty);
        }
    }
}
