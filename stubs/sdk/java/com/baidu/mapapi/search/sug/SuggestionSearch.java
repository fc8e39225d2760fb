package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK class of this name, in place of Baidu's input-suggestion server.
 * The app makes one per map screen, registers its listener and destroys it, but never asks for a
 * suggestion, so there is no request here and nothing is ever answered.
 */
public class SuggestionSearch {

	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
