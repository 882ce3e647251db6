/*
 * Shows a single info text from resources, parsed as HTML, in a padded full-size scroll view built
 * once in the constructor. The page reports itself centered, and refresh only defers to the base
 * class.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.TextCodec;

public class InfoPage extends BasePage {
	

	public InfoPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);
        buildLayout(host, context);
	}		

	@Override
	public boolean isCentered() {
		return true;
	}
	
	@Override
	public void refresh() {
		super.refresh();
	}
	
	public void buildLayout(LgApp host, Context context) {
        String text = LgApp.getString(R.string.info_text);

        ScrollView scroll = new ScrollView(context);
        // Fill viewport stretches the inner layout to the scroll view's height when the text is
        // shorter than the screen.
        scroll.setFillViewport(true);
        LayoutParams tbparams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        scroll.setLayoutParams(tbparams);
        addView(scroll);

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(VERTICAL);
        scroll.addView(page,
                new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));

        // 10 dp is converted to pixels because setPadding takes pixels.
        int padding = TextCodec.dpToPx(10); //dp
        page.setPadding(padding, padding, padding, padding);

        TextView aboutView = new TextView(context);
        aboutView.setText(CompatHelper.fromHtmlCompat(text));
        // Styles the text with the platform's medium text appearance through the compat helper.
        CompatHelper.setTextAppearanceCompat(aboutView, context, android.R.style.TextAppearance_Medium);
        page.addView(aboutView);
    }
}
