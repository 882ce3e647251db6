package app.dialog;

import util.TextUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralderio.lingoaze.CompatHelper;
import com.ralderio.lingoaze.DrawableImageGetter;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

/**
 * A simple alert dialog with a message and one to three buttons.
 * Button presses are passed on to an optional DialogCallback.
 */
public class MessageDialog extends android.app.AlertDialog {
	/**
	 * Single callback; setCallback replaces it, and null means button presses do nothing beyond
	 * the dialog's own handling.
	 */
	private DialogCallback callback;

	/** Constructs the message dialog
	 * @param title the title string
	 * @param message the message string
	 * @param posText Label for the positive button
	 * @param context context object
	 */
	public MessageDialog(String title, String message, String posText, Context context) {
		// An empty negative label means no negative button and no neutral button.
		this(title, message, posText, "",context);
	}

	private DialogCallback getCallback() {
		return callback;
	}

	/** Convenience creator with id strings.
	 * A negative id gives an empty label. Otherwise, it is used as a resource id.
	 * @param title the title string
	 * @param message the message string
	 * @param posId id for the positive string. If negative, the label is empty
	 * @param negId id for the negative string. If negative, the label is empty
	 * @param neuId id for the neutral string. If negative, the label is empty
	 * @param c context object
	 * @param callback DialogCallback to handle the results
	 */
	public static void showByResIds(String title, String message, int posId, int negId,
									int neuId, Context c, DialogCallback callback) {
		// An icon of -1 keeps the default icon set by the constructor.
		showByResIdsWithIcon(title, message, posId, negId, neuId, c, callback, -1);
	}
	/** Convenience creator with id strings.
	 * A negative id gives an empty label. Otherwise, it is used as a resource id.
	 * @param title the title string
	 * @param message the message string
	 * @param posId id for the positive string. If negative, the label is empty
	 * @param negId id for the negative string. If negative, the label is empty
	 * @param neuId id for the neutral string. If negative, the label is empty
	 * @param c context object
	 * @param callback DialogCallback to handle the results
	 * @param iconRes res id for icon drawable or <0 for none
	 */
	public static void showByResIdsWithIcon(String title, String message, int posId, int negId,
									int neuId, Context c, DialogCallback callback, int iconRes) {
		// A negative id becomes an empty label, which hides the negative or neutral button. The
		// positive button is always added, even with an empty label.
		showFull(title, message,
				posId >= 0 ? LgApp.getString(posId) : "",	// positive
				 negId >= 0 ? LgApp.getString(negId) : "",	// negative
				 neuId >= 0 ? LgApp.getString(neuId) : "",	// neutral
				 c, callback, iconRes);
	}

	/** shows the full dialog
	 * @param title the title string
	 * @param message the message string
	 * @param posText Label for the positive button
	 * @param negText Label for the negative button. If empty, hidden
	 * @param neutralText Label for the neutral button. If empty, hidden
	 * @param c context object
	 * @param callback DialogCallback to handle the results
	 * @param iconRes res id for icon or negative value for none
	 */
	public static void showFull(String title, String message, String posText,
								String negText, String neutralText, Context c, DialogCallback callback,
								int iconRes) {
		MessageDialog dialog = new MessageDialog(title, message, posText, negText, neutralText, c);
		// Applied after construction so it overrides the default icon the constructor sets.
		if (iconRes >= 0) {
			dialog.setIcon(iconRes);
		}
		// A null callback leaves any existing callback in place rather than clearing it.
		if (callback != null) dialog.setCallback(callback);
		dialog.show();
	}

	/** Convenience simple dialog.
	 * @param title the title string
	 * @param message the message string
	 * @param c context object
	 */
	public static void showSimple(String title, String message, Context c) {
		// Has only the OK button; no callback, so pressing it just closes the dialog.
		MessageDialog dialog = new MessageDialog(title, message, LgApp.getString(R.string.str_btn_ok), c);
		dialog.show();
	}


	/**
	 * Installs a listener that takes over the neutral button once the dialog is shown. With false,
	 * pressing neutral leaves the dialog open. Calling this again replaces the earlier show
	 * listener.
	 */
	protected void setAutoDismiss(final boolean autoDismiss) {
		setOnShowListener(new ButtonShowListener(this, autoDismiss));
	}

	/** Constructor. Sets the title, the html message and the buttons.
	 * @param title the title string
	 * @param message the message string
	 * @param posText Label for the positive button
	 * @param negText Label for the negative button. If empty, hidden
	 * @param context context object
	 */
	public MessageDialog(String title, String message, String posText, String negText, Context context) {
		this(title, message, posText, negText, "", context);
	}

	/** Constructor. Sets the title, the html message and the buttons.
	 * @param title the title string
	 * @param message the message string
	 * @param posText Label for the positive button
	 * @param negText Label for the negative button. If empty, hidden
	 * @param neutralText Label for the neutral button. If empty, hidden
 	 * @param context context object
	 */
	public MessageDialog(String title, String message,
						 String posText, String negText, String neutralText, Context context) {
		// The message is parsed as html and may embed drawables through DrawableImageGetter. A
		// null or empty message sets none, so subclasses can supply their own content view
		// instead.
		super(context, R.style.AlertDialogStyle);
		// set title
		setTitleText(title);
		// set message .
		if (TextUtil.isNotEmpty(message)) {
			setMessage(CompatHelper.fromHtmlWithHandlers(message, new DrawableImageGetter(context), null));
		}
		// default icon, change by setIcon(R.id..);
		setIcon(R.drawable.ic_stat_notification);

		// add buttons
		setButton(BUTTON_POSITIVE, posText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog.this.onPositive();
			}
		});

		// Only non-empty labels create the negative and neutral buttons.
		if (TextUtil.isNotEmpty(negText)) {
			setButton(BUTTON_NEGATIVE, negText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MessageDialog.this.onNegative();
				}
			});
		}
		if (TextUtil.isNotEmpty(neutralText)) {
			setButton(BUTTON_NEUTRAL, neutralText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MessageDialog.this.onNeutral();
				}
			});
		}
	}
	protected void onNegative() {
		if (getCallback() != null) getCallback().onNegative();
	}
	protected void onNeutral() {
		if (getCallback() != null) getCallback().onNeutral();
	}
	protected void onPositive() {
		if (getCallback() != null) getCallback().onPositive();
	}
	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * The title is parsed as html, so markup in it is rendered rather than shown as text.
	 */
	public void setTitleText(String title) {
		setTitle(CompatHelper.fromHtmlCompat(title));
	}
}
