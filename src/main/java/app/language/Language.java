/*
 * Base for each supported language: subclasses supply a display name and code and may override the
 * article list and accent folding. The article helpers all read articles(), so overriding that
 * list alone drives the first/second/third lookups and the has checks.
 */
package app.language;

import util.TextUtil;

import java.util.Arrays;
import java.util.List;

public abstract class Language 
{

    LanguageSelection selection = null;


    /**
     * Static and language-independent: "nn" -> "n."; unknown codes give an empty string.
     */
    public static String genderPrefix(String gender) {
        if (TextUtil.isSame(gender,"nm")) {
            return "m.";
        }
        if (TextUtil.isSame(gender,"nf")) {
            return "f.";
        }
        if (TextUtil.isSame(gender,"nn")) {
            return "n.";
        }
        return "";
    }



    // return the article associated with the gender
    // for example "nm" -> "der"
    public String article(String gender) {
        return "";
    }

    /**
     * Each index is guarded by the matching has check so a short list yields "" instead of an
     * out-of-range error; e.g. Spanish has two articles, so thirdArticle() returns "".
     */
    public String firstArticle() {
        if (hasFirstArticle()) { return articles().get(0); } else { return ""; }
    }
    public String secondArticle() { if (hasSecondArticle()) { return articles().get(1); } else { return ""; }  }
    public String thirdArticle() { if (hasThirdArticle()) { return articles().get(2); } else { return ""; }  }
    // the first, second, and third articles
    public List<String> articles() { return Arrays.asList(); }
    public boolean hasFirstArticle() {
        return articles() != null && articles().size() > 0;
    }
    public boolean hasSecondArticle() {
        return articles() != null && articles().size() > 1;
    }
    public boolean hasThirdArticle() {
        return articles() != null && articles().size() > 2;
    }

    public boolean hasArticles() {
        return articles() != null && !articles().isEmpty();
    }


    public abstract String getDisplayName();
    public abstract String getCode();
    /**
     * False when this language's code is null, or when the argument is null, since equals(null) is
     * false.
     */
    public boolean matchesCode(String code) { return getCode() != null && getCode().equals(code); }

    public String replaceAccents(String str) { return str; }


    public boolean isGerman() { return this instanceof German; }
    public boolean isIrish() { return this instanceof Irish; }

}
