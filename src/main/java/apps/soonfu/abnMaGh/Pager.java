/*
 * Shows one text record as styled right-to-left HTML in a WebView and hides or shows the reader's
 * shared navigation buttons as that page scrolls. Display choices (text colour, font file, font
 * size, highlight colour) come from the "abnMaGh" SharedPreferences on each onViewCreated. The
 * constructor keeps live references and also copies the text, flags and the view IDs of the
 * buttons, menu and pager into the arguments. A page the system recreates has no record, so it
 * rebuilds its state from those arguments and finds the views in the host activity by ID. The text
 * is cleaned, optionally stripped of diacritics, and has search hits highlighted before it is
 * wrapped in HTML.
 */
package apps.soonfu.abnMaGh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kelmer.android.fabmenu.linear.LinearFabMenu;

/**
 * One instance is one page of a ViewPager2 and renders a single Hadis.
 */
public class Pager extends Fragment {
    private Hadis hadis;
    private Context context;
    private DB_Mange db_mange;
    private String number;
    /**
     * Public and null until onViewCreated assigns it from the inflated layout.
     */
    public WebView webView;
    private  SharedPreferences sharedPreferences;
    private boolean clear;
    private   String search;
    private FloatingActionButton nextButton,previousButton;
    private LinearFabMenu fabMenu;
    /**
     * Compared with the pager's current item to tell the first, last or a middle page.
     */
    private int pageCount;
    private ViewPager2 viewPager;
    private Animation animation ;

    /**
     * Every argument except the strings must be non-null, since getId and hadis.text are read
     * here. Views are stored in the bundle as IDs because view objects cannot go into arguments.
     */
    public Pager(Context context, Hadis hadis, String number, boolean clear, FloatingActionButton nextButton, FloatingActionButton previousButton, LinearFabMenu fabMenu, int pageCount, ViewPager2 viewPager, String search) {
        this.hadis = hadis;
        this.context = context;
        this.db_mange = new DB_Mange(context);
        this.number = number;
        this.sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
        this.clear = clear;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.fabMenu = fabMenu;
        this.pageCount = pageCount;
        this.viewPager = viewPager;
        this.search = search;
        Bundle arguments = new Bundle();
        arguments.putString("text", hadis.text);
        arguments.putBoolean("clear", clear);
        arguments.putInt("start", nextButton.getId());
        arguments.putInt("end", previousButton.getId());
        arguments.putInt("menu", fabMenu.getId());
        arguments.putInt("count", pageCount);
        arguments.putInt("pager", viewPager.getId());
        arguments.putString("search", search);
        setArguments(arguments);
    }

    /**
     * For the system, when it recreates the page after a rotation or a restart; onViewCreated
     * then takes the page from the arguments and the shared buttons from the reader.
     */
    public Pager() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frsgment_pager,container,false);
        return view;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null hadis marks a page rebuilt through the no-arg constructor, so every field the
        // rest of the method reads is restored here. The buttons and pager must still exist in the
        // activity under the saved IDs.
        if (hadis == null) {
            Bundle arguments = getArguments();
            context = getActivity();
            sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
            hadis = new Hadis();
            hadis.text = arguments.getString("text");
            clear = arguments.getBoolean("clear");
            nextButton = getActivity().findViewById(arguments.getInt("start"));
            previousButton = getActivity().findViewById(arguments.getInt("end"));
            fabMenu = getActivity().findViewById(arguments.getInt("menu"));
            pageCount = arguments.getInt("count");
            viewPager = getActivity().findViewById(arguments.getInt("pager"));
            search = arguments.getString("search");
        }
        // If the stored choice matches neither case, color stays empty and the CSS color value is
        // left blank.
        String color ="";
        switch (sharedPreferences.getInt("font_color",R.id.type1_)){
            case  R.id.type1_:
                color = "black";
                break;
            case  R.id.type2_:
                color = "grey";
                break;
        }
        // The patterns match a literal backslash followed by r or n, escape text stored in the
        // record rather than real line breaks. The colour code #008000 is also renamed to "green".
        String text = hadis.text.replaceAll("\\\\r","")
                .replaceAll("\\\\n","").replaceAll("#008000","green" );
        // search must not be null here. Stripping marks while searching keeps them from splitting
        // the text so that indexOf can find the query.
        if(clear  || search.length()>0){
            text = removeDiacritics(text);
        }
        // Text opening with « gets a leading red FONT tag, so the red applies from the start of
        // the text.
        if(text.startsWith("«")){
            text= " <FONT COLOR=\"red\">" + text;
        }
        if(search.length()>0) {
            try {
                // toHexString of an ARGB int gives up to eight digits, and the last six keep RGB
                // without alpha; 0xFF112233 gives "ff112233" and then "#112233".
                String hex = Integer.toHexString(sharedPreferences.getInt("color_actionBar",-7551917));
                String search_color = "#"+hex.substring(hex.length()-6);
                // Hits are drawn 5px larger than the body font, 30px for the default 25. Any
                // failure is swallowed, and the text then shows without highlights.
                text = coverString(0, text, search, search_color, sharedPreferences.getInt("font_size",25) + 5);
            } catch (Exception e) {
            }
        }
        // If no case matches, typeFont stays empty and the @font-face URL points at the fonts
        // folder itself.
        String typeFont = "";
        switch (sharedPreferences.getInt("fontType",R.id.type2)){
            case R.id.type1:
                typeFont="font1.ttf";
                break;
            case R.id.type2:
                typeFont="font2.ttf";
                break;
            case R.id.type3:
                typeFont="font3.ttf";
                break;
            case R.id.type4:
                typeFont="font4.ttf";
                break;
            case R.id.type5:
                typeFont="font5.otf";
                break;

        }

        String colorHex = Integer.toHexString(sharedPreferences.getInt("color_actionBar",-7551917));
        String color_actionBar = "#"+colorHex.substring(colorHex.length()-6);

        // Selection uses the action-bar colour, the chosen asset font is loaded as 'myfont', and
        // the text sits centred in an rtl div. That div is the first div in the document, which
        // the script below depends on.
        String text_html = "<html><head><style type=\"text/css\">" +
                "::selection {\n" +
                "  color: white;\n" +
                "  background: " +color_actionBar+";\n" +
                "}"+
                "@font-face{font-family:'myfont';" +
                "src:url(\"file:///android_asset/fonts/"+typeFont+"\");\n" +
                "}" +
                "body{font-family:'myfont',serif; " +
                "text-align:center;" +
                "color:" + color+";}" +
                "</style>" +
                "</head>" +
                "<body>"+
                "<div dir=\"rtl\">"+  text +"</div>"+
               "</body>" +
                "</html>" ;
        webView = view.findViewById(R.id.web);
        webView.loadDataWithBaseURL("file:///android_asset/fonts/",text_html,"text/html", "utf8", null);
      // The font size is applied by script only once the page is committed and visible, because
      // evaluating it earlier would find no div to style.
      webView.setWebViewClient(new WebViewClient() {
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The WebView has updated the page content.
          webView.getSettings().setJavaScriptEnabled(true);
          // names[0] is the rtl div built above; its size is the font_size preference in pixels,
          // 25 by default.
          webView.evaluateJavascript("var names=document.getElementsByTagName(\"div\");\n" +
                  "names[0].style.fontSize=\""+sharedPreferences.getInt("font_size",25) + "px\";",new ValueCallback<String>() {
              @Override
              public void onReceiveValue(String s) { }
          });

            }

        });
        // The auto-hide listener is attached unless the but_move preference equals R.id.type2_3.
        if(sharedPreferences.getInt("but_move",R.id.type1_1) != R.id.type2_3){
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling down while the menu is visible hides the controls. The menu's
                    // visibility acts as the shown/hidden flag, so repeated scroll events do not
                    // restart the animation.
                    if( scrollY > oldScrollY && fabMenu.getVisibility() == View.VISIBLE) {
                    animation = AnimationUtils.loadAnimation(context,R.anim.zoom_out);
                        // On a middle page both arrows are shown. On the first page only nextButton
                        // is touched, and on the last only previousButton. A single page touches
                        // just the menu.
                        if (pageCount>1 && viewPager.getCurrentItem()!=0 && viewPager.getCurrentItem()!= pageCount-1) {
                            nextButton.startAnimation(animation);
                            previousButton.startAnimation(animation);
                            fabMenu.startAnimation(animation);
                            nextButton.setVisibility(View.GONE);
                            previousButton.setVisibility(View.GONE);
                            fabMenu.setVisibility(View.GONE);

                        } else if(pageCount>1 && viewPager.getCurrentItem()==0) {
                            nextButton.startAnimation(animation);
                            fabMenu.startAnimation(animation);
                            nextButton.setVisibility(View.GONE);
                            fabMenu.setVisibility(View.GONE);

                        }else if(pageCount>1 && viewPager.getCurrentItem() == pageCount-1) {
                            previousButton.startAnimation(animation);
                            fabMenu.startAnimation(animation);
                            previousButton.setVisibility(View.GONE);
                            fabMenu.setVisibility(View.GONE);

                        }else{
                            fabMenu.startAnimation(animation);
                            fabMenu.setVisibility(View.GONE);

                        }

                    }else {
                        // Scrolling up while the menu is gone shows the controls again. The
                        // page-position cases mirror the hide branch, so the same set of views
                        // comes back.
                        if (scrollY < oldScrollY && fabMenu.getVisibility() == View.GONE){
                            animation = AnimationUtils.loadAnimation(context,R.anim.zoom_in  );
                            if (pageCount>1 && viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem()!= pageCount-1) {
                            nextButton.startAnimation(animation);
                            previousButton.startAnimation(animation);
                            fabMenu.startAnimation(animation);
                            nextButton.setVisibility(View.VISIBLE);
                            previousButton.setVisibility(View.VISIBLE);
                            fabMenu.setVisibility(View.VISIBLE);

                            }else if(pageCount>1 && viewPager.getCurrentItem() == 0) {
                                nextButton.startAnimation(animation);
                                fabMenu.startAnimation(animation);
                                nextButton.setVisibility(View.VISIBLE);
                                fabMenu.setVisibility(View.VISIBLE);

                            }else if(pageCount>1 && viewPager.getCurrentItem() == pageCount-1) {
                                previousButton.startAnimation(animation);
                                fabMenu.startAnimation(animation);
                                previousButton.setVisibility(View.VISIBLE);
                                fabMenu.setVisibility(View.VISIBLE);

                            }else{
                                fabMenu.startAnimation(animation);
                                fabMenu.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            });




        }


    }

    // Strips the Arabic diacritic marks from the text
    private  String removeDiacritics(String text){
        // Each character of this array is removed from the text.
        char[] diacritics = new char[]{1617, 124, 1614, 124, 1611, 124, 1615, 124, 1612, 124, 1616, 124, 1613, 124, 1618};

        for(char ch : diacritics){
            // ch+"" turns the char into a one-character string that replaceAll uses as its
            // pattern. There is one full pass over the text per array entry.
            text = text.replaceAll(ch+"","");
        }
        return text;
    }

    /**
     * Wraps every occurrence of query, from position start on, in a highlighted font tag. Each
     * recursive call resumes after the inserted markup, so the tag's own text is never searched.
     * For example, "abab" with query "b" first wraps index 1, then searches on from index 1 plus
     * the tag length. An empty query would match at the same index forever.
     */
    private String coverString(int start,String text,String query,String color,int size) throws Exception {
        // The search is exact and case-sensitive, as String.indexOf is; a result of -1 ends the
        // recursion and returns the text built so far.
        int index = text.indexOf(query,start);
        if(index!= -1)
            return coverString((index + ("<font style=\"background:"+color+";font-weight:bold;font-size:"+size+"px;\" color=\"white\">" + query +"</font>").length()),
                    (text.substring(0, index) + "<font style=\"background:"+color+";font-weight:bold;font-size:"+size+"px;\" color=\"white\">" + query +"</font>" + text.substring(index + query.length())), query,color,size);
        else
            return text;
    }


}
