/*
 * Builds a search box in code: a single-line input with a search action, and below it a list of
 * past searches kept as a JSON string array in shared preferences. The keyboard's search key and
 * the 搜索 button both go through search, which trims the text and passes it on only when it is
 * non-empty and a listener is set. Recording a search is left to callers through hasData and
 * insertData. Every change to the input text and every save re-runs showHistory, so the history
 * shows only while the input is empty and entries exist.
 */
package com.lansavik.jyg_userside.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavik.jyg_userside.Keys;
import com.lansavik.jyg_userside.adapter.SearchHistryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框：输入框 + 搜索按钮，输入为空时显示保存的搜索历史
 */
public class SearchView extends LinearLayout {

    /** 输入框 */
    public EditText etInput;
    /**
     * Receives trimmed, non-empty search text; while this is null, searches are dropped without
     * notice.
     */
    private SearchViewListener mListener;
    private SearchHistryAdapter mHistoryAdapter;
    private View mHistoryLayout;
    /**
     * Newest entry first; the same list instance is handed to the adapter and written back to
     * preferences on each save.
     */
    private List<String> mHistory;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // 输入行
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        etInput = new EditText(context);
        etInput.setHint("请输入搜索内容");
        etInput.setSingleLine(true);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning true only for the search action consumes it, so the keyboard's other actions
        // keep their default handling.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showHistory();
            }
        });
        // Zero width with weight 1 lets the input take all the space to the left of the button.
        inputRow.addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView btnSearch = new TextView(context);
        btnSearch.setText("搜索");
        btnSearch.setPadding(30, 20, 30, 20);
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etInput.getText().toString());
            }
        });
        inputRow.addView(btnSearch);
        addView(inputRow);

        // 搜索历史
        LinearLayout historyLayout = new LinearLayout(context);
        historyLayout.setOrientation(VERTICAL);
        TextView clear = new TextView(context);
        clear.setText("清除搜索历史");
        clear.setTextColor(Color.GRAY);
        clear.setPadding(30, 20, 30, 20);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and then saving writes an empty array, which also hides the history
                // panel through showHistory.
                mHistory.clear();
                saveHistory();
            }
        });
        historyLayout.addView(clear);
        RecyclerView historyList = new RecyclerView(context);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        mHistoryAdapter = new SearchHistryAdapter(context);
        mHistoryAdapter.setOnItemClickListener(new SearchHistryAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Setting the text fires the text watcher, which hides the history before the
                // search runs.
                String text = mHistory.get(postion);
                etInput.setText(text);
                search(text);
            }
        });
        historyList.setAdapter(mHistoryAdapter);
        historyLayout.addView(historyList);
        mHistoryLayout = historyLayout;
        addView(historyLayout);

        // A missing preference yields a fresh empty list. The listeners above read mHistory only
        // when they fire, so assigning it here, after they are registered, works.
        String json = getPrefs().getString(Keys.KEY_SEARCH_RECORD_JSON, null);
        mHistory = json == null ? new ArrayList<String>()
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        mHistoryAdapter.setmData(mHistory);
        showHistory();
    }

    private void search(String text) {
        text = text.trim();
        if (!TextUtils.isEmpty(text) && mListener != null) {
            mListener.onSearch(text);
        }
    }

    /** 输入为空且有历史时显示搜索历史 */
    private void showHistory() {
        mHistoryLayout.setVisibility(etInput.length() == 0 && !mHistory.isEmpty() ? VISIBLE : GONE);
    }

    private SharedPreferences getPrefs() {
        // The preference file and the key inside it share the same name.
        return getContext().getSharedPreferences(Keys.KEY_SEARCH_RECORD_JSON, Context.MODE_PRIVATE);
    }

    private void saveHistory() {
        getPrefs().edit().putString(Keys.KEY_SEARCH_RECORD_JSON, new Gson().toJson(mHistory)).apply();
        mHistoryAdapter.setmData(mHistory);
        showHistory();
    }

    /** 搜索历史中是否已有该条 */
    public boolean hasData(String text) {
        return mHistory.contains(text);
    }

    /** 新增一条搜索历史 */
    public void insertData(String text) {
        // Index 0 puts the newest search on top; no duplicate check is made here, so callers test
        // hasData first if they want one entry per text.
        mHistory.add(0, text);
        saveHistory();
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public interface SearchViewListener {
        /** 点击搜索 */
        void onSearch(String text);
    }
}
