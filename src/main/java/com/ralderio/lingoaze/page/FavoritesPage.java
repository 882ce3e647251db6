package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.DrawableImageGetter;
import com.ralderio.lingoaze.LgApp;

import app.dialog.PrefDialogs;

import java.util.List;

public class FavoritesPage extends ListPage {

	@Override
	protected List getItems() {
		List result = null;
		if (getRepo() != null) {
			result = getRepo().getFavorites();
		}
		return result;
	}


    /**
     * This list reports itself as not sortable.
     */
    @Override
    boolean canSort() {
        return false;
    }


	public FavoritesPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
		// The empty text is HTML; DrawableImageGetter resolves its images.
		setEmptyText(CompatHelper.fromHtmlWithHandlers(LgApp.getString(2131886371)
		, new DrawableImageGetter(context)
        , null));
	}

	@Override
	public String getTitle() {
		return LgApp.getString(2131886240);
	}
	
	@Override
	public String getMessage() {
		return LgApp.getString(2131886232);
	}
	
	@Override
	public void refresh() {
		super.refresh();
        // The hint is shown after the content reloads.
        PrefDialogs.showFavsHint(this);
	}
	
	@Override
	public boolean hasInfoDialog(){
		return true;
	}

}
