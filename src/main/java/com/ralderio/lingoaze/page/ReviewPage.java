/*
 * List page of the words for the current difficulty level, whose index getMinHeight reads from the
 * host's levels. Each refresh reloads the list and then asks the mode whether this page and level
 * can be answered. If so, the main view pushes the page; otherwise it shows the result dialog.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.BaseMode;
import com.ralderio.lingoaze.DifficultyLevels;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

import java.util.ArrayList;
import java.util.List;

public class ReviewPage extends ListPage {

    @Override
	protected List getItems() {
		// Stays an empty list when the host has no levels.
		List result = new ArrayList();
		if (getLevels() != null) {
			result = getLevels().getWordsFor(getMinHeight());
		}
		return result;
	}

	public DifficultyLevels getLevels() {
        DifficultyLevels result = null;
		if (host != null) {
			result = host.getLevels();
		}
		return result;
	}

    public BaseMode getStoreOps() {
		BaseMode result = null;
		if (host != null) {
			result = host.getMode();
		}
		return result;
	}

	public ReviewPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
	}

	@Override
	public String getTitle() {
		return LgApp.getString(R.string.review_title);
	}

	
	@Override
	public String getMessage() {
		return LgApp.getString(R.string.review_message);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		openNextItem();
	}

	private void openNextItem() {
		// A missing mode counts as not answerable, so the result dialog is shown.
		if (getStoreOps() == null || !getStoreOps().canAnswer(getPageId(), getMinHeight()))  {
			// dead end;
			getMainView().showResultDialog(getPageId(), getMinHeight());
		}
		else {
			getMainView().pushPage(this, getMinHeight());
		}
	}
	
	@Override
	public int getMinHeight() {
		if (getLevels() != null) {
			return getLevels().getLevelIndex();
		}
		else {
			// Falls back to BasePage's 0 without levels.
			return super.getMinHeight();
		}
	}
	
	@Override
	public boolean hasInfoDialog(){
		return true;
	}
}
