/*
 * Builds a store-style options page from an inflated layout with three buttons and two HTML text
 * areas, and routes each button to the host mode. setupLayout runs during construction: it nests a
 * scroll view and a vertical layout, inflates the action layout into them, then finds the buttons
 * and texts by id and wires the clicks. refreshButtons sets each button's label, and when the
 * mode's matching flag is true it disables the button and adds a bought note.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderio.lingoaze.BaseMode;
import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.DrawableImageGetter;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

public class OptionsPage extends ActionPage {
	
	/**
	 * Button actions: the first calls onSkip, the second onWrong and the third onCorrect on the
	 * mode, each doing nothing without a host mode.
	 */
	private void onFirstButtonClicked() {
		if (getStore() != null)
			getStore().onSkip();
	}
	
	private void onSecondButtonClicked() {
		if (getStore() != null)
			getStore().onWrong();
	}
	
	private void onThirdButtonClicked() {
		if (getStore() != null)
			getStore().onCorrect();
	}
	
	/**
	 * A locked button is disabled and its label gets a second line with the bought text in
	 * parentheses; a missing button is ignored.
	 */
	private void updateButton(Button button, String text, boolean locked) {
		if (button == null) {
			return;
		}
		button.setEnabled(!locked);
		String value = text;
		if (locked) {
			value = text + "\n (" + LgApp.getString(R.string.store_bought) + ")";			
		}
		button.setText(value);
	}
		
	public OptionsPage(LgApp host, int pageId, String pageName, Context context) {
		super(host, pageId, pageName, context);		
	}
	
	@Override
	public boolean isCentered() {
		return true;
	}
	
	/**
	 * These getters search this page's view tree by id, so they return views only after
	 * setupLayout has added the inflated layout.
	 */
	Button getThirdButton() {
		return (Button) findViewById(R.id.store_buy_third);
	}
	
	Button getSecondButton() {
		return (Button) findViewById(R.id.store_buy_second);
	}
	
	Button getFirstButton() {
		return (Button)findViewById(R.id.store_buy_first);
	}	
	
	public BaseMode getStore() {
		BaseMode result = null;
		if (getHost() != null) {
			result = getHost().getMode();
		}
		return result;
	}
	
	/**
	 * Lock flags per button: the first follows isAdvanced, the second isUnlocked, the third
	 * isLocked. Nothing changes when there is no mode.
	 */
	public void refreshButtons() {
		if (getStore() != null) {
			updateButton(getFirstButton(), LgApp.getString(R.string.store_buy_mid), getStore().isAdvanced());
			updateButton(getSecondButton(), LgApp.getString(R.string.store_buy_hard), getStore().isUnlocked());
			updateButton(getThirdButton(), LgApp.getString(R.string.store_buy_expert), getStore().isLocked());
		}
	}

	TextView getPrimaryText() {
		return (TextView) findViewById(R.id.store_primary_text);
	}
	
	TextView getSecondaryText() {
		return  (TextView) findViewById(R.id.store_secondary_text);
	}

	/**
	 * ScrollPage's constructor calls this override, so it runs once per page.
	 */
	@Override
	public void setupLayout(LgApp host, Context context) {
		
		//set background bitmap
		setBackgroundResource(R.drawable.store_background);
		
		ScrollView savedPageScroll = new ScrollView(context);
		LayoutParams savedScrollAttr = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		savedPageScroll.setLayoutParams(savedScrollAttr);		
		addView(savedPageScroll);		
		savedPageScroll.setFillViewport(true);
		
		LinearLayout savedPage = new LinearLayout(context);
		savedPage.setOrientation(VERTICAL);

		
		savedPageScroll.addView(
				savedPage,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		
		LayoutInflater inf = LayoutInflater.from(context);
		// Inflated without a parent, so the layout params below decide its size; the weight of 10
		// lets it take the vertical layout's spare height.
		View actionsView = inf.inflate(R.layout.store_actions, null, false);
		
		savedPage.addView(
				actionsView,
					new LayoutParams (LayoutParams.MATCH_PARENT
							, LayoutParams.WRAP_CONTENT, 10.0F));
		
		// now buttons;
		getFirstButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onFirstButtonClicked();
			}
		});
		
		getSecondButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSecondButtonClicked();
			}
		});
		
		getThirdButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onThirdButtonClicked();
			}
		});
		
		String optionsLbl = LgApp.getString(R.string.store_label);
		String optionsHelp = LgApp.getString(R.string.store_help);
		
		getPrimaryText().setText(CompatHelper.fromHtmlWithHandlers(optionsLbl
			, new DrawableImageGetter(context), null));
		getSecondaryText().setText(CompatHelper.fromHtmlWithHandlers(optionsHelp
				, new DrawableImageGetter(context), null));
		
	}

}
