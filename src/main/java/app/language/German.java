/*
 * Describes German with three definite articles by gender, a display name from string resources,
 * the code "de", and umlaut folding.
 */
package app.language;

import util.TextUtil;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.TextCodec;
import com.ralderio.lingoaze.LgApp;

import java.util.Arrays;
import java.util.List;

public class German extends Language {

    public String article(String gender) {
        if (TextUtil.isSame(gender,"nm")) {
            return "der";
        }
        if (TextUtil.isSame(gender,"nf")) {
            return "die";
        }
        if (TextUtil.isSame(gender,"nn")) {
            return "das";
        }
        return "";
    }


    /**
     * Order matters: firstArticle, secondArticle and thirdArticle pick by index, so the third slot
     * is "das".
     */
    public List<String> articles() { return Arrays.asList("der", "die", "das"); }


    public String getDisplayName() {
        return LgApp.getString(R.string.german);
    }
    public String getCode() {
        return "de";
    }

    /**
     * Only these umlauts are folded, e.g. "Bär" -> "Bar"; other characters pass through as given.
     */
    public String replaceAccents(String str) {
        return TextCodec.replaceAll(str, new String[]{"ä" , "ö", "ü", "Ä", "Ö", "Ü" }, new String[]{"a", "o", "u", "A", "O", "U"} );
    }

}
