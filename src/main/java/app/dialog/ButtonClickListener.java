package app.dialog;

import android.view.View;

/**
 * Click listener for the neutral button. Calls the dialog's onNeutral
 * and dismisses the dialog only if auto dismiss was requested.
 */
class ButtonClickListener implements View.OnClickListener {
	/**
	 * Reads the dialog and the autoDismiss flag from the show listener that created it.
	 */
	final ButtonShowListener outer;

	ButtonClickListener(ButtonShowListener buttonShowListener) {
		outer = buttonShowListener;
	}

	@Override
	public void onClick(View view) {
		// Dispatches to the dialog's overridable onNeutral, e.g. BaseDialog's help dialog, then
		// closes only when auto dismiss was set.
		outer.dialog.onNeutral();
		if (outer.autoDismiss) {
			outer.dialog.dismiss();
		}
	}
}
