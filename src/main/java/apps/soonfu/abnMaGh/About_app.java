/*
 * Builds an About screen: it reads theme colour, full-screen and language choices from the
 * "abnMaGh" preferences, sizes a tall app bar, then fills a vertical list with ten rows from three
 * parallel lists and sends each row's tap to an action picked by its index. initRows() must run
 * before add(), because add() reads the lists by position and onRowClick() maps the same
 * positions to actions. Scrolling the page swaps a large header title and the floating button for
 * a compact title. Several rows open a View_Page dialog keyed by a string argument, and others
 * hand off to email, share, store or rating intents.
 */
package apps.soonfu.abnMaGh;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apps.soonfu.abnMaGh.apprater.AppRater;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class About_app extends AppCompatActivity {
    /**
     * Its scroll position alone decides which title set and whether the floating button are
     * visible, through the listener set in onCreate.
     */
    private NestedScrollView nestedScrollView;
    private Animation animation_vis, animation_gone;

    private FloatingActionButton floatingActionButton;
    private AppBarLayout appBarLayout;
    private TextView compactTitle, expandedTitle;
    private SharedPreferences sharedPreferences;

    /**
     * Parallel lists: index i of titles, detalis and drawableList together describe row i, so all
     * three must keep the same length and order.
     */
    private List<String> titles, detalis;
    private List<Integer> drawableList;
    private LinearLayout linearLayout;
    /**
     * tapCount counts taps on the last row. It lives only as long as this activity instance and
     * starts again at 0 when the activity is recreated.
     */
    private int nu = 0, tapCount = 0;
    int set = 0;
    private DisplayMetrics displayMetrics;

    /**
     * Window styling comes first, then the layout is inflated and wired. The lists are filled
     * after linearLayout is found, since add() inserts rows into it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sharedPreferences = getSharedPreferences("abnMaGh", MODE_PRIVATE);
        // The same preference key and default feed the navigation bar, status bar, app bar,
        // toolbar and toast background, so an unset preference still gives one consistent colour.
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        if (sharedPreferences.getBoolean("full", false)) {
            // Only when "full" is true: the window may extend past the screen insets and the
            // navigation bar stays hidden, reappearing only briefly after a swipe.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_about_app);
        expandedTitle = findViewById(R.id.tvTitle);
        floatingActionButton = findViewById(R.id.fab);
        expandedTitle.setText(getString(R.string.app_name_about));
        expandedTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font2.ttf"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        // "language" stores a view id. type_2 forces right-to-left, type_3 forces left-to-right,
        // and the default type_1 or any other id falls through to the device language.
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            if (Locale.getDefault().getLanguage() == "en" || Locale.getDefault().getLanguage() == "ar") {
                if (Locale.getDefault().getLanguage() == "en") {
                    toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                } else {
                    toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            } else {
                toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            }
        }
        setSupportActionBar(toolbar);
        appBarLayout = findViewById(R.id.app_bar);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The app bar spans the full screen width and half its height. For example, a 1080×2340
        // pixel display gives an app bar 1080 wide and 1170 tall.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2);
        appBarLayout.setLayoutParams(params);
        // The built-in title is turned off so that only the two custom title views show, one at a
        // time.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        compactTitle = findViewById(R.id.title_text);
        compactTitle.setText(getString(R.string.app_name));
        // Starts hidden, matching the unscrolled state in which showExpandedTitle() shows the large
        // title instead.
        compactTitle.setVisibility(View.GONE);

        nestedScrollView = findViewById(R.id.scroll);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any downward offset counts as scrolled, and the compact title comes in once, not
                // on every scroll event. Only a return to exactly 0 restores the large title and
                // the button.
                if (scrollY > 0) {
                    if (compactTitle.getVisibility() != View.VISIBLE)
                        showCompactTitle();
                } else {
                    showExpandedTitle();
                }

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayout = findViewById(R.id.layout_ab);
        // Must come before add(titles, detalis, drawableList), or add() would get null lists.
        initRows();
        appBarLayout.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        add(titles, detalis, drawableList);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(About_app.this, Help.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about_app, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings receives "about" under "activity". Every other item, including the home-up
        // arrow, goes through onBackPressed().
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = new Intent(this, Settings.class);
            intent.putExtra("activity", "about");
            startActivity(intent);

        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the launching intent carries "backS" = true, MainActivity is started with
     * StaticClass.isFirst set before this activity is popped. If the intent has no extras,
     * getExtras() returns null, and the resulting exception leads to a plain back press instead.
     */
    public void onBackPressed() {
        try {
            if (getIntent().getExtras().getBoolean("backS", false)) {
                StaticClass.isFirst = true;
                startActivity(new Intent(this, MainActivity.class));

            }
        } catch (Exception e) {
            super.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Restores the unscrolled look: zooms the floating button and the large title back in and
     * hides the compact title.
     */
    private void showExpandedTitle() {
        floatingActionButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        floatingActionButton.setVisibility(View.VISIBLE);
        compactTitle.setVisibility(View.GONE);
        expandedTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        expandedTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Scrolled look: the button becomes INVISIBLE, so it still takes its space, and the compact
     * title zooms in while the large one leaves the layout.
     */
    private void showCompactTitle() {
        floatingActionButton.setVisibility(View.INVISIBLE);
        compactTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        compactTitle.setVisibility(View.VISIBLE);
        expandedTitle.setVisibility(View.GONE);
    }

    /**
     * Builds the ten rows in display order. The position of each entry fixes which branch of
     * onRowClick() it triggers, so reordering here changes what a tap does. Rows 6 and 8 add
     * their image before their detail text, which has no effect on the index pairing.
     */
    private void initRows() {
        titles = new ArrayList<String>();
        detalis = new ArrayList<String>();
        drawableList = new ArrayList<Integer>();

        titles.add(getString(R.string.v1_ti));
        detalis.add(getString(R.string.v1_c));
        drawableList.add(R.drawable.version);
        titles.add(getString(R.string.chal_ti));
        detalis.add(getString(R.string.chal_de));
        drawableList.add(R.drawable.changelog);
        titles.add(getString(R.string.send_f_t));
        detalis.add(getString(R.string.send_f_d));
        drawableList.add(R.drawable.email);
        titles.add(getString(R.string.source_t));
        detalis.add(getString(R.string.source_d));
        drawableList.add(R.drawable.sources);
        titles.add(getString(R.string.Share_t));
        detalis.add(getString(R.string.Share_d));
        drawableList.add(R.drawable.share_ab);
        titles.add(getString(R.string.Rate_t));
        detalis.add(getString(R.string.Rate_d));
        drawableList.add(R.drawable.rate);
        titles.add(getString(R.string.Old_t));
        drawableList.add(R.drawable.old);
        detalis.add(getString(R.string.Old_d));
        titles.add(getString(R.string.Libraries_t));
        detalis.add(getString(R.string.Libraries_d));
        drawableList.add(R.drawable.libaray);
        titles.add(getString(R.string.More_t));
        drawableList.add(R.drawable.more_app);
        detalis.add(getString(R.string.More_d));
        titles.add(getString(R.string.developer_t));
        detalis.add(getString(R.string.developer_d));
        drawableList.add(R.drawable.develop);
    }

    /**
     * Creates one inflated row per index and appends it to linearLayout in order. The bound is
     * fixed at 10: longer lists are cut off, and shorter ones throw IndexOutOfBoundsException.
     */
    private void add(List<String> title, List<String> details, final List<Integer> images) {

        for (int i = 0; i < 10; i++) {
            View view = getLayoutInflater().inflate(R.layout.about_view, null);
            TextView textView = view.findViewById(R.id.title);
            TextView textView1 = view.findViewById(R.id.detalis);
            ImageView imageView = view.findViewById(R.id.images);
            textView.setText(title.get(i));
            textView1.setText(details.get(i));
            imageView.setBackgroundResource(images.get(i));
            // A copy of the loop index is made because the anonymous listener can capture only an
            // effectively final variable. It records which row was tapped.
            final int finalI = i;
            view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRowClick(finalI);
                }
            });
            if (i == 0) {
                // Only the first row gets top padding. getDimension returns pixels as a float, and
                // the cast truncates the fraction.
                view.setPadding(0, (int) getResources().getDimension(R.dimen.text_name1), 0, 0);

            }
            linearLayout.addView(view);

        }


    }

    /**
     * Dispatches by row index: 0, 1, 3 and 7 open a View_Page dialog with keys "version",
     * "changelog", "source" and "library"; 2 opens email; 4 shares; 5 rates; 6 and 9 show toasts;
     * 8 opens a store search.
     */
    private void onRowClick(int position) {
        if (position == 0) {
            View_Page fragment = new View_Page(About_app.this);
            Bundle bundle = new Bundle();
            bundle.putString("key", "version");
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Each dialog has its own tag. A fragment already showing under that tag is removed in
            // the same transaction, so a repeated tap replaces it instead of stacking copies, and
            // addToBackStack lets Back dismiss it.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("frame4");

            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            fragment.show(fragmentTransaction, "frame4");

        } else if (position == 1) {
            View_Page fragment = new View_Page(About_app.this);
            Bundle bundle = new Bundle();
            bundle.putString("key", "changelog");
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("frame5");

            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            fragment.show(fragmentTransaction, "frame5");

        } else if (position == 2) {
            // Subject and body are percent-encoded so that spaces and punctuation survive as
            // mailto query values.
            String subject = Uri.encode("Feedback");
            String body = Uri.encode("Dear.....");
            String uriText = "mailto:feedback@mail.example" +
                    "?cc=" + "" +
                    "&subject=" + subject +
                    "&body=" + body;
            // ACTION_SENDTO with a mailto URI targets email apps only. When none is installed the
            // exception is swallowed and the tap does nothing.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse(uriText));
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {

            }

        } else if (position == 3) {
            View_Page fragment = new View_Page(About_app.this);
            Bundle bundle = new Bundle();
            bundle.putString("key", "source");
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("frame6");

            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            fragment.show(fragmentTransaction, "frame6");
        } else if (position == 4) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The shared text is just the package name, not a store link.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Send App..."));
        } else if (position == 5) {
            AppRater.rateNow(About_app.this);
        } else if (position == 6) {
            toast(getString(R.string.first_app));

        } else if (position == 7) {
            View_Page fragment = new View_Page(About_app.this);
            Bundle bundle = new Bundle();
            bundle.putString("key", "library");
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("frame8");

            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            fragment.show(fragmentTransaction, "frame8");
        } else if (position == 8) {
            try {
                // Tries the store app's own scheme first and falls back to the web store search
                // only when no app can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:example_dev")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:example_dev")));
            }
        } else if (position == 9) {
            // The developer message shows on every fifth tap
            if (tapCount == 4) {
                // Taps 1 to 4 raise tapCount from 0 to 4. Tap 5 sees tapCount == 4, shows the
                // message and resets to 0, so tap 10 shows it again.
                toast(getString(R.string.developed));
                tapCount = 0;
            } else {
                tapCount++;
            }
        }
    }


    /**
     * An empty key builds a Locale from the device language's display name rather than from a
     * language code. Otherwise the key is used as the language. The change updates this activity's
     * Resources, so only strings loaded afterwards use it.
     */
    public void switchLocal(String itemKey) {
        String lang = itemKey.isEmpty() ? new Locale(Locale.getDefault().getDisplayLanguage()).toString() : itemKey;
        Resources resources = this.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(lang);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public void toast(String message) {
        Toast toast = new Toast(this);
        View view = getLayoutInflater().inflate(R.layout.custom_toast, null);
        // Both gradient stops use the same preference colour, which gives a solid rounded fill
        // with a 4-pixel border in color_bg_menu.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{sharedPreferences.getInt("color_actionBar", -7551917), sharedPreferences.getInt("color_actionBar", -7551917)});
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(50);
        gd.setStroke(4, getColor(R.color.color_bg_menu));
        view.setBackground(gd);
        TextView textView = view.findViewById(R.id.custom_toast);
        textView.setText(message);
        // Uses a custom view, not the default toast text, so the message appears in the themed
        // layout, shown for the long duration.
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
