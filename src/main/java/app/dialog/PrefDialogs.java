package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.DrawableImageGetter;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.Prefs;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.page.BasePage;

/** Shows message dialogs with a "don't show again" checkbox. If the checkbox is
 * checked when the positive button is pressed, the dialog is not shown again.
 * The message text is displayed in a TextView.
 */
public abstract class PrefDialogs {

	/** Show dialog with optional html text and a dontAgain checkbox.
	 * Nothing is shown if the page is null.
	 * @param prefId the id of the pref to check and optionally set
	 * @param callback to be called after the dialog was closed through a positive button
	 *                 (after the dontAskAgain checkbox was checked an saved)
	 * @param page The page currently active. Supplies the texts and the icon
	 * @return true if the dialog was shown, false if no need for display
	 */
	public static boolean showIfNeededWithCallback(PrefKey prefId,
					  DialogCallback callback, BasePage page) {
		// A null page shows nothing and reports false.
		if (null == page) return false;
		return showWithDontAskAgain(prefId, callback,
				page.getTitle(),
				page.getMessage(),
				page.getInfoIcon());
	}
	public static boolean showIfNeeded(PrefKey prefId, BasePage page) {
		return showIfNeededWithCallback(prefId, null, page);
	}

	/** Show dialog with optional html text and a dontAgain checkbox.
	 * @param prefId the id of the pref to check and optionally set
	 * @param callback to be called after the dialog was closed through a positive button
	 *                 (after the dontAskAgain checkbox was checked an saved)
	 * @param title the dialog title
	 * @param message the html message text
	 * @param iconRes icon resource id for a drawable or 0 for none
	 * @return true if the dialog was shown, false if no need for display
	 */
	public static boolean showWithDontAskAgain(PrefKey prefId,
			  final DialogCallback callback,
			  String title, String message, int iconRes) {
		// A null key shows nothing and returns false.
		if (null==prefId) return false;

		// Once the pref is true, the dialog is never shown again for this key.
		if (Prefs.getBool(prefId.getPrefKey(), false)) return false;

		// If not yet shown, need to display it.
		MessageDialog dialog = new MessageDialog(title,
				"",
				LgApp.getString(R.string.str_btn_ok),
				"",
				"",
				LgApp.getInstance().getMainView().getContext());
		// Zero or a negative id keeps the default icon from the MessageDialog constructor.
		if (iconRes>0) {
			dialog.setIcon(iconRes);
		}
		final CheckBox cb = new CheckBox(dialog.getContext());
		// set the checkbox text
		cb.setText(LgApp.getString(R.string.str_dsa_dialog));
		// assemble the respective views
		Context context = dialog.getContext();
		// set dialog message (html text) in a TextView
		TextView tv = new TextView(context);
		// The message goes into a custom TextView instead of the dialog message; that is why an
		// empty message is passed to the constructor. This lets the text scroll above the
		// checkbox.
		tv.setText(CompatHelper.fromHtmlWithHandlers(message, new DrawableImageGetter(context),null));
		CompatHelper.setTextAppearanceCompat(tv, context, android.R.style.TextAppearance_Medium);
		// create dialog view
		LinearLayout baseView = new LinearLayout(context);
		baseView.setOrientation(LinearLayout.VERTICAL);
		// Children are added afterwards to this same view.
		dialog.setView(baseView);
		// create scroll view
		ScrollView sv = new ScrollView(context);
		// Weight 1 lets the scroll view take the remaining height, so a long message scrolls while
		// the checkbox, with weight 0, stays visible.
		LinearLayout.LayoutParams lpsv = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		sv.setLayoutParams(lpsv);
		// add checkbox
		LinearLayout.LayoutParams lpcb = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,0.0f);
		cb.setLayoutParams(lpcb);
		// set padding
		baseView.setPadding(40, 25, 25, 25);
		sv.setPadding(0, 0, 0, 0);

		// Create scrollView and add dialog message
		LinearLayout ll = new LinearLayout(context);
		baseView.setGravity(Gravity.TOP);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(tv);
		sv.addView(ll);

		// add scrollview
		baseView.addView(sv);
		// add checkbox
		LinearLayout llcb = new LinearLayout(context);
		llcb.addView(cb);
		llcb.setPadding(10,25,10,10);
		baseView.addView(llcb);
		// The pref is written only when the positive button is pressed with the box checked.
		// Cancelling the dialog leaves the pref unset, so it shows again next time.
		dialog.setCallback(new DialogCallback() {
			@Override
			public void onPositive() {
				if (cb.isChecked()) {
					Prefs.putBool(prefId.getPrefKey(), true);
				}
				// The caller's callback runs after the pref is saved and only on the positive
				// button.
				if (null != callback) callback.onPositive();
			}
		});
		dialog.show();
		return true;
	}

	public static boolean showDictHint(BasePage page) {
		return showIfNeeded(PrefKey.DICT, page);
	}

	public static boolean showRevisionHint(BasePage page) {
		return showIfNeeded(PrefKey.REVISION, page);
	}

	public static boolean showFavsHint(BasePage page) {
		return showIfNeeded(PrefKey.FAVS, page);
	}

	public static boolean showGameHint(BasePage page) {
		return showIfNeeded(PrefKey.GAME, page);
	}

	public static boolean showCategoriesHint(DialogCallback cb) {
		return showWithDontAskAgain(PrefKey.CATS, cb,
				LgApp.getString(R.string.str_cats_dlg_title),
				LgApp.getString(R.string.str_dsa_cats_msg),
				R.drawable.ic_dialog_info);
	}
	public static boolean showLevelsHint(DialogCallback cb) {
		return showWithDontAskAgain(PrefKey.LEVELS, cb,
				LgApp.getString(R.string.str_levels_dlg_title),
				LgApp.getString(R.string.str_dsa_levels_msg),
				R.drawable.ic_dialog_info);
	}

	/**
	 * Preference keys for the "don't show again" dialogs
	 */
	public enum PrefKey {
		/**
		 * These strings are the stored pref names. Renaming one makes its dialog show again for
		 * users who had dismissed it.
		 */
		DICT ("prefs_dsa_dlg_dict"),
		REVISION("prefs_dsa_dlg_revision"),
		FAVS ("prefs_dsa_dlg_favs"),
		GAME ("prefs_dsa_dlg_game"),
		LEVELS ("prefs_dsa_dlg_levels"),
		CATS ("prefs_dsa_dlg_cats");

		private String prefKey;
		PrefKey(String key) {
			prefKey = key;
		}

		public String getPrefKey() { return  prefKey; }
	}

}
