/*
 * Shows one "bab" of "hadis" pages in a swipeable ViewPager2, with a toolbar, a floating action
 * menu, prev/next arrow buttons, a popup menu and a banner ad. onCreate reads the
 * SharedPreferences file "abnMaGh" for colors, full screen, language and arrow visibility. It then
 * builds a ViewHolder over the inflated views and runs handlePager, handleFloatAction,
 * handleToolBar and handle_right_left in that order, because each one uses fields the earlier
 * steps filled in. Favorites and notes are read and written through DB_Mange and keyed by the
 * string in ViewHolder.number. Copy and share read text from the current page's WebView, or join
 * the text of every Hadis in the bab.
 */
package apps.soonfu.abnMaGh;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kelmer.android.fabmenu.linear.LinearFabMenu;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Many handlers here are public methods taking a View, such as copy, share, add_best and add_note,
 * so layout XML can bind them through onClick.
 */
public class MainActivity2 extends AppCompatActivity {
    /**
     * Holds the "abnMaGh" preferences opened in onCreate, and every method reads colors and
     * choices from it. It is null until onCreate runs.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Built in onCreate only after setContentView, because its field initializers call
     * findViewById and getIntent.
     */
    private ViewHolder mViewHolder;
    private AdView adView;


    /**
     * Apply window flags and the locale before setContentView, so the layout is inflated with
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view is always set to RTL here. handleToolBar later sets the toolbar and
        // R.id.layout to RTL or LTR from the language choice.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sharedPreferences=getSharedPreferences("abnMaGh",Context.MODE_PRIVATE);
        // Every color read in this class uses the same key and the same fallback int, so the whole
        // screen follows one stored action-bar color.
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar",-7551917));
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar",-7551917));
        // With "full" on, the window draws without limits and the sticky immersive flags hide the
        // navigation bar until the user swipes.
        if(sharedPreferences.getBoolean("full",false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        // Language rule, repeated in several methods: radio id type_2 forces "ar" and type_3
        // forces "en". With no choice, the system language is used if it is "en" or "ar", and "en"
        // is used for any other language.
        if (sharedPreferences.getInt("language",R.id.type_1)==R.id.type_2) {
            StaticClass.setLocale("ar", this);
        }else if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_3)
            StaticClass.setLocale("en", this);
        else if(!Locale.getDefault().getLanguage().equals("en")&&!Locale.getDefault().getLanguage().equals("ar"))StaticClass.setLocale("en", this);
        else StaticClass.setLocale(Locale.getDefault().getLanguage(), this);
        setContentView(R.layout.activity_main2);
        // Must come after setContentView; built earlier, every view field in ViewHolder would be
        // null.
        mViewHolder = new ViewHolder();
        // handlePager sets mViewHolder.number, which handleToolBar needs for the title and
        // handle_right_left needs for the page count.
        handlePager();
        handleFloatAction();
        // handleToolBar may swap the nextButton and previousButton views, so it runs before
        // handle_right_left attaches listeners to them.
        handleToolBar();
        // The arrow buttons are only wired when the "but_move" choice is anything other than
        // type2_2. Otherwise length stays 0 and no page-change callback is registered.
        if (sharedPreferences.getInt("but_move",R.id.type1_1) != R.id.type2_2)
            handle_right_left();
        // The completion listener is empty, so the ad request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("ca-app-pub-0000000000000000~0000000000")).build());
        // Loads a default AdRequest into the banner view R.id.ad_view.
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }



    /**
     * Sets toolbar and layout direction from the same language rule as onCreate. It then installs
     * the toolbar as the action bar, tints it and titles it with the bab name.
     */
    private void handleToolBar(){
        if (sharedPreferences.getInt("language",R.id.type_1)==R.id.type_2){
            mViewHolder.mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            findViewById(R.id.layout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_3){
            mViewHolder.mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            findViewById(R.id.layout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // In every LTR case the two button fields are swapped. nextButton then holds the view
            // with id left, so the next-page button sits on the side that matches reading
            // direction.
            mViewHolder.previousButton = findViewById(R.id.right);
            mViewHolder.nextButton = findViewById(R.id.left);
        }else if(!Locale.getDefault().getLanguage().equals("en")&&!Locale.getDefault().getLanguage().equals("ar")){
            mViewHolder.mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            findViewById(R.id.layout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mViewHolder.previousButton = findViewById(R.id.right);
            mViewHolder.nextButton=findViewById(R.id.left);
        }else if(Locale.getDefault().getLanguage().equals("en")){
            mViewHolder.mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            findViewById(R.id.layout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mViewHolder.previousButton = findViewById(R.id.right);
            mViewHolder.nextButton=findViewById(R.id.left);
        }else {
            mViewHolder.mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            findViewById(R.id.layout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setSupportActionBar(mViewHolder.mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewHolder.mToolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar",-7551917));
        // Needs mViewHolder.number, so handlePager must already have run.
        setTitle(mViewHolder.db_mange.getBab(mViewHolder.number));
    }


    /**
     * Any item id not matched below, including the home/up arrow, falls through to onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Reapplies the language choice before any strings or toasts below are looked up.
        if (sharedPreferences.getInt("language",R.id.type_1)==R.id.type_2) {
            StaticClass.setLocale("ar", this);
        }else if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_3)
            StaticClass.setLocale("en", this);
        else if(!Locale.getDefault().getLanguage().equals("en")&&!Locale.getDefault().getLanguage().equals("ar"))StaticClass.setLocale("en", this);
        else StaticClass.setLocale(Locale.getDefault().getLanguage(), this);
        // menu_pop anchors the popup to the view R.id.pop_menu1, not to the toolbar item.
        if (item.getItemId() == R.id.menu_pop) {
            PopMenu(findViewById(R.id.pop_menu1));
        }else if(item.getItemId()==R.id.add_best){
            // Toggles the bab in favorites. The icon shows the new state: favorite_add_24 when it
            // is stored and favorite_24 when it is not.
            if(mViewHolder.db_mange.checkInBest_bab(mViewHolder.number)) {
                mViewHolder.db_mange.removeBest_bab(mViewHolder.number);
                item.setIcon(getDrawable(R.drawable.favorite_24));
                toast(getString(R.string.remove_bab_best));
            }else {
                mViewHolder.db_mange.add_best_bab(mViewHolder.number);
                item.setIcon(getDrawable(R.drawable.favorite_add_24));
                toast(getString(R.string.add_bab_best));
            }
        }else if (item.getItemId()==R.id.clear){
            // Saves the page index before the adapter is replaced, because setAdapter resets the
            // pager's position.
            int i=mViewHolder.pager2.getCurrentItem();
            // Flips the clear flag and rebuilds the adapter, so every Pager fragment is created
            // again with the new flag. Both branches differ only in icon and flag value. The flag
            // is not written back to the "clear" preference here.
            if(mViewHolder.clear){
                item.setIcon(getDrawable(R.drawable.clear));
                mViewHolder.clear=false;
                mViewHolder.pagerAdapter=new PagerAdapter(this,
                        mViewHolder.db_mange.getHadis(mViewHolder.number));
                mViewHolder.pager2.setAdapter(mViewHolder.pagerAdapter);
                mViewHolder.pager2.setCurrentItem(i);
            }else {
                item.setIcon(getDrawable(R.drawable.cleared));
                mViewHolder.clear=true;
                mViewHolder.pagerAdapter=new PagerAdapter(this,
                        mViewHolder.db_mange.getHadis(mViewHolder.number));
                mViewHolder.pager2.setAdapter(mViewHolder.pagerAdapter);
                mViewHolder.pager2.setCurrentItem(i);
            }
        }else
            onBackPressed();
        // Returns the superclass result, so the menu event is still passed to AppCompatActivity
        // after the handling above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the intent asked for it with "backS", this relaunches MainActivity at the kitab before
     * the current one. For example, key_kitab 3 sends kitab_number 2. It then finishes normally
     * through super.
     */
    @Override
    public void onBackPressed() {
        if(mViewHolder.bundle.getBoolean("backS",false)) {
            StaticClass.isFirst = true;
            Intent mainIntent = new Intent(MainActivity2.this, MainActivity.class);
            // A missing key_kitab reads as 0 and sends -1.
            mainIntent.putExtra("kitab_number",mViewHolder.bundle.getInt("key_kitab")-1);
            startActivity(mainIntent);
        }
        super.onBackPressed();
    }

    /**
     * Captures the favorite item in mViewHolder.item so add_best can update its icon later.
     * add_best therefore needs the options menu to have been created first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_in_main2, menu);
        MenuItem item=menu.findItem(R.id.add_best);
        mViewHolder.item=item;
        // The icon convention matches onOptionsItemSelected: favorite_add_24 means the bab is
        // already stored.
        if(mViewHolder.db_mange.checkInBest_bab(mViewHolder.number)) item.setIcon(getDrawable(R.drawable.favorite_add_24));
        else item.setIcon(getDrawable(R.drawable.favorite_24));
        // The initial clear icon comes from the stored preference. After a toggle, it comes from
        // the in-memory flag handled in onOptionsItemSelected.
        if(sharedPreferences.getBoolean("clear",false))
            menu.findItem(R.id.clear).setIcon(getDrawable(R.drawable.cleared));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tints the floating menu and buttons f1, f3, f4 and f5 with the action-bar color; f2 keeps
     * its own colors. It then replaces the menu button's click so labels are refreshed each time
     * before the menu opens.
     */
    private void handleFloatAction() {
        mViewHolder.menu.changeColor(sharedPreferences.getInt("color_actionBar",-7551917));
        mViewHolder.f1.setColors(sharedPreferences.getInt("color_actionBar",-7551917));
        mViewHolder.menu.ChangeColor_Open(sharedPreferences.getInt("color_actionBar",-7551917));
        mViewHolder.f3.setColors(sharedPreferences.getInt("color_actionBar",-7551917));
        mViewHolder.f4.setColors(sharedPreferences.getInt("color_actionBar",-7551917));
        mViewHolder.f5.setColors(sharedPreferences.getInt("color_actionBar",-7551917));
        // Overriding the menu button's listener means the menu only opens through the menu.click()
        // call at the end of this handler.
        mViewHolder.menu.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same language rule as onCreate, applied before the getString label lookups
                // below.
                if (sharedPreferences.getInt("language",R.id.type_1)==R.id.type_2) {
                    StaticClass.setLocale("ar", MainActivity2.this);
                }else if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_3)
                    StaticClass.setLocale("en", MainActivity2.this);
                else if(!Locale.getDefault().getLanguage().equals("en")&&!Locale.getDefault().getLanguage().equals("ar"))StaticClass.setLocale("en", MainActivity2.this);
                else StaticClass.setLocale(Locale.getDefault().getLanguage(), MainActivity2.this);

                // num_b is never assigned in this class, so it keeps the int default 0 and the
                // per-hadis branch is taken. That branch keys the lookup on the current page's
                // Hadis number plus the bab string.
                if (mViewHolder.num_b==-1) {
                    if (mViewHolder.db_mange.checkInBest_bab(mViewHolder.number)) {
                        mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_add_24));
                        mViewHolder.f3.setLabelText(getString(R.string.remove_best));
                    } else {
                        mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_24));
                        mViewHolder.f3.setLabelText(getString(R.string.add_best));
                    }
                }else {
                    // Reads the Hadis at the pager's current item, so the label always matches the
                    // visible page when the menu opens.
                    if (mViewHolder.db_mange.checkInBest_hadis(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number, mViewHolder.number)) {
                        mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_add_24));
                        mViewHolder.f3.setLabelText(getString(R.string.remove_best));
                    } else {
                        mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_24));
                        mViewHolder.f3.setLabelText(getString(R.string.add_best));
                    }
                }
                // f1 is the note button: "repair_note" when a note exists for the bab or hadis,
                // "add_note" when none does.
                if (mViewHolder.num_b==-1) {
                    if (mViewHolder.db_mange.check_Bab_note(mViewHolder.number)) {
                        mViewHolder.f1.setImageDrawable(getDrawable(R.drawable.note_added));
                        mViewHolder.f1.setLabelText(getString(R.string.repair_note));
                    } else {
                        mViewHolder.f1.setImageDrawable(getDrawable(R.drawable.add_not));
                        mViewHolder.f1.setLabelText(getString(R.string.add_note));
                    }
                } else {
                    if (mViewHolder.db_mange.check_note(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number, mViewHolder.number)) {
                        mViewHolder.f1.setImageDrawable(getDrawable(R.drawable.note_added));
                        mViewHolder.f1.setLabelText(getString(R.string.repair_note));
                    } else {
                        mViewHolder.f1.setImageDrawable(getDrawable(R.drawable.add_not));
                        mViewHolder.f1.setLabelText(getString(R.string.add_note));
                    }
                }
                // Opens the menu only after f1 and f3 have been updated.
                mViewHolder.menu.click();
            }
        });
    }


    /**
     * Builds the bab key and the adapter from DB_Mange.getHadis. It may schedule a jump to a
     * requested page and open a note dialog when the intent extras ask for it.
     */
    private void handlePager() {
        // Seeds the in-memory clear flag from the preference, so the first Pager fragments use the
        // stored choice.
        mViewHolder.clear=sharedPreferences.getBoolean("clear",false);
        // The key joins the two extras. For example, key_kitab 2 and key_bab 5 give "k2b5", and
        // missing extras give "k0b0". getExtras must not be null, or ViewHolder's bundle field
        // will throw here.
        mViewHolder.number = "k" + mViewHolder.bundle.getInt("key_kitab") + "b" + mViewHolder.bundle.getInt("key_bab");
        mViewHolder.pagerAdapter = new PagerAdapter(this, mViewHolder.db_mange.getHadis(mViewHolder.number));
        mViewHolder.pager2.setAdapter(mViewHolder.pagerAdapter);
        // "index" -1 means no target page. Any other value is used as the page position to scroll
        // to.
        if (mViewHolder.bundle.getInt("index", -1) != -1) {
            // Waits one second on a background thread, then posts a smooth scroll to the UI
            // thread, because ViewPager2 may only be touched on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mViewHolder.pager2.setCurrentItem(mViewHolder.bundle.getInt("index", -1), true);
                            }
                        });
                    } catch (Exception e) {
                        toast(e.getMessage());
                    }
                }
            }).start();
        }
        // open_note_bab wins over open_note_hadis when both are set.
        if (mViewHolder.bundle.getBoolean("open_note_bab", false)) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment_note_bab editNameDialog = new Fragment_note_bab(mViewHolder.number,this,mViewHolder.db_mange.getBab(mViewHolder.number));
            editNameDialog.show(fm, "not_bab");
        }else if (mViewHolder.bundle.getBoolean("open_note_hadis", false) ){
            // The hadis dialog is built for pager2.getCurrentItem(). At this point the delayed
            // jump above has not run yet, so that is the first page.
            FragmentManager fm = getSupportFragmentManager();
            String noteTitle;
            // A Hadis number of -1 marks an entry without its own number, so the toolbar title is
            // used as the dialog label. Otherwise the label is the number as text, such as 12
            // giving "12".
            if (mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number==-1) noteTitle=mViewHolder.mToolbar.getTitle().toString();
             else noteTitle=""+mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number;
                    Fragment_note_Hadis editNameDialog =
                            new Fragment_note_Hadis(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number,
                                    mViewHolder.number,this,noteTitle);
            editNameDialog.show(fm, "notic");
        }
    }


    /**
     * Copies the text of the first div in the current page's WebView to the clipboard. JavaScript
     * is enabled first, because evaluateJavascript needs it to run the snippet.
     */
    public void copy(View view) {
        // getWeb reads the Pager stored when createFragment built that position, or the one the
        // system restored there.
        WebView webView=mViewHolder.pagerAdapter.getWeb(mViewHolder.pager2.getCurrentItem());
        webView.getSettings().setJavaScriptEnabled(true);
        // evaluateJavascript is asynchronous. The clipboard write and toast happen in the
        // callback, on the UI thread, once the result arrives.
        webView.evaluateJavascript("(function() {" +
                        "return document.getElementsByTagName('div')[0].textContent; })();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // The script's answer is a JSON value; the quoted text is read out of it.
                        try {
                            s = new JSONArray("[" + s + "]").getString(0);
                        } catch (JSONException ignored) {
                        }
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", s);
                        clipboard.setPrimaryClip(clip);
                        toast(getString(R.string.copying));
                    }
                });

    }

    /**
     * Runs the same first-div extraction as copy, but hands the result to an ACTION_SEND chooser
     * instead of the clipboard.
     */
    public void share(View view) {
        WebView webView=mViewHolder.pagerAdapter.getWeb(mViewHolder.pager2.getCurrentItem());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.evaluateJavascript("(function() {" +
                        "return document.getElementsByTagName('div')[0].textContent; })();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        try {
                            s = new JSONArray("[" + s + "]").getString(0);
                        } catch (JSONException ignored) {
                        }
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                        sendIntent.setType("text/plain");
                        Intent shareIntent = Intent.createChooser(sendIntent, "sent to");
                        startActivity(shareIntent);

                    }
                });

    }

    /**
     * Toggles the favorite state of the bab or of the current hadis, using the same num_b branch
     * as the menu button. It keeps the icons of f3 and, for the bab case, the toolbar item in step
     * with the database.
     */
    public void add_best(View view) {
        if (mViewHolder.num_b==-1) {
            if (mViewHolder.db_mange.checkInBest_bab(mViewHolder.number)) {
                mViewHolder.db_mange.removeBest_bab(mViewHolder.number);
                // mViewHolder.item is only set in onCreateOptionsMenu, so this needs the options
                // menu to exist.
                mViewHolder.item.setIcon(getDrawable(R.drawable.favorite_24));
                mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_24));
                mViewHolder.f3.setLabelText(getString(R.string.add_best));
                toast(getString(R.string.remove_bab_best));
            } else {
                mViewHolder.db_mange.add_best_bab(mViewHolder.number);
                mViewHolder.item.setIcon(getDrawable(R.drawable.favorite_add_24));
                mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_add_24));
                mViewHolder.f3.setLabelText(getString(R.string.remove_best));
                toast(getString(R.string.add_bab_best));
            }
        }else {
            // The per-hadis favorite is keyed by both the Hadis number and the bab string, so
            // equal numbers in different babs stay separate.
            if (mViewHolder.db_mange.checkInBest_hadis(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number, mViewHolder.number)) {
                mViewHolder.db_mange.removeBest_hadis(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number, mViewHolder.number);
                mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_24));
                mViewHolder.f3.setLabelText(getString(R.string.add_best));
                toast(getString(R.string.remove_hadis));
            } else {
                // In the add case, the UI is updated before the database write, the reverse of the
                // remove case. Both end in the same state.
                mViewHolder.f3.setLabelText(getString(R.string.remove_best));
                mViewHolder.f3.setImageDrawable(getDrawable(R.drawable.favorite_add_24));
                mViewHolder.db_mange.add_best_hadis(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number, mViewHolder.number);
                toast(getString(R.string.add_hadis));
            }
        }
    }

    /**
     * Opens the bab note dialog when the current Hadis has number -1, and the hadis note dialog
     * otherwise, with the same tags as handlePager.
     */
    public void add_note(View view) {
        if (mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number==-1) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment_note_bab editNameDialog = new Fragment_note_bab(mViewHolder.number,this, mViewHolder.mToolbar.getTitle().toString());
            editNameDialog.show(fm, "not_bab");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            String noteTitle;
            // Inside this else branch the number is never -1, so noteTitle is always the number as
            // text.
            if (mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number==-1) noteTitle=mViewHolder.mToolbar.getTitle().toString();
             else noteTitle=""+mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number;
                    Fragment_note_Hadis editNameDialog =
                            new Fragment_note_Hadis(mViewHolder.pagerAdapter.hadis.get(mViewHolder.pager2.getCurrentItem()).number,
                                    mViewHolder.number,this,noteTitle);
            editNameDialog.show(fm, "notic");
        }

    }



    /**
     * Counts the pages, sets the initial visibility of the prev/next buttons and keeps it in sync
     * on every page change or arrow click. The onPageSelected callback also closes the floating
     * menu when the page changes.
     */
    private void handle_right_left() {
        // Calls getHadis again instead of reading the adapter's list. length is shared with every
        // Pager through createFragment, so this must run before fragments are created.
        mViewHolder.length = mViewHolder.db_mange.getHadis(mViewHolder.number).size();
        mViewHolder.nextButton.setBackgroundTintList(ColorStateList.valueOf(sharedPreferences.getInt("color_actionBar",-7551917)));
        mViewHolder.previousButton.setBackgroundTintList(ColorStateList.valueOf(sharedPreferences.getInt("color_actionBar",-7551917)));
        // With one page or none, neither button's visibility is changed here, so both keep what
        // the layout gives them.
        if (mViewHolder.length > 1) {
            mViewHolder.nextButton.setVisibility(View.VISIBLE);
            // When a target index was requested, the previous-page button is shown up front,
            // because the pager is about to move away from page 0.
            if (mViewHolder.bundle.getInt("index", -1) != -1) {
                if (mViewHolder.pager2.getCurrentItem() == mViewHolder.pagerAdapter.getItemCount() - 1) mViewHolder.nextButton.setVisibility(View.GONE);
                mViewHolder.previousButton.setVisibility(View.VISIBLE);
            }
        }
        // For length 5: position 4 hides next and shows previous, position 0 hides previous and
        // shows next, and 1 to 3 show both.
        mViewHolder.pager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mViewHolder.menu.setVisibility(View.VISIBLE);
                // length is only set once in this method, so pages added to the adapter later are
                // not counted.
                if (mViewHolder.length > 1) {
                    if (mViewHolder.length-1 == position) {
                        mViewHolder.nextButton.setVisibility(View.GONE);
                        mViewHolder.previousButton.setVisibility(View.VISIBLE);
                    } else if (position == 0) {
                        mViewHolder.previousButton.setVisibility(View.GONE);
                        mViewHolder.nextButton.setVisibility(View.VISIBLE);

                    } else {
                        mViewHolder.previousButton.setVisibility(View.VISIBLE);
                        mViewHolder.nextButton.setVisibility(View.VISIBLE);
                    }
                }
                // Closes an open floating menu on page change, so its labels are never left
                // showing another page's state.
                if(mViewHolder.menu.isOpened())
                    mViewHolder.menu.close(true);
                super.onPageSelected(position);
            }
        });


        // Advances one page, then hides next if the new current item is the last one. For example,
        // with length 3, going from 1 to 2 hides next.
        mViewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHolder.pager2.setCurrentItem(mViewHolder.pager2.getCurrentItem()+1);
                if (mViewHolder.pager2.getCurrentItem()==mViewHolder.length-1) {
                    mViewHolder.nextButton.setVisibility(View.GONE);
                }
                mViewHolder.previousButton.setVisibility(View.VISIBLE);
            }
        });
        // The mirror of the next button: steps back one page and hides itself on reaching position
        // 0.
        mViewHolder.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHolder.pager2.setCurrentItem(mViewHolder.pager2.getCurrentItem()-1);
                if (mViewHolder.pager2.getCurrentItem()==0) {
                    mViewHolder.previousButton.setVisibility(View.GONE);
                }
                mViewHolder.nextButton.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * Shows a long custom toast at the bottom center. Its rounded rectangle uses the action-bar
     * color for both gradient stops, so the fill is solid, with a 4px color_bg_menu border.
     */
    public void toast(String message){
        Toast toast = new Toast(this);
        View view = getLayoutInflater().inflate(R.layout.custom_toast, null);
        // GradientDrawable needs at least two colors, so the same color is given twice.
        GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{sharedPreferences.getInt("color_actionBar",-7551917),sharedPreferences.getInt("color_actionBar",-7551917)});
        gd.setShape(GradientDrawable.RECTANGLE);
        // The corner radius of 50 is in pixels, not dp.
        gd.setCornerRadius(50);
        gd.setStroke(4,getColor(R.color.color_bg_menu));
        view.setBackground(gd);
        ((TextView)view.findViewById(R.id.custom_toast)).setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

    }




    /**
     * Creates one Pager fragment per Hadis and keeps each one in an array indexed by position, so
     * getWeb can reach that page's WebView.
     */
    private class PagerAdapter extends FragmentStateAdapter {
        /**
         * Public so the activity can read the Hadis at the current position for note, favorite,
         * copy and share actions.
         */
        public List<Hadis> hadis;
        /**
         * Sized once to hadis.size(). Each slot is filled only when createFragment runs for that
         * position and is overwritten if the fragment is created again.
         */
        private Pager[] pages;

        /**
         * The list passed in must not be null, because its size sets the array length here.
         */
        PagerAdapter(FragmentActivity activity, List<Hadis> hadis) {
            super(activity);
            this.hadis = hadis;
            // An empty list gives an empty array and getItemCount 0, so getWeb must not be called
            // then.
            pages = new Pager[hadis.size()];
        }

        /**
         * Runs each time ViewPager2 needs a fragment for a position, which can include neighbors
         * of the visible page. That is why setLast and finishPager follow creation, not viewing.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // finishPager only ever turns true, once the last position's fragment has been
            // created.
            if (position == hadis.size() - 1)
                mViewHolder.finishPager = true;
            // Stores this position in DB_Mange under the bab key on every creation.
            mViewHolder.db_mange.setLast(position, mViewHolder.number);
            // Every Pager gets a snapshot of the clear flag, length and search text. A toggle only
            // reaches new fragments after the adapter is rebuilt in onOptionsItemSelected.
            pages[position]=new Pager(MainActivity2.this,
                    hadis.get(position), "k" + mViewHolder.bundle.getInt("key_kitab") + "b" + mViewHolder.bundle.getInt("key_bab"),
                    mViewHolder.clear,mViewHolder.nextButton,mViewHolder.previousButton, mViewHolder.menu, mViewHolder.length, mViewHolder.pager2,
                    mViewHolder.bundle.getString("search", ""));
            return pages[position];
        }



        @Override
        public int getItemCount() {
            return hadis.size();
        }

        /**
         * Needs pos to be a position whose fragment exists. One that the system restored after a
         * rotation was not built by createFragment, so it is found under the adapter's tag.
         */
        public WebView getWeb(int pos){
            if (pages[pos] == null)
                pages[pos] = (Pager) getSupportFragmentManager().findFragmentByTag("f" + getItemId(pos));
            return pages[pos].webView;
        }

    }

    /**
     * Groups the views and state shared by every method. All initializers run at construction, so
     * it must be built after setContentView and needs the launching intent to carry extras.
     */
    private class ViewHolder {
        private boolean finishPager = false;
        private PagerAdapter pagerAdapter;
        /**
         * Each findViewById here returns null if the layout lacks that id, and the handle methods
         * would then fail.
         */
        private ViewPager2 pager2 = findViewById(R.id.viewPager);
        private String number;
        /**
         * The intent extras read in this class include key_kitab, key_bab, index, backS,
         * open_note_bab, open_note_hadis and search.
         */
        private Bundle bundle = getIntent().getExtras();
        /**
         * Its DB_Mange is the one shared by all database calls in this activity and its adapter.
         */
        private DB_Mange db_mange = new DB_Mange(MainActivity2.this);
        private LinearFabMenu menu = findViewById(R.id.menu_red);
        private com.kelmer.android.fabmenu.fab.FloatingActionButton f1 = findViewById(R.id.fab1);
        private com.kelmer.android.fabmenu.fab.FloatingActionButton f2 = findViewById(R.id.fab2);
        private com.kelmer.android.fabmenu.fab.FloatingActionButton f3 = findViewById(R.id.fab3);
        private com.kelmer.android.fabmenu.fab.FloatingActionButton f4 = findViewById(R.id.fab4);
        private com.kelmer.android.fabmenu.fab.FloatingActionButton f5 = findViewById(R.id.fab5);
        /**
         * Set in onCreateOptionsMenu and null before that.
         */
        private MenuItem item;
        private Toolbar mToolbar = findViewById(R.id.toolbar);
        private boolean clear=false;
        /**
         * Page count set in handle_right_left. It stays 0 when that method is skipped by the
         * "but_move" choice.
         */
        private int length;
        /**
         * Only ever compared with -1 in this class.
         */
        private int num_b;
        /**
         * Always the next-page and previous-page buttons. handleToolBar may swap which view ids
         * they hold, so their ids can differ from their names.
         */
        private FloatingActionButton nextButton = findViewById(R.id.right);
        private FloatingActionButton previousButton = findViewById(R.id.left);

    }

    /**
     * Builds and shows the overflow popup. It center-aligns item titles, sets the bab note item
     * from DB_Mange, routes clicks, and uses reflection so the item icons are drawn.
     */
    public void PopMenu(View v) {
        // Same language rule as onCreate, so the popup titles and note labels below are looked up
        // after the locale is set.
        if (sharedPreferences.getInt("language",R.id.type_1)==R.id.type_2) {
            StaticClass.setLocale("ar", this);
        }else if(sharedPreferences.getInt("language",R.id.type_1)==R.id.type_3)
            StaticClass.setLocale("en", this);
        else if(!Locale.getDefault().getLanguage().equals("en")&&!Locale.getDefault().getLanguage().equals("ar"))StaticClass.setLocale("en", this);
        else StaticClass.setLocale(Locale.getDefault().getLanguage(), this);
        ContextThemeWrapper themeWrapper=new ContextThemeWrapper(this,R.style.MyPopupOtherStyle);
        final PopupMenu popupMenu=new PopupMenu(themeWrapper,v);
        popupMenu.inflate(R.menu.popup_main2);
        // Assumes popup_main2 has at least nine items. With fewer, getItem throws
        // IndexOutOfBoundsException.
        for (int i = 0; i <9 ; i++) {
            MenuItem b=popupMenu.getMenu().getItem(i);
            SpannableString s=new SpannableString(b.getTitle());
            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 0);
            b.setTitle(s);
        }
        // Shows "remove_note_bab" and the noted icon when the bab already has a note, and
        // "note_bab" otherwise. Either way the click opens the same Fragment_note_bab dialog.
        MenuItem noteBabItem=popupMenu.getMenu().findItem(R.id.note_bab);
        if (mViewHolder.db_mange.check_Bab_note(mViewHolder.number)){
            noteBabItem.setTitle(getString(R.string.remove_note_bab));
            noteBabItem.setIcon(getDrawable(R.drawable.noted_book));
        }else {
            noteBabItem.setTitle(getString(R.string.note_bab));
            noteBabItem.setIcon(getDrawable(R.drawable.note_book));
        }

        // Always returns true, so every click counts as handled, including items with no matching
        // branch.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId()==R.id.share_bab){
                    share_bab();
                }else if(menuItem.getItemId()==R.id.copy_bab){
                    copy_bab();
                }else if(menuItem.getItemId()==R.id.note_bab){
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment_note_bab editNameDialog = new Fragment_note_bab(
                            mViewHolder.number,MainActivity2.this,mViewHolder.mToolbar.getTitle().toString());
                    editNameDialog.show(fm, "not_bab");
                }else if(menuItem.getItemId()==R.id.best){
                    startActivity(new Intent(MainActivity2.this, Item_best.class));
                }else if(menuItem.getItemId()==R.id.settings){
                    // Tells Settings it was opened from "main2", then finishes this activity.
                    Intent intent=new Intent(MainActivity2.this, Settings.class);
                    intent.putExtra("activity","main2");
                    startActivity(intent);
                    finish();
                }else if(menuItem.getItemId()==R.id.best_open){
                    startActivity(new Intent(MainActivity2.this, NoticActivity.class));
                }else if(menuItem.getItemId()==R.id.about_app){
                    startActivity(new Intent(MainActivity2.this, About_app.class));
                }else if(menuItem.getItemId()==R.id.help){
                    startActivity(new Intent(MainActivity2.this, Help.class));
                }else if(menuItem.getItemId()==R.id.exit){
                    // Starts MainActivity in a cleared new task with "exit" set to 1. Transitions
                    // are set to 0,0 so no animation plays around the switch.
                    Context context = getApplicationContext();
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.putExtra("exit",1);
                    // overridePendingTransition is called both before startActivity and after it,
                    // so no transition animation plays.
                    overridePendingTransition(0, 0);
                    startActivity(mainIntent);
                    overridePendingTransition(0, 0);
                    finish();
                }
                return true;
            }
        });
        // Force the popup menu to show item icons
        try{
            // PopupMenu has no public call to show icons. This finds the private field "mPopup"
            // and calls its setForceShowIcon(true) method by name.
            Field [] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Stops after the first matching field. If none matches, the loop ends and the
                // popup shows without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Looks up the helper's runtime class by name, so getMethod searches that
                    // concrete class.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        }catch (Throwable e) {
            // Any reflection failure is logged and swallowed, so the popup is still shown, just
            // without icons.
            e.printStackTrace();
        }
        // Shown after the listener and icon setup, so both are in place when it appears.
        popupMenu.show();
    }

    /**
     * Joins the text of every Hadis in the bab, cleans it and offers it through an ACTION_SEND
     * chooser.
     */
    private void share_bab() {
        Intent sendIntent = new Intent();
        String s="";
        for (Hadis i:mViewHolder.pagerAdapter.hadis)
            s+=i.text;
        // Removes backslashes with the r or n of an escaped line break and, with a lazy pattern,
        // every <...> tag. For example, "<b>x</b>" becomes "x".
        s=s.replaceAll("\\\\[rn]?","").replaceAll("\\<.*?\\>", "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, s);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "sent to");
        startActivity(shareIntent);
    }

    /**
     * Joins and cleans the whole bab exactly as share_bab does, then puts it on the clipboard and
     * confirms with a toast.
     */
    private void copy_bab() {
        String s="";
        for (Hadis i:mViewHolder.pagerAdapter.hadis) s+=i.text;
        s=s.replaceAll("\\\\[rn]?","").replaceAll("\\<.*?\\>", "");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", s);
        clipboard.setPrimaryClip(clip);
        toast(getString(R.string.copy_bab));
    }

    /**
     * Public so code holding this activity can close the floating menu. The argument true is
     * passed straight to LinearFabMenu.close.
     */
    public void close_fab() {
        mViewHolder.menu.close(true);
    }

}
