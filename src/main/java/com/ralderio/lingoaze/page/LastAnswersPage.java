/*
 * List page of the repository's last answers, with an info message that states the answers limit
 * and, when the host's mode is not ready, adds a locked note. Refreshing reloads through the base
 * refresh and then passes the page to the dictionary hint.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.BaseMode;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

import app.dialog.PrefDialogs;

import java.util.List;

public class LastAnswersPage extends ListPage {
	

	@Override
	protected List getItems() {
		List result = null;
		if (getRepo() != null) {
            result = getRepo().getLastAnswers();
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

	public LastAnswersPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
	}

	@Override
	public String getTitle() {
		return LgApp.getString(R.string.answers_title);
	}

	
	@Override
	public String getMessage() {
		// Without a repository the literal 5000 is formatted in; the locked note is added after a
		// <p> tag only when a mode exists and reports not ready.
		String result = LgApp.getFormattedString(R.string.answers_message,
				getRepo() != null ?
						getRepo().getLastAnswersLimit()
						: 5000)
                + (getStoreOps() != null && !getStoreOps().isReady()
                        ? "<p>" + LgApp.getString(R.string.answers_locked_message)
                        : "");
		return result;
	}
	
	@Override
	public void refresh() {
		super.refresh();
        PrefDialogs.showDictHint(this);
	}
	
	@Override
	public void loadContent() {
		super.loadContent();
	}

	@Override
	public boolean hasInfoDialog(){
		return true;
	}
	
}
