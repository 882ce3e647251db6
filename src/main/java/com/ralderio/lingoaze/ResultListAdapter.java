/*
 * Backs a list of QuizItem rows by keeping the full item list, a sorted copy and the list now
 * shown, and mirrors the shown list into the ArrayAdapter contents. setItems and setSortOrder sort
 * with sortedCopy, which picks one of four comparators by the current SortOrder. Text filtering
 * goes through a lazily made ResultFilter, whose showResults callback sorts the matches before
 * showing them. getView builds or reuses QiView rows and records each new one, so refreshViews can
 * later update every recorded row's example visibility from the language settings.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ResultListAdapter extends ArrayAdapter implements QiView.ClickListener {
	
	/**
	 * NONE keeps the input order; each other value selects one comparator in sortedCopy.
	 */
	public enum SortOrder {
		RATING,
		LAST_ANS,
		FAVS,
		ALPHABETIC,
		NONE 
	}

	private SortOrder sortOrder = SortOrder.NONE;
	/**
	 * allItems is the unfiltered list from setItems and may be null; sortedItems is its sorted
	 * copy; visibleItems is what the adapter shows, null when nothing is shown.
	 */
	private List allItems = new ArrayList();
	private List sortedItems = new ArrayList();
	private List visibleItems = new ArrayList();
	/**
	 * Every QiView made by getView, kept so refreshViews can reach the rows later.
	 */
	private List itemViews = new ArrayList();

	protected LgApp host;
	ResultFilter filter;

	public ResultListAdapter(LgApp host, Context context) {
		super(context, R.layout.list_row);
		setup(host, null);
	}
	
	private int compareAlphabetic(QuizItem o1, QuizItem o2) {
		return o1.getDisplayTextB().compareToIgnoreCase(o2.getDisplayTextB());
	}
	
	/**
	 * Flagged items sort first; a tie returns 0, and since Collections.sort is stable, tied items
	 * keep their input order.
	 */
	private int compareFavorites(QuizItem o1, QuizItem o2) {
		if (o1 == null || o2 == null) {
			return 0;
		}
		
		boolean fav1 = o1.isFlagged();
		boolean fav2 = o2.isFlagged();
		
		if (fav1 == fav2) {
			return 0;
		}
		// favorites at the top;
		else if (fav1 == true && fav2 == false) 
		{
			return -1;
		}	
		else {
			return 1;
		}
	}
	
	/**
	 * Orders by outcome as InCorrect, then Correct, then None; for example Correct against None
	 * gives -1 and Correct against InCorrect gives 1. Null items or unlisted outcomes compare
	 * equal.
	 */
	private int compareLastAnswer(QuizItem o1, QuizItem o2) {	
		if (o1 == null || o2 == null) {
			return 0;
		}
		
		switch (o1.getOutcome()) {
			case Correct : {
				switch(o2.getOutcome()) {
					case Correct : {
						return 0;
					}
					case None : {
						return -1;
					}
					case InCorrect : {
						return 1;
					}
					default : {
						return 0;
					}
				}
			}
			case None : {
				switch(o2.getOutcome()) {
					case None : {
						return 0;
					}
					case Correct :
					case InCorrect : {
						return 1;
					}
					default : {
						return 0;
					}
				}
			}
			case InCorrect : {
				switch(o2.getOutcome()) {
					case Correct :
					case None : {
						return -1;
					}
					default : {
						return 0;
					}
				}
			}
			default : {
				return 0;
			}
		}
	}

	/**
	 * Orders by computed rating as Bad, Mid, Good, then None; for example Good against Mid gives
	 * 1, so Mid comes first. Nulls and unlisted ratings compare equal.
	 */
	private int compareRating(QuizItem o1, QuizItem o2) {	
		if (o1 == null || o2 == null) {
			return 0;
		}
		
		QuizItem.Rating rt1 = o1.computeRating();
		QuizItem.Rating rt2 = o2.computeRating();
		switch (rt1) {
			case Good : {
				switch(rt2) {
					case Good : {
						return 0;
					}
					case None : {
						return -1;
					}
					case Bad :
					case Mid : {						
						return 1;
					}
					default : {
						return 0;
					}
				}
			}
			case Mid : {
				switch(rt2) {
					case Good : {
						return -1;
					}
					case Mid : {
						return 0;
					}
					case Bad : {
						return 1;
					}
					case None : {
						return -1;
					}
					default : {
						return 0;
					}
				}
			}
			case Bad : {
				switch(rt2) {
					case Good :
					case Mid : {
						return -1;
					}
					case Bad : {
						return 0;
					}
					case None : {
						return -1;
					}
					default : {
						return 0;
					}
				}
			}
			case None : {
				switch(rt2) {
					case Good :
					case Mid :
					case Bad : {
						return 1;
					}
					default : {
						return 0;
					}
				}
			}
			default : {
				return 0;
			}
		}
	}	
	
	private void setup(LgApp host, List items) {
		this.host = host;
		setItems(items);
	}
	
	/**
	 * Reads from the shown list; an index past its end, or a null list, yields null.
	 */
	private QuizItem itemAt(int index) {
		QuizItem result = null;
		if (getVisibleItems() != null && getVisibleItems().size() > index) {
			result = (QuizItem)getVisibleItems().get(index);
		}
		return result;
	}

	/**
	 * Replaces the adapter contents with qis in order and notifies the list; null just empties it.
	 */
	private void showItems(List qis) {
		visibleItems = qis;
		clear();
		if (visibleItems == null) {
			// so null can be passed to clear this;
		}
		else {
			for (Object o : visibleItems) {
				add(o);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns null for null or empty input, which showItems treats as an empty display. Otherwise
	 * it returns a new list, left unsorted for NONE, so the caller's list is never reordered.
	 */
	private List sortedCopy(List input, final SortOrder order) {
		List result = null;
		if (input == null || input.isEmpty()) {
			return result;
		}
		result = new ArrayList(input);
		if (order == SortOrder.NONE) {
			return result;
		}
		Collections.sort(result, new Comparator<QuizItem>()
			{
				public int compare (QuizItem qi1, 	QuizItem qi2) {
					int res = 0;
					switch (order) {
						case ALPHABETIC : {
							res = compareAlphabetic(qi1, qi2);
							break;
						}
						case FAVS : {
							res = compareFavorites(qi1, qi2);
							break;
						}
						case LAST_ANS : {
							res = compareLastAnswer(qi1, qi2);
							break;
						}
						case RATING : {
							res = compareRating(qi1, qi2);
							break;
						}
					}
					return res;
				}
			});
		return result;
	}
	
	public void filterBy(String constraint) {
		getFilter().filter(constraint);
	}

	// filtering;
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ResultFilter(this);
		}
		return filter;
	}
	
	/**
	 * A recycled convertView is cast to QiView and pointed at the item at position; otherwise a
	 * new QiView is made and recorded in itemViews. Example visibility is set on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QiView view = (QiView)convertView;
		QuizItem qi = itemAt(position);
	    if (view == null) {
	    	view = new QiView(getHost(), qi, getContext(), this);
	    	itemViews.add(view);
	    } else {
	    	view.setQi(qi);
	    }
	    view.setEgsVisible(isEgsEnabled());
	    return view;
	}

	/**
	 * Reads the show-examples setting; false when no settings are available.
	 */
	boolean isEgsEnabled() {
		boolean res = false;
		if (getSettings() != null) {
			res = getSettings().isShowEgs();
		}
		return res;
	}
	
	public void refreshViews() {
		isEgsEnabled();
		for (QiView v : (List<QiView>) getItemViews()) {
			v.animateVisibility(isEgsEnabled());
		}		
	}
	
	public void onItemTapped(View clicked) {
	}
	
	public Settings getSettings() {
		Settings result = null;
		if (getHost() != null) {
			result = getHost().getLanguageSettings();
		}
		return result;
	}
	
	public LgApp getHost() {
		return host;
	}
	
	public List getItemViews() {
		return itemViews;
	}
	
	public List getAllItems() {
		return allItems;
	}

	public List getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Sorting happens on a copy, so allItems keeps the caller's order while the display follows
	 * the sort order; this also replaces any filtered view.
	 */
	public void setItems(List items) {
		allItems = items;
		// then sort;
		sortedItems = sortedCopy(items, getSortOrder());
		showItems(sortedItems);
	}

	/**
	 * Called by ResultFilter with the matches, which are sorted by the current order before
	 * showing.
	 */
	public void showResults(List items) {
		showItems(sortedCopy(items, getSortOrder()));
	}
	
	/**
	 * Re-sorts the full list and shows the visible rows in its new order, so an active filter
	 * stays applied.
	 */
	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
		// reset the sortedItems result
		sortedItems = sortedCopy(getAllItems(), sortOrder);
		// Example: sorted full items [a, b, c] with [c, a] visible give [a, c]. If nothing is
		// visible or the full list is empty, shown stays null and the list is cleared.
		List shown = null;
		if (sortedItems != null && getVisibleItems() != null) {
			shown = new ArrayList(sortedItems);
			shown.retainAll(new HashSet(getVisibleItems()));
		}
		showItems(shown);
	}
	
	public SortOrder getSortOrder() {
		return sortOrder;
	}
}
