/*
 * Resolves image names from HTML img tags into drawables from the app's own drawable resources.
 * The name is looked up as a drawable identifier in the context's package, so the src must be a
 * bare resource name.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import androidx.core.content.ContextCompat;

public class DrawableImageGetter implements Html.ImageGetter {

    private Context context;

    public DrawableImageGetter(Context c) {
        context = c;
    }

    @Override
    public Drawable getDrawable(String source) {

		Resources r = context.getResources();
		int resID = r.getIdentifier(
			/*image resource name*/source, 
			/*fixed folder name*/"drawable",
			/*package name*/context.getPackageName());
			
		Drawable drawable = null;
		try
		{
			drawable = ContextCompat.getDrawable(context, resID);
		}
		catch (Resources.NotFoundException e)
		{
			// An unknown name gives identifier 0, which makes getDrawable throw; the image is then
			// dropped by returning null.
			e.printStackTrace();
			return null;
		}
		if (drawable != null)
		{
			// Bounds default to empty, so without this the image would take no space in the text.
			drawable.setBounds(
				/*left*/0, 
				/*top*/0, 
				/*width*/drawable.getIntrinsicWidth(), 
				/*height*/drawable.getIntrinsicHeight()
			);
		}
        return drawable;
    }
};
