/*
 * Runs a search screen that shows up to five recent searches, a grid of tags and, while the user
 * types, a list of suggested keywords fetched over HTTP and ranked by hotness. onCreate binds the
 * views first, then _init loads the history and starts the tag loader, then _listener wires the
 * handlers, because the later steps read the fields the first one fills. Every way of searching
 * (keyboard action, search icon, history row, tag, suggestion) calls saveSearchHistory and then
 * search, which opens C_SearchDetailActivity and closes this screen. The keyWords list is shared
 * by the response parser and MyAdapter, and tags is shared by the loader thread and mHandler.
 */
package com.fenleno.taptapcomic.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.utils.EmotionGridView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_SearchActivity extends TapTapComicBaseActivity {

    private static final String TAG = "C_SearchActivity";

    /**
     * Used as the context for preferences, inflaters, adapters and intents.
     */
    private Context mContext = this;

    private ImageView backIv;
    private ImageView clearWordIv;        // 清空
    private ImageView searchIv;
    private AutoCompleteTextView editText;
    private ScrollView scrollView;
    private LinearLayout historyLl;
    private LinearLayout keyword1Ll;
    private LinearLayout keyword2Ll;
    private LinearLayout keyword3Ll;
    private LinearLayout keyword4Ll;
    private LinearLayout keyword5Ll;
    private LinearLayout clearHistoryLl;
    private TextView keyword1Tv;
    private TextView keyword2Tv;
    private TextView keyword3Tv;
    private TextView keyword4Tv;
    private TextView keyword5Tv;
    private EmotionGridView gridView;

    private ListView keyWordsListView;
    private List<KeyWord> keyWords;
    private MyAdapter adapter;
    /**
     * Stays null until _init reads it from a string resource; the suggestion URL is this value,
     * then TABLE, then the encoded query.
     */
    private String URLADDRESS = null;
    private String TABLE = "hotkeyword/_search?q=";

    /**
     * Cached copy of the "KEY_SEARCH" preference, a comma-joined list ordered oldest to newest;
     * showSearchHistory and clearSearchHistory refresh it, and saveSearchHistory reads this cache
     * rather than the preference.
     */
    private String savedHistory;

    /**
     * Each map holds one tag under the key "text"; the loader thread fills it, and mHandler and
     * gridView_listener read it by grid position.
     */
    private List<Map<String, String>> tags = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_search);

        _findViewById();
        _init();
        _listener();
    }

    private void _findViewById() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        clearWordIv = (ImageView) findViewById(R.id.clear_iv);
        searchIv = (ImageView) findViewById(R.id.search_iv);
        editText = (AutoCompleteTextView) findViewById(R.id.search_et);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        historyLl = (LinearLayout) findViewById(R.id.history_ll);
        keyword1Ll = (LinearLayout) findViewById(R.id.keyword1_ll);
        keyword2Ll = (LinearLayout) findViewById(R.id.keyword2_ll);
        keyword3Ll = (LinearLayout) findViewById(R.id.keyword3_ll);
        keyword4Ll = (LinearLayout) findViewById(R.id.keyword4_ll);
        keyword5Ll = (LinearLayout) findViewById(R.id.keyword5_ll);
        clearHistoryLl = (LinearLayout) findViewById(R.id.clear_history_ll);
        keyword1Tv = (TextView) findViewById(R.id.keyword1_tv);
        keyword2Tv = (TextView) findViewById(R.id.keyword2_tv);
        keyword3Tv = (TextView) findViewById(R.id.keyword3_tv);
        keyword4Tv = (TextView) findViewById(R.id.keyword4_tv);
        keyword5Tv = (TextView) findViewById(R.id.keyword5_tv);
        gridView = (EmotionGridView) findViewById(R.id.tag_gv);
        keyWordsListView = (ListView) findViewById(R.id.keywords_lv);
    }

    private void _init() {
        // Must run before any text is typed, since afterTextChanged builds request URLs from this
        // value.
        URLADDRESS = getString(R.string.query_address);
        keyWords = new ArrayList<KeyWord>();
        // The adapter keeps this same list instance, so getKeyWordsList refilling it and then
        // calling notifyDataSetChanged is enough to refresh the suggestion list.
        adapter = new MyAdapter(keyWords);
        keyWordsListView.setAdapter(adapter);
        // History is drawn from the stored preference before the user types anything.
        showSearchHistory();
        InitTag();
    }

    private void _listener() {
        backIv.setOnClickListener(view_listener);
        clearWordIv.setOnClickListener(view_listener);
        clearHistoryLl.setOnClickListener(view_listener);
        keyword1Ll.setOnClickListener(view_listener);
        keyword2Ll.setOnClickListener(view_listener);
        keyword3Ll.setOnClickListener(view_listener);
        keyword4Ll.setOnClickListener(view_listener);
        keyword5Ll.setOnClickListener(view_listener);
        editText.addTextChangedListener(search_TextChanged);
        editText.setOnEditorActionListener(search_Editor);
        searchIv.setOnClickListener(search_listener);
        gridView.setOnItemClickListener(gridView_listener);
        keyWordsListView.setOnItemClickListener(listView_listener);
    }

    /**
     * Parses a response holding an object "hits" that in turn holds an array "hits", and clears
     * and refills the shared keyWords list. It keeps only entries whose "_type" is "hotkeyword",
     * reading uuid, hot and keyword from each "_source". On a JSONException it prints the trace
     * and returns the list as it stands. A missing outer "hits" throws before the clear, which
     * leaves the previous suggestions in place. A bad entry throws partway through the loop, which
     * leaves only the entries read before it.
     */
    private List<KeyWord> getKeyWordsList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject hits = jsonObject.getJSONObject("hits");
            if (hits != null) {
                keyWords.clear();
                JSONArray hitsArray = hits.getJSONArray("hits");
                for (int i = 0; i < hitsArray.length(); i++) {
                    JSONObject hit = (JSONObject) hitsArray.get(i);
                    // get throws JSONException when "_type" is absent, so one malformed hit ends
                    // parsing for the rest.
                    if (hit.get("_type").equals("hotkeyword")) {
                        KeyWord keyWord = new KeyWord();
                        JSONObject source = hit.getJSONObject("_source");
                        keyWord.setUuid(source.getString("uuid"));
                        keyWord.setHot(source.getInt("hot"));
                        keyWord.setKeyword(source.getString("keyword"));
                        keyWords.add(keyWord);
                    }
                }
                // The sort uses KeyWord.compareTo, which orders by hot from highest to lowest; hot
                // values 3, 10, 7 end up as 10, 7, 3.
                Collections.sort(keyWords);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyWords;
    }

    /**
     * Handles only the keyboard's search action and ignores every other editor action.
     */
    private TextView.OnEditorActionListener search_Editor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    saveSearchHistory(editText.getText().toString());
                    search(editText.getText().toString());
                }
            }
            // Returning false lets the platform carry on with its default handling of the action.
            return false;
        }
    };

    private View.OnClickListener search_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(editText.getText())) {
                saveSearchHistory(editText.getText().toString());
                search(editText.getText().toString());
            }
        }
    };

    /**
     * Ignores an empty key. Otherwise it passes the key to the detail screen under the extra
     * "search" and finishes this activity, so the back key from the results does not land here.
     */
    private void search(String key) {
        if (!TextUtils.isEmpty(key)) {
            Intent intent = new Intent(mContext, C_SearchDetailActivity.class)
                    .putExtra("search",key)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stores the key as the newest entry and keeps at most five entries. It then sends the key to
     * the controller on a new thread. Example: the cache "a,b,c,d,e" plus the key "f" drops "a"
     * and gives "b,c,d,e,f". The key "c" instead moves "c" to the end and gives "a,b,d,e,f,c"
     * minus "c" from its old place, that is "a,b,d,e,c".
     */
    private void saveSearchHistory(final String key) {
        if (!TextUtils.isEmpty(key) && key !=null) {
            // Commas separate stored entries, so any comma inside the key is stored as a space.
            String entry = key.replace(",", " ");
            ArrayList<String> history;
            if (savedHistory == null) {
                history = new ArrayList<String>();
            } else {
                // String.split drops trailing empty strings, so a cache ending in commas gives no
                // empty entries at the end.
                String[] oldHistory = savedHistory.split(",");
                history = new ArrayList<String>(Arrays.asList(oldHistory));
            }

            // 最多保留5条：已存在则先移除，否则移除最早的一条
            if (history.size() > 4) {
                if (history.contains(entry)) {
                    history.remove(entry);
                }else {
                    history.remove(0);
                }
            } else if (history.size() > 0 && history.size() < 5){
                if (history.contains(entry)) {
                    history.remove(entry);
                }
            }

            //使用新值
            history.add(entry);
            // 保存新值
            StringBuilder buffer = new StringBuilder();
            for (String item : history) {
                buffer.append(item);
                buffer.append(",");
            }
            // Removes the trailing comma; the buffer is never empty here because the new entry was
            // just added.
            buffer.setLength(buffer.length() - 1);
            String newHistory = buffer.toString();
            Prefs.savePreference(mContext, "KEY_SEARCH", newHistory);

            // 把搜索关键字发送的服务器
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ((TapTapComicApplication)getApplication()).controller.sendKeyWordsToSever(key);
                }
            }).start();
        }
    }

    /**
     * Hides the header, the clear row and every history row without touching the stored
     * preference.
     */
    private void dismissSearchHistory() {
        clearHistoryLl.setVisibility(View.GONE);
        historyLl.setVisibility(View.GONE);
        if (keyword1Ll.getVisibility() == View.VISIBLE) {
            keyword1Ll.setVisibility(View.GONE);
        }
        if (keyword2Ll.getVisibility() == View.VISIBLE) {
            keyword2Ll.setVisibility(View.GONE);
        }
        if (keyword3Ll.getVisibility() == View.VISIBLE) {
            keyword3Ll.setVisibility(View.GONE);
        }
        if (keyword4Ll.getVisibility() == View.VISIBLE) {
            keyword4Ll.setVisibility(View.GONE);
        }
        if (keyword5Ll.getVisibility() == View.VISIBLE) {
            keyword5Ll.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the history views, then writes null to the preference, which showSearchHistory treats
     * as having no history.
     */
    private void clearSearchHistory() {
        dismissSearchHistory();
        savedHistory = Prefs.getPreference(mContext, "KEY_SEARCH", null);
        if (savedHistory != null) { // 有存储
            Prefs.savePreference(mContext, "KEY_SEARCH", null);
            savedHistory = null;
        }
    }

    /**
     * Reloads the preference and fills the rows newest first, because entries are stored oldest to
     * newest. With [a,b,c], row 1 shows c, row 2 shows b, row 3 shows a and rows 4 and 5 are
     * hidden. With five or more entries only the last five are shown.
     */
    private void showSearchHistory() {
        // 获取保存搜索记录
        savedHistory = Prefs.getPreference(mContext, "KEY_SEARCH", null);

        if (TextUtils.isEmpty(savedHistory)) {
            historyLl.setVisibility(View.GONE);

            keyword1Ll.setVisibility(View.GONE);
            keyword2Ll.setVisibility(View.GONE);
            keyword3Ll.setVisibility(View.GONE);
            keyword4Ll.setVisibility(View.GONE);
            keyword5Ll.setVisibility(View.GONE);
            clearHistoryLl.setVisibility(View.GONE);
        } else {
            // A value made only of commas, such as ",", splits into an empty array, which is the
            // case the size == 0 branch handles.
            String[] historyKeys = savedHistory.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(historyKeys));
            int size = history.size();
            if (size == 0) {
                historyLl.setVisibility(View.GONE);
                keyword1Ll.setVisibility(View.GONE);
                keyword2Ll.setVisibility(View.GONE);
                keyword3Ll.setVisibility(View.GONE);
                keyword4Ll.setVisibility(View.GONE);
                keyword5Ll.setVisibility(View.GONE);
                clearHistoryLl.setVisibility(View.GONE);
            } else if (size == 1) {
                keyword1Tv.setText(history.get(0));
                historyLl.setVisibility(View.VISIBLE);
                keyword1Ll.setVisibility(View.VISIBLE);
                keyword2Ll.setVisibility(View.GONE);
                keyword3Ll.setVisibility(View.GONE);
                keyword4Ll.setVisibility(View.GONE);
                keyword5Ll.setVisibility(View.GONE);
                clearHistoryLl.setVisibility(View.VISIBLE);
            } else if (size == 2) {
                keyword1Tv.setText(history.get(1));
                keyword2Tv.setText(history.get(0));
                historyLl.setVisibility(View.VISIBLE);
                keyword1Ll.setVisibility(View.VISIBLE);
                keyword2Ll.setVisibility(View.VISIBLE);
                keyword3Ll.setVisibility(View.GONE);
                keyword4Ll.setVisibility(View.GONE);
                keyword5Ll.setVisibility(View.GONE);
                clearHistoryLl.setVisibility(View.VISIBLE);
            } else if (size == 3) {
                keyword1Tv.setText(history.get(2));
                keyword2Tv.setText(history.get(1));
                keyword3Tv.setText(history.get(0));
                historyLl.setVisibility(View.VISIBLE);
                keyword1Ll.setVisibility(View.VISIBLE);
                keyword2Ll.setVisibility(View.VISIBLE);
                keyword3Ll.setVisibility(View.VISIBLE);
                keyword4Ll.setVisibility(View.GONE);
                keyword5Ll.setVisibility(View.GONE);
                clearHistoryLl.setVisibility(View.VISIBLE);
            } else if (size == 4) {
                keyword1Tv.setText(history.get(3));
                keyword2Tv.setText(history.get(2));
                keyword3Tv.setText(history.get(1));
                keyword4Tv.setText(history.get(0));
                historyLl.setVisibility(View.VISIBLE);
                keyword1Ll.setVisibility(View.VISIBLE);
                keyword2Ll.setVisibility(View.VISIBLE);
                keyword3Ll.setVisibility(View.VISIBLE);
                keyword4Ll.setVisibility(View.VISIBLE);
                keyword5Ll.setVisibility(View.GONE);
                clearHistoryLl.setVisibility(View.VISIBLE);
            } else if (size >= 5) {
                keyword1Tv.setText(history.get(size - 1));
                keyword2Tv.setText(history.get(size - 2));
                keyword3Tv.setText(history.get(size - 3));
                keyword4Tv.setText(history.get(size - 4));
                keyword5Tv.setText(history.get(size - 5));
                historyLl.setVisibility(View.VISIBLE);
                keyword1Ll.setVisibility(View.VISIBLE);
                keyword2Ll.setVisibility(View.VISIBLE);
                keyword3Ll.setVisibility(View.VISIBLE);
                keyword4Ll.setVisibility(View.VISIBLE);
                keyword5Ll.setVisibility(View.VISIBLE);
                clearHistoryLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the shared keyWords list to the suggestion ListView, one text row per KeyWord. getItem
     * returns the position rather than the KeyWord, so click handlers read keyWords directly.
     */
    class MyAdapter extends BaseAdapter {
        private List<KeyWord> keyWords;
        private LayoutInflater inflater;
        public MyAdapter(List<KeyWord> keyWords) {
            this.keyWords = keyWords;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return keyWords == null ? 0 : keyWords.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its cached ViewHolder when the list supplies one, and
            // inflates a new row only when it does not.
            ViewHolder holder = null;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.c_activity_search_adapter_item, null);
                holder.textView = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.textView.setText(keyWords.get(position).getKeyword());
            return convertView;
        }
    }

    /**
     * Caches the row's TextView so findViewById runs once per inflated row.
     */
    class ViewHolder{
        TextView textView;
    }

    /**
     * Switches the screen between history mode (empty box) and suggestion mode (non-empty box).
     */
    private TextWatcher search_TextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i(TAG, "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 显示搜索记录
            if (TextUtils.isEmpty(s)) {
                clearWordIv.setVisibility(View.INVISIBLE);
                searchIv.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                keyWordsListView.setVisibility(View.GONE);
                showSearchHistory();
            } else { // 提示关键字
                // Each edit starts its own request with a new client and never cancels earlier
                // ones, so responses can arrive in any order; the captured query lets onSuccess
                // drop stale ones.
                final String query = s.toString();
                // Uri.encode percent-encodes the query, so "a b" is sent as "a%20b".
                String path = URLADDRESS + TABLE + Uri.encode(query);
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(path, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.d(TAG, content);
                        // Responses for text that is no longer in the box are ignored.
                        if (!query.equals(editText.getText().toString())) {
                            return;
                        }
                        // The icons and the suggestion list become visible only once a matching
                        // response arrives, not on the keystroke itself.
                        clearWordIv.setVisibility(View.VISIBLE);
                        searchIv.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        keyWordsListView.setVisibility(View.VISIBLE);
                        getKeyWordsList(content);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Holds one suggestion. compareTo returns other.hot minus this.hot, so with this.hot 3 and
     * other.hot 10 the result is 7 and this sorts after the other, giving a highest-first order.
     */
    class KeyWord implements Comparable<KeyWord>{
        private String uuid;
        private int hot;
        private String keyword;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public int compareTo(KeyWord o) {
            return o.getHot() - this.getHot();
        }
    }

    /**
     * Dispatches clicks by view id. The five history rows all search the text currently shown in
     * their own TextView.
     */
    private View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.clear_iv:
                    // Clearing the text fires afterTextChanged with an empty value, which restores
                    // history mode.
                    editText.setText("");
                    break;
                case R.id.keyword1_ll:
                    String keyword1 = keyword1Tv.getText().toString();
                    // Setting the text also fires afterTextChanged with non-empty text, which
                    // starts a suggestion request before search finishes the activity.
                    editText.setText(keyword1);
                    saveSearchHistory(keyword1);
                    search(keyword1);
                    break;
                case R.id.keyword2_ll:
                    String keyword2 = keyword2Tv.getText().toString();
                    editText.setText(keyword2);
                    saveSearchHistory(keyword2);
                    search(keyword2);
                    break;
                case R.id.keyword3_ll:
                    String keyword3 = keyword3Tv.getText().toString();
                    editText.setText(keyword3);
                    saveSearchHistory(keyword3);
                    search(keyword3);
                    break;
                case R.id.keyword4_ll:
                    String keyword4 = keyword4Tv.getText().toString();
                    editText.setText(keyword4);
                    saveSearchHistory(keyword4);
                    search(keyword4);
                    break;
                case R.id.keyword5_ll:
                    String keyword5 = keyword5Tv.getText().toString();
                    editText.setText(keyword5);
                    saveSearchHistory(keyword5);
                    search(keyword5);
                    break;
                case R.id.clear_history_ll:
                    clearSearchHistory();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener gridView_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes tags directly, which holds because the grid's
            // SimpleAdapter was built over this same list.
            String key = tags.get(position).get("text");
            editText.setText(key);
            saveSearchHistory(key);
            search(key);
        }
    };

    private AdapterView.OnItemClickListener listView_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Unlike the history rows and tags, this path does not copy the chosen keyword into
            // the search box before searching.
            String key = keyWords.get(position).getKeyword();
            saveSearchHistory(key);
            search(key);
        }
    };


    /**
     * Fills tags on a worker thread from the controller, then messages mHandler so the grid is
     * rebuilt on the main thread. If getTags throws, the list stays empty, but the message is
     * still sent and the grid gets an empty adapter.
     */
    void InitTag() {
        new Thread() {
            public void run() {
                if (tags != null && tags.size() != 0) {
                    tags.clear();
                }
                try {
                    List<String> results = ((TapTapComicApplication)getApplication()).controller.getTags();
                    for (String key : results) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("text", key);
                        tags.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 发消息通知主线程更新UI
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Created without a Looper argument while the activity is built, so it runs on the main
     * thread. It ignores the message content, and each message rebuilds the grid adapter from the
     * current tags.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 更新UI
            String key[] = {"text"};
            // Maps each map's "text" value into the view R.id.textview of the grid item layout.
            int[] toView = {R.id.textview};
            SimpleAdapter adapter = new SimpleAdapter(mContext, tags, R.layout.c_activity_search_gridview_item, key, toView);
            gridView.setAdapter(adapter);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the StatService page timer under the page_search name; onPause ends it, so the
        // two calls pair on every resume and pause.
        StatService.onPageStart(this, getString(R.string.page_search));
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getString(R.string.page_search));
    }
}
