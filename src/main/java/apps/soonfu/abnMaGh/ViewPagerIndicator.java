package apps.soonfu.abnMaGh;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The intro's page indicator: setupWithViewPager gives it one tab per page and marks the current
 * one.
 */
public class ViewPagerIndicator extends TabLayout {
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
