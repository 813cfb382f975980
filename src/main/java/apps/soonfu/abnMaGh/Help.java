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

/**
 * Intro pager with a language-dependent image set, a per-page background colour and a start button
 * shown only on the last page.
 */
public class Help extends AppCompatActivity {
    private Holdedr holdedr;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the system bars for the full-screen intro.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_help);
        holdedr = new Holdedr();
        sharedPreferences = getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        handleViewPager();
        handleToolBar();
    }

    private void handleToolBar(){
        holdedr.view=getWindow().getDecorView();
        // Visibility 0 means the system bars came back; hiding them again keeps the screen
        // immersive.
        holdedr.view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(visibility==0){
                    holdedr.view.setSystemUiVisibility(getVisiblity());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){
            holdedr.view.setSystemUiVisibility(getVisiblity());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Holdedr must already exist, since its views are looked up in its constructor; every branch
     * fills seven drawables, index 0 being the background page.
     */
    private void handleViewPager() {
        //هنا سوف نقوم بتحديد لغة صور مقدمة
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            //إذا كانت العربية
            holdedr.drawables = new Drawable[]{
                    //الخلفية
                    getDrawable(R.drawable.bg_start),
                    getDrawable(R.drawable.p1_ar),
                    getDrawable(R.drawable.p2_ar),
                    getDrawable(R.drawable.p3_ar),
                    getDrawable(R.drawable.p4_ar),
                    getDrawable(R.drawable.p5_ar),
                    getDrawable(R.drawable.p6_ar),
            };
            holdedr.ar = true;
            // Arabic mirrors the pager itself so swiping runs right to left; the other languages
            // mirror the indicator instead.
            holdedr.viewPager.setRotationY(180);
        }
        else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            //إذا كانت الإنجليزيّة
            holdedr.drawables = new Drawable[]{
                    //الخلفية
                    getDrawable(R.drawable.bg_start),
                    getDrawable(R.drawable.p1_en),
                    getDrawable(R.drawable.p2_en),
                    getDrawable(R.drawable.p3_en),
                    getDrawable(R.drawable.p4_en),
                    getDrawable(R.drawable.p5_en),
                    getDrawable(R.drawable.p6_en),
            };
            holdedr.ar = false;
            holdedr.indicator.setRotationY(180);
        }
        else {
            //هنا سوف نقوم بتحديد لغة الصور حسب لغة السيستم
            if (Locale.getDefault().getLanguage() == "en" || Locale.getDefault().getLanguage() == "ar") {
                //اذا كان المستخدم يستعمل لغة إنجليزيّة
                if (Locale.getDefault().getLanguage() == "en") {
                    holdedr.drawables = new Drawable[]{
                            //الخلفية
                            getDrawable(R.drawable.bg_start),
                            getDrawable(R.drawable.p1_en),
                            getDrawable(R.drawable.p2_en),
                            getDrawable(R.drawable.p3_en),
                            getDrawable(R.drawable.p4_en),
                            getDrawable(R.drawable.p5_en),
                            getDrawable(R.drawable.p6_en),
                    };
                    holdedr.ar = false;
                    holdedr.indicator.setRotationY(180);
                } else {
                    holdedr.drawables = new Drawable[]{
                            //الخلفية
                            getDrawable(R.drawable.bg_start),
                            getDrawable(R.drawable.p1_ar),
                            getDrawable(R.drawable.p2_ar),
                            getDrawable(R.drawable.p3_ar),
                            getDrawable(R.drawable.p4_ar),
                            getDrawable(R.drawable.p5_ar),
                            getDrawable(R.drawable.p6_ar),
                    };
                    holdedr.ar = true;
                    holdedr.viewPager.setRotationY(180);
                }
            }
            else {
                holdedr.drawables = new Drawable[]{
                        //الخلفية
                        getDrawable(R.drawable.bg_start),
                        getDrawable(R.drawable.p1_en),
                        getDrawable(R.drawable.p2_en),
                        getDrawable(R.drawable.p3_en),
                        getDrawable(R.drawable.p4_en),
                        getDrawable(R.drawable.p5_en),
                        getDrawable(R.drawable.p6_en),
                };
                holdedr.ar = false;
                holdedr.indicator.setRotationY(180);
            }
        }
        //جعل خلفيّة الصفحة بلون الشريط
        holdedr.layout.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));


        holdedr.adapter = new MyPagerAdapter(
                holdedr.drawables,
                getSupportFragmentManager()
        );
        holdedr.viewPager.setAdapter(holdedr.adapter);
        holdedr.indicator.setupWithViewPager(holdedr.viewPager);
        holdedr.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                //هنا سوف نقوم بتحديد إذا كانت الصورة الحالية هي الأخيرة
                if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                    // The last index is 6 for seven drawables; reaching it shows the start button
                    // that matches the language.
                    if (position == holdedr.adapter.drawables.length - 1) {
                        holdedr.fg.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                        );
                        holdedr.fg.setVisibility(View.VISIBLE);
                    } else if (holdedr.fg.getVisibility() == View.VISIBLE){
                        holdedr.fg.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                        );
                        holdedr.fg.setVisibility(View.GONE);
                    }
                } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                    if (position == holdedr.adapter.drawables.length - 1) {
                        holdedr.fg_en.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                        );
                        holdedr.fg_en.setVisibility(View.VISIBLE);
                    } else if (holdedr.fg_en.getVisibility() == View.VISIBLE){
                        holdedr.fg_en.startAnimation(
                                AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                        );
                        holdedr.fg_en.setVisibility(View.GONE);
                    }
                } else {
                    if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
                        if (position == holdedr.adapter.drawables.length - 1) {
                            holdedr.fg_en.startAnimation(
                                    AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                            );
                            holdedr.fg_en.setVisibility(View.VISIBLE);
                        } else if (holdedr.fg_en.getVisibility() == View.VISIBLE){
                            holdedr.fg_en.startAnimation(
                                    AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                            );
                            holdedr.fg_en.setVisibility(View.GONE);
                        }
                    } else {
                        if (Locale.getDefault().getLanguage() == "ar") {
                            if (position == holdedr.adapter.drawables.length - 1) {
                                holdedr.fg.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                                );
                                holdedr.fg.setVisibility(View.VISIBLE);
                            } else if (holdedr.fg.getVisibility() == View.VISIBLE){
                                holdedr.fg.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                                );
                                holdedr.fg.setVisibility(View.GONE);
                            }
                        } else {
                            if (position == holdedr.adapter.drawables.length - 1) {
                                holdedr.fg_en.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_in)
                                );
                                holdedr.fg_en.setVisibility(View.VISIBLE);
                            } else if (holdedr.fg_en.getVisibility() == View.VISIBLE){
                                holdedr.fg_en.startAnimation(
                                        AnimationUtils.loadAnimation(Help.this, R.anim.zoom_out)
                                );
                                holdedr.fg_en.setVisibility(View.GONE);
                            }
                        }
                    }
                }



                //هنا سوف نقوم بتغيير لون الخلفيّة
                if (position == 0) {
                    //لون الشريط المحفوظ
                    holdedr.layout.setBackgroundColor(sharedPreferences.getInt(
                            "color_actionBar", -7551917
                    ));
                } else {
                    holdedr.layout.setBackgroundColor(holdedr.colors.get(position - 1));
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
        return holdedr.drawables[page];
    }

    public void start(View v) {
        // The first run records the flag and opens MainActivity; later runs behave like back.
        if (!sharedPreferences.getBoolean("start_app", false)) {
            editor.putBoolean("start_app", true);
            // commit writes synchronously, so the flag is stored before MainActivity starts.
            editor.commit();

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
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only from the last page; elsewhere it moves one page back, and on page 0 it
        // does nothing.
        if (holdedr.viewPager.getCurrentItem() == holdedr.adapter.drawables.length - 1) {
            super.onBackPressed();
            finish();
        } else if (holdedr.viewPager.getCurrentItem() != 0) {
            holdedr.viewPager.setCurrentItem(holdedr.viewPager.getCurrentItem() - 1);
        }
    }


    //هنا سوف نقوم بإنشاء الطريقة التي سوف يتم استعمالها لعرض مقدمة الشرح
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private Drawable[] drawables;

        public MyPagerAdapter(Drawable[] drawables, FragmentManager fm) {
            super(fm);
            this.drawables = drawables;

        }

        @Override
        public int getCount() {
            return drawables.length;
        }

        /**
         * Must give each page the same colour as onPageSelected so the page and the background
         * match.
         */
        @Override
        public Pager_help getItem(int position) {
            if (position == 0) {
                return new Pager_help(
                        drawables[position],
                        position,
                        sharedPreferences.getInt("color_actionBar", -7551917),
                        holdedr.ar
                );
            }
            return new Pager_help(
                    drawables[position],
                    position,
                    holdedr.colors.get(position - 1),
                    holdedr.ar
            );
        }
    }


    /**
     * Holds the views and page state; it must be built after setContentView, because its
     * constructor uses findViewById.
     */
    private class Holdedr {
        private ViewPagerIndicator indicator;
        private ViewPager viewPager;
        private RelativeLayout layout;
        private MyPagerAdapter adapter;
        private FloatingActionButton fg, fg_en;
        private List<Integer> colors;
        private Drawable[] drawables;
        private View view;

        private boolean ar;

        private Holdedr() {
            indicator = findViewById(R.id.view_pager_indicator);
            viewPager = findViewById(R.id.viewpager);
            layout = findViewById(R.id.layout);
            fg = findViewById(R.id.but_start);
            fg_en = findViewById(R.id.but_start_en);
            colors = new ArrayList<>();
            // Background colours for pages 1 to 6, in page order.
            colors.add(0xff206697);
            colors.add(0xffbf8d96);
            colors.add(0xffe8741c);
            colors.add(0xfff8502c);
            colors.add(0xffce7b5f);
            colors.add(0xffc2987d);
        }
    }
    
    /**
     * Immersive sticky flags: the navigation bar stays hidden and reappears only briefly on a
     * swipe.
     */
    private int getVisiblity(){
        return View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }
}
