/*
 * Builds a dialog with a type spinner, a detail spinner and a checkbox. On OK it turns the chosen
 * pair into a NavItem and opens the question page. It then loads that item's list into the quiz
 * deck with the checkbox flag. A type change refreshes the detail adapter and hides the detail
 * spinner for global sections. showForPage picks the type from the page and sets whether the
 * dialog may be cancelled before showing it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ralderio.lingoaze.LevelSpinnerAdapter;
import com.ralderio.lingoaze.LgViewMain;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.ModeSpinnerAdapter;
import com.ralderio.lingoaze.NavItem;
import com.ralderio.lingoaze.QuizDeck;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.page.BasePage;

import java.util.ArrayList;

/**
 * Filter dialog.
 * Lets the user choose a type and a detail through two spinners and
 * whether the checkbox option is passed on when the questions are loaded.
 */
public class FilterDialog extends BaseDialog {
	protected LgApp app;

	private Spinner typeSpinner;
	private Spinner detailSpinner;
	private LevelSpinnerAdapter typeAdapter;
	private ModeSpinnerAdapter detailAdapter;
	private CheckBox includeCheckBox;

	public FilterDialog(LgApp app, Context context) {

		// The negative button is labelled Reset and the neutral one Help; BaseDialog turns the
		// neutral press into the help dialog filled by setDialogTexts.
		super(LgApp.getString(R.string.str_fdlg_title),
				LgApp.getString(R.string.str_fdlg_msg),
				LgApp.getString(R.string.str_btn_ok), LgApp.getString(R.string.str_btn_reset), LgApp.getString(R.string.str_btn_help),
				context);
		this.app = app;

		setIcon(R.drawable.ic_filter_list_light_24dp);

		typeSpinner = new Spinner(context);
		detailSpinner = new Spinner(context);
		// list adapters for the type and detail spinners
		typeAdapter = new LevelSpinnerAdapter(getApp(), context);
		// Both adapters take getApp(), so they must be built after app is assigned above.
		detailAdapter = new ModeSpinnerAdapter(getApp(), context);
		typeSpinner.setAdapter(typeAdapter);
		detailSpinner.setAdapter(detailAdapter);
		typeSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView parent, View selectedItemView, int position, long id) {
						// Refreshes the detail list for the new type; onNothingSelected passes -1,
						// which onTypeChanged does not read.
						onTypeChanged(position);
					}

					@Override
					public void onNothingSelected(AdapterView parent) {
						onTypeChanged(-1);
					}
				}
		);
		LinearLayout mainV = new LinearLayout(context);
		mainV.setOrientation(LinearLayout.VERTICAL);
		setView(mainV);

		includeCheckBox = new CheckBox(context);
		includeCheckBox.setText(context.getString(R.string.str_inc_learned_dsa_txt));
		// Starts checked, so loadQuestions receives true unless the user unticks it.
		includeCheckBox.setChecked(true);
		ScrollView checkBoxScroller = new ScrollView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		checkBoxScroller.setLayoutParams(lp);
		LinearLayout chkboxLL = new LinearLayout(context);
		chkboxLL.setOrientation(LinearLayout.VERTICAL);
		checkBoxScroller.addView(chkboxLL);
		chkboxLL.addView(includeCheckBox);

		// vertically in linear layout: type and detail spinner, spacer, checkbox group
		mainV.addView(typeSpinner);
		mainV.addView(detailSpinner);
		View spacer = new View(getContext());
		spacer.setLayoutParams(new LinearLayout.LayoutParams(20,20));
		mainV.addView(spacer);
		mainV.addView(checkBoxScroller);

		getTypeSpinner().setSelection(indexOfType(NavItem.Section.Cat));
		getDetailSpinner().setSelection(0);

		setDialogTexts();
		// Starts not cancellable; showForPage sets this again each time it opens the dialog.
		setDismissable(false);
	}

	/**
	 * Refreshes both adapters before selecting. A type index that is not a valid local selection
	 * with detail 0 becomes the Cat index. A negative detail index becomes 0, so -1 selects the
	 * first detail.
	 */
	private void applySelection(int typeIndex, int detailIndex, boolean dismissable) {
		setDismissable(dismissable);
		refreshAdapters();
		if (!isValidSelection(typeIndex, 0)) {
			typeIndex = indexOfType(NavItem.Section.Cat);
		}
		getTypeSpinner().setSelection(typeIndex);
		getDetailSpinner().setSelection(detailIndex < 0 ? 0 : detailIndex);
		show();
	}

	private Spinner getDetailSpinner() { return detailSpinner; }
	private Spinner getTypeSpinner() { return typeSpinner; }

	private void refreshAdapters() {
		typeAdapter.notifyDataSetChanged();
		detailAdapter.refresh();
	}

	private void onTypeChanged(int position) {
		detailAdapter.refresh();
		boolean global = isGlobalSection();
		// INVISIBLE rather than GONE keeps the row's space, so the layout does not jump when the
		// type changes.
		detailSpinner.setVisibility(global ? View.INVISIBLE : View.VISIBLE);
	}

	/** Converts a NavItem type to its zero based index
	 * @param type NavItem type
	 * @return int index or -1 if not found
	 */
	protected static int indexOfType(NavItem.Section type) {
		// The index is the spinner position that typeAt maps to this type.
		NavItem.Section[] values = NavItem.Section.values();
		// Linear search over as many positions as there are Section values; if typeAt(2) is the
		// first position equal to type, the result is 2.
		for (int i = 0; i < values.length; i++) {
			if (NavItem.typeAt(i) == type) { return (i); }
		}
		return (-1);
	}

	/**
	 * Sets the title and message of the help dialog shown by the neutral button.
	 * Uses the texts defined through the resource strings
	 */
	protected void setDialogTexts() {
		setDialogTitle(LgApp.getString(R.string.str_fdlg_help_title));
		setDialogMessage(LgApp.getString(R.string.str_fdlg_help_msg));
	}

	public void showForPage(BasePage page, int selectedIndex, boolean dismissable) {
		NavItem.Section associatedType = NavItem.Section.None;
		// A null page keeps type None, so the current spinner position is reused instead of a page
		// type.
		if (null != page) associatedType = NavItem.typeFromResId(page.getPageId());
		int typeIndex = associatedType == NavItem.Section.None ?
				getTypeSpinner().getSelectedItemPosition() :
				indexOfType(associatedType);

		applySelection(typeIndex, selectedIndex, dismissable);
	}

	public LgViewMain getMainView() {
		return (null == getApp() ? null : getApp().getMainView());
	}

	protected boolean isIncludeChecked() {
		return includeCheckBox.isChecked();
	}
	@Override
	protected void onPositive() {
		// user pressed positive button
		super.onPositive();


		// The callback runs first through super; then the selected type and detail position become
		// the NavItem whose list is loaded.
		NavItem navItem = NavItem.create(getSelectedType(),
				getDetailSpinner().getSelectedItemPosition());
		// app must restart the exercise
		getMainView().openQuestionPage();
		// load the questions of the selected items
		ArrayList items = navItem.getList();
		boolean includeLearned = isIncludeChecked();
		getQuizDeck().loadQuestions(items, includeLearned);
	}

	/**
	 * True only when ofIndexWithCount yields an item for the two indices and that item is local; a
	 * null item gives false.
	 */
	public boolean isValidSelection(int typeIndex, int detailIndex) {
		NavItem navItem = NavItem.ofIndexWithCount(typeIndex, detailIndex);
		if (null != navItem) {
			return navItem.isLocal();
		}
		return false;
	}

	public QuizDeck getQuizDeck() { return (null==getApp() ? null : getApp().getQuizDeck()); }

	public LgApp getApp() { return app; }

	public NavItem.Section getSelectedType() {
		return NavItem.typeAt(getTypeSpinner().getSelectedItemPosition());
	}

	boolean isGlobalSection() {
		return NavItem.isGlobalKind(getSelectedType());
	}

	/**
	 * Controls back-button and outside-touch cancelling together with Reset's visibility; the
	 * negative button may not exist before the dialog is shown, hence the null check.
	 */
	public void setDismissable(boolean dismissable) {
		setCancelable(dismissable);
		setCanceledOnTouchOutside(dismissable);
		Button btnNegative = getButton(BUTTON_NEGATIVE);
		if (null != btnNegative) {
			btnNegative.setVisibility(dismissable ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
