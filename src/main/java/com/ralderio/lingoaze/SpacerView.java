/*
 * A plain view that fills its parent's width at a fixed height in pixels, drawn in one colour, for
 * use inside a LinearLayout.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SpacerView extends View
{
	public SpacerView(Context context, int color, int hi)
	{
		super(context);
		this.setBackgroundColor(color);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			/*height*/hi);
		this.setLayoutParams(layoutParams);
	} 
}
