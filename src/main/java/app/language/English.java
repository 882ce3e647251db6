/*
 * English: resource-backed display name, code "en", no articles, accents left unchanged.
 */
package app.language;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.LgApp;

public class English extends Language {

    public String getDisplayName() {
        return LgApp.getString(R.string.english);
    }
    public String getCode() { return "en"; }



}
