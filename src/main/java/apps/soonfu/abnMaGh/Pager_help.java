package apps.soonfu.abnMaGh;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One slide of the help pager. It shows a drawable on a coloured background.
 */
public class Pager_help extends Fragment {
    private Drawable drawable;
    private int page;
    int color;
    boolean rtl;

    /**
     * Page, colour and direction go into the arguments as well, so that a page the system
     * recreates shows them again.
     */
    Pager_help(Drawable drawable, int page, int color,boolean rtl) {
        this.drawable = drawable;
        this.page = page;
        this.color = color;
        this.rtl = rtl;
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        arguments.putInt("color", color);
        arguments.putBoolean("rtl", rtl);
        setArguments(arguments);
    }

    /**
     * For the system, when it recreates the page after a rotation or a restart; onCreateView then
     * takes the page from the arguments and its image from the intro.
     */
    public Pager_help() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (drawable == null) {
            page = getArguments().getInt("page");
            color = getArguments().getInt("color");
            rtl = getArguments().getBoolean("rtl");
            drawable = ((Help) getActivity()).getPageDrawable(page);
        }
        View view = inflater.inflate(R.layout.layout_paget_help,container,false);
        ImageView imageView = view.findViewById(R.id.tvLabel);
        if(rtl){
            // Mirrors the image for right-to-left layouts.
            imageView.setRotationY(-180);
        }
        // The first page gets a square image half the screen width. The other pages keep the
        // layout's own size.
        if(page == 0){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // This needs the fragment to be attached to an activity at this point.
            getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int size = displayMetrics.widthPixels/2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,size);
            imageView.setLayoutParams(params);
        }
        view.setBackgroundColor(color);
        imageView.setBackground(drawable);
        return view;
    }

}
