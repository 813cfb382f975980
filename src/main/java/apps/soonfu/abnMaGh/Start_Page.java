/*
 * Splash screen. While the "start_app" preference is false, it starts Help and finishes. It
 * colours the background from the stored bar colour, sizes the logo to half the screen width and
 * keeps the system bars hidden. Half a second after each resume it starts MainActivity, then a
 * background thread finishes this screen once StaticClass.isFirst turns false.
 */
package apps.soonfu.abnMaGh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Start_Page extends AppCompatActivity {
    private SharedPreferences sharedPreferences;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_start__page);

        sharedPreferences = getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);

        // finish() does not end onCreate, so the background and image setup below still run.
        if (!sharedPreferences.getBoolean("start_app", false)) {
            startActivity(new Intent(this, Help.class));
            finish();
        }
        ((RelativeLayout) findViewById(R.id.layout)).setBackgroundColor(sharedPreferences.getInt("color_actionBar", 0xff8cc453));
        handleToolBar();
        handleImage();
    }

    private void handleImage() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A square half the screen width, e.g. 540×540 on a 1080-pixel-wide display.
        int size = metrics.widthPixels / 2;
        ImageView iv = findViewById(R.id.image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        iv.setLayoutParams(params);
    }

    /**
     * Whenever the system reports the bars visible again, the hiding flags are reapplied.
     */
    private void handleToolBar() {
        view = getWindow().getDecorView();
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    view.setSystemUiVisibility(getVisiblity());
                }
            }
        });
    }

    /**
     * Sticky immersive mode with the navigation bar hidden, a stable layout and dimmed status
     * icons.
     */
    private int getVisiblity() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus returns after dialogs or app switching, which can bring the bars back.
        if (hasFocus)
            view.setSystemUiVisibility(getVisiblity());
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the main thread 500 ms after every resume, so each return to this screen starts
        // MainActivity again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(Start_Page.this, MainActivity.class));
                // The wait runs on its own thread so the main thread is not blocked while
                // StaticClass.isFirst is polled.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the main screen has finished its first start
                        while (StaticClass.isFirst) {
                        }
                        finish();
                    }
                }).start();
            }
        }, 500);
    }
}
