/*
 * Describes Spanish with articles chosen by gender code, a display name from string resources, the
 * code "es", and accent and tilde folding.
 */
package app.language;

import util.TextUtil;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.TextCodec;
import com.ralderio.lingoaze.LgApp;

import java.util.Arrays;
import java.util.List;

public class Spanish extends Language {





    /**
     * "nc" gives the combined "el/la", while "nf_el" and "nm_f" both give "el"; codes not listed,
     * such as "nn", give an empty string.
     */
    public String article(String gender) {
        if (TextUtil.isSame(gender,"nm")) {
            return "el";
        }
        if (TextUtil.isSame(gender,"nf")) {
            return "la";
        }
        if (TextUtil.isSame(gender,"nc")) {
            return "el/la";
        }
        if (TextUtil.isSame(gender,"nf_el")) {
            return "el";
        }
        if (TextUtil.isSame(gender,"nm_f")) {
            return "el";
        }

        return "";
    }

    /**
     * Only two entries, so hasThirdArticle() is false even though article() can return "el/la".
     */
    public List<String> articles() { return Arrays.asList("el", "la"); }

    public String getDisplayName() {
        return LgApp.getString(R.string.spanish);
    }
    public String getCode() {
        return "es";
    }

    /**
     * Ñ and ñ fold to N and n, e.g. "año" -> "ano".
     */
    public String replaceAccents(String str) {
        // \u00C1\u00C9\u00CD\u00D1\u00D3\u00DA\u00DC\u00E1\u00E9\u00ED\u00F1\u00F3\u00FA\u00FC
        return TextCodec.replaceAll(str, new String[]{"Á" , "É", "Í", "Ñ", "Ó", "Ú", "Ü", "á", "é", "í", "ñ", "ó", "ú", "ü" }, new String[]{"A", "E", "I", "N", "O", "U", "U", "a", "e", "i", "n", "o", "u", "u"} );
    }




}
