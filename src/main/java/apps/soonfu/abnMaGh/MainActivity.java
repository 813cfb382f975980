/*
 * Runs the main screen of a book reader: a drawer lists the books from DB_Mange, and the central
 * RecyclerView lists the chapters of the selected book. Tapping a chapter opens MainActivity2,
 * shown behind an interstitial ad when one has loaded. All views and per-screen state live in one
 * ViewHolder, built in onCreate once the layout is set. Book positions are 0-based in index_kitab
 * and in the lists, but every database call and extra passes them 1-based. Two expandable floating
 * buttons switch between a favorite toggle and a note action, driven by scrolling, the drawer and
 * the list length.
 */
package apps.soonfu.abnMaGh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.soonfu.abnMaGh.apprater.AppRater;
import apps.soonfu.abnMaGh.apprater.GoogleMarket;
import apps.soonfu.abnMaGh.views.DuoDrawerLayout;
import apps.soonfu.abnMaGh.widgets.DuoDrawerToggle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements DuoDrawerLayout.OnMenuChange {
    /**
     * Opened on the "abnMaGh" preferences file in onCreate before anything else, because the
     * ViewHolder field initializers and most handlers read it for the saved color and language
     * choice.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Holds the views and mutable state of the screen. Its field initializers call findViewById,
     * sharedPreferences.edit() and db_mange.getKitabs(), so it may only be built after
     * setContentView and after sharedPreferences is assigned.
     */
    private class ViewHolder {
        private DuoDrawerLayout mDuoDrawerLayout = findViewById(R.id.drawer);
        private Toolbar mToolbar = findViewById(R.id.toolbar);
        private DuoDrawerToggle duoDrawerToggle;
        private DB_Mange db_mange = new DB_Mange(MainActivity.this);
        private SharedPreferences.Editor editor = sharedPreferences.edit();
        private HashMap<String, String> items;
        private GradientDrawable drawable;
        private LinearLayout expand_layout = findViewById(R.id.laout_expand);
        private ArrayAdapter<String> adapter;
        private TextView expand = findViewById(R.id.expand);
        private TextView about_book = findViewById(R.id.about_book);
        private TextView about_emam = findViewById(R.id.about_emam);
        private TextView translate_emam;
        private RecyclerView recyclerView = findViewById(R.id.recycleView);
        private List<String> filter = new ArrayList<String>();
        private SearchView searchView = findViewById(R.id.search_);
        /**
         * Book titles are loaded once, when the holder is built; every drawer row, search and
         * title lookup indexes into this list.
         */
        private List<String> books = db_mange.getKitabs();
        private LinearLayout list = findViewById(R.id.list_notic);
        private List<String> querys = new ArrayList<>();
        private String num;
        private TextView result_search = findViewById(R.id.result_search);
        private String result;
        private String selected;
        private ImageView imageView1 = findViewById(R.id.image1);
        /**
         * Drawer rows currently added to the list layout, kept so set_Selected can reset every
         * row's background before highlighting the tapped one.
         */
        private List<View> views = new ArrayList<>();
        private View view;
        private String item_name = "";
        private boolean isFinish = false;
        private boolean isFirst = false;
        /**
         * When true, the ftb button is expanded and note() opens the note dialog; when false, the
         * button is collapsed and note() toggles the favorite instead.
         */
        private boolean isExpand = false;
        /**
         * Set by showItems when the chapter list cannot scroll down, which is also when ftb2 is
         * made visible; the drawer callback then moves both buttons together.
         */
        private boolean isftbVisible = false;
        /**
         * Chapter titles of the current book in chapter order, so a title's index plus one is the
         * chapter number sent to MainActivity2.
         */
        private List<String> items_books = new ArrayList<String>();
        private FloatingActionButtonExpandable ftb = findViewById(R.id.fab);
        private FloatingActionButtonExpandable ftb2 = findViewById(R.id.fab2);
        private Toast toast;

    }

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Holds a loaded ad until it is shown or fails; it is cleared in both cases and stays null
     * until loadAd runs again.
     */
    private InterstitialAd interstitialAd;
    /**
     * 0-based position of the shown book in books; database calls and extras use index_kitab + 1.
     */
    private int index_kitab = 0;
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole window is laid out right-to-left whatever the chosen language.
        getWindow().getDecorView().setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_RTL);
        sharedPreferences = getSharedPreferences("abnMaGh", MODE_PRIVATE);
        // Both system bars take the saved action-bar color, falling back to a fixed default when
        // none has been saved.
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // With the "full" preference set, the window draws under the bars and hides the navigation
        // bar in sticky immersive mode.
        if (sharedPreferences.getBoolean("full", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // The saved language id picks Arabic (type_2) or English (type_3); with the default
        // type_1, a device language other than English or Arabic falls back to English.
        if (!StaticClass.isSetLang) {
            if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                StaticClass.setLocale("ar", this);
            } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                StaticClass.setLocale("en", this);
            } else {
                if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                    StaticClass.setLocale("en", this);

                } else {
                    StaticClass.setLocale(Locale.getDefault().getLanguage(), this);

                }
            }
        }
        setContentView(R.layout.activity_main);
        // An intent with exit == 1 comes from onBackPressed or the popup's exit item, so this
        // fresh instance closes at once. When there are no extras, getExtras() returns null and
        // the resulting exception is ignored.
        try {
            if (getIntent().getExtras().getInt("exit", 0) == 1)
                finish();
        } catch (Exception ignored) {

        }
        // Must come after setContentView, since the holder's fields look up views in the inflated
        // layout.
        mViewHolder = new ViewHolder();
        handleToolBar();
        handleDrawer();
        try {
            // The first book starts out selected so its drawer row gets the highlight; an empty
            // book list throws here and the exception is only printed.
            mViewHolder.selected = mViewHolder.books.get(0);
            handleList(mViewHolder.books);

        } catch (Exception e) {
            e.printStackTrace();
        }
        handleExpandLayout();
        handleDialog();
        handleListItem();
        // The "key" extra, when present, picks a book to show; see handleBundle.
        if (getIntent().getExtras() != null)
            handleBundle();
        handleSearchViewBook();
        try {
            // Without extras, getExtras() is null and the catch shows book 0. With "kitab_number"
            // set, that book is shown and titled, else the book that "key" names (see
            // handleBundle), and "open_note" also opens its note dialog first.
            index_kitab = getIntent().getExtras().getInt("kitab_number", getIntent().getExtras().getInt("key", 1) - 1);
            if (getIntent().getExtras().getBoolean("open_note", false)) {

                FragmentManager fm = getSupportFragmentManager();
                // The note dialog takes the 1-based book number and the book's title.
                Fragment_note_book fragment_note_book = new Fragment_note_book(index_kitab + 1, this, mViewHolder.books.get(index_kitab));
                fragment_note_book.show(fm, "note_book");
            }
            showItems(index_kitab);
            mViewHolder.selected = mViewHolder.books.get(index_kitab);
            setTitle(mViewHolder.books.get(index_kitab));
        } catch (Exception e) {
            showItems(0);
            setTitle(mViewHolder.books.get(0));
            index_kitab = 0;
        }
        handle_float_button();
        handleFab2();
        handleRateApp();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The first interstitial is requested as soon as the screen is created.
        loadAd();
    }

    /**
     * Requests one interstitial. On success it stores the ad and attaches callbacks, so opening
     * the chapter waits until the ad has been dismissed or has failed to show. A failed load
     * leaves the field null, and chapter taps then open MainActivity2 directly.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                AD_UNIT_ID,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        // The ad is single-use, so the field is cleared before
                                        // moving on to the chapter.
                                        interstitialAd = null;
                                        Intent i = new Intent(MainActivity.this, MainActivity2.class);
                                        i.putExtra("key_kitab", index_kitab + 1);
                                        // The chapter number is the tapped title's position in the
                                        // full chapter list plus one. For example, the third title
                                        // gives key_bab 3, and a title not in the list gives 0.
                                        i.putExtra("key_bab", mViewHolder.items_books.indexOf(mViewHolder.item_name) + 1);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // The same navigation runs when the ad cannot be shown, so
                                        // the tap still opens the chapter.
                                        interstitialAd = null;
                                        Intent i = new Intent(MainActivity.this, MainActivity2.class);
                                        i.putExtra("key_kitab", index_kitab + 1);
                                        i.putExtra("key_bab", mViewHolder.items_books.indexOf(mViewHolder.item_name) + 1);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Publishes the preferences and this activity through StaticClass fields, then configures
     * AppRater for the Google market using this app's package name, with version code and name
     * checks on.
     */
    private void handleRateApp() {
        StaticClass.sharedPreferences = getSharedPreferences("abnMaGh", MODE_PRIVATE);
        StaticClass.context = this;
        AppRater.app_launched(this, 2, 2, 2, 2);
        AppRater.setDarkTheme();
        AppRater.setVersionCodeCheckEnabled(true);
        AppRater.setVersionNameCheckEnabled(true);
        AppRater.setPackageName(getPackageName());
        AppRater.setMarket(new GoogleMarket());
    }

    /**
     * Toggles the current book's favorite status in the database and sets ftb2 to match: yellow
     * with the remove label once it is a favorite, white with the add label once removed. It also
     * marks the layout as expanded, so the next note() call opens the note dialog.
     */
    public void favorit(View view) {
        mViewHolder.isExpand = true;
        if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
            mViewHolder.ftb2.setIconActionButton(getDrawable(R.drawable.not_favorite));
            mViewHolder.ftb2.setTextColor(Color.WHITE);
            mViewHolder.ftb2.setContent(getString(R.string.add_best));
            mViewHolder.db_mange.removeBest_kitab(index_kitab + 1 + "");
            toast(getString(R.string.delte_book));
        } else {
            mViewHolder.ftb2.setContent(getString(R.string.remove_best));
            mViewHolder.ftb2.setIconActionButton(getDrawable(R.drawable.favorite));
            mViewHolder.ftb2.setTextColor(Color.YELLOW);
            mViewHolder.db_mange.add_best_Kitab(index_kitab + 1 + "");
            toast(getString(R.string.add_book));
        }
    }

    /**
     * Acts on the current book through ftb. While collapsed it toggles the favorite, as favorit
     * does but without a label change. While expanded it opens the note dialog for the book.
     */
    public void note(View view) {
        if (!mViewHolder.isExpand) {
            if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
                mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.not_favorite));
                mViewHolder.ftb.setTextColor(Color.WHITE);
                mViewHolder.db_mange.removeBest_kitab(index_kitab + 1 + "");
                toast(getString(R.string.delte_book));
            } else {
                mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.favorite));
                mViewHolder.ftb.setTextColor(Color.YELLOW);
                mViewHolder.db_mange.add_best_Kitab(index_kitab + 1 + "");
                toast(getString(R.string.add_book));

            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            Fragment_note_book fragment_note_book = new Fragment_note_book(index_kitab + 1, this, mViewHolder.books.get(index_kitab));
            fragment_note_book.show(fm, "note_book");

        }
    }

    /**
     * Colors the drawer search bar. Wires the drawer SearchView so that every keystroke and every
     * submit rebuilds the book list through handleSearchBook; any exception there is printed and
     * the query still counts as handled.
     */
    private void handleSearchViewBook() {
        LinearLayout linearLayout = findViewById(R.id.la_search_book);
        linearLayout.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        mViewHolder.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                try {
                    handleSearchBook(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    handleSearchBook(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // While searching, the expand header, its panel and the two header images are hidden to
        // leave room for results.
        mViewHolder.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.expand.setVisibility(View.GONE);
                mViewHolder.expand_layout.setVisibility(View.GONE);
                findViewById(R.id.icon_book).setVisibility(View.GONE);
                findViewById(R.id.image1).setVisibility(View.GONE);
            }
        });
        // Closing restores the header and images but leaves the expanded panel hidden, and clears
        // the result count. Returning false lets SearchView run its own close handling.
        mViewHolder.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mViewHolder.expand.setVisibility(View.VISIBLE);
                findViewById(R.id.icon_book).setVisibility(View.VISIBLE);
                findViewById(R.id.image1).setVisibility(View.VISIBLE);
                mViewHolder.result_search.setText("");
                return false;
            }
        });
    }

    /**
     * The toolbar search uses the framework SearchView, unlike the androidx one in the drawer, and
     * filters the current book's chapter titles on every change and submit.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_in_main, menu);
        android.widget.SearchView searchView = (android.widget.SearchView) menu.findItem(R.id.search)
                .getActionView();
        searchView.setQueryHint(getString(R.string.search_bab));
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                filter(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filter(s);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu_pop action opens the custom popup anchored on the view with id pop.
        if (item.getItemId() == R.id.menu_pop) {
            PopMenu(findViewById(R.id.pop));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar takes the saved color before it becomes the support action bar, which the drawer
     * toggle then draws on.
     */
    private void handleToolBar() {
        mViewHolder.mToolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        setSupportActionBar(mViewHolder.mToolbar);
    }

    /**
     * The "key" extra is a 1-based book number, or -1 when absent. For example, key 3 shows the
     * book at index 2; index_kitab is not changed here.
     */
    private void handleBundle() {
        int position = getIntent().getExtras().getInt("key", -1);
        if (position != -1) {
            position = position - 1;
            showItems(position);

        }
    }

    /**
     * Scrolling the chapter list drives ftb. A downward scroll (dy > 0) collapses it into a
     * favorite toggle showing the current favorite state. Any other scroll, dy == 0 included,
     * expands it into the note action, labeled for adding or editing depending on whether the book
     * already has a note.
     */
    private void handleListItem() {
        mViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mViewHolder.recyclerView.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        mViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    mViewHolder.isExpand = false;
                    if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.favorite));
                        mViewHolder.ftb.setTextColor(Color.YELLOW);
                    } else {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.not_favorite));
                        mViewHolder.ftb.setTextColor(Color.WHITE);
                    }
                    mViewHolder.ftb.collapse(true);
                } else {//up
                    mViewHolder.isExpand = true;
                    if (mViewHolder.db_mange.check_note_kiatab(index_kitab + 1)) {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.noted_book));
                        mViewHolder.ftb.setTextColor(Color.YELLOW);
                        mViewHolder.ftb.setContent(getString(R.string.repair_note));
                    } else {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.note_book));
                        mViewHolder.ftb.setTextColor(Color.WHITE);
                        mViewHolder.ftb.setContent(getString(R.string.add_note));
                    }
                    mViewHolder.ftb.expand(true);
                }
            }
        });
    }

    /**
     * Gives every drawer row the normal pressed background, then gives the tapped row the selected
     * background in the saved color.
     */
    private void set_Selected(View v) {
        for (View item : mViewHolder.views) {
            item.setBackground(getDrawable(R.drawable.press_item_list));
        }
        v.setBackground(getDrawable_selector());

    }

    /**
     * Both drawer entries close the drawer and open the same dialog fragment, with flag 0 for the
     * book text and 1 for the author text.
     */
    private void handleDialog() {
        mViewHolder.about_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_Menu();
                showAboutDialog(0);
            }
        });
        mViewHolder.about_emam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_Menu();
                showAboutDialog(1);

            }
        });
    }

    /**
     * The flag is passed both as the "key" argument and as the fragment tag.
     */
    private void showAboutDialog(int flag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment_Acrivity fragment_acrivity = new Fragment_Acrivity(this);
        Bundle bundle = new Bundle();
        bundle.putInt("key", flag);
        fragment_acrivity.setArguments(bundle);
        fragment_acrivity.show(fm, flag + "");
    }

    /**
     * The panel starts hidden, and the header toggles it on its current visibility while rotating
     * image1 forward on opening and back on closing.
     */
    private void handleExpandLayout() {
        mViewHolder.expand_layout.setVisibility(View.GONE);
        mViewHolder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewHolder.expand_layout.getVisibility() == View.GONE) {
                    mViewHolder.imageView1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate));
                    expand();

                } else {
                    mViewHolder.imageView1.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.return_rotate));
                    collapse();
                }
            }
        });

    }

    /**
     * Lists chapter titles. It is built over items_books for the full list and over filter for
     * toolbar search results; in both cases a tap resolves the chapter through items_books.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

        private List<String> data;

        public CustomAdapter(List<String> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView textView;

            public ViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                textView = view.findViewById(R.id.text);
            }

            /**
             * The tapped title is stored first because the ad callbacks read item_name after the
             * ad closes. If an ad is loaded it is shown and the callback navigates; otherwise
             * MainActivity2 opens right away.
             */
            @Override
            public void onClick(View v) {
                mViewHolder.item_name = textView.getText().toString();
                if (interstitialAd != null)
                    interstitialAd.show(MainActivity.this);
                else {
                    Intent i = new Intent(MainActivity.this, MainActivity2.class);
                    i.putExtra("key_kitab", index_kitab + 1);
                    // Looking the title up in the full chapter list keeps the chapter number right
                    // even when the adapter shows a filtered subset.
                    i.putExtra("key_bab", mViewHolder.items_books.indexOf(mViewHolder.item_name) + 1);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Sets ftb to the note action state of the current book: the noted icon, yellow text and edit
     * label when a note exists, otherwise the plain icon, white text and add label.
     */
    public void refresh() {
        if (mViewHolder.db_mange.check_note_kiatab(index_kitab + 1)) {
            mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.noted_book));
            mViewHolder.ftb.setTextColor(Color.YELLOW);
            mViewHolder.ftb.setContent(getString(R.string.repair_note));
        } else {
            mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.note_book));
            mViewHolder.ftb.setTextColor(Color.WHITE);
            mViewHolder.ftb.setContent(getString(R.string.add_note));
        }
    }

    /**
     * Refreshes both buttons on every return to the screen, so notes or favorites changed in the
     * note dialog or other activities show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
            mViewHolder.ftb2.setContent(getString(R.string.remove_best));
            mViewHolder.ftb2.setIconActionButton(getDrawable(R.drawable.favorite));
            mViewHolder.ftb2.setTextColor(Color.YELLOW);
        } else {
            mViewHolder.ftb2.setContent(getString(R.string.add_best));
            mViewHolder.ftb2.setIconActionButton(getDrawable(R.drawable.not_favorite));
            mViewHolder.ftb2.setTextColor(Color.WHITE);
        }
    }

    /**
     * Colors ftb, and when StaticClass.isFirst is set starts both buttons collapsed.
     */
    private void handle_float_button() {
        mViewHolder.ftb.setBackgroundButtonColor(sharedPreferences.getInt("color_actionBar", -7551917));
        if (StaticClass.isFirst) {
            mViewHolder.ftb.collapse(true);
            mViewHolder.ftb2.collapse(true);
        }
    }

    /**
     * Making the panel visible first lets it be measured. Measuring with UNSPECIFIED specs yields
     * its natural content height, which becomes the end value of the height animation from 0.
     */
    private void expand() {
        mViewHolder.expand_layout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mViewHolder.expand_layout.measure(widthSpec, heightSpec);
        ValueAnimator animator = slideAnimation(0, mViewHolder.expand_layout.getMeasuredHeight());
        animator.start();
    }

    /**
     * Returns an unstarted animator that writes each animated integer into the panel's layout
     * height. It runs with ValueAnimator's default duration, and callers may add listeners before
     * starting it.
     */
    private ValueAnimator slideAnimation(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mViewHolder.expand_layout.getLayoutParams();
                layoutParams.height = value;
                mViewHolder.expand_layout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Shrinks the panel from its current height to 0, and only hides it once the animation has
     * ended so the slide stays visible.
     */
    private void collapse() {
        ValueAnimator animator = slideAnimation(mViewHolder.expand_layout.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mViewHolder.expand_layout.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    /**
     * Builds one drawer row per title in data, appending to the list layout and to views. The
     * Handler belongs to the thread calling this, the main thread from every caller here, so
     * although a thread is started, all inflation and view work runs on the UI thread. The row
     * number is the 1-based position within data, in Arabic-Indic digits when Arabic is chosen or
     * the default language is Arabic.
     */
    private void handleList(List<String> data) throws Exception {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {//UI
                        for (int i = 0; i < data.size(); i++) {
                            final View view = getLayoutInflater().inflate(R.layout.list_item, null);
                            TextView number = view.findViewById(R.id.number);
                            TextView text = view.findViewById(R.id.text_list);
                            final int position = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    set_Selected(view);
                                    setTitle(text.getText().toString());
                                    mViewHolder.selected = text.getText().toString();
                                    // Maps a row back to its place in the full book list. For
                                    // example, if a search leaves the fifth book as the only
                                    // row, the row shows number 1 but tapping it shows index
                                    // 4.
                                    int index = mViewHolder.books.indexOf(data.get(position));
                                    close_Menu();
                                    showItems(index);
                                    index_kitab = index;
                                }
                            });

                            if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                                number.setText(convertNumberArabic(i + 1));
                            } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                                number.setText((i + 1) + "");
                            } else {
                                if (Locale.getDefault().getLanguage() == "ar") {
                                    number.setText(convertNumberArabic(i + 1));
                                } else {
                                    number.setText((i + 1) + "");
                                }
                            }
                            text.setText(data.get(i));
                            if (data.get(i) == mViewHolder.selected) {
                                view.setBackground(getDrawable_selector());
                            }
                            mViewHolder.list.addView(view);
                            mViewHolder.views.add(view);
                        }
                        // Marks that the drawer rows have all been added.
                        mViewHolder.isFinish = true;
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds the drawer from the books whose titles contain the query, case-sensitively. An
     * empty query matches every title. With no matches the list stays empty, and the count is
     * still shown, in Arabic-Indic digits for Arabic and Western digits otherwise.
     */
    private void handleSearchBook(String query) throws Exception {
        mViewHolder.list.removeAllViews();
        mViewHolder.views.clear();
        mViewHolder.querys.clear();
        for (String book : mViewHolder.books) {
            if (book.contains(query))
                mViewHolder.querys.add(book);
        }
        if (mViewHolder.querys.size() != 0) {
            handleList(mViewHolder.querys);
        }
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            mViewHolder.result_search.setText(getString(R.string.result) + convertNumberArabic(mViewHolder.querys.size()));
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            mViewHolder.result_search.setText(getString(R.string.result) + mViewHolder.querys.size());
        } else {
            if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                mViewHolder.result_search.setText(getString(R.string.result) + mViewHolder.querys.size());
            } else {
                if (Locale.getDefault().getLanguage() == "en")
                    mViewHolder.result_search.setText(getString(R.string.result) + mViewHolder.querys.size());
                else {
                    mViewHolder.result_search.setText(getString(R.string.result) + convertNumberArabic(mViewHolder.querys.size()));

                }
            }
        }
    }

    /**
     * Links the drawer to the toolbar with the open and close descriptions. syncState sets the
     * toolbar indicator to match the drawer's current state.
     */
    private void handleDrawer() {
        mViewHolder.duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                mViewHolder.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(mViewHolder.duoDrawerToggle);
        mViewHolder.duoDrawerToggle.syncState();

    }

    @Override
    public void OnMenuChangeOpenOrClose(int flag) {
        if (!mViewHolder.isFirst) {
            StaticClass.isFirst = false;
            if (flag == 0) {
                if (mViewHolder.isftbVisible) {
                    mViewHolder.isExpand = false;
                    mViewHolder.ftb.collapse(true);
                    mViewHolder.ftb2.collapse(true);
                    // Re-runs the onResume refresh so the collapsed buttons show the current note
                    // and favorite state.
                    onResume();
                } else {
                    mViewHolder.isExpand = false;
                    if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.favorite));
                        mViewHolder.ftb.setTextColor(Color.YELLOW);
                    } else {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.not_favorite));
                        mViewHolder.ftb.setTextColor(Color.WHITE);
                    }
                    mViewHolder.ftb.collapse(true);
                }
            } else {
                if (mViewHolder.isftbVisible) {
                    mViewHolder.ftb.expand(true);
                    mViewHolder.ftb2.expand(true);
                } else {
                    mViewHolder.isExpand = true;
                    mViewHolder.ftb.expand(true);
                    if (mViewHolder.db_mange.check_note_kiatab(index_kitab + 1)) {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.noted_book));
                        mViewHolder.ftb.setContent(getString(R.string.repair_note));
                        mViewHolder.ftb.setTextColor(Color.YELLOW);
                    } else {
                        mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.note_book));
                        mViewHolder.ftb.setContent(getString(R.string.add_note));
                        mViewHolder.ftb.setTextColor(Color.WHITE);
                    }
                }
            }
        } else {
            // Collapses the buttons from a worker thread by posting the view changes to the UI
            // thread, and ignores any exception they throw.
            new Thread() {
                public void run() {

                    synchronized (this) {
                        // wait until the first setup has finished
                        while (mViewHolder.isFirst) ;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mViewHolder.isftbVisible) {
                                        mViewHolder.ftb.collapse(true);
                                        mViewHolder.ftb2.collapse(true);

                                    } else {
                                        mViewHolder.ftb.collapse(true);
                                        if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
                                            mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.favorite));
                                            mViewHolder.ftb.setTextColor(Color.YELLOW);
                                        } else {
                                            mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.not_favorite));
                                            mViewHolder.ftb.setTextColor(Color.WHITE);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }.start();

        }
        // While ftb2 shows the favourite, ftb stays the note button, so isExpand ends true; else
        // each branch's own value stands, false once ftb has collapsed into the favourite toggle.
        if (mViewHolder.isftbVisible)
            mViewHolder.isExpand = true;

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Every drawer action goes through here so that selecting something also closes the drawer.
     */
    private void close_Menu() {
        mViewHolder.mDuoDrawerLayout.closeDrawer();
    }

    private void handleFab2() {
        mViewHolder.ftb2.setBackgroundButtonColor(sharedPreferences.getInt("color_actionBar", -7551917));
    }

    /**
     * Fetches the chapter map for a 1-based book number and orders its titles by the keys
     * "k{book}b{chapter}". For example, book 2 with three entries reads k2b1, k2b2 and k2b3. A
     * missing key adds a null, since HashMap.get returns null for absent keys.
     */
    private void fillItemsBooks(int index) {
        mViewHolder.items_books.clear();
        mViewHolder.items = mViewHolder.db_mange.getItems(index);
        for (int i = 0; i < mViewHolder.items.size(); i++) {
            mViewHolder.items_books.add(mViewHolder.items.get("k" + index + "b" + (i + 1)));
        }
    }

    /**
     * Takes a 0-based book index. It sets the note state of book index + 1, since callers may
     * update index_kitab only after this call, then fills and shows that book's chapters.
     */
    private void showItems(int index) {
        mViewHolder.recyclerView = findViewById(R.id.recycleView);
        if (mViewHolder.db_mange.check_note_kiatab(index + 1)) {
            mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.noted_book));
            mViewHolder.ftb.setTextColor(Color.YELLOW);
            mViewHolder.ftb.setContent(getString(R.string.repair_note));
        } else {
            mViewHolder.ftb.setTextColor(Color.WHITE);
            mViewHolder.ftb.setIconActionButton(getDrawable(R.drawable.note_book));
            mViewHolder.ftb.setContent(getString(R.string.add_note));
        }
        fillItemsBooks(index + 1);
        mViewHolder.recyclerView.setAdapter(new CustomAdapter(mViewHolder.items_books));
        // The 100 ms pause gives the RecyclerView time to lay out the new adapter before the
        // check. If the list cannot scroll down, ftb2 appears with the favorite state, since there
        // will be no scroll to collapse ftb; otherwise ftb2 is hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mViewHolder.recyclerView.canScrollVertically(1)) {
                            mViewHolder.isftbVisible = true;
                            mViewHolder.isExpand = true;
                            mViewHolder.ftb2.setVisibility(View.VISIBLE);
                            if (mViewHolder.db_mange.checkInBest_Kitab(index_kitab + 1 + "")) {
                                mViewHolder.ftb2.setContent(getString(R.string.remove_best));
                                mViewHolder.ftb2.setIconActionButton(getDrawable(R.drawable.favorite));
                                mViewHolder.ftb2.setTextColor(Color.YELLOW);
                            } else {
                                mViewHolder.ftb2.setContent(getString(R.string.add_best));
                                mViewHolder.ftb2.setIconActionButton(getDrawable(R.drawable.not_favorite));
                                mViewHolder.ftb2.setTextColor(Color.WHITE);
                            }
                        } else {
                            mViewHolder.isftbVisible = false;
                            mViewHolder.ftb2.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps the chapter titles containing the text, case-sensitively, and shows them in a new
     * adapter; an empty text shows every chapter. Taps still number chapters from the full list.
     */
    private void filter(String text) {
        mViewHolder.filter.clear();
        //searching
        for (String item : mViewHolder.items_books) {
            if (item.contains(text)) {
                mViewHolder.filter.add(item);
            }
        }
        mViewHolder.recyclerView.setAdapter(new CustomAdapter(mViewHolder.filter));
    }

    /**
     * Re-applies the chosen locale, using the same rules as onCreate, before building the popup so
     * its titles come out in that language. The themed popup centers each title with an
     * AlignmentSpan.
     */
    public void PopMenu(View v) {

        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            StaticClass.setLocale("ar", this);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            StaticClass.setLocale("en", this);
        } else {
            if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                StaticClass.setLocale("en", this);

            } else {
                StaticClass.setLocale(Locale.getDefault().getLanguage(), this);

            }
        }
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyPopupOtherStyle);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.inflate(R.menu.popup);
        // Expects R.menu.popup to hold at least eight items, since getItem is called for positions
        // 0 to 7.
        for (int i = 0; i < 8; i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
            item.setTitle(spanString);

        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.best) {
                    startActivity(new Intent(MainActivity.this, Item_best.class));
                } else if (item.getItemId() == R.id.search) {
                    startActivity(new Intent(MainActivity.this, SearchByText.class));
                } else if (item.getItemId() == R.id.search_by_numb) {
                    FragmentManager fm = getSupportFragmentManager();
                    SerchByNumber serchByNumber = new SerchByNumber(MainActivity.this);
                    serchByNumber.show(fm, "serch_number");
                } else if (item.getItemId() == R.id.settings) {
                    // Settings gets the current 0-based book and "main1" as the calling screen.
                    Intent intent = new Intent(MainActivity.this, Settings.class);
                    intent.putExtra("kitab_number", index_kitab);
                    intent.putExtra("activity", "main1");
                    startActivity(intent);
                } else if (item.getItemId() == R.id.notics) {
                    startActivity(new Intent(MainActivity.this, NoticActivity.class));
                } else if (item.getItemId() == R.id.about_app) {
                    startActivity(new Intent(MainActivity.this, About_app.class));
                } else if (item.getItemId() == R.id.help) {
                    startActivity(new Intent(MainActivity.this, Help.class));
                } else if (item.getItemId() == R.id.exit) {
                    // Exit works like onBackPressed: it restarts this activity in a cleared task
                    // with exit = 1, and that instance finishes in onCreate.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("exit", 1);
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
                return true;
            }
        });
        // force the popup menu to show its icons
        try {
            // Looks up PopupMenu's mPopup helper by reflection and calls its
            // setForceShowIcon(true). Any failure is printed, and the menu still shows, without
            // icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        popupMenu.show();
    }


    /**
     * Shows a long toast at the bottom center using a custom view: a rounded rectangle in the
     * saved action-bar color with a stroke in color_bg_menu. Every call builds a new Toast and
     * view in the holder.
     */
    public void toast(String s) {
        mViewHolder.toast = new Toast(MainActivity.this);
        mViewHolder.view = getLayoutInflater().inflate(R.layout.custom_toast, null);
        mViewHolder.drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{sharedPreferences.getInt("color_actionBar", -7551917), sharedPreferences.getInt("color_actionBar", -7551917)});
        mViewHolder.drawable.setShape(GradientDrawable.RECTANGLE);
        mViewHolder.drawable.setCornerRadius(50);
        mViewHolder.drawable.setStroke(4, getColor(R.color.color_bg_menu));
        mViewHolder.view.setBackground(mViewHolder.drawable);
        TextView textView = mViewHolder.view.findViewById(R.id.custom_toast);
        textView.setText(s);
        mViewHolder.toast.setView(mViewHolder.view);
        mViewHolder.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mViewHolder.toast.setDuration(Toast.LENGTH_LONG);
        mViewHolder.toast.show();
    }

    /**
     * Returns a fresh rounded rectangle in the saved color with a white stroke, the highlight for
     * the selected drawer row.
     */
    private Drawable getDrawable_selector() {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{sharedPreferences.getInt("color_actionBar", -7551917), sharedPreferences.getInt("color_actionBar", -7551917)});
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(20);
        gd.setStroke(4, Color.WHITE);
        return gd;
    }

    /**
     * Writes the decimal form of the number with each ASCII digit replaced by its Arabic-Indic
     * digit, for example 12 gives "١٢". Characters other than digits are dropped, so -5 gives "٥".
     * It reuses the holder's num and result fields, so each call overwrites the previous text.
     */
    private String convertNumberArabic(int number) {
        mViewHolder.num = number + "";
        mViewHolder.result = "";
        for (int i = 0; i < mViewHolder.num.length(); i++) {
            switch (mViewHolder.num.charAt(i)) {
                case '0':
                    mViewHolder.result += "٠";
                    break;
                case '1':
                    mViewHolder.result += "١";
                    break;
                case '2':
                    mViewHolder.result += "٢";
                    break;
                case '3':
                    mViewHolder.result += "٣";
                    break;
                case '4':
                    mViewHolder.result += "٤";
                    break;
                case '5':
                    mViewHolder.result += "٥";
                    break;
                case '6':
                    mViewHolder.result += "٦";
                    break;
                case '7':
                    mViewHolder.result += "٧";
                    break;
                case '8':
                    mViewHolder.result += "٨";
                    break;
                case '9':
                    mViewHolder.result += "٩";
                    break;
                default:
                    break;
            }

        }
        return mViewHolder.result;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("exit", 1);
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
