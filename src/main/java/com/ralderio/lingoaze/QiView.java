package com.ralderio.lingoaze;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spanned;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.language.LanguageSelection;
import util.TextUtil;

/**
 * Shows one QuizItem inflated from layout_qi: answer icon, score, three HTML labels, a fav toggle
 * and a speaker touch area. qi may be null, and every refresh path handles that by blanking the
 * views.
 */
public class QiView extends FrameLayout
{
	/**
	 * Receives taps on the whole row.
	 */
	public interface ClickListener
	{
		void onItemTapped(View clicked);
	}

	protected LgApp host;
	protected QuizItem qi = null;
	private ClickListener listener = null;
	private boolean highlightOnPress = true;;
	public QiView(LgApp host, QuizItem qi, Context context, ClickListener listener)
	{
		super(context);
		init(host, qi, context, listener);
	}
	/**
	 * Runs when a touch on the speaker area ends or is cancelled. It passes the current item to
	 * the host's AudioPlayer play with LangNone, and does nothing without an item. Unlike other
	 * paths it does not check getHost() for null.
	 */
	private void speakItem()
	{
		QuizItem qi = this.getQi();
		if (null != qi)
		{
			AudioPlayer player = getHost().getAudioPlayer();
			player.play(qi, LanguageSelection.Position.LangNone);
		}
	}
	//region Click Handlers
	private ClickListener getListener()
	{ return this.listener; }
	/**
	 * A tap on the whole row is only forwarded to the ClickListener; with no listener the tap is
	 * ignored here.
	 */
	private void bindRootClick()
	{
		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getListener() != null)
					getListener().onItemTapped(v); // fire my own
			}
		});
	}
	/**
	 * Writes the inverse of isFav() through setFlagged. The refresh runs before onFavoriteToggled, so
	 * the main view is told after the icon is redrawn. onFavoriteToggled receives the state from before
	 * the tap.
	 */
	private void bindFavClick()
	{
		ImageView iconFav = this.getFavIcon();
		iconFav.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				/*
				This click toggle the flagged state of this item.
				What it actually means depending on the section!
				*/
				QuizItem qi = getQi();
				if (qi != null)
				{
					boolean priorFavState = isFav();
					// if fav - unfavourite - and the otherway around
					qi.setFlagged(! priorFavState);

					refresh();

					LgViewMain viewMain = getViewMain();
					if (viewMain != null)
					{
						viewMain.onFavoriteToggled(QiView.this, priorFavState);
					}

				}
			}
		});
	}
	/**
	 * Returning true for every event keeps the gesture on this icon through UP. Speaking happens
	 * on UP and also on CANCEL, so a touch that is dragged off or cancelled still speaks. The icon
	 * is LTGRAY while pressed and transparent after.
	 */
	private void bindSpeakerTouch()
	{
		final ImageView touchIcon = this.getTouchIcon();
		touchIcon.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				final int act_down = MotionEvent.ACTION_DOWN;
				final int act_up = MotionEvent.ACTION_UP;
				final int act_cancel = MotionEvent.ACTION_CANCEL;
				switch (action)
				{
				case act_down:
				int color = Color.LTGRAY;
				touchIcon.setBackgroundColor(color);
				break;
				case act_up:
				case act_cancel:
				speakItem();
				touchIcon.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
		});
	}
	//endregion
	public void setLabels(String answer, String more, String content)
	{
		// Each string is parsed as HTML; a label missing from the layout is skipped, not an error.
		TextView tvTop = this.getTopText();
		TextView tvBottom = this.getBottomText();
		TextView tvCentre = this.getMainText();
		// If a view it not found we ignore it.
		if (tvTop != null)
		{
			Spanned sTop = CompatHelper.fromHtmlCompat(answer);
			tvTop.setText(sTop);
		}
		if (tvBottom != null)
		{
			Spanned sBottom = CompatHelper.fromHtmlCompat(more);
			tvBottom.setText(sBottom);
		}
		if (tvCentre != null)
		{
			Spanned sCentre = CompatHelper.fromHtmlCompat(content);
			tvCentre.setText(sCentre);
		}

	}
	/*
	Fades the examples text in, or hides the answer views if there is nothing to show.
	*/
	public void fadeIn()
	{
		// An item with no sides text never animates; its answer views are hidden straight away.
		if(!hasText())
		{
			hideAnswerViews();
			return;
		}

		// INVISIBLE keeps the main text's layout space during the 1000 ms fade; showAnswerViews
		// makes it fully visible afterwards.
		dimAnswerViews();
		Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setDuration(1000);
		animation1.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
				// start animation
			}

			public void onAnimationRepeat(Animation animation)
			{
				// animation repeating
			}

			public void onAnimationEnd(Animation animation)
			{
				// new Handler() binds to the current thread's looper, and animation callbacks
				// arrive on the UI thread. Posting moves the visibility change until after this
				// callback returns.
				Handler handler = new Handler();
				// immediately after end...
				handler.post(new Runnable()
				{
					public void run()
					{
						showAnswerViews();
					}
				});
			}
		});
		TextView egs = (TextView) getMainText();
		egs.startAnimation(animation1);
	}
	public void animateVisibility(boolean show)
	{
		if (show)
		{
			this.fadeIn();
		}
		else
		{
			this.fadeOut();
		}
	}
	public TextView getMainText()
	{
		return (TextView) findViewById(R.id.lg_qi_egs);
	}
	public TextView getTopText()
	{
		return (TextView) findViewById(R.id.lg_qi_lang_top);
	}
	public TextView getBottomText()
	{
		return (TextView) findViewById(R.id.lg_qi_lang_more);
	}
	/**
	 * Rebuilds every child from qi, or resets them when qi is null (no icon, score "0:0", empty
	 * labels, not fav). Then it decides visibility. With no sides text the answer views are
	 * hidden. With a ClickListener, visibility is left to the controller. Otherwise they are shown
	 * only when shouldAutoShow is true.
	 */
	public void refresh()
	{
		QuizItem qi = getQi();
		if (qi != null)
		{
			this.setAns(qi);
			// set the score
			QuizItem.Rating kind = qi.computeRating();
			int correct = qi.getCorrectCount();
			int total = qi.getTotalCount();
			this.setScore(kind, correct, total);
			// set top bottom and centre
			String colLangTop = qi.buildAnswerHtml();
			String colLangMore = qi.buildSummaryHtml();
			String colAdditional = qi.buildSidesHtml();
			this.setLabels(colLangTop, colLangMore, colAdditional);
			// set the fav'ness
			boolean isFav = qi.isFlagged();
			this.setFav(isFav);
		}
		else
		{
			// If there is none we must say so.
			this.setAns(null);
			// reset the score
			int correct = 0;
			int total = 0;
			QuizItem.Rating kind = QuizItem.Rating.None;
			this.setScore(kind, correct, total);
			// remove the labels
			this.setLabels("", "", "");
			// make sure it is not fav
			this.setFav(false);
		}
		//now its decision time.
		if (! this.hasText())
		{
			// nothing will go on top, so hide this.
			this.hideAnswerViews();
			return; // if we know nothing we are not shown'.
		}

		if (getListener() != null)
		{
			//- we are controlled so we do not apply anything!
			return;
		}
		if (shouldAutoShow())
		{
			this.showAnswerViews();
		}
	}
	public LgViewMain getViewMain()
	{
		LgViewMain r = null;
		if (this.getHost() != null)
		{
			r = this.getHost().getMainView();
		}
		return r;
	}
	boolean isPronounceOn()
	{
		boolean r = Settings.isIrish();
		return r;
	}
	public boolean isWantHighlightOnPress()
	{ return this.highlightOnPress; }
	/**
	 * True when there are no settings; otherwise follows isShowEgs of the language settings.
	 */
	public boolean shouldAutoShow()
	{
		boolean r = true;
		if (this.getSettings() != null)
		{
			r = this.getSettings().isShowEgs();
		}
		return r;
	}
	public LgActivityMain getActivity()
	{
		LgActivityMain r = null;
		if (this.getHost() != null)
		{
			r = this.getHost().getActivityRef();
		}
		return r;
	}
	public void showAccordingToSettings()
	{
		if (this.shouldAutoShow())
		{
			this.fadeIn();
		}
		else
		{
			this.fadeOut();
		}
	}
	/// prevents fadeIns from being run.
	public boolean hasText()
	{
		// null is like blank/missing.
		String src = this.getQi() != null ? this.getQi().buildSidesHtml() : "";
		// Every visibility decision in this class keys off buildSidesHtml being non-empty, the
		// same text shown in the centre label.
		return TextUtil.isNotEmpty(src);
	}
	/**
	 * Mirror of fadeIn: a 1000 ms fade from opaque to transparent, then hideAnswerViews leaves the
	 * main text GONE.
	 */
	public void fadeOut()
	{
		if ( ! this.hasText())
		{
			this.hideAnswerViews();
			return;
		}
		Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
		animation1.setDuration(1000);
		animation1.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
				// start animation
			}

			public void onAnimationRepeat(Animation animation)
			{
				// animation repeating
			}

			public void onAnimationEnd(Animation animation)
			{
				Handler handler = new Handler();
				// immediately after end...
				handler.post(new Runnable()
				{
					public void run()
					{
						// repaint.
						hideAnswerViews();
					}
				});
			}
		});
		TextView egs = (TextView) getMainText();
		egs.startAnimation(animation1);
	}
	/**
	 * init - singular call for object lifetime (mostly)
	 * @param qi QuizItem - if not known you can pass null
	 * @param context context of the view hosting this view/frame
	 */
	public void init(LgApp host, QuizItem qi, Context context, ClickListener listener)
	{
		// save my host object
		this.host = host;
		// Must be stored before setQi below: refresh leaves visibility untouched when a listener
		// exists.
		this.listener = listener;
		LayoutInflater inflation = LayoutInflater.from(context);
		// With a null parent the root's layout_* attributes are not applied; addView then gives it
		// this frame's default params.
		View view = inflation.inflate(R.layout.layout_qi, null, false);
		// Add the returned view to the main layout
		this.addView(view);

		// The context menu is registered only when isPronounceOn holds and an activity is known;
		// otherwise long press shows no menu.
		if (this.isPronounceOn())
		{
			if (this.getActivity() != null)
			{
				// LONG press events goes to the activity:
				this.getActivity().registerForContextMenu(this);
			}
		}

		this.bindFavClick();
		this.bindSpeakerTouch();
		this.bindRootClick();
		this.setQi(qi);
	}
	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo()
	{
		// Passes this view as the menu target; the position and id arguments are fixed and do not
		// depend on the item.
		return new AdapterView.AdapterContextMenuInfo(this, 56, 65);
	}
	public boolean isFav()
	{
		boolean r = false;
		if (this.getQi() != null)
		{
			r = this.getQi().isFlagged();
		}
		return r;
	}
	public ImageView getAnsIcon()
	{
		ImageView v = (ImageView) findViewById(R.id.lg_qi_icon_ok);
		return v;
	}
	public ImageView getSpeakerIcon()
	{
		ImageView v = (ImageView) findViewById(R.id.lg_qi_icon_speaker);
		return v;
	}
	public ImageView getFavIcon()
	{
		ImageView v = (ImageView) findViewById(R.id.lg_qi_icon_fav);
		return v;
	}
	public ImageView getTouchIcon()
	{
		ImageView v = (ImageView) findViewById(R.id.lg_qi_speaker_touch);
		return v;
	}
	public Settings getSettings()
	{
		if (this.getHost() != null)
		{
			return this.getHost().getLanguageSettings();
		}
		return null;
	}
	// those accessors are merely wrappers.
	public LgApp getHost()
	{
		return this.host;
	}
	// handles the long press menu item
	public boolean onContextItem(MenuItem item)
	{
		boolean r = false;
		LgViewMain viewMain = this.getViewMain();
		if (viewMain != null)
		{
			r = viewMain.searchInOptionalPage(this.getQi());
		}
		return r;
	}
	@Override
	protected void onCreateContextMenu(ContextMenu contextMenu)
	{
		LgApp.logInfo(".. LgViewQi.onCreateContextMenu()");
		MenuInflater mi = new MenuInflater(this.getContext());
		mi.inflate(R.menu.menu_qi_long_press, contextMenu);
		super.onCreateContextMenu(contextMenu);
	}
	/**
	 * Without isPronounceOn the default handling applies. Otherwise the background is highlighted
	 * on down, move and hover enter, and cleared on every other action. The highlight is the
	 * accent colour, or transparent when highlightOnPress is off. super still runs so click and
	 * long press fire, yet the event is always reported consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!this.isPronounceOn())
		{
			return super.onTouchEvent(event);
		}
		int color = Color.TRANSPARENT;
		if (this.isWantHighlightOnPress())
		{
			color = AppConfig.getAccentColor();
		}
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_HOVER_ENTER:
			this.setBackgroundColor(color);
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			this.setBackgroundColor(Color.TRANSPARENT);
			break;
		case MotionEvent.ACTION_DOWN:
			this.setBackgroundColor(color);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			this.setBackgroundColor(Color.TRANSPARENT);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			this.setBackgroundColor(Color.TRANSPARENT);
			break;
		case MotionEvent.ACTION_UP:
			this.setBackgroundColor(Color.TRANSPARENT);
			break;
		case MotionEvent.ACTION_MOVE:
			this.setBackgroundColor(color);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.setBackgroundColor(Color.TRANSPARENT);
			break;
		default:
			this.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		super.onTouchEvent(event);
		return true;
	}
	public QuizItem getQi()
	{
		return this.qi;
	}
	/**
	 * kind must not be null, since switching on a null enum throws. None gives lg_icon_none.
	 */
	int getAnsIconRes(QuizItem.Rating kind)
	{
		int iconRes = R.drawable.lg_icon_none;
		switch (kind)
		{
		case Good:
			iconRes = R.drawable.lg_icon_good;
			break;
		case Mid:
			iconRes = R.drawable.lg_icon_okish;
			break;
		case Bad:
			iconRes = R.drawable.lg_icon_wrong;
			break;
		case None:
			iconRes = R.drawable.lg_icon_none;
			break;
		}
		return iconRes;
	}

	/// Checkmark showing the status of the item.
	public void setAns(QuizItem qi)
	{
		// Three states: no item clears the image, unanswered shows lg_ans_none, and answered shows
		// yes or no by isCorrect.
		ImageView viewAnsIcon = this.getAnsIcon();
		if (viewAnsIcon != null)
		{
			if (qi == null)
			{
				viewAnsIcon.setImageDrawable(null);
				return;
			}
			// or set it.
			if (!qi.isAnswered())
			{
				viewAnsIcon.setImageResource(R.drawable.lg_ans_none);
				return;
			}
			// show the answer status as unambiguous as possible:
			if (qi.isCorrect())
			{
				viewAnsIcon.setImageResource(R.drawable.lg_ans_yes);
			}
			else
			{
				viewAnsIcon.setImageResource(R.drawable.lg_ans_no);
			}
		}
	}
	// show/hide now means turn into gone/visible.
	public void setEgsVisible(boolean r)
	{
		if (r)
		{
			this.showAnswerViews();
		}
		else
		{
			this.hideAnswerViews();
		}
	}
	public void setFav(boolean r)
	{
		ImageView image = this.getFavIcon();
		if (image == null)
		{
			return;
		}
		// default is dark/off
		int res = R.drawable.button_fav_off_lightest;
		if (r)
		{
			res = R.drawable.button_fav_on_lightest;
		}
		// set the image res.
		image.setImageResource(res);
	}
	public void setQi(QuizItem qi)
	{
		this.qi = qi;
		this.refresh();
	}
	public void setSpeakerVisible(boolean r)
	{
		int visibilityTarget = r ? View.VISIBLE : View.GONE;
		this.getSpeakerIcon().setVisibility(visibilityTarget);
	}
	public void setWantHighlightOnPress(boolean wantHighlightOnPress)
	{
		this.highlightOnPress = wantHighlightOnPress;
	}
	// asks the layout id's to find a view and change visibility.
	public void hideAnswerViews()
	{
		// The main text goes GONE, but the speaker stays VISIBLE whenever hasText is true.
		View egs = this.getMainText();
		int mainPaneState = View.GONE;
		egs.setVisibility(mainPaneState);
		View iconSpeaker = this.getSpeakerIcon();
		// the speaker is only shown if there is text
		int visiSpeaker = (this.hasText()) ? View.VISIBLE : View.GONE;
		iconSpeaker.setVisibility(visiSpeaker);
	}
	public void dimAnswerViews()
	{
		// Same as hide but INVISIBLE, so the row keeps its height while fadeIn runs.
		View egs = this.getMainText();
		int mainPaneState = View.INVISIBLE;
		egs.setVisibility(mainPaneState);
		View iconSpeaker = this.getSpeakerIcon();
		// the speaker is only shown if there is text
		int visiSpeaker = (this.hasText()) ? View.VISIBLE : View.GONE;
		iconSpeaker.setVisibility(visiSpeaker);
	}
	public void showAnswerViews()
	{
		// The main text becomes visible only when there is text, and the speaker is always GONE
		// here.
		View egs = this.getMainText();
		if (this.hasText())
		{
			egs.setVisibility(View.VISIBLE);
		}
		View iconSpeaker = this.getSpeakerIcon();
		int visiSpeaker = View.GONE;
		iconSpeaker.setVisibility(visiSpeaker);
	}
	/**
	 * Shows "correct:wrong" with wrong = total - correct; for example 7 correct of 10 gives "7:3".
	 */
	void setScore(QuizItem.Rating kind, int correct, int total)
	{
		// set the icon
		ImageView image = (ImageView) findViewById(R.id.lg_qi_icon_score);
		if (image != null)
		{
			int res = this.getAnsIconRes(kind);
			image.setImageResource(res);
		}
		// set the score
		TextView scoreView = (TextView) findViewById(R.id.lg_qi_score);
		// show the "wrong" amount
		int wrong = total - correct;
		String txt = correct + ":" + (wrong);
		if (scoreView != null)
		{
			scoreView.setText(txt);
		}
	}
}
