/*
 * Describes French with masculine and feminine articles, a display name from string resources, the
 * code "fr", and folding of French accented letters to plain letters.
 */
package app.language;

import util.TextUtil;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.TextCodec;
import com.ralderio.lingoaze.LgApp;

import java.util.Arrays;
import java.util.List;

public class French extends Language {

    /**
     * Maps the gender codes to definite articles, e.g. "nf" -> "la"; any other code, including
     * "nn", yields an empty string since only two codes are checked.
     */
    public String article(String gender) {
        if (TextUtil.isSame(gender,"nm")) {
            return "le";
        }
        if (TextUtil.isSame(gender,"nf")) {
            return "la";
        }
        return "";
    }

    public List<String> articles() { return Arrays.asList("le", "la"); }

    public String getDisplayName() {
        return LgApp.getString(R.string.french);
    }
    public String getCode() {
        return "fr";
    }

    /**
     * The two arrays are aligned by index, so Œ becomes the two letters OE, and "Noël" becomes
     * "Noel".
     */
    public String replaceAccents(String str) {
        // \u00C0\u00C2\u00C4\u00C8\u00C9\u00CA\u00CB\u00CE\u00CF\u00D4\u0152\u00D9\u00DB\u00DC\u0178\u00C7\u00E0\u00E2\u00E4\u00E8\u00E9\u00EA\u00EB\u00EE\u00EF\u00F4\u0153\u00F9\u00FB\u00FC\u00FF\u00E7
        // ÀÂÄÈÉÊËÎÏÔŒÙÛÜŸÇàâäèéêëîïôœùûüÿç
        return TextCodec.replaceAll(str, new String[]{"À", "Â", "Ä", "È", "É", "Ê", "Ë", "Î", "Ï", "Ô", "\u0152", "Ù", "Û", "Ü", "\u0178", "Ç", "à", "â", "ä", "è", "é", "ê", "ë", "î", "ï", "ô", "\u0153", "ù", "û", "ü", "ÿ", "ç"}, new String[]{"A", "A", "A", "E", "E", "E", "E", "I", "I", "O", "OE", "U", "U", "U", "Y", "C", "a", "a", "a", "e", "e", "e", "e", "i", "i", "o", "oe", "u", "u", "u", "y", "c"});
    }




}
