/*
 * Centered list page of the quiz deck's correct items, with an empty-list text and an info dialog
 * from its title and message strings. Refreshing reloads through the base refresh and then passes
 * the page to the game hint.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

import app.dialog.PrefDialogs;

import java.util.List;

public class RatedPage extends ListPage {

	@Override
	protected List getItems() {
		// Null when there is no quiz deck.
		List result = null;
		if (getQuizDeck() != null) {
			result = getQuizDeck().getCorrectItems();
		}
		return result;
	}
	
	@Override
	public boolean isCentered() {
		return true;
	}

	public RatedPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
		setEmptyText(LgApp.getString(R.string.rated_empty));
	}

	@Override
	public String getTitle() {
		return LgApp.getString(R.string.rated_title);
	}
	
	@Override
	public String getMessage() {
		return LgApp.getString(R.string.rated_message);
	}
	
	@Override
	public void refresh() {
		super.refresh();
        PrefDialogs.showGameHint(this);
	}
	
	@Override
	public boolean hasInfoDialog(){
		return true;
	}
}
