/*
 * Static helpers that choose between newer and older Android calls by asking LgApp.isApiAtLeast
 * about the running SDK level. They cover HTML parsing, colour lookup and text appearance. Each
 * method makes one branch on the level and returns or applies the result directly.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public abstract class CompatHelper {
  /**
   * From API 24 the legacy mode flag is passed; older versions use the single-argument overload.
   */
  public static Spanned fromHtmlCompat(String html) {
    Spanned result;
    if (LgApp.isApiAtLeast(Build.VERSION_CODES.N)) {
      result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
      result = Html.fromHtml(html);
    }
    return result;
  }

  /**
   * Makes the same API split as fromHtmlCompat, but also passes the caller's image getter and tag
   * handler, so img tags and unknown tags are resolved by them.
   */
  public static Spanned fromHtmlWithHandlers(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
    final Spanned result;
    if(LgApp.isApiAtLeast(Build.VERSION_CODES.N)) {
      result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    } else {
      result = Html.fromHtml(html, imageGetter, tagHandler);
    }

    return result;
  }

  /**
   * On M and above ContextCompat does the lookup; below it the context's Resources are used. A
   * null context on the older path yields 0, which as a colour int is fully transparent black.
   */
  public static final int getColorCompat(Context context, int resourceId) {
    final int color;
    if(LgApp.isApiAtLeast(Build.VERSION_CODES.M)) {
      color = ContextCompat.getColor(context, resourceId);
    } else {
      if(context != null) {
        color = context.getResources().getColor(resourceId);
      } else {
        color = 0;
      }
    }

    return color;
  }

  /**
   * Does nothing for a null TextView. On M and above the context argument is ignored.
   */
  public static final void setTextAppearanceCompat(TextView textView, Context context, int textRes) {
    if(textView != null) {
      if(LgApp.isApiAtLeast(Build.VERSION_CODES.M)) {
        textView.setTextAppearance(textRes);
      } else {
        textView.setTextAppearance(context, textRes);
      }
    }
  }
}
