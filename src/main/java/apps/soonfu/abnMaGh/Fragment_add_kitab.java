/*
 * Shows, in a dialog, the kitab names not yet in best. Tapping one adds it through DB_Mange,
 * reloads the list and refreshes the toolbar's counts. The list and preferences are loaded in the
 * Context constructor or, after the no-argument constructor, in onAttach, and onViewCreated builds
 * the toolbar and list from them.
 */
package apps.soonfu.abnMaGh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.util.List;
import java.util.Locale;

public class Fragment_add_kitab extends DialogFragment {

    private Context context;
    private List<String>list;
    private DB_Mange db_mange;
    private ArrayAdapter arrayAdapter;
    private SharedPreferences sharedPreferences;

    public Fragment_add_kitab(Context context) {
        this.context = context;
        db_mange = new DB_Mange(context);
        // Loaded here, before any view exists, so onViewCreated can size the title from list.
        list =db_mange.getkitabnotBest();
        sharedPreferences = context.getSharedPreferences("abnMaGh",Context.MODE_PRIVATE);
    }

    /**
     * For the system, when it recreates the dialog after a rotation or a restart; onAttach then
     * loads it from the new activity.
     */
    public Fragment_add_kitab() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null context means the no-argument constructor ran, so the data is loaded now.
        // Otherwise what the other constructor loaded is kept.
        if (this.context == null) {
            this.context = context;
            db_mange = new DB_Mange(context);
            list = db_mange.getkitabnotBest();
            sharedPreferences = context.getSharedPreferences("abnMaGh",Context.MODE_PRIVATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_add_book,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        // A saved "language" of type_2 forces right-to-left and type_3 forces left-to-right. With
        // neither, the default locale's language code picks the direction, and only the last
        // branch gives right-to-left.
        if ( sharedPreferences.getInt("language",R.id.type_1) == R.id.type_2){
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else if (sharedPreferences.getInt("language",R.id.type_1) == R.id.type_3){
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else if(Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar"){
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }else if (Locale.getDefault().getLanguage() == "en"){
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }else {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }


        // The added count is 98 minus the remaining size. For example, 90 names left gives 8 added
        // and 90 remaining.
        toolbar.setTitle(getString(R.string.add)+(98-list.size())+"  "+getString(R.string.remain)+list.size());
        // The second argument is the colour used when none has been saved.
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar",0xff8cc453));
        ListView listView = view.findViewById(R.id.list_notic);
        arrayAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped name moves into best, so the reload drops it from the list. A new
                // adapter is built because list now refers to a different ArrayList.
                db_mange.add_best_Kitab(list.get(position));
                list =db_mange.getkitabnotBest();
                toolbar.setTitle(getString(R.string.add)+(98-list.size())+"  "+getString(R.string.remain)+list.size());
                arrayAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1,list);
                listView.setAdapter(arrayAdapter);
            }
        });

    }
}
