package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK interface of this name: receives SuggestionSearch's answers.
 */
public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
