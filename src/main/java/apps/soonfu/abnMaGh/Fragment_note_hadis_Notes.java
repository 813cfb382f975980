/*
 * Shows a dialog for writing the note attached to one item, identified by an id and a number, and
 * saves, updates or deletes that note through DB_Mange. The full constructor stores the values and
 * also copies them into the arguments bundle. When the system recreates the dialog with the empty
 * constructor, onAttach reads them back, so onAttach must run before onViewCreated uses the
 * fields. onViewCreated loads any stored note into the text field, sets the toolbar's direction
 * and colour from the shared preferences, and wires the menu so that every menu click ends with
 * HandleList on the activity and the dialog closing.
 */
package apps.soonfu.abnMaGh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class Fragment_note_hadis_Notes extends DialogFragment {
    /**
     * Typed as NoticActivity rather than a plain Context because the menu handler calls its toast
     * and HandleList methods. onAttach casts the host to this type, so a recreated dialog attached
     * to any other activity throws ClassCastException.
     */
    private NoticActivity context;
    private String title, number;
    private int id;
    private DB_Mange db_mange;
    private SharedPreferences sharedPreferences;

    public Fragment_note_hadis_Notes(int id, String number, NoticActivity context, String title) {
        this.id = id;
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
        this.title = title;
        this.db_mange = new DB_Mange(context);
        this.number = number;
        // The same three values go into the arguments so that a dialog rebuilt with the empty
        // constructor can restore them in onAttach.
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        arguments.putString("number", number);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    /**
     * For the system, when it recreates the dialog after a rotation or a restart; onAttach then
     * takes the rest from the arguments and the new activity.
     */
    public Fragment_note_hadis_Notes() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the recreated case reaches here with a null context; a dialog made with the full
        // constructor already has every field set and skips this block.
        if (this.context == null) {
            this.context = (NoticActivity) context;
            sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
            db_mange = new DB_Mange(context);
            id = getArguments().getInt("id");
            number = getArguments().getString("number");
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_notic_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout layout = view.findViewById(R.id.layout);
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        // A saved choice of type_2 forces right-to-left and type_3 forces left-to-right. Any other
        // value, including the default type_1 when nothing is saved, leaves the direction to the
        // device language.
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                if (Locale.getDefault().getLanguage() == "en") {
                    toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                } else {
                    toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            }
        }


        final EditText editText = view.findViewById(R.id.text);
        // The stored note is loaded only when one exists for this id and number, so a new note
        // opens with an empty field.
        if (db_mange.check_note(id, number)) {
            editText.setText(db_mange.getNotic(id, number));
        }

        editText.requestFocus();
        // The keyboard is requested 200 ms later, after focus has settled; if the fragment is
        // detached by then, getActivity returns null and this call throws.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager=
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        },200);

        // -7551917 is the fallback used when no action bar colour has been saved.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        toolbar.inflateMenu(R.menu.menu_note);
        toolbar.setNavigationIcon(context.getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setSelected(true);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        toolbar.setTitle(title);
        // The content layout takes the full screen width and half the height; for example, a 1080
        // by 1920 pixel display gives 1080 by 960.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2));

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Delete and save both need non-empty text; with an empty field neither runs. Save
                // updates the row when check_note finds one for this id and number, and inserts a
                // new one otherwise.
                if (item.getItemId() == R.id.delete && editText.getText().length() > 0) {
                    db_mange.delete_notic(id, number);
                    context.toast(getString(R.string.delete_note_hadis));
                } else if (item.getItemId() == R.id.save && editText.getText().length() > 0) {
                    if (db_mange.check_note(id, number)) {
                        db_mange.UpdateNotic(editText.getText().toString(), id,number);
                        context.toast(getString(R.string.repair_note_hadis));
                    } else {
                        db_mange.SaveNotic(editText.getText().toString(),id,number);
                        context.toast(getString(R.string.add_note_hadis));
                    }
                }
                // Reached for every menu item, even when nothing was written, so the activity's
                // list is refreshed from the database each time the dialog closes this way.
                context.HandleList();
                dismiss();
                return true;
            }
        });
    }

}
