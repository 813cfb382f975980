/*
 * Dialog that shows an HTML page bundled in assets inside a WebView, chosen by the "key" argument:
 * "version", "changelog", "library" or "source". The version page is filled after loading by
 * calling its init() script with app strings and the Valuse fields. Changelog and sources choose
 * between an Arabic and a default file from the language preference or the device language. Each
 * page sets the dialog title to the app name.
 */
package apps.soonfu.abnMaGh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

public class View_Page extends DialogFragment {
    private SharedPreferences sharedPreferences;

    public View_Page(Context context) {
        sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
    }

    /**
     * For the system, when it recreates the dialog after a rotation or a restart; onAttach then
     * opens the preferences of the new activity.
     */
    public View_Page() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs for both constructors, so preferences always come from the activity currently
        // attached.
        sharedPreferences = context.getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_view, container, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog must be shown with arguments containing "key"; a key matching no case leaves
        // the WebView empty and the title unset.
        Bundle argument = getArguments();

        WebView webView = view.findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        // Needed for the javascript: call that fills the version page.
        webSettings.setJavaScriptEnabled(true);
        switch (argument.getString("key")) {
            case "version": {
                webView.loadUrl("file:///android_asset/file_html/version.html");
                // init() is called only in onPageFinished because the page's script must be loaded
                // first; the eight values go as single-quoted string arguments in a fixed order.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl("javascript:init('" + getString(R.string.app_details) + "','" + getString(R.string.phone_details) + "','" + Valuse.manu + "','" + Valuse.device + "','" + Valuse.boot + "','" + Valuse.cpu + "','" + Valuse.sdk + "','" + Valuse.release + "')");
                    }
                });
                getDialog().setTitle(getString(R.string.app_name));
                break;
            }
            case "changelog": {
                // type_2 selects the Arabic file and type_3 the default one; with no stored
                // choice, the device language is compared against "en" and "ar".
                if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                    webView.loadUrl("file:///android_asset/file_html/change_ar.html");
                } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                    webView.loadUrl("file:///android_asset/file_html/change.html");
                } else {
                    if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar")
                        webView.loadUrl("file:///android_asset/file_html/change.html");
                    else {
                        if (Locale.getDefault().getLanguage() == "en")
                            webView.loadUrl("file:///android_asset/file_html/change.html");
                        else webView.loadUrl("file:///android_asset/file_html/change_ar.html");
                    }
                }
                getDialog().setTitle(getString(R.string.app_name));
                break;
            }
            case "library": {
                // One file for all languages.
                webView.loadUrl("file:///android_asset/file_html/libraries.html");
                getDialog().setTitle(getString(R.string.app_name));
                break;
            }
            case "source": {
                // Same language rule as the changelog, choosing between sources_ar.html and
                // sources.html.
                if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                    webView.loadUrl("file:///android_asset/file_html/sources_ar.html");
                } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                    webView.loadUrl("file:///android_asset/file_html/sources.html");
                } else {
                    if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar")
                        webView.loadUrl("file:///android_asset/file_html/sources.html");
                    else {
                        if (Locale.getDefault().getLanguage() == "en")
                            webView.loadUrl("file:///android_asset/file_html/sources.html");
                        else webView.loadUrl("file:///android_asset/file_html/sources_ar.html");
                    }
                }
                getDialog().setTitle(getString(R.string.app_name));
                break;
            }
        }
    }
}
