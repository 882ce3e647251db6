/*
 * Describes Irish with a display name from string resources, the code "ga", no articles, and
 * folding of acute accents to plain vowels.
 */
package app.language;

import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.TextCodec;
import com.ralderio.lingoaze.LgApp;

public class Irish extends Language {

    public String getDisplayName() {
        return LgApp.getString(R.string.irish);
    }
    public String getCode() {
        return "ga";
    }

    // \u00E1\u00E9\u00ED\u00F3\u00FA\u00C1\u00C9\u00CD\u00D3\u00DA
    // acute accents: áéíóúÁÉÍÓÚ
    public String replaceAccents(String str) {
        // Arrays pair by index, e.g. "fáilte" -> "failte".
        return TextCodec.replaceAll(str, new String[]{"á" , "é", "í", "ó", "ú", "Á", "É", "Í", "Ó", "Ú"}, new String[]{"a", "e", "i", "o", "u", "A", "E", "I", "O", "U"} );
    }
}
