/*
 * List page of the repository's favorite items, shown without sorting, with an HTML empty-state
 * text whose images come from a DrawableImageGetter. Refreshing reloads through the base refresh,
 * then passes the page to the favorites hint. The page offers an info dialog built from its title
 * and message strings.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.DrawableImageGetter;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

import app.dialog.PrefDialogs;

import java.util.List;

public class FavoritesPage extends ListPage {

	@Override
	protected List getItems() {
		// Null when there is no repository.
		List result = null;
		if (getRepo() != null) {
			result = getRepo().getFavorites();
		}
		return result;
	}


    @Override
    boolean canSort() {
        return false;
    }


	public FavoritesPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
		setEmptyText(CompatHelper.fromHtmlWithHandlers(LgApp.getString(R.string.favorites_empty)
		, new DrawableImageGetter(context)
        , null));
	}

	@Override
	public String getTitle() {
		return LgApp.getString(R.string.favorites_title);
	}
	
	@Override
	public String getMessage() {
		return LgApp.getString(R.string.favorites_message);
	}
	
	@Override
	public void refresh() {
		super.refresh();
        PrefDialogs.showFavsHint(this);
	}
	
	@Override
	public boolean hasInfoDialog(){
		return true;
	}

}
