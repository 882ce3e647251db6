/*
 * List page of the items at the basket's selected index, where the basket comes from the
 * repository. Refresh stores getMinHeight as the selected index and reloads. It then either pushes
 * the page through the main view or shows the result dialog, depending on whether the mode allows
 * answering.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.BaseMode;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

import java.util.ArrayList;
import java.util.List;

public class WrongAnswersPage extends ListPage {

	@Override
	protected List getItems() {
		// Stays an empty list without a basket.
		List result = new ArrayList();
		if (getBook() != null) {
			result = getBook().itemsAt(getMinHeight());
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

	public WrongAnswersPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
	}

	@Override
	public String getTitle() {
		return LgApp.getString(R.string.categories_title);
	}
	
	@Override
	public String getMessage() {
		return LgApp.getString(R.string.categories_message);
	}
	
	@Override
	public boolean hasInfoDialog(){
		return true;
    }
	
	private void openNextItem() {
		if (getStoreOps() == null || !getStoreOps().canAnswer(getPageId(), getMinHeight()))  {
			// dead end;
			getMainView().showResultDialog(getPageId(), getMinHeight());
		}
		else {
			getMainView().pushPage(this, getMinHeight());
		}

	}

	@Override
	public void refresh() {
		if (getBook() != null) {
			getBook().setSelectedIndex(getMinHeight());
		}
		super.refresh();
		openNextItem();
	}
	
	@Override
	public int getMinHeight() {
		if (getBook() != null) {
			return getBook().getSelectedIndex();
		}
		else {
			// -1 marks that no basket is reachable; it is also the index openNextItem passes on in
			// that case.
			return -1;
		}
	}
}
