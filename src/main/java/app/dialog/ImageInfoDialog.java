package app.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.DrawableImageGetter;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.RankCalc;

/**
 * Info dialog showing the rank icon and the rank label above the html message.
 */
public class ImageInfoDialog extends BaseDialog {

	protected LgApp app;

	public LgApp getApp() { return app; }

	public ImageInfoDialog(LgApp app,
						   String title, String message,
						   String posText, String negText, String neutralText,
						   Context context, DialogCallback callback) {
		// An empty message keeps MessageDialog from setting one; the message is instead shown
		// below the rank in the custom view.
		super(title, "", posText, negText, neutralText, context);
		this.app = app;
		setCallback(callback);
		RankCalc.RankInfo ri;
		// Must follow the app assignment, since getRankCalc reads the app.
		RankCalc rankCalc = getRankCalc();
		String aboutMessage = "";
		if (null != rankCalc) {
			ri = rankCalc.buildRankInfo();
			// Without rank info the tag is still formatted, with an empty label.
			if (null != ri) aboutMessage = ri.label;
			aboutMessage = String.format(LgApp.getString(R.string.str_rank_tag),
					aboutMessage);
		} else {
			ri = null;
		}
		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);

		ScrollView sv = new ScrollView(context);
		sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// add scrollview
		dialogView.addView(sv);

		// content of the scrollView
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);

		// set icon and rank tag
		TextView tv = new TextView(context);
		ImageView iv = new ImageView(context);
		if (null != ri) {
			iv.setImageResource(ri.iconRes);
		}
		// The rank tag and the message are joined with a paragraph break and parsed as html
		// together.
		tv.setText(CompatHelper.fromHtmlWithHandlers(aboutMessage + "<p>" + message,
				new DrawableImageGetter(context), null));
		dialogView.setPadding(20, 20, 20, 20);
		CompatHelper.setTextAppearanceCompat(tv, context, android.R.style.TextAppearance_Medium);

		// icon
		ll.addView(iv);
		// text with rank
		ll.addView(tv);

		setView(dialogView);
	}

	/** Creates and shows the dialog. The neutral button dismisses the dialog.
	 * @param app the app object supplying the rank info
	 * @param title the title string
	 * @param message the message string
	 * @param posText label for the positive button
	 * @param negText label for the negative button. If empty, hidden
	 * @param neutralText label for the neutral button. If empty, hidden
	 * @param context context object
	 * @param callback DialogCallback to get info on button pushed
	 */
	public static void showInfo(LgApp app, String title, String message,
								String posText, String negText,
								String neutralText, Context context, DialogCallback callback) {
		ImageInfoDialog dialog = new ImageInfoDialog(app, title, message, posText, negText, neutralText,
				context, callback);
		// Replaces the show listener set by BaseDialog, so the neutral button also closes this
		// dialog after onNeutral runs.
		dialog.setAutoDismiss(true);
		dialog.show();
	}

	public RankCalc getRankCalc() {
		return ( null == getApp() ? null : getApp().getRankCalc() );
	}
}
