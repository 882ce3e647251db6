package app.language;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.LingoApp;

public class English extends Language {

    /**
     * Keeps the base defaults: no articles, and replaceAccents returns its input.
     */
    public String getDisplayName() {
        return LingoApp.getString2(R.string.english);
    }
    public String getCode() { return "en"; }



}
