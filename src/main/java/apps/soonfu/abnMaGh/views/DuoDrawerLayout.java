package apps.soonfu.abnMaGh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer: the book menu slides over the content. The activity that holds it
 * is told when the menu opens (1) or closes (0), and once, closed, when it is first laid out.
 */
public class DuoDrawerLayout extends DrawerLayout {
    private boolean laidOut = false;

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                menuChanged(1);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                menuChanged(0);
            }
        });
    }

    public interface OnMenuChange {
        void OnMenuChangeOpenOrClose(int flag);
    }

    public void closeDrawer() {
        closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            laidOut = true;
            menuChanged(0);
        }
    }

    private void menuChanged(int flag) {
        if (getContext() instanceof OnMenuChange) {
            ((OnMenuChange) getContext()).OnMenuChangeOpenOrClose(flag);
        }
    }
}
