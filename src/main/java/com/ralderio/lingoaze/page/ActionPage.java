/*
 * Abstract ScrollPage subclass that only passes its constructor arguments on to ScrollPage.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;

import com.ralderio.lingoaze.LgApp;

public abstract class ActionPage extends ScrollPage {
	
	public ActionPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
	}
	
}
