/*
 * Links the toolbar's navigation button to a DuoDrawerLayout and passes the two string resources
 * that describe opening and closing. All behaviour comes from ActionBarDrawerToggle.
 */
package apps.soonfu.abnMaGh.widgets;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import apps.soonfu.abnMaGh.views.DuoDrawerLayout;

/**
 * The toolbar button that opens and closes the main screen's drawer.
 */
public class DuoDrawerToggle extends ActionBarDrawerToggle {
    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
