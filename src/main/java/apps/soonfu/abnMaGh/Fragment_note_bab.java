/*
 * Shows a dialog for writing, saving or deleting a note stored through DB_Mange under a single
 * string id. Fields come either from the constructor or, after the system rebuilds the dialog with
 * the empty constructor, from the arguments bundle in onAttach. onViewCreated sets the toolbar
 * direction and color from the "abnMaGh" preferences, loads an existing note, raises the keyboard,
 * and wires the menu and the back button. Here the back button, not the menu, is the one that
 * calls close_fab on the MainActivity2 host before dismissing.
 */
package apps.soonfu.abnMaGh;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class Fragment_note_bab extends DialogFragment {
    /**
     * The id is a String in this dialog and is the only key for check_Bab_note, get_note_bab,
     * inser_note_bab, update_note_bab and delete_Bab_note.
     */
    private String id ;
    private MainActivity2 context;
    private DB_Mange db_mange;
    private String title;
    private SharedPreferences sharedPreferences;
    /**
     * Keeps the values in fields for immediate use and also puts id and title into the arguments
     * bundle so onAttach can restore them when the dialog is recreated.
     */
    public Fragment_note_bab(String id ,MainActivity2 context , String title)
    {
        this.id=id;
        this.context=context;
        sharedPreferences=context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
        this.title=title;
        db_mange = new DB_Mange(context);
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    /**
     * For the system, when it recreates the dialog after a rotation or a restart; onAttach then
     * takes the rest from the arguments and the new activity.
     */
    public Fragment_note_bab() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A null context marks an instance made by the empty constructor, so only then are the
        // fields read back from the arguments. The host must be a MainActivity2 for the cast to
        // succeed.
        if (this.context == null) {
            this.context = (MainActivity2) context;
            sharedPreferences = context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
            db_mange = new DB_Mange(context);
            id = getArguments().getString("id");
            title = getArguments().getString("title");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is returned unattached; the fragment manager places it in the dialog.
        View view = inflater.inflate(R.layout.layout_notic_fragment, container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout =(LinearLayout)view.findViewById(R.id.layout);
        Toolbar toolbar =view.findViewById(R.id.toolbar);
        // The stored value is compared with view ids. type_2 gives right-to-left and type_3 gives
        // left-to-right. Anything else, including the default type_1, is decided by the device
        // language, and only the final branch there gives right-to-left.
        if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_2)
        {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_3)
        {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else
        {
            if( Locale.getDefault().getLanguage()!="en" && Locale.getDefault().getLanguage()!="ar")
            {
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else if(Locale.getDefault().getLanguage()=="en")
            {
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }else {
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        EditText editText=(EditText) view.findViewById(R.id.text);
        // Loads the saved text only when a note exists for this id, so the field starts empty for
        // a new note.
        if(db_mange.check_Bab_note(id))
        {
            editText.setText(db_mange.get_note_bab(id));
        }
        // Focus is requested at once, but the keyboard is shown 200 ms later so the request lands
        // after the dialog window is up.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
        // When no toolbar color has been chosen, an opaque green ARGB value is used.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar" , 0xff8CC453));
        toolbar.inflateMenu(R.menu.menu_note);
        toolbar.setNavigationIcon(context.getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Closing with the back button saves nothing; it calls close_fab on the activity
                // and then dismisses.
                view.setSelected(true);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                context.close_fab();
                dismiss();
            }
        });
        toolbar.setTitle(title);
        // The content takes the full screen width and half the height, rounded down: a 720×1521
        // display gives 720×760.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // An empty field makes both items do nothing but close. Delete clears the stored
                // note regardless of the typed text. Save checks for an existing note, so the
                // first save inserts and later saves update, keeping at most one note for each id.
                if(menuItem.getItemId()==R.id.delete && editText.getText().length()>0)
                {
                    db_mange.delete_Bab_note(id);
                    context.toast(getString(R.string.delete_note_bab_));
                }else if(menuItem.getItemId()==R.id.save && editText.getText().length()>0){
                    if(!db_mange.check_Bab_note(id)){
                        db_mange.inser_note_bab(id,editText.getText().toString());
                        context.toast(getString(R.string.add_note_bab));
                    }else{
                        db_mange.update_note_bab(id,editText.getText().toString());
                        context.toast(getString(R.string.repair_note_bab));
                    }
                }
                // Every menu tap ends here, whether or not anything was stored, and returning true
                // consumes the click.
                dismiss();
                return true;
            }
        });
    }
}
