/*
 * Searches local shortcuts as the user types. onCreate builds a SearchDataProvider and a
 * SearchResultAdapter wired to each other, binds the views, then opens the search bar with the
 * keyboard. Each text change either resets the provider or runs a search, and the results list
 * shows whatever the provider holds, through the adapter's grid. The search bar and the search
 * button swap visibility: hiding the bar shows the button carrying the last typed text, and
 * tapping the button reopens the bar.
 */
package com.android.launcher3.support.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.R;
import com.android.launcher3.support.search.adapter.SearchResultAdapter;
import com.android.launcher3.support.search.data.SearchDataProvider;

public class LocalSearchActivity extends FragmentActivity implements TextWatcher,
        View.OnClickListener {

    private ExtendedEditText searchEditText;

    private RecyclerView resultsView;

    private InputMethodManager inputMethodManager;

    private SearchDataProvider dataProvider;

    private SearchResultAdapter resultAdapter;

    private TextView searchButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initViews, which hands the adapter and its layout manager to
        // the results list; showSearchBar needs the views and input manager set up in initViews.
        setContentView(2130968606);
        initData();
        initViews();
        showSearchBar();
    }

    public void showSearchBar(){
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        searchButton.setVisibility(View.GONE);
    }

    private void initData(){
        dataProvider = new SearchDataProvider(this);
        resultAdapter = new SearchResultAdapter(this,dataProvider);
        dataProvider.setAdapter(resultAdapter);
        // Starts in the same reset state that an empty query produces, so the list has content
        // before anything is typed.
        dataProvider.reset();
    }

    private void initViews(){
        resultsView = (RecyclerView) this.findViewById(R.id.shortcut_local_result);
        searchEditText = (ExtendedEditText) this.findViewById(R.id.search_edittext);
        searchButton = (TextView) this.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText.setOnEditorActionListener(new LocalEditorActionListener(this));
        searchEditText.setOnBackKeyListener(new LocalBackKeyListener(this));
        resultsView.setAdapter(resultAdapter);
        resultsView.setLayoutManager(resultAdapter.getLayoutManager());
    }

    public void hideSearchBar(){
        searchEditText.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
        searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyWord = s.toString();
        // Whitespace-only input counts as empty and resets the provider; otherwise the untrimmed
        // text is searched, e.g. " ab" is passed with its leading space.
        if (TextUtils.isEmpty(keyWord.trim())) {
            dataProvider.reset();
        } else {
            dataProvider.search(keyWord);
        }
        // Mirrors the typed text onto the search button, so once the bar is hidden the button
        // shows the current query.
        if(searchButton != null){
            searchButton.setText(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the adapter's placeholder bitmap when the activity is destroyed.
        if(resultAdapter != null){
            resultAdapter.releaseBitmap();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled here; it reopens the bar that the back key hid.
        if(v.getId() == R.id.search_button){
            showSearchBar();
        }
    }
}
