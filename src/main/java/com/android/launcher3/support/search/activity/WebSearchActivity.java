/*
 * Runs a web search with a chosen engine and shows the results in a fragment. It builds four
 * engines and starts with the one at the saved index. The header's buttons, edit field and query
 * label switch between three layouts: recent (editing), web (results) and search (results with the
 * field closed). The fragment container holds the recent-history fragment or the web-view
 * fragment, switched by showFragment under currentTag, which the back handlers and layout methods
 * read. Engine changes come through a popup list handled by EngineItemClickListener, which writes
 * currentEngine, engineIcon and engineAdapter directly.
 */
package com.android.launcher3.support.search.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.actions.WebSearchTracker;
import com.android.launcher3.support.search.bean.AbsSearchEngine;
import com.android.launcher3.support.search.bean.BaiduSearchEngine;
import com.android.launcher3.support.search.bean.BingSearchEngine;
import com.android.launcher3.support.search.bean.GoogleSearchEngine;
import com.android.launcher3.support.search.bean.WebSearchHistory;
import com.android.launcher3.support.search.bean.YahooSearchEngine;
import com.android.launcher3.support.search.helper.SearchHistoryManager;
import com.android.launcher3.support.search.fragment.RecentSearchFragment;
import com.android.launcher3.support.search.fragment.SearchHistoryListener;
import com.android.launcher3.support.search.fragment.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class WebSearchActivity extends FragmentActivity implements TextWatcher,
                                                            View.OnClickListener, SearchHistoryListener {

	/**
	 * Tag of the fragment last shown by showFragment; null until the first switch in initViews.
	 * WebBackKeyListener and onBackPressed read it.
	 */
	String currentTag;

	private View backButton,searchIcon;

	/**
	 * Package-visible so WebBackKeyListener can test it; it is visible only when showRecentLayout
	 * runs while web results are current.
	 */
	View searchButton;

	private ExtendedEditText searchEditText;

	ImageView engineIcon;

	private ImageView submitButton;

	/**
	 * Engine that builds result URLs; set from the saved index at start and replaced by
	 * EngineItemClickListener.
	 */
	AbsSearchEngine currentEngine;

	List<AbsSearchEngine> engines;

	private View engineButton;

	private InputMethodManager inputMethodManager;

	private PopupWindow enginePopupWindow;

	private PopupMenu enginePopupMenu;

	SearchEngineAdapter engineAdapter;

	private TextView queryText;

	/**
	 * Saved engine position read at start; it also sets the popup list's initial selection and is
	 * not updated on later choices.
	 */
	private int selectedEngineIndex;

	private View anchorView,clearButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968617);
		initEngines();
		initViews();
		showRecentLayout();
	}

	private void initEngines(){
		engines = new ArrayList<>();

		GoogleSearchEngine google = new GoogleSearchEngine();
		YahooSearchEngine yahooSearchEngine = new YahooSearchEngine();
		BingSearchEngine bingSearchEngine = new BingSearchEngine();
		BaiduSearchEngine baiduSearchEngine = new BaiduSearchEngine();

		engines.add(google);
		engines.add(yahooSearchEngine);
		engines.add(bingSearchEngine);
		engines.add(baiduSearchEngine);

		// The saved index defaults to 0, the first engine added above; it must stay within 0 to 3
		// or the get below throws IndexOutOfBoundsException.
		selectedEngineIndex = LauncherPrefs.getSearchEngineIndex(0);

		currentEngine = engines.get(selectedEngineIndex);
	}

	private void initViews(){

		anchorView = findViewById(R.id.web_anchor_view);

		engineIcon = (ImageView) findViewById(R.id.web_engine_icon);

		backButton = findViewById(R.id.search_back);

		searchButton = findViewById(R.id.web_search_button);

		searchEditText = (ExtendedEditText) findViewById(R.id.web_search_edittext);

		queryText = (TextView) findViewById(R.id.web_query);

		clearButton = findViewById(R.id.web_search_clear);

		submitButton = (ImageView) findViewById(2131755130);

		// Needs currentEngine, so initEngines must run before initViews.
		engineIcon.setImageResource(currentEngine.getIconRes());

		engineButton = findViewById(R.id.engine_button);

		searchIcon = findViewById(R.id.web_search_icon);
		searchIcon.setOnClickListener(this);

		engineIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		queryText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		engineButton.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		searchEditText.setOnEditorActionListener(new WebEditorActionListener(this));
		searchEditText.addTextChangedListener(this);

		searchEditText.setOnBackKeyListener(new WebBackKeyListener(this));

		View popupView = View.inflate(this, 2130968752, null);
		ListView engineListView = (ListView) popupView.findViewById(R.id.engine_listview);
		// The popup adapter gets the same engines list, so its positions match the indexes
		// EngineItemClickListener saves.
		engineAdapter = new SearchEngineAdapter(this, this, engines);
		engineListView.setAdapter(engineAdapter);
		engineListView.setOnItemClickListener(new EngineItemClickListener(this));

		// One translucent black drawable, alpha 130 of 255, dims both the activity window and the
		// engine popup.
		ColorDrawable backgound = new ColorDrawable(Color.BLACK);
		backgound.setAlpha(130);
		getWindow().setBackgroundDrawable(backgound);

		enginePopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background, so a touch outside the popup or the
		// back key closes it.
		enginePopupWindow.setFocusable(true);
		enginePopupWindow.setOutsideTouchable(true);
		enginePopupWindow.setAnimationStyle(2131558722);
		enginePopupWindow.setBackgroundDrawable(backgound);


		enginePopupMenu = new PopupMenu(this,engineButton);
		enginePopupMenu.inflate(2131820545);
		enginePopupMenu.setOnMenuItemClickListener(new SearchMenuListener(this));

		//init fragment
		switchFragment("tag_recent_fragment");
		// The recent fragment was just made current, so onCreate's showRecentLayout takes its
		// recent branch; this marks the saved engine in the popup list.
		engineAdapter.setSelectedPosition(selectedEngineIndex);
	}

	/**
	 * Closes the engine popup if it is open; EngineItemClickListener calls it after a choice.
	 */
	final void dismissEnginePopup(){
		if(enginePopupWindow != null && enginePopupWindow.isShowing()){
			enginePopupWindow.dismiss();
		}
	}

	private void showEnginePopupMenu(){
		if(enginePopupMenu != null){
			enginePopupMenu.show();
		}
	}

	final void dismissEnginePopupMenu(){
		if(enginePopupMenu != null){
			enginePopupMenu.dismiss();
		}
	}

	void search(String query){
		// A blank or whitespace-only query only shows a toast. Otherwise the header turns to the
		// web layout and the current engine builds the URL. The web-view fragment is shown or
		// updated with both query and URL, then the query is saved to history with the current
		// time and the keyboard is hidden.
		if (TextUtils.isEmpty(query.trim())){
			ToastHelper.showToastResId(this, 2131296533);
		}else {
			showWebLayout();
			queryText.setText(query);
			Bundle args = new Bundle();
			String url = currentEngine.getSearchUrl(query);
			args.putString("query", query);
			args.putString("url", url);
			showFragment("tag_webview_fragment",args);
			WebSearchHistory searchHistoryRecord = new WebSearchHistory();
			searchHistoryRecord.setQuery(query);
			searchHistoryRecord.setLastQueryTime(System.currentTimeMillis());
			SearchHistoryManager.getInstance().addHistory(searchHistoryRecord);
			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
		}
	}

	private void switchFragment(String tag){
		showFragment(tag,null);
	}

	/**
	 * Shows the fragment for tag and hides the current one in one transaction, creating the
	 * fragment on first use. If tag is already current and its fragment exists, nothing is
	 * committed; a web-view fragment just takes the new arguments, so a second search reuses the
	 * same page. E.g. the first call with the recent tag finds neither a current nor an existing
	 * fragment, so it creates one, adds it to the container and sets currentTag.
	 */
	private void showFragment(String tag,Bundle args) {
		if (TextUtils.isEmpty(tag)) return;
		boolean isSame = false;
		if(!TextUtils.isEmpty(currentTag)){
			isSame = tag.equals(currentTag);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(tag);
		Fragment currentFragment = null;
		if (!TextUtils.isEmpty(currentTag)) {
			currentFragment =
					fm.findFragmentByTag(currentTag);
		}
		if (currentFragment != null) {
			if (isSame) {
				if (args != null && currentFragment instanceof WebViewFragment) {
					((WebViewFragment) currentFragment).updateArguments(args);
				}
				// Returning before commit drops the transaction begun above.
				return;
			}
			ft.hide(currentFragment);
		}
		// A fragment hidden earlier is shown again; only a web-view fragment takes new arguments.
		if (fragment != null) {
			ft.show(fragment);
			if (args != null) {
				if (fragment instanceof WebViewFragment) {
					((WebViewFragment) fragment).updateArguments(args);
				}
			}
		} else {
			fragment = createFragment(tag, args);
			// createFragment returns null for any tag other than the two known ones.
			if (fragment == null) {
				throw new IllegalArgumentException("getFragment returns null");
			}
			ft.add(R.id.search_context_fragment, fragment, tag);
		}
		ft.commit();
		// Set only after commit, so a thrown exception leaves currentTag unchanged.
		currentTag = tag;
	}

	private Fragment createFragment(String tag,Bundle args) {
		Fragment fragment = null;
		if(!TextUtils.isEmpty(tag)) {
			if ("tag_recent_fragment".equals(tag)) {
				fragment = Fragment.instantiate(this,
						RecentSearchFragment.class.getName(), args);
			}else if ("tag_webview_fragment".equals(tag)) {
				fragment = Fragment.instantiate(this, WebViewFragment.class.getName(), args);
			}
		}
		return fragment;
	}

	@Override
	public void onBackPressed() {
		// Back closes the engine popup first. From the recent fragment it ends the activity. From
		// web results it returns to the recent fragment, then rebuilds the header, which takes the
		// recent branch because currentTag has just changed. Any other tag does nothing.
		if(enginePopupWindow != null && enginePopupWindow.isShowing()){
			enginePopupWindow.dismiss();
		}else {
			if ("tag_recent_fragment".equals(currentTag)) {
				finish();
			} else if ("tag_webview_fragment".equals(currentTag)) {
				FragmentManager fm = getSupportFragmentManager();
				Fragment curFragment = fm.findFragmentByTag("tag_webview_fragment");
				if(curFragment != null){
					WebViewFragment webViewFragment = (WebViewFragment) curFragment;
					switchFragment("tag_recent_fragment");
				}else{
					switchFragment("tag_recent_fragment");
				}
				showRecentLayout();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.web_query){
			showRecentLayout();
		}else if(vId == R.id.web_search_clear){
			searchEditText.setText("");
		}else if(vId == 2131755130){
			// search
			String searchStr = searchEditText.getText().toString();
			search(searchStr);
		}else if(vId == R.id.web_engine_icon || vId == R.id.web_search_icon){
			showSearchPopup();
		}else if(vId == R.id.search_back){
			// Runs the back handling, then applies the recent layout.
			onBackPressed();
			showRecentLayout();
		}else if(vId == R.id.web_search_button){
			showSearchLayout();
		}else if(vId == R.id.engine_button){
			showEnginePopupMenu();
		}
	}

	public void showSearchPopup(){
		WebSearchTracker.logSearchWebsiteChoose(this);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		if (null != enginePopupWindow) {
			if (!enginePopupWindow.isShowing()) {
				enginePopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	public void showRecentLayout(){

		// With the recent fragment current this shows the engine and search icons; with web
		// results behind it, it shows the search button instead, which WebBackKeyListener and
		// afterTextChanged read.
		if("tag_recent_fragment".equals(currentTag)){
			engineIcon.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
		}else{
			engineIcon.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
		}

		// INVISIBLE rather than GONE keeps the clear button's space while the field is empty.
		int clearVisibility = TextUtils.isEmpty(searchEditText.getText()) ?
				View.INVISIBLE : View.VISIBLE;
		clearButton.setVisibility(clearVisibility);
		backButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.VISIBLE);
		engineButton.setVisibility(View.GONE);
		queryText.setVisibility(View.GONE);
		searchEditText.setVisibility(View.VISIBLE);
		searchEditText.requestFocus();

		inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		// Copies the query label into the field with the cursor at its end, so editing resumes
		// from the last searched text; this setText also runs afterTextChanged.
		searchEditText.setText(queryText.getText());
		searchEditText.setSelection(queryText.getText().length());
	}

	/**
	 * Results layout: the query label, back button and engine button replace the field, icons and
	 * submit button. search applies it before showing results.
	 */
	public void showWebLayout(){
		backButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		engineIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
		queryText.setVisibility(View.VISIBLE);
		searchEditText.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		engineButton.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.GONE);
	}

	/**
	 * Same views as showWebLayout, plus hiding the keyboard; WebBackKeyListener applies it when
	 * back is pressed while the search button shows.
	 */
	public void showSearchLayout(){
		engineIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		searchEditText.setVisibility(View.GONE);
		queryText.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		engineButton.setVisibility(View.VISIBLE);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if(queryText != null){
			// The query label follows the typed text except while the search button shows, so
			// typing over web results leaves the label alone until a search.
			if(!searchButton.isShown()){
				queryText.setText(s);
			}
		}
		if(TextUtils.isEmpty(s)){
			clearButton.setVisibility(View.INVISIBLE);
		}else{
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHistorySelected(WebSearchHistory beforeHistory) {
		// Puts the chosen history query in the field with the cursor at its end, then searches it
		// as if it had been typed.
		searchEditText.setText(beforeHistory.getQuery());
		searchEditText.setSelection(beforeHistory.getQuery().length());
		search(beforeHistory.getQuery());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the engine list, which engineAdapter was also given.
		if(null != engines){
			engines.clear();
			engines = null;
		}
	}
}
