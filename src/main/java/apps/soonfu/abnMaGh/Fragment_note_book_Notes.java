/*
 * Shows the integer-keyed note editor hosted by NoticActivity. Fields are set by the constructor,
 * or restored from the arguments bundle in onAttach when the system recreates the dialog with the
 * empty constructor. onViewCreated sets toolbar direction and color from the "abnMaGh"
 * preferences, loads an existing note, raises the keyboard, and wires the back button and menu.
 * Every menu action calls HandleList on the activity before dismissing, whether or not a note was
 * stored or removed.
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

public class Fragment_note_book_Notes extends DialogFragment {
    /**
     * Sole key for check_note_kiatab, get_note_book, add_note_kitab, update_note_kitab and
     * remove_note_kitab in this dialog.
     */
    private int id ;
    private NoticActivity context;
    private DB_Mange db_mange;
    private String title;
    private SharedPreferences sharedPreferences;
    /**
     * Puts id and title in fields and in the arguments bundle, so a recreated instance receives
     * the same values in onAttach.
     */
    public Fragment_note_book_Notes(int id ,NoticActivity context , String title)
    {
        this.id=id;
        this.context=context;
        sharedPreferences=context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
        this.title=title;
        db_mange = new DB_Mange(context);
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    /**
     * For the system, when it recreates the dialog after a rotation or a restart; onAttach then
     * takes the rest from the arguments and the new activity.
     */
    public Fragment_note_book_Notes() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an instance from the empty constructor arrives with context null and needs its
        // fields read from the arguments. The host must be a NoticActivity for the cast.
        if (this.context == null) {
            this.context = (NoticActivity) context;
            sharedPreferences = context.getSharedPreferences("abnMaGh", Activity.MODE_PRIVATE);
            db_mange = new DB_Mange(context);
            id = getArguments().getInt("id");
            title = getArguments().getString("title");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.layout_notic_fragment, container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout =(LinearLayout)view.findViewById(R.id.layout);
        Toolbar toolbar =view.findViewById(R.id.toolbar);
        // Compares the stored view id: type_2 means right-to-left and type_3 means left-to-right.
        // Any other value, including the default type_1, is decided by the device language, where
        // the last branch alone sets right-to-left.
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
        // Loads the saved text only when a note exists for this id, so a new note starts from an
        // empty field.
        if(db_mange.check_note_kiatab(id))
        {
            editText.setText(db_mange.get_note_book(id));
        }
        // The 200 ms delay lets the dialog window appear before the keyboard is requested;
        // getActivity() must still be attached when the runnable fires.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);

        // An opaque green ARGB default is used until a toolbar color has been saved.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar" , 0xff8CC453));
        toolbar.inflateMenu(R.menu.menu_note);
        toolbar.setNavigationIcon(context.getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Closing this way keeps nothing typed since the last save and skips HandleList.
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
        // The content fills the screen width and half its height, rounded down; a 1080×2337
        // display gives 1080×1168.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Both items are ignored while the field is empty. Delete clears the stored note
                // whatever is typed. Save uses check_note_kiatab to choose between insert and
                // update, so each id holds one note at most.
                if(menuItem.getItemId()==R.id.delete && editText.getText().length()>0)
                {
                    db_mange.remove_note_kitab(id);
                    context.toast(getString(R.string.delete_note_book));
                }else if(menuItem.getItemId()==R.id.save && editText.getText().length()>0){
                    if(!db_mange.check_note_kiatab(id)){
                        db_mange.add_note_kitab(id,editText.getText().toString());
                        context.toast(getString(R.string.add_note_book));
                    }else{
                        db_mange.update_note_kitab(id,editText.getText().toString());
                        context.toast(getString(R.string.repair_note_book));
                    }
                }
                // Runs on every menu tap and before dismiss; returning true marks the click as
                // handled.
                context.HandleList();
                dismiss();
                return true;
            }
        });
    }
}
