/*
 * Latin: resource-backed display name, code "la", and the base class's empty articles and
 * unchanged accents.
 */
package app.language;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.LgApp;

public class Latin extends Language {


    public String getDisplayName() {
        return LgApp.getString(R.string.latin);
    }
    public String getCode() {
        return "la";
    }

}
