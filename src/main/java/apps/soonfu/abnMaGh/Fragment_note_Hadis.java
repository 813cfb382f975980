/*
 * Shows a dialog for writing, saving or deleting a note stored through DB_Mange under an integer
 * id plus a number string. The constructor and onAttach fill the same fields: the first from
 * values passed in by the caller, the second from the arguments bundle when the system has rebuilt
 * the dialog with the empty constructor. onViewCreated applies the toolbar direction and color
 * from the "abnMaGh" preferences, loads any stored note into the text field, raises the keyboard,
 * and wires the back button and the save/delete menu. Every menu tap calls close_fab on the
 * activity and then dismisses the dialog.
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

public class Fragment_note_Hadis extends DialogFragment {
    /**
     * Together with number, this is the key for every note call below (check_note, getNotic,
     * SaveNotic, UpdateNotic, delete_notic); both must match for the same note to be found again.
     */
    private int id ;
    private MainActivity2 context;
    private DB_Mange db_mange;
    private String number;
    private String title;
    private SharedPreferences sharedPreferences;
    /**
     * Fills the fields at once, because the caller's context is already known here, and also
     * copies id, number and title into the arguments bundle so that onAttach can rebuild the same
     * dialog after the system recreates it.
     */
    public Fragment_note_Hadis(int id ,String number , MainActivity2 context , String title)
    {
        this.id=id;
        this.context=context;
        sharedPreferences=context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
        this.title=title;
        db_mange = new DB_Mange(context);
        this.number=number;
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
    public Fragment_note_Hadis() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The field is still null only when the empty constructor ran, so fields are restored from
        // the arguments just in that case. The cast means the hosting activity must be a
        // MainActivity2, or a ClassCastException is thrown here.
        if (this.context == null) {
            this.context = (MainActivity2) context;
            sharedPreferences = context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
            db_mange = new DB_Mange(context);
            id = getArguments().getInt("id");
            number = getArguments().getString("number");
            title = getArguments().getString("title");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself;
        // attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.layout_notic_fragment, container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout =(LinearLayout)view.findViewById(R.id.layout);
        Toolbar toolbar =view.findViewById(R.id.toolbar);
        // The preference holds a view id, not a language code, and defaults to R.id.type_1. type_2
        // forces right-to-left and type_3 forces left-to-right. Any other stored value, including
        // the default, falls through to the device language, where only the last branch sets
        // right-to-left.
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
        // The text is prefilled only when a note already exists, so an empty field means there is
        // nothing stored yet for this id and number.
        if(db_mange.check_note(id,number))
        {
            editText.setText(db_mange.getNotic(id,number));
        }
        // The keyboard request is posted 200 ms later so it runs after the dialog window is shown
        // and the field holds focus; the runnable calls getActivity(), so it assumes the dialog is
        // still attached when it fires.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);


        // Falls back to an opaque green ARGB color when no toolbar color has been saved.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar" , 0xff8CC453));
        toolbar.inflateMenu(R.menu.menu_note);
        toolbar.setNavigationIcon(context.getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The back button only closes the dialog: typed text that was not saved through
                // the menu is dropped.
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
        // Sizes the content to the full screen width and half its height, using integer division;
        // on a 1080×2341 display that gives 1080×1170.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Both items act only when the field holds text; with an empty field either tap
                // just closes the dialog. Delete removes the stored note whatever has been typed.
                // Save asks check_note first, so a first save inserts the note and later saves
                // update it, keeping one note per id and number.
                if(menuItem.getItemId()==R.id.delete && editText.getText().length()>0)
                {
                    db_mange.delete_notic(id,number);
                    context.toast(getString(R.string.delete_note_hadis));
                }else if(menuItem.getItemId()==R.id.save && editText.getText().length()>0){
                    if(!db_mange.check_note(id,number)){
                        db_mange.SaveNotic(editText.getText().toString(),id,number);
                        context.toast(getString(R.string.add_note_hadis));
                    }else{
                        db_mange.UpdateNotic(editText.getText().toString(),id,number);
                        context.toast(getString(R.string.repair_note_hadis));
                    }
                }
                // This runs after every menu item, including taps that changed nothing. Returning
                // true marks the click as handled.
                context.close_fab();
                dismiss();
                return true;
            }
        });
    }
}
