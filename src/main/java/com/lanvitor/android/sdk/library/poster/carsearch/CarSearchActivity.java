/*
 * Runs the car search screen: it loads saved search history from the cache as a JSON list, shows
 * it in a RecyclerView through CarSearchHistoryAdapter, and returns the chosen query to the caller
 * as an activity result. A query arrives either from the keyboard's search action or from a
 * SearchEvent posted when a history row is tapped, and both paths end in goSearch. The activity
 * and the adapter share one history list, so additions here and clearing in the adapter both act
 * on the same entries.
 */
package com.lanvitor.android.sdk.library.poster.carsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.fcbaseviewsupport.FCBaseViewSupportActivity;
import com.lanvitor.android.sdk.library.poster.event.SearchEvent;
import com.lanvitor.android.sdk.library.poster.util.cache.CacheDataUtil;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 海报 - 车源搜索.
 */
public class CarSearchActivity extends FCBaseViewSupportActivity {

    EditText mSearchView;
    RecyclerView mHistoryRecyclerView;

    private CarSearchHistoryAdapter mSearchHistoryAdapter;

    private String mSearchViewHint;
    private String mHistoryKey;
    /**
     * The same list instance is handed to the adapter and its item binder, so it must be changed
     * in place, not replaced, or the list on screen and the cached list drift apart.
     */
    private List<String> mHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableSearchEdit();
        setContentView(R.layout.creative_poster_activity_findcar_search);

        initData();
        initViewState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so history taps reach onEvent only while the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void initData() {
        mSearchViewHint = getString(R.string.creative_poster_hint_findcar_search);

        mHistoryKey = "carSearchHistory";
        // A missing cache entry falls back to "[]", which Gson parses to an empty list, so
        // mHistory is ready for add even on first use.
        mHistory = SingleInstanceUtils.getGsonInstance().fromJson(CacheDataUtil.getCacheData(mHistoryKey, "[]"), new TypeToken<List<String>>() {
        }.getType());
    }

    private void initViewState() {
        mSearchView = (EditText) findViewById(R.id.base_toolbar_search_edit);
        mHistoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_search_history_view);

        //init search view
        mSearchView.setHint(mSearchViewHint);
        mSearchView.requestFocus();

        //init recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout puts adapter position 0 at the bottom, so entries with higher indices
        // (the most recently appended) appear above older ones.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        mHistoryRecyclerView.setLayoutManager(layoutManager);
        mHistoryRecyclerView.setHasFixedSize(true);
        mSearchHistoryAdapter = new CarSearchHistoryAdapter(mHistory, mHistoryKey);
        mHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);

        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mSearchView.getText().toString();
                    goSearch(query);
                    // Returning true consumes the search action; other IME actions return false
                    // and keep their default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void goSearch(String query) {
        hideKeyBoard();
        //store query to cache
        if (!TextUtils.isEmpty(query) && !mHistory.contains(query)) {
            mHistory.add(query);
            mSearchHistoryAdapter.notifyItemInserted(mHistory.size() - 1);
            // Caps history at 50 by dropping the oldest entries from the front, for example 50
            // entries plus a new one gives 51, and one removal brings it back to 50.
            while (mHistory.size() > 50) {
                mHistory.remove(0);
                mSearchHistoryAdapter.notifyItemRemoved(0);
            }
            // The whole trimmed list is written back as JSON under the same key that initData
            // reads.
            CacheDataUtil.putCacheData(mHistoryKey, SingleInstanceUtils.getGsonInstance().toJson(mHistory));
        }
        //return result
        Intent result = new Intent();
        result.putExtra("query", query);
        setResult(RESULT_OK, result);
        finish();
    }

    private void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Handles the SearchEvent posted by the history item binder. It shows the tapped query in the
     * field, then searches with it just as if it had been typed.
     */
    public void onEvent(SearchEvent event) {
        mSearchView.setText(event.getmQuery());
        goSearch(event.getmQuery());
    }

}
