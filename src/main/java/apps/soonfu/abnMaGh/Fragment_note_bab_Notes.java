/*
 * Shows the same string-keyed note editor as the other id-only note dialog, but hosted by
 * NoticActivity. Fields come from the constructor, or from the arguments bundle in onAttach after
 * the system recreates the dialog. onViewCreated sets the toolbar direction and color from the
 * "abnMaGh" preferences, loads an existing note, raises the keyboard, and wires the back button
 * and menu. After each menu action it calls HandleList on the activity and then dismisses, so the
 * host is told each time the menu is used, even when nothing changed.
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

public class Fragment_note_bab_Notes extends DialogFragment {
    /**
     * The only key passed to the note calls: check_Bab_note, get_note_bab, inser_note_bab,
     * update_note_bab and delete_Bab_note.
     */
    private String id ;
    private NoticActivity context;
    private DB_Mange db_mange;
    private String title;
    private SharedPreferences sharedPreferences;
    /**
     * Stores id and title both in fields and in the arguments bundle, so a recreated instance gets
     * the same values back in onAttach.
     */
    public Fragment_note_bab_Notes(String id ,NoticActivity context , String title)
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
    public Fragment_note_bab_Notes() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Restores the fields only for an instance built by the empty constructor, which leaves
        // context null. The host has to be a NoticActivity, or the cast throws.
        if (this.context == null) {
            this.context = (NoticActivity) context;
            sharedPreferences = context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
            db_mange = new DB_Mange(context);
            id = getArguments().getString("id");
            title = getArguments().getString("title");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With attachToRoot false, the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.layout_notic_fragment, container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout =(LinearLayout)view.findViewById(R.id.layout);
        Toolbar toolbar =view.findViewById(R.id.toolbar);
        // The preference holds a view id, with R.id.type_1 as the default. type_2 sets
        // right-to-left and type_3 sets left-to-right. Any other value is settled by the device
        // language, where the last branch is the only one that sets right-to-left.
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
        // The field is filled only if a note already exists for this id; otherwise it stays empty
        // and a later save inserts.
        if(db_mange.check_Bab_note(id))
        {
            editText.setText(db_mange.get_note_bab(id));
        }
        // The keyboard is requested 200 ms after focus so the dialog window has time to appear.
        // The runnable reads getActivity(), so the dialog must still be attached when it runs.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
        // An opaque green ARGB default applies until a toolbar color is saved.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar" , 0xff8CC453));
        toolbar.inflateMenu(R.menu.menu_note);
        toolbar.setNavigationIcon(context.getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Leaving through the back button drops any unsaved text and does not call
                // HandleList.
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
        // The content is sized to full width and half the screen height; a 1080×2400 display gives
        // 1080×1200.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Nothing is stored or deleted while the field is empty. Delete removes the saved
                // note no matter what is typed. Save chooses insert or update through
                // check_Bab_note, so each id keeps at most one note.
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
                // HandleList runs before dismiss on every menu tap, including taps that changed
                // nothing.
                context.HandleList();
                dismiss();
                return true;
            }
        });
    }
}
