/*
 * Runs the intro slides: a full-screen, immersive ViewPager of seven pages whose images and start
 * button follow the saved language setting or, failing that, the device language. onCreate must
 * build Holder after setContentView, since its constructor looks up the views. handleViewPager
 * then fills the drawables and the adapter, and handleToolBar stores the decor view that
 * onWindowFocusChanged later uses. Holder carries all shared state: the views, the drawables, six
 * page colours and the ar flag that the adapter passes to every page. Each page change swaps the
 * background colour and shows the start button only on the last page, where start or back can
 * leave the screen.
 */
package apps.soonfu.abnMaGh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Help extends AppCompatActivity {
    private Holder holder;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the status and navigation bars, which
        // matches the immersive flags applied later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_help);
        holder = new Holder();
        sharedPreferences = getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
        // One editor is kept for the whole activity; start uses it to write the first-run flag.
        editor = sharedPreferences.edit();
        handleViewPager();
        handleToolBar();
    }

    private void handleToolBar(){
        holder.view=getWindow().getDecorView();
        // When the system bars come back, hide them again to keep the screen immersive.
        holder.view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only the fully visible state, with no flags set, triggers the re-hide, so
                // partial visibility changes are left as they are.
                if(visibility==View.SYSTEM_UI_FLAG_VISIBLE){
                    holder.view.setSystemUiVisibility(getVisiblity());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flags are reapplied whenever focus returns, for example after a dialog or an app
        // switch. holder.view is assigned in handleToolBar, so this relies on onCreate having
        // called it first.
        if(hasFocus){
            holder.view.setSystemUiVisibility(getVisiblity());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Holder must already exist, since its views are looked up in its constructor; every branch
     * fills seven drawables, index 0 being the background page.
     */
    private void handleViewPager() {
        //هنا سوف نقوم بتحديد لغة صور مقدمة
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            //إذا كانت العربية
            holder.drawables = new Drawable[]{
                    //الخلفية
                    getDrawable(R.drawable.bg_start),
                    getDrawable(R.drawable.p1_ar),
                    getDrawable(R.drawable.p2_ar),
                    getDrawable(R.drawable.p3_ar),
                    getDrawable(R.drawable.p4_ar),
                    getDrawable(R.drawable.p5_ar),
                    getDrawable(R.drawable.p6_ar),
            };
            // For Arabic the whole pager is mirrored with setRotationY(180) so swiping runs right
            // to left. The ar flag is handed to every page by the adapter.
            holder.ar = true;
            holder.viewPager.setRotationY(180);
        }
        else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            //إذا كانت الإنجليزيّة
            holder.drawables = new Drawable[]{
                    //الخلفية
                    getDrawable(R.drawable.bg_start),
                    getDrawable(R.drawable.p1_en),
                    getDrawable(R.drawable.p2_en),
                    getDrawable(R.drawable.p3_en),
                    getDrawable(R.drawable.p4_en),
                    getDrawable(R.drawable.p5_en),
                    getDrawable(R.drawable.p6_en),
            };
            holder.ar = false;
            // For English the indicator is mirrored instead of the pager, and the pager keeps its
            // normal direction.
            holder.indicator.setRotationY(180);
        }
        else {
            //هنا سوف نقوم بتحديد لغة الصور حسب لغة السيستم
            if (Locale.getDefault().getLanguage() == "en" || Locale.getDefault().getLanguage() == "ar") {
                //اذا كان المستخدم يستعمل لغة إنجليزيّة
                if (Locale.getDefault().getLanguage() == "en") {
                    holder.drawables = new Drawable[]{
                            //الخلفية
                            getDrawable(R.drawable.bg_start),
                            getDrawable(R.drawable.p1_en),
                            getDrawable(R.drawable.p2_en),
                            getDrawable(R.drawable.p3_en),
                            getDrawable(R.drawable.p4_en),
                            getDrawable(R.drawable.p5_en),
                            getDrawable(R.drawable.p6_en),
                    };
                    holder.ar = false;
                    // Same English setup as the saved type_3 choice: mirrored indicator and ar
                    // false.
                    holder.indicator.setRotationY(180);
                } else {
                    holder.drawables = new Drawable[]{
                            //الخلفية
                            getDrawable(R.drawable.bg_start),
                            getDrawable(R.drawable.p1_ar),
                            getDrawable(R.drawable.p2_ar),
                            getDrawable(R.drawable.p3_ar),
                            getDrawable(R.drawable.p4_ar),
                            getDrawable(R.drawable.p5_ar),
                            getDrawable(R.drawable.p6_ar),
                    };
                    holder.ar = true;
                    // Same Arabic setup as the saved type_2 choice: mirrored pager and ar true.
                    holder.viewPager.setRotationY(180);
                }
            }
            else {
                holder.drawables = new Drawable[]{
                        //الخلفية
                        getDrawable(R.drawable.bg_start),
                        getDrawable(R.drawable.p1_en),
                        getDrawable(R.drawable.p2_en),
                        getDrawable(R.drawable.p3_en),
                        getDrawable(R.drawable.p4_en),
                        getDrawable(R.drawable.p5_en),
                        getDrawable(R.drawable.p6_en),
                };
                holder.ar = false;
                // A device language other than en or ar falls back to the English images and
                // layout.
                holder.indicator.setRotationY(180);
            }
        }
        //جعل خلفيّة الصفحة بلون الشريط
        holder.layout.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));


        // FragmentPagerAdapter reuses page fragments that this manager already holds and calls
        // getItem only for pages it lacks.
        holder.adapter = new MyPagerAdapter(
                holder.drawables,
                getSupportFragmentManager()
        );
        holder.viewPager.setAdapter(holder.adapter);
        // The indicator is linked after the adapter is set so that it can read the page count,
        // seven here.
        holder.indicator.setupWithViewPager(holder.viewPager);
        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                //هنا سوف نقوم بتحديد إذا كانت الصورة الحالية هي الأخيرة
                if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                    if (position == holder.adapter.drawables.length - 1) {
                        holder.startButton.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                        );
                        holder.startButton.setVisibility(View.VISIBLE);
                    } else if (holder.startButton.getVisibility() == View.VISIBLE){
                        holder.startButton.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                        );
                        holder.startButton.setVisibility(View.GONE);
                    }
                } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                    if (position == holder.adapter.drawables.length - 1) {
                        holder.startButtonEn.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                        );
                        holder.startButtonEn.setVisibility(View.VISIBLE);
                    } else if (holder.startButtonEn.getVisibility() == View.VISIBLE){
                        holder.startButtonEn.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                        );
                        holder.startButtonEn.setVisibility(View.GONE);
                    }
                } else {
                    if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                        if (position == holder.adapter.drawables.length - 1) {
                            holder.startButtonEn.startAnimation(
                                    AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                            );
                            holder.startButtonEn.setVisibility(View.VISIBLE);
                        } else if (holder.startButtonEn.getVisibility() == View.VISIBLE){
                            holder.startButtonEn.startAnimation(
                                    AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                            );
                            holder.startButtonEn.setVisibility(View.GONE);
                        }
                    } else {
                        if (Locale.getDefault().getLanguage() == "ar") {
                            if (position == holder.adapter.drawables.length - 1) {
                                holder.startButton.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                                );
                                holder.startButton.setVisibility(View.VISIBLE);
                            } else if (holder.startButton.getVisibility() == View.VISIBLE){
                                holder.startButton.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                                );
                                holder.startButton.setVisibility(View.GONE);
                            }
                        } else {
                            if (position == holder.adapter.drawables.length - 1) {
                                holder.startButtonEn.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                                );
                                holder.startButtonEn.setVisibility(View.VISIBLE);
                            } else if (holder.startButtonEn.getVisibility() == View.VISIBLE){
                                holder.startButtonEn.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                                );
                                holder.startButtonEn.setVisibility(View.GONE);
                            }
                        }
                    }
                }



                //هنا سوف نقوم بتغيير لون الخلفيّة
                if (position == 0) {
                    //لون الشريط المحفوظ
                    holder.layout.setBackgroundColor(sharedPreferences.getInt(
                            "color_actionBar", -7551917
                    ));
                } else {
                    // Pages 1 to 6 map to colour indices 0 to 5; for example, page 3 takes index
                    // 2, 0xffe8741c. Page 0 has no list entry and uses the saved colour instead.
                    holder.layout.setBackgroundColor(holder.colors.get(position - 1));
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The image of an intro page, for a page that the system recreates.
     */
    Drawable getPageDrawable(int page) {
        // Reads the same array the adapter shows, so page must be between 0 and 6.
        return holder.drawables[page];
    }

    public void start(View v) {
        // start_app being false marks the first run. The flag is saved with commit, which writes
        // synchronously, before MainActivity is opened. On later runs the button acts like back.
        if (!sharedPreferences.getBoolean("start_app", false)) {
            editor.putBoolean("start_app", true);
            editor.commit();

            // After 10 ms MainActivity is started, and a background thread loops until
            // StaticClass.isFirst turns false before finishing this activity, so Help stays open
            // behind the new screen until then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Help.this.startActivity(new Intent(Help.this, MainActivity.class));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //الانتظار حتى تصبح isFirst خاطئة
                            while (StaticClass.isFirst) {
                            }
                            Help.this.finish();
                        }
                    }).start();
                }
            }, 10);
        } else {
            // Back leaves only from the last page, which is where the button appears.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits only from the last page (index 6). On inner pages it steps one page back, and
        // on page 0 it does nothing.
        if (holder.viewPager.getCurrentItem() == holder.adapter.drawables.length - 1) {
            super.onBackPressed();
            finish();
        } else if (holder.viewPager.getCurrentItem() != 0) {
            holder.viewPager.setCurrentItem(holder.viewPager.getCurrentItem() - 1);
        }
    }


    //هنا سوف نقوم بإنشاء الطريقة التي سوف يتم استعمالها لعرض مقدمة الشرح
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same array as holder.drawables; its length sets the page count.
         */
        private Drawable[] drawables;

        public MyPagerAdapter(Drawable[] drawables, FragmentManager fm) {
            super(fm);
            this.drawables = drawables;

        }

        @Override
        public int getCount() {
            return drawables.length;
        }

        @Override
        public Pager_help getItem(int position) {
            // Page 0 gets the saved action bar colour, and later pages take colors at position -
            // 1, the same mapping onPageSelected uses for the background.
            if (position == 0) {
                return new Pager_help(
                        drawables[position],
                        position,
                        sharedPreferences.getInt("color_actionBar", -7551917),
                        holder.ar
                );
            }
            return new Pager_help(
                    drawables[position],
                    position,
                    holder.colors.get(position - 1),
                    holder.ar
            );
        }
    }


    /**
     * Holds the views and shared state. It is built in onCreate after setContentView because its
     * constructor calls findViewById.
     */
    private class Holder {
        private ViewPagerIndicator indicator;
        private ViewPager viewPager;
        private RelativeLayout layout;
        private MyPagerAdapter adapter;
        private FloatingActionButton startButton, startButtonEn;
        private List<Integer> colors;
        private Drawable[] drawables;
        private View view;

        /**
         * Set in handleViewPager before the adapter exists, and read by getItem for each page.
         */
        private boolean ar;

        private Holder() {
            indicator = findViewById(R.id.view_pager_indicator);
            viewPager = findViewById(R.id.viewpager);
            layout = findViewById(R.id.layout);
            startButton = findViewById(R.id.but_start);
            startButtonEn = findViewById(R.id.but_start_en);
            // Six colours for pages 1 to 6. The list needs drawables.length - 1 entries, or
            // getItem and onPageSelected go out of range on the last page.
            colors = new ArrayList<>();
            colors.add(0xff206697);
            colors.add(0xffbf8d96);
            colors.add(0xffe8741c);
            colors.add(0xfff8502c);
            colors.add(0xffce7b5f);
            colors.add(0xffc2987d);
        }
    }
    
    /**
     * Combines the low-profile, hide-navigation, sticky immersive and stable-layout flags. With
     * STICKY, a swipe shows the bars briefly and the system then hides them again.
     */
    private int getVisiblity(){
        return View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }
}
