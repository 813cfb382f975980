/*
 * Lets the user search stored text rows for a phrase of more than three characters and lists each
 * match as a card whose WebView shows a clipped, highlighted snippet. A submitted query is split
 * by handleThread into seven row ranges, each scanned by a MyThread on the AsyncTask pool. Matches
 * are posted to the UI thread and built by show(), which also saves them under the query, while
 * handleProgress polls the workers' counters to drive the progress bar. When the last worker ends,
 * finch() stops the poll and, for a new scan that was not cancelled, records the query in the
 * history, so the same query, typed again or picked from the PopMenu list, later re-reads only its
 * saved matches. All shared state sits in one Holder, which is built after setContentView because
 * its fields look up views.
 */
package apps.soonfu.abnMaGh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchByText extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private Holder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole window is laid out right to left; handleToolBar may later turn only the
        // toolbar back to left to right.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sharedPreferences = getSharedPreferences("abnMaGh", Context.MODE_PRIVATE);
        // The navigation bar, the status bar, the toolbar, the progress bar, the card borders and
        // the toasts all take the same stored color, with -7551917 as the default when none is
        // saved.
        getWindow().setNavigationBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        getWindow().setStatusBarColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // When the "full" preference is on, the system bars are hidden and the layout may extend
        // under them.
        if (sharedPreferences.getBoolean("full", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        setContentView(R.layout.activity_search_by_text);
        // Holder's field initialisers call findViewById, so it must be created after
        // setContentView, or toolbar, progressBar and list would be null.
        holder = new Holder();
        handleToolBar();
    }


    /**
     * Runs a polling thread that adds up every worker's scanned-row count once a second and pushes
     * it to the progress bar through the Handler. The loop ends when finch() sets holder.finish
     * after all workers report done, or when a newer search replaces holder.handler. The final
     * toast with the hit count is skipped if the user left via back, which sets holder.inback.
     */
    private void handleProgress(final int total) {
        // The Handler is created on the calling UI thread, so each runnable posted to it updates
        // views on the main thread; its identity also marks which search owns the bar.
        holder.handler = new Handler();
        final Handler handler = holder.handler;
        holder.progressBar.setProgress(0);
        // The bar's maximum is the number of rows to scan, and its progress is the sum of rows the
        // workers have visited, so a full scan ends at max.
        holder.progressBar.setMax(total);
        holder.finish = false;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.inback = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A newer search's poll takes over the bar and the toast, so this one then stops.
                while (!holder.finish && handler == holder.handler) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {
                    }
                    // scannedCount is rebuilt from zero each second, because each worker reports a
                    // running total rather than a delta.
                    holder.scannedCount = 0;
                    for (MyThread thread : holder.threads) {
                        holder.scannedCount += thread.getNumberFinish();
                    }
                    holder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.progressBar.setProgress(holder.scannedCount);
                        }
                    });
                }
                // A newer search replaced the handler, so this poll neither shows a toast nor
                // hides the newer search's bar.
                if (handler != holder.handler)
                    return;
                holder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!holder.inback) {
                            // Language choice type_2 shows the count in Arabic-Indic digits,
                            // type_3 in Western digits, and any other choice follows the device
                            // locale.
                            if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
                                toast(getString(R.string.result_search) + ": " + convertNumberArabic(holder.resultCount));
                            } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
                                toast(getString(R.string.result_search) + ": " + holder.resultCount);
                            } else {
                                if (Locale.getDefault().getLanguage() == "ar") {
                                    toast(getString(R.string.result_search) + ": " + convertNumberArabic(holder.resultCount));
                                } else {
                                    toast(getString(R.string.result_search) + ": " + holder.resultCount);
                                }
                            }
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Maps each ASCII digit of the decimal form to its Arabic-Indic digit, so 125 becomes "١٢٥";
     * any other character is dropped. It uses holder.num and holder.result as scratch, so callers
     * must not overlap.
     */
    private String convertNumberArabic(int total) {
        holder.num = total + "";
        holder.result = "";
        for (int i = 0; i < holder.num.length(); i++) {
            switch (holder.num.charAt(i)) {
                case '0': {
                    holder.result += "٠";
                    break;
                }
                case '1': {
                    holder.result += "١";
                    break;
                }
                case '2': {
                    holder.result += "٢";
                    break;
                }
                case '3': {
                    holder.result += "٣";
                    break;
                }
                case '4': {
                    holder.result += "٤";
                    break;
                }
                case '5': {
                    holder.result += "٥";
                    break;
                }
                case '6': {
                    holder.result += "٦";
                    break;
                }
                case '7': {
                    holder.result += "٧";
                    break;
                }
                case '8': {
                    holder.result += "٨";
                    break;
                }
                case '9': {
                    holder.result += "٩";
                    break;
                }
            }
        }
        return holder.result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history item opens the saved-query popup anchored at the popMenu view, and any
        // exception from it is swallowed; every other item, including the home arrow, acts as
        // back.
        if (item.getItemId() == R.id.hostry) {
            try {
                PopMenu(findViewById(R.id.popMenu));
            } catch (Exception ignored) {
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // inback is set before stopping, so the result toast that the progress poll is about to
        // post is skipped.
        holder.inback = true;
        stopThreads();
        super.onBackPressed();
    }

    private void handleToolBar() {
        // The toolbar direction follows the language preference: type_2 is right to left, type_3
        // is left to right with layout1 aligned right, and with no explicit choice the device
        // language decides, where only Arabic keeps right to left.
        if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_2) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else if (sharedPreferences.getInt("language", R.id.type_1) == R.id.type_3) {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ((LinearLayout) findViewById(R.id.layout1)).setGravity(Gravity.RIGHT);
        } else if (Locale.getDefault().getLanguage() != "en" && Locale.getDefault().getLanguage() != "ar") {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ((LinearLayout) findViewById(R.id.layout1)).setGravity(Gravity.RIGHT);
        } else if (Locale.getDefault().getLanguage() == "en") {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            ((LinearLayout) findViewById(R.id.layout1)).setGravity(Gravity.RIGHT);
        } else {
            holder.toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setSupportActionBar(holder.toolbar);
        holder.toolbar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
        // The up arrow reaches onOptionsItemSelected as a non-history item and so goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.search_by_text));
        holder.progressBar.setBackgroundColor(sharedPreferences.getInt("color_actionBar", -7551917));
    }

    /**
     * Defaults cover a full scan of 4486 rows: workers 0 to 5 get 640 rows each, starting at 0,
     * 640 and so on up to 3200, and worker 6 starts at 3840 with 640 + 6 = 646 rows, ending
     * exactly at 4486.
     */
    private void handleThread(String query, boolean fromHistory) {
        int total = 4486;
        int step = 640;
        int stepLast = 6;
        if (fromHistory) {
            // For a known query, only the rows saved under it are split. For example, 30 saved
            // rows give step 4 and stepLast 2, so workers 0 to 5 read 4 rows each from 0 to 23 and
            // worker 6 reads 6 rows from 24 to 29.
            total = holder.db_mange.getSearch_hiCount(query);
            // With fewer saved rows than the seven workers, the split would give zero-sized
            // ranges, so they are shown directly on this thread and counted in a toast, with no
            // progress bar.
            if (total < holder.threads.length) {
                List<Search> searches = holder.db_mange.getSearch_hi(query, 0, total);
                for (Search search : searches) {
                    show(search, query, true);
                }
                toast(getString(R.string.result_search) + ": " + searches.size());
                return;
            }
            step = total / holder.threads.length;
            stepLast = total % holder.threads.length;
        }
        for (int i = 0; i < holder.threads.length - 1; i++) {
            holder.threads[i] = new MyThread(query, i * step, step, fromHistory);
        }
        // Index 6 is the last of the seven slots in holder.threads; it takes the remainder so that
        // no row is left out.
        holder.threads[6] = new MyThread(query, step * 6, step + stepLast, fromHistory);
        // resultCount is reset before the poll starts, since show() increments it for every card
        // and the final toast reports it.
        holder.resultCount = 0;
        handleProgress(total);
        for (MyThread myThread : holder.threads) {
            // Each worker runs as a Runnable on the AsyncTask pool rather than being started as a
            // thread of its own.
            AsyncTask.execute(myThread);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_by_text, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        holder.searchView = (SearchView) searchItem.getActionView();
        holder.searchView.setQueryHint(getString(R.string.search_about));
        // Expanding the search view straight away puts the query field in front of the user
        // without an extra tap.
        holder.searchView.setIconified(false);
        holder.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries of three characters or fewer are refused with a toast. A new query is
                // scanned over the full range, after what an earlier, stopped scan saved of it is
                // dropped; finch records it in the history once the scan ends. A known query is
                // read back from its saved results.
                if (query.length() > 3) {
                    if (!holder.db_mange.checkHistry(query)) {
                        holder.db_mange.clearSearch_word(query);
                        stopThreads();
                        handleThread(query, false);
                    } else {
                        stopThreads();
                        handleThread(query, true);
                    }
                } else {
                    toast(getString(R.string.alt));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        holder.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Cancelling without clearing keeps the cards already shown, unlike stopThreads.
                stopWithout_clear();
                // Returning true while the bar is visible tells the SearchView that the close was
                // handled, so it stays open while a scan is stopping or running.
                return holder.progressBar.getVisibility() != View.GONE;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void stopWithout_clear() {
        // threads[0] is null only before the first scanned search, because handleThread fills the
        // array before starting any worker.
        if (holder.threads[0] != null) {
            for (MyThread myThread : holder.threads) {
                myThread.setCancel();
            }
        }
    }

    /**
     * Cancels every worker and spins until each has set isFinish, so no worker of the old query is
     * still reading or posting when the list is cleared.
     */
    private void stopThreads() {
        if (holder.threads[0] != null) {
            for (MyThread myThread : holder.threads) {
                myThread.setCancel();
            }
            for (MyThread thread : holder.threads) {
                while (!thread.isFinish()) {
                }
            }
            // Cards already queued on the UI thread but not yet run check cancel before show(), so
            // none of them is added after this clear.
            holder.list.removeAllViews();
        }
    }

    /**
     * Removes every occurrence of each listed character code from the string, including '|', which
     * is also in the list, so matching ignores those marks in both the stored text and the card
     * snippet.
     */
    private String removeDiacritics(String string) {
        int[] increasing = {1617, '|', 1614, '|', 1611, '|', 1615, '|', 1612, '|', 1616, '|', 1613, '|', 1618};
        for (int mark : increasing) {
            string = string.replaceAll(((char) mark) + "", "");
        }
        return string;
    }

    private void showHistory(List<Search> searches, String query) {
        holder.list.removeAllViews();
        int step = searches.size() / 5;
        int end = searches.size() % 5;
        ThreadHistory[] threads = new ThreadHistory[5];
        threads[0] = new ThreadHistory(searches.subList(0, step), query);
        threads[1] = new ThreadHistory(searches.subList(step, step * 2), query);
        threads[2] = new ThreadHistory(searches.subList(step * 2, step * 3), query);
        threads[3] = new ThreadHistory(searches.subList(step * 3, step * 4), query);
        threads[4] = new ThreadHistory(searches.subList(step * 4, (step * 5) + end), query);
        for (ThreadHistory thread : threads) {
            AsyncTask.execute(thread);
        }
        toast(getString(R.string.result_search) + ": " + searches.size());
    }

    private class ThreadHistory extends Thread {
        List<Search> searches;
        String query;

        public ThreadHistory(List<Search> searches, String query) {
            this.searches = searches;
            this.query = query;
        }

        @Override
        public void run() {
            super.run();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (final Search search : searches) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        while (holder.addingCard) {
                        }
                        holder.addingCard = true;
                        show(search, query, false);
                        holder.addingCard = false;
                    }
                }
            });
        }
    }

    /**
     * Builds one result card and appends it to holder.list, so it must run on the UI thread.
     * Results that do not come from the history are also saved against the query, so the next
     * search for the same phrase can read them back with the history path.
     */
    private void show(final Search search, final String query, final boolean fromHistory) {
        if (!fromHistory) {
            holder.db_mange.inser_Search(search, query);
        }
        holder.resultCount++;
        holder.text = "";
        View view = getLayoutInflater().inflate(R.layout.layout_search, null);
        TextView bab = (TextView) view.findViewById(R.id.bab);
        TextView kitab = (TextView) view.findViewById(R.id.kitab);
        WebView webView = (WebView) view.findViewById(R.id.text_b);
        TextView number = (TextView) view.findViewById(R.id.number);
        bab.setBackground(getDrawable_Border());
        kitab.setBackground(getDrawable_Border());
        webView.setBackground(getDrawable_Border());
        number.setBackground(getDrawable_Border());
        bab.setText(search.bab);
        kitab.setText(search.kitab);
        number.setText(search.num_b + "");
        holder.text = search.text_b;
        // Text that opens with « gets only an opening red FONT tag, so everything after it is
        // drawn red up to the next closing tag, if any.
        if (holder.text.startsWith("«")) {
            holder.text = " <FONT COLOR=\"red\">" + holder.text;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        holder.colorHex = Integer.toHexString(sharedPreferences.getInt("color_actionBar", -7551917));
        // Integer.toHexString of a negative color gives eight digits with the alpha first, and the
        // last six are kept: -7551917 gives "ff8cc453", so htmlColor is "#8cc453".
        holder.htmlColor = "#" + holder.colorHex.substring(holder.colorHex.length() - 6, holder.colorHex.length());
        String head = "<html><head><style>::selection {\n" +
                "  color: white;\n" +
                "  background: " + holder.htmlColor + ";\n" +
                "}</style></head><body>";

        // The snippet is clipped and highlighted by reduceString; then literal backslashes, alone
        // or followed by r or n, are removed and "#008000" is replaced by the color name green.
        String textInWeb = "<div dir=\"rtl\">" + reduceString(removeDiacritics(holder.text), query)
                .replaceAll("\\\\[rn]?", "").replaceAll("#008000", "green") + "</div>";
        String end = "</body></html>";
        // With a null base URL the page is loaded from the string itself, with nothing else to
        // resolve against.
        webView.loadDataWithBaseURL(null, head + textInWeb + end, "text/html", "utf8", null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getNumberBab returns a string whose first character is skipped, with the kitab
                // number before 'b' and the bab number after it.
                holder.text = holder.db_mange.getNumberBab(search.num_b);
                // position of the hadith within its kitab
                int position = holder.db_mange.getNumber(holder.text).indexOf(search.num_b);
                Intent intent = new Intent(SearchByText.this, MainActivity2.class);
                // The query is passed on so the detail screen opened by this card can use the
                // searched phrase.
                intent.putExtra("search", query);
                intent.putExtra("key_kitab", Integer.parseInt(holder.text.substring(1, holder.text.indexOf('b'))));
                intent.putExtra("key_bab", Integer.parseInt(holder.text.substring(holder.text.indexOf('b') + 1)));
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
        holder.list.addView(view);
    }

    /**
     * Keeps about 70 characters on each side of the first match and widens each cut outward until
     * it lands on a character that check_arabic accepts, so words are not split. For example, a
     * match at 100 in 300 characters starts at 30 and ends at 170, each moved outward as needed,
     * and both ends get "....." marks.
     */
    private String reduceString(String text, String query) {
        holder.index = text.indexOf(query);
        holder.textLength = text.length();
        String newText;
        if (holder.index > 70) {
            if (holder.textLength > holder.index + 70) {
                holder.cutStart = holder.index - 70;
                holder.cutEnd = holder.index + 70;
                while (!check_arabic(text.charAt(holder.cutStart))) {
                    holder.cutStart--;
                    if (holder.cutStart == 0) {
                        break;
                    }
                }
                while (!check_arabic(text.charAt(holder.cutEnd))) {
                    holder.cutEnd++;
                    if (holder.cutEnd == holder.textLength) {
                        break;
                    }
                }
                newText = text.substring(holder.cutStart, holder.cutEnd);
                newText = "....." + newText + ".....";
            } else {
                holder.cutStart = holder.index - 70;
                while (!check_arabic(text.charAt(holder.cutStart))) {
                    holder.cutStart--;
                    if (holder.cutStart == 0) {
                        break;
                    }
                }
                newText = text.substring(holder.cutStart, holder.textLength);
                newText = "....." + newText;
            }

        } else {
            // A match within the first 70 characters keeps the start of the text and clips only
            // the tail.
            if (holder.textLength > holder.index + 70) {
                holder.cutEnd = holder.index + 70;
                while (!check_arabic(text.charAt(holder.cutEnd))) {
                    holder.cutEnd++;
                    if (holder.cutEnd == holder.textLength) {
                        break;
                    }
                }
                newText = text.substring(0, holder.cutEnd);
                newText = newText + "......";
            } else {
                // A short text with an early match is kept whole, and no marks are added.
                newText = text;
            }
        }
        return coverString(0, newText, query, holder.htmlColor);
    }

    /**
     * True when the character occurs anywhere in the fixed list below; the spaces between its
     * entries are part of the string, so a space also counts as a stopping point for reduceString.
     */
    private boolean check_arabic(char c) {
        String arabic = "\u0623 \u060c \u0628 \u060c \u062a \u060c \u062b \u060c \u062c \u060c \u062d \u060c \u062e \u060c \u062f \u060c \u0630 \u060c \u0631 \u060c \u0632 \u060c \u0633 \u060c \u0634 \u060c \u0635 \u060c \u0636 \u060c \u0637 \u060c \u0638 \u060c \u0639 \u060c \u063a \u060c \u0641 \u060c \u0642 \u060c \u0643 \u060c \u0644 \u060c \u0645 \u060c \u0646 \u060c \u0647\u0640 \u060c \u0648 \u060c \u064a";
        return arabic.contains(c + "");
    }

    /**
     * Wraps each occurrence of query from start onward in a FONT tag of the given color and
     * recurses past the inserted tag. The uppercase and lowercase tag texts are the same length,
     * so for query "abcd" and color "#8cc453" the next search starts at index + 32, just after the
     * closing tag.
     */
    private String coverString(int start, String text, String query, String colorString) {
        int index = text.indexOf(query, start);
        int length = query.length();
        if (index == -1) {
            return text;
        }
        String newText = text.substring(0, index) + "<FONT color=\"" + colorString + "\">" + query + "</FONT>" + text.substring(index + length);
        String tag = "<font color=\"" + colorString + "\">" + query + "</font>";
        return coverString(index + tag.length(), newText, query, colorString);
    }

    /**
     * Each worker calls this after setting its own isFinish, so only the call that finds all seven
     * done goes on; because the workers run on pool threads, this may run off the UI thread.
     */
    private void finch() {
        for (MyThread thread : holder.threads) {
            if (!thread.isFinish()) {
                return;
            }
        }
        // Only a new query whose whole range was scanned becomes known, since a repeat shows
        // just the results saved under it.
        if (!holder.threads[0].fromHistory && !holder.threads[0].cancel)
            holder.db_mange.addHostry(holder.threads[0].query);
        // This ends the progress poll, which then posts the result toast and hides the bar.
        holder.finish = true;
    }

    /**
     * Worker that reads rows start..start+count from the database and posts a card for every row
     * whose text, with the marks from removeDiacritics taken out, contains the query.
     */
    private class MyThread extends Thread {
        private String query;
        private int start;
        private int count;
        /**
         * cancel is set from the UI thread and read both on the pool thread and in posted
         * runnables, so it is volatile.
         */
        private volatile boolean cancel;
        private boolean fromHistory;
        private volatile boolean isFinish;
        /**
         * number counts the rows visited so far and is read once a second by the progress poll.
         */
        private int number;

        MyThread(String query, int start, int count, boolean fromHistory) {
            this.query = query;
            this.start = start;
            this.count = count;
            cancel = false;
            isFinish = false;
            this.fromHistory = fromHistory;
            number = 0;
        }

        @Override
        public void run() {
            List<Search> searches;
            if (cancel) {
                // Cancelled before its turn: nothing is read, so stopThreads does not wait on it.
                searches = Collections.emptyList();
            } else if (fromHistory) {
                // In history mode, start and count index the rows saved under the query rather
                // than the full table.
                searches = holder.db_mange.getSearch_hi(query, start, count);
            } else {
                searches = holder.db_mange.getResaultSearch(start, count);
            }
            for (final Search search : searches) {
                if (fromHistory) {
                    // Saved rows are paced 100 ms apart, so cards from history appear gradually.
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The count is raised before the cancel check, so a cancelled row still counts as
                // visited.
                number++;
                if (cancel) {
                    break;
                }
                String text = removeDiacritics(search.text_b);
                // Matching is an exact substring test against the query as typed, since only the
                // stored text has the marks removed.
                if (text.contains(query)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // holder.addingCard is set around show() so that cards from different
                            // workers are added one at a time.
                            while (holder.addingCard) {
                            }
                            holder.addingCard = true;
                            // The cancel check happens again here because stopThreads can run
                            // between posting and running this runnable, and a card added then
                            // would outlive the clear.
                            if (!cancel) {
                                show(search, query, fromHistory);
                            }
                            holder.addingCard = false;
                        }
                    });
                }
            }
            // isFinish is set only after the loop ends or breaks, which is the point stopThreads
            // waits for.
            isFinish = true;
            finch();
        }

        /**
         * The flag is only checked between rows, so a worker stops after its current row or
         * database read.
         */
        public void setCancel() {
            cancel = true;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public int getNumberFinish() {
            return number;
        }
    }

    private void toast(String text) {
        // A custom view replaces the standard toast look: a rounded rectangle in the stored color
        // with a 4-pixel border, shown at the bottom centre for the long duration.
        Toast toast = new Toast(this);
        View view = getLayoutInflater().inflate(R.layout.custom_toast, null);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                sharedPreferences.getInt("color_actionBar", -7551917),
                sharedPreferences.getInt("color_actionBar", -7551917),
        });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50);
        drawable.setStroke(4, getColor(R.color.color_bg_menu));
        view.setBackground(drawable);
        TextView textView = (TextView) view.findViewById(R.id.custom_toast);
        textView.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void PopMenu(View v) throws Exception {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MyPopupOtherStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        popupMenu.inflate(R.menu.menu_hostry);
        // Each menu item's id is its index in holder.querys, which the click listener uses to look
        // up the query text.
        holder.querys = holder.db_mange.gethistriy();
        for (int i = 0; i < holder.querys.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, holder.querys.get(i));
        }
        for (int i = 0; i < holder.querys.size(); i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            // Each title is wrapped in a centred AlignmentSpan so that history entries are centred
            // in the popup.
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                holder.searchView.setIconified(false);
                // Passing true submits the query, which runs onQueryTextSubmit and so its
                // saved-result path for a known query.
                holder.searchView.setQuery(holder.querys.get(item.getItemId()), true);
                return true;
            }
        });
        popupMenu.show();
    }

    private Drawable getDrawable_Border() {
        // A new drawable is built on each call, so each of a card's four views gets its own
        // instance: a white fill with a 4-pixel border in the stored color.
        holder.drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                getResources().getColor(android.R.color.white),
                getResources().getColor(android.R.color.white),
        });
        holder.drawable.setShape(GradientDrawable.RECTANGLE);
        holder.drawable.setStroke(4, sharedPreferences.getInt("color_actionBar", -7551917));
        return holder.drawable;
    }

    private class Holder {
        /**
         * finish and handler are volatile because the progress poll reads them on its own thread
         * while workers and the UI thread write them.
         */
        private volatile boolean finish = false;
        private boolean addingCard = false;
        private boolean inback = false;
        private volatile Handler handler;
        private Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        private DB_Mange db_mange = new DB_Mange(SearchByText.this);
        /**
         * Seven slots, which is where handleThread's hard-coded index 6 and the default step split
         * come from.
         */
        private MyThread[] threads = new MyThread[7];
        private ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        /**
         * These fields are scratch space for reduceString and the progress poll, shared instead of
         * being locals.
         */
        private int index, cutStart, cutEnd, textLength, scannedCount;
        private String htmlColor, num, result, colorHex, text;
        private LinearLayout list = (LinearLayout) findViewById(R.id.list);
        private int resultCount;
        private List<String> querys;
        private SearchView searchView;
        private GradientDrawable drawable;
    }
}
