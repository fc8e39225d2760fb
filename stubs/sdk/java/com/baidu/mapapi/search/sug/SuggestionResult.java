package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name: input suggestions for a typed keyword. The
 * app's listeners read it, but the app never asks SuggestionSearch for suggestions, so the
 * stand-in never hands one out.
 */
public class SuggestionResult extends SearchResult {

	/** One suggested keyword. */
	public static class SuggestionInfo {

		/**
		 * Baidu's SuggestionInfo also carries the city, the district and a position; this stub
		 * keeps only the keyword.
		 */
		public String key;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		super(error);
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
