/*
 * Filters the owning adapter's full item list by typed text and hands the matches back for
 * display. performFiltering builds a list of the QuizItems whose matchesInput accepts the text, or
 * passes the whole list through when the text is null or empty. publishResults then copies the
 * QuizItem entries into a fresh list and calls the owner's showResults, which sorts and shows
 * them. Without an owner, both steps do nothing.
 */
package com.ralderio.lingoaze;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ResultFilter extends Filter {
	
	private ResultListAdapter owner;
	
	/**
	 * Holds the adapter whose getAllItems is read and whose showResults receives the outcome.
	 */
	public ResultFilter(ResultListAdapter owner) {
		this.owner = owner;
	}
	
	public ResultListAdapter getOwner() {
		return owner;
	}

	@Override
	protected FilterResults performFiltering(CharSequence charSequence) {
		LgApp.logInfo("performFiltering with " + charSequence);
		FilterResults result = new Filter.FilterResults();
		// Without an owner, the empty result goes back unchanged, with count 0.
		if ( getOwner() == null) {
			return result;
		}

	    if (charSequence != null && charSequence.length() != 0) {
		    final ArrayList foundItems = new ArrayList();
	        for (final QuizItem qi : (List<QuizItem>) getOwner().getAllItems()) {
	        	// Null entries are skipped, so they never reach matchesInput.
	        	if (qi == null) {
	        		continue;
	        	}
	        	if (qi.matchesInput(charSequence.toString())) {
	        		foundItems.add(qi);
	        	}
	        }
	        result.values = foundItems;
	        result.count = foundItems.size();
	    }
	    else {
            // An empty constraint passes every item through; count is 0 when the list is null.
            result.values = getOwner().getAllItems();
            result.count = getOwner().getAllItems() != null ? getOwner().getAllItems().size() : 0;
	    }


        return result;
	}

	/**
	 * Runs on the UI thread. Only ArrayList values are read and only QuizItem entries kept; a
	 * count of 0 shows an empty list.
	 */
	@Override
	protected void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
		if ( getOwner() == null) return;
		final ArrayList finalList = new ArrayList();

	    if (filterResults != null && filterResults.count != 0) {
	        if (filterResults.values instanceof ArrayList) {
	            for (int i = 0; i < ((ArrayList<Object>) filterResults.values).size(); i++) {
	            	final Object obj = ((ArrayList<Object>) filterResults.values).get(i);
	                if (obj instanceof QuizItem) {
	                	final QuizItem qi =  (QuizItem) obj;
	                	finalList.add(qi);
	                }
	            }
	        }
	        getOwner().showResults(finalList);
	    } else {
	        getOwner().showResults(finalList);
	    }
		
	}

}
