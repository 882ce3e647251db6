/*
 * Builds an about screen on the accent color from three parts added through addContent: a row with
 * the launcher icon, an optional flag row, and a column holding the title and version text. The
 * title is the language settings' label, or empty without settings. The version text joins the
 * version name with the config's title suffix. The page reports itself scrollable and centered.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.lingoaze.AppConfig;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.Settings;
import com.ralderio.lingoaze.LgApp;

public class AboutPage extends ScrollPage {
	
	
	public AboutPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
		// accentBg;
		setBackgroundColor(AppConfig.getAccentColor());
		// One LayoutParams instance, centered both ways, is shared by the icon, title and version
		// views.
		LayoutParams centered = new LayoutParams(LayoutParams.WRAP_CONTENT
			, LayoutParams.WRAP_CONTENT);
		centered.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		
		// main image;
		LinearLayout imageSpan = new LinearLayout(context);				
		// The icon row and the flag row both get weight 1.
		LayoutParams fillwrap = new LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.WRAP_CONTENT, 1f);
		imageSpan.setLayoutParams(fillwrap);
		imageSpan.setGravity(Gravity.CENTER_HORIZONTAL);
		addContent(imageSpan);

		ImageView appIcon = new ImageView(context);
		appIcon.setImageResource(R.drawable.ic_launcher);
		appIcon.setLayoutParams(centered);
		imageSpan.addView(appIcon);
		
		// The flag row is added only when Settings.isIrish() is true.
		if (Settings.isIrish()) {
			LinearLayout irishSpan = new LinearLayout(context);				
			irishSpan.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT
					, LayoutParams.WRAP_CONTENT, 1f));
			irishSpan.setGravity(Gravity.CENTER_HORIZONTAL);
			addContent(irishSpan);

			ImageView irishFlag = new ImageView(context);
			irishFlag.setImageResource(R.drawable.flag_irish);
			irishSpan.addView(irishFlag);			
		}
		
		LinearLayout rightSide = new LinearLayout(context);
		rightSide.setOrientation(LinearLayout.VERTICAL);
		rightSide.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rightSide.setGravity(Gravity.CENTER_HORIZONTAL);
		// Adds 15 pixels below the text column on top of its existing bottom padding.
		rightSide.setPadding(rightSide.getPaddingLeft(), rightSide.getPaddingTop(), rightSide.getPaddingRight(), 15 + rightSide.getPaddingBottom());
		addContent(rightSide);

		TextView appTitle = new TextView(context);
		appTitle.setText(getTitleText());
		appTitle.setLayoutParams(centered);
		appTitle.setTextColor(Color.WHITE);
		rightSide.addView(appTitle);
		
		TextView appVersion = new TextView(context);
		appVersion.setText(getVersionText());
		appVersion.setTextColor(Color.WHITE);
		appVersion.setLayoutParams(centered);
		rightSide.addView(appVersion);
	}

	/**
	 * The host's AppConfig, or null with no host.
	 */
	AppConfig getAppInfo() {
		AppConfig result = null;
		if (getHost() != null) {
			result = getHost().getConfig();
		}
		return result;
	}
	
	public String getVersionText()	{
		// Reads the host config through getAppInfo for the suffix, so a host is needed here.
		String result = "Version " + AppConfig.getVersionName() + getAppInfo().getTitleSuffix();
		return result;
	}
	
	public String getTitleText() {
		String result = "";
		// Falls back to an empty title when no settings are reachable.
		if (getSettings() != null) {
			result = getSettings().getLabel();
		}
		return result;
	}

	@Override
	public boolean isScrollable() {
		return true;
	}
	
	@Override
	public boolean isCentered() {
		return true;
	}

	
}
