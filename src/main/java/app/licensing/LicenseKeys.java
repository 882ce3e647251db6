/*
 * Builds the licensing public key string that LevelPurchaseTracker stores in a static field.
 * publicKey asks selectKey for an encoded middle section chosen by the current language and
 * articles setting. It decodes that section with TextCodec.decrypt, using the fixed string from
 * xorKey, and wraps it between two reversed constant fragments. Because the result is read during
 * LevelPurchaseTracker's class initialization, it reflects the Settings in effect at that moment.
 * All members are static.
 */
package app.licensing;

import com.ralderio.lingoaze.Settings;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.TextCodec;

public abstract class LicenseKeys 
{
  
  
    /**
     * Reversed and appended at the end of the key by publicKey.
     */
    private static String prefixFragment() {
        return "BAQADIQ";
    }
    
    /**
     * Reversed and placed at the start of the key by publicKey.
     */
    private static String suffixFragment() {
        return "AEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
    }
    
    /**
     * Chosen only for German in articles mode.
     */
    public static String keyForDevBuild() {
        return "CUMcIywRJipUIwM7ShpRGxZTEhI+CCYdIjdaBQsGPh0dODQ9GjsZPiIlH3w8Aj0zSkMSHAcyHS0tUQ1YIiMpAlAPNwkEMiBbRjMYHAxAGCNPBj9HKSBASV4pIXwEUjE7LDUiUAZRUBcGGh9cURwXCAMpLy4NDRAyAAASWEUcHRMAXhoARQlFPTkzJww0XBwFCSo1K1Q/AS8cVQcKUiwsDwECDw0bXTtbEhMhGQkuMB8DWj87RykANjUyGBgCDiwPLgkMKSk6MhI1K1ZWEgIfFBcRMTMOCz8CGwBfGl4JI1oSGylCRDQ8BFwPGicjWloGMzEiSS0SFBQGMQRWNQA9Dw8mMA5AEgE+GyYmIF8CNh8CRAcANUU0KQoaeh4AMSkqEgkQJCY5IyciLAcpCy8JKiMcVB4SSi4vPjw8UiAnIF0vGiY3ERo0CD8zDHliOyogWEEzESM=";
    }

    /**
     * Chosen for German when articles mode is off.
     */
    public static String keyForReleaseBuild() {
        return "FDIPMiENHSM2JSQeLC8KOBUnVgciDA0cPTEjRF8CMl47IxY2OR9JFCt7Lw4EBiovAkEtCz07L0kQOjMYER9XIDMpFiM+CScnJQ8+EghTMCcBGxdDG0VCNiU5fxIlADojABlcAj04PCxOKQspEgcxDSgWUR0fECcmETBZOxwHHSgPXgccIxIzRwgjexFmLCw9NDVTMRxRXTUHEQ4eUxkKORYfMRI6BiQTAxQjJhAjRgMTGzw4FQkDFBo+cSIMEzJbOAQSTSgsUFQvOx8PU1xXHSMVShIqBA44WDA4B0ESQF0iOgg0OAIKIwsQMQxgPhkSAARcEQ4pHSQcIwk8Kwg1PhRKHFsIM1MZBC8pGyc7AUA+NhAeQAsbRlk4Eh8yGgQBGAoTMjcKUFYwWgxZLycvIlROCl1YNwsmQhISXV0AAhwtCBIFIDo0NxsMKiwDDi5YIjEvLw0=";
    }

    /**
     * Chosen for Spanish when articles mode is off.
     */
    public static String keyForStagingBuild() {
        return "BjRSUiMlA1ogOCA2KzkQGwhcKykeKVIvWCQBAh0oJl8zJSMKEjREHikdDQs8L1wYTiAoHjw6TlQcBicgFjtVDVUsNCMdLVISOgsaIj8yWB0EMB80CUcyIhhlDB03GhI4OQNLXzYjHBULW1MrHxcKKDFSMAJdDTAYMzcCGAsIMQ4VNkE4NAVIFyslOh0MOR8qDhIBNFYkIFcsEQA2UwAKLxwmFlg6JlgxMisPIEURQQBDQBIzJUAYMCgQDRIUGzkZKSUHDA8BNgo2LCsmCBkrNggKBg0APT4YQzErUzJfHhkHWkkAASkdRDosASQZWyU8E1hcIiNfLEkEBg1bUj1TOicfKRIGEVteHDcGXwsbFSYeGAAARAQBSFwLBDowMjkeNj9VLAcRIg0vTQI8AlsxJTI1NRoNUA0/AwgrOCMqRz0iPkU3AgI4Xj8LPRE8DShZD0QlVRY=";
    }
    
    /**
     * Chosen for French when articles mode is off.
     */
    public static String keyForQaBuild() {
        return "CAUmVDYZAyRTWyItJFwfG1BWUyEANT4zEh0PBQkGQQRBHEI8JD0oBFkOOmc7ET0xJxo+FR0lVwFWAAIMEQRdDTwkIigoMxNaIBEQMwgxAgJHJhQnAjYlCRYDCQwGJAUKODgnUDc+VxUBFwodAFgRJgZSFVoiEAEOLSAiJD8ZQwctPiA3PDshGRwlECIFPVkiOUcTEQ0gAgQkU1EeVjcnWywtEEBSNQ0mRwpfOgAnP0QbFCQISF4gBR4MAjsbXykFAkUFFBM8HRMINFwBDS1XCVIAMR8SHBNeQDINUhMKQhhFAUImMRpbFB44BDESChMPJRQqNjAQUy1KE1BdKFYDB04/NV4sUQIZBy0GHEECQRs0GCElM0gCC0QyPgAjHiYEUAYMMhYPCAovLC40Aj0nACA1HzE8IFsJMhY5CgQ+OyRPJygjRz0aAQQAGRkCU1wTCTw9Ix0=";
    }

    /**
     * Chosen for Irish when articles mode is off.
     */
    public static String keyForTestBuild() {
        return "D1gxLDQgMykvKgYrHAQxXSgEDgoRUgYJLQ0hJxglEhIOOBNBSDcHAxY/Bh8WOiw/VBg0FCheUQgpAD8MNhgkOTcIABs8Di8AHAI5XzJEGzs6QBAhJAsXIB0bK34EIlMiWDoeDyw9VBguASAvBis8HypXFyQeMSkpGkohHBpeDwgBHwlDMyMSPCgmCyNjXCcOEBYKSRA9LQNRKQ5WIh8BPzUPByoOVS0mPAIjXC4fQSY8JkQTQEQ0OT8+PgsiHh4/DDYWVxMJDC42Cw8IMyNUISYoHEQjXFtbL1MAAVwePSUANjMAQyFDBDoLLQAYCFMaK0UCVSk+VVY3SR8UIkUjJxMNLB0sVAYcOxYhIQk+IzgOPUAZMzAfHQgGC3ANXFxAABsxVjw9FC4QKREHAQEqKylOUj0pABwJJysQGAggJy5FBkAoIF4pFzkSJAogATMgNgABNAQ=";   
    }

    /**
     * Chosen for Latin when articles mode is off, and it passes through decryptKey like every
     * other branch.
     */
    public static String placeholderKey() {
        return "empty_because_dont_have_la_on_play_store_yet";
    }    
    
  /**
   * Languages are tested in order German, Irish, French, Spanish, Latin, and the first match wins.
   * In articles mode only German returns a non-empty string. For example, French with articles
   * mode off returns keyForQaBuild().
   */
  private static String selectKey() { 
	  	boolean articles = Settings.isArticlesMode();
	  
  	    if ( Settings.isGerman() )
	      return  articles ? keyForDevBuild() : keyForReleaseBuild();
	    else if ( (Settings.isIrishLanguage()))
	      return  articles ? "" : keyForTestBuild();
	    else if (Settings.isFrench() )
	      return  articles ? "" : keyForQaBuild();
	    else if (Settings.isSpanish() )
		  return  articles ? "" : keyForStagingBuild();
	    else if ( Settings.isLatin() )
	      return  articles ? "" : placeholderKey();  
	    else {
          // An unmatched language is logged and returns an empty string, the same value the
          // non-German articles-mode branches return.
          LgApp.logError( "No App Public Key for this configuration ..... ");
	        return "";
	    }
	  }
    
  private static String decryptKey(String encoded) 
  {
    return TextCodec.decrypt(encoded, xorKey());
  }
  
  /**
   * Every branch of selectKey is decoded with this string, so changing it changes the decoded
   * middle section for all languages.
   */
  private static String xorKey() 
  {
    return "asdfehebebeneneneeekkejkwejkjkwkwqqppqpqoJHHUkkk";
  }
  
  public static String publicKey() {
    // The order is fixed: reversed suffixFragment first, then the decoded middle section, then
    // reversed prefixFragment.
    String reversedCentralKeyFtagText = decryptKey( selectKey()  );
    return TextCodec.reverse(suffixFragment()) + reversedCentralKeyFtagText + TextCodec.reverse(prefixFragment());
  }
}
