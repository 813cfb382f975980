/*
 * Lets the user jump to an entry by its number. A numeric search field checks the query against a
 * limit of 4486 and records it in a number history through DB_Mange. It then finds the chapter
 * that holds the number and opens MainActivity2 with the book, the chapter and the position inside
 * the chapter. The toolbar's history item lists past numbers in a popup, and choosing one
 * resubmits it along the same path. Toolbar direction and history digits follow the "language"
 * preference in "abnMaGh", falling back to the device language.
 */
package apps.soonfu.abnMaGh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SearchView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.math.BigInteger;
import java.util.Locale;

public class SerchByNumber extends DialogFragment {
    private SharedPreferences sharedPreferences;
    /**
     * Scratch state for convertNumberArabic, overwritten on every call.
     */
    private String num, result;
    private SearchView searchView;
    private DB_Mange db_mange;
    /**
     * Host activity, used for toasts, the popup theme and starting MainActivity2.
     */
    private MainActivity context;

    /**
     * Used when the app creates the dialog itself; the database helper and preferences exist
     * before onAttach runs.
     */
    public SerchByNumber(MainActivity context) {
        this.context = context;
        db_mange = new DB_Mange(context);
        sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
    }

    /**
     * For the system, when it recreates the dialog after a rotation or a restart; onAttach then
     * takes the rest from the new MainActivity.
     */
    public SerchByNumber() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps what the first constructor set and fills the fields only when the no-argument
        // constructor was used.
        if (this.context == null) {
            this.context = (MainActivity) context;
            db_mange = new DB_Mange(context);
            sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.serch_by_number, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Stored type_2 gives right-to-left and type_3 left-to-right; otherwise the device
        // language decides, compared against "en" and "ar".
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar")
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            else {
                if (Locale.getDefault().getLanguage() == "en")
                    toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                else toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        // Same key and default colour as Start_Page, so the dialog matches the app bar.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", 0xff8cc453));
        toolbar.inflateMenu(R.menu.menu_search_by_text);
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.search);

        searchView = (SearchView) searchItem.getActionView();
        // The numeric keyboard limits what is typed, but a pasted or empty query can still reach
        // the parse, which throws NumberFormatException on anything that is not a decimal number.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Opens the field already expanded, without a tap on the search icon.
        searchView.setIconified(false);
        searchView.setQueryHint(getString(R.string.but_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Numbers above 4486 are rejected before anything is stored, so they never appear
                // in the history; compared whole, so a digit string past the int range is too.
                if (new BigInteger(query).compareTo(BigInteger.valueOf(4486)) > 0) {
                    context.toast(getString(R.string.number_more));
                    return true;
                }
                // Checking first keeps one history entry per number however often it is searched.
                if (!db_mange.checkHistry_numb(query))
                    db_mange.addHostry_numb(query);
                // getNumberBab maps the number to its chapter id, and getNumber lists that
                // chapter's numbers; indexOf gives the zero-based position sent as "index", or -1
                // if the list lacks the number.
                String idBab = db_mange.getNumberBab(Integer.parseInt(query));
                int position = db_mange.getNumber(idBab).indexOf(Integer.parseInt(query));
                Intent intent = new Intent(context, MainActivity2.class);
                // the chapter id holds the book number and the chapter number, separated by 'b'
                intent.putExtra("key_kitab", Integer.parseInt(idBab.substring(1, idBab.indexOf('b'))));
                // The first character of the id is skipped; for example "x12b3" gives book 12 on
                // the line above and chapter 3 here.
                intent.putExtra("key_bab", Integer.parseInt(idBab.substring(idBab.indexOf('b') + 1)));
                intent.putExtra("index", position);
                startActivity(intent);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing; only a submit starts a search.
                return true;
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the history item opens the popup; every item click is reported as handled.
                if (item.getItemId() == R.id.hostry)
                    PopMenu(view.findViewById(R.id.popMenu));
                return true;
            }
        });
    }

    /**
     * Replaces each ASCII digit with its Arabic-Indic digit and drops any other character, so
     * "305" becomes "٣٠٥" and "" stays "".
     */
    private String convertNumberArabic(String num) {
        this.num = num;
        result = "";
        for (int i = 0; i < this.num.length(); i++) {
            switch (this.num.charAt(i)) {
                case '1':
                    result += "١";
                    break;
                case '2':
                    result += "٢";
                    break;
                case '3':
                    result += "٣";
                    break;
                case '4':
                    result += "٤";
                    break;
                case '5':
                    result += "٥";
                    break;
                case '6':
                    result += "٦";
                    break;
                case '7':
                    result += "٧";
                    break;
                case '8':
                    result += "٨";
                    break;
                case '9':
                    result += "٩";
                    break;
                case '0':
                    result += "٠";
                    break;
            }
        }
        return result;
    }

    /**
     * Each history number becomes an item whose id is its index in the history list, which lets
     * the click handler map back with get(itemId).
     */
    public void PopMenu(View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupOtherStyle);
        PopupMenu popup = new PopupMenu(ctw, v);
        popup.inflate(R.menu.menu_hostry);
        for (int i = 0; i < db_mange.gethistriy_numb().size(); i++) {
            popup.getMenu().add(Menu.NONE, i, Menu.NONE, db_mange.gethistriy_numb().get(i));
        }
        for (int i = 0; i < db_mange.gethistriy_numb().size(); i++) {
            MenuItem menuItem = popup.getMenu().getItem(i);

            // Digits are converted for type_2, or with no stored choice when the device language
            // is "ar"; otherwise the title is kept.
            if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                menuItem.setTitle(convertNumberArabic(menuItem.getTitle().toString()));
            } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                menuItem.setTitle(menuItem.getTitle());
            } else {

                if (Locale.getDefault().getLanguage() == "ar")
                    menuItem.setTitle(convertNumberArabic( menuItem.getTitle().toString()));
                else
                    menuItem.setTitle(menuItem.getTitle());

            }

            // Centres the whole title text in the popup row.
            SpannableString spanString = new SpannableString(menuItem.getTitle());
            spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);

            menuItem.setTitle(spanString);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Passing true submits the query, so a history pick goes through the same limit
                // check and navigation as typed input.
                searchView.setQuery(db_mange.gethistriy_numb().get(item.getItemId()), true);
                return true;
            }
        });

        popup.show();
    }
}
