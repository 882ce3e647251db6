package app.dialog;

/**
 * Callback and button information.
 * <p>
 * Provides a simple means to react on a button press in a MessageDialog.
 * Allows to supply the dialog with an onClick handler for each button
 * (positive, neutral, negative).
 */
public abstract class DialogCallback {
	/**
	 * Only the positive handler must be implemented; negative and neutral default to doing
	 * nothing.
	 */
	public abstract void onPositive();
	public void onNegative() {  }
	public void onNeutral() {  }
}
