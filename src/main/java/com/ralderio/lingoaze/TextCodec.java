/*
 * Static string and screen helpers. The codec methods turn text into UTF-8 bytes, XOR them with a
 * repeating key and Base64-encode the result, and decrypt reverses those steps. swapPairs and
 * reverse rearrange characters, and encodeScrambled passes a pair-swapped Base64 string to
 * TextUtil.scramble. The screen helpers read display metrics through LgApplication's stored
 * context, so they depend on LgApplication.onCreate having run. The rest cuts text at delimiters,
 * splits out a delimited segment, and replaces several search strings in a single left-to-right
 * pass.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.graphics.Point;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;

import util.TextUtil;

public abstract class TextCodec {
  /**
   * Swaps each adjacent pair, so "abcde" becomes "badce": two pairs are swapped and the odd fifth
   * character stays last. Applying it twice restores the input, and a null input throws on length.
   */
  public static String swapPairs(String input) {
    int len = input.length();
    int paired = len / 2;
    String swapped = "";
    for (int i = 0; i < paired; i++) {
      swapped += input.charAt((i * 2) + 1);
      swapped += input.charAt(i * 2);
    }
    boolean hadLeftover = paired * 2 < len;
    if (hadLeftover) {
      // If odd number of characters, the last character stays at the end
      swapped += input.charAt(len - 1);
    }

    return swapped;
  }

  public static int dpToPx(int dp) {
    float density = LgApplication.getAppContext().getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 10 dp
    // at density 2.625 is 26.25, plus 0.5 is 26.75, which casts to 26 px.
    return (int)((dp * density) + 0.5f);
  }

  public static String encodeBase64(String s) {
    try {
      // NO_WRAP keeps the output on one line with no newline characters.
      return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException e) {}

    return "";
  }

  private static byte[] xorBytes(byte[] textBytes, byte[] keyBytes) {
    byte[] xored = new byte[textBytes.length];
    for (int i = 0; i < textBytes.length; i++) {
      // The key repeats: with a 3-byte key, text byte 4 uses key byte 1 (4 % 3). The key must be
      // non-empty whenever the text is non-empty, because i % 0 throws ArithmeticException.
      xored[i] = (byte)(textBytes[i] ^ keyBytes[i % keyBytes.length]);
    }

    return xored;
  }

  public static String getDefaultKey() {
    return "ENCODING_KEY_PLACEHOLDER";
  }

  public static String encrypt(String plainText) {
    return encryptWithKey(plainText, getDefaultKey());
  }

  /**
   * XOR gives arbitrary bytes, so Base64 is the step that turns the result into a plain ASCII
   * string.
   */
  public static String encryptWithKey(String plainText, String key) {
    try {
      String result;
      byte[] plainBytes = plainText.getBytes("UTF-8");
      byte[] keyBytes = key.getBytes("UTF-8");
      byte[] xored = xorBytes(plainBytes, keyBytes);
      new String(xored, "UTF-8").getBytes("UTF-8");
      result = Base64.encodeToString(xored, Base64.NO_WRAP);

      return result;
    } catch (UnsupportedEncodingException e) {}
    return encodeBase64(plainText);
  }

  public static String decryptDefault(String encrypted) {
    return decrypt(encrypted, getDefaultKey());
  }

  /**
   * Reverses encryptWithKey when given the same key, since XOR with the same key byte restores
   * each byte. Base64.DEFAULT accepts the NO_WRAP output. Malformed Base64 makes decode throw
   * IllegalArgumentException, which is not caught here, and a different key can yield bytes that
   * are invalid UTF-8 and get replacement characters.
   */
  public static String decrypt(String encrypted, String key) {
    try {
      byte[] encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
      byte[] keyBytes = key.getBytes("UTF-8");
      byte[] xored = xorBytes(encryptedBytes, keyBytes);

      return new String(xored, "UTF-8");
    } catch (UnsupportedEncodingException e) {}
    return decodeBase64(encrypted);
  }

  /**
   * Unlike decrypt, this catches malformed input and returns an empty string. Calling new String
   * without a charset uses the platform default charset.
   */
  public static String decodeBase64(String encoded) {
    byte[] decoded = new byte[0];
    try {
      decoded = Base64.decode(encoded, Base64.DEFAULT);
    } catch (IllegalArgumentException e) {}
    return (new String(decoded));
  }

  /**
   * StringBuffer.reverse keeps surrogate pairs together, so characters outside the Basic
   * Multilingual Plane survive reversal.
   */
  public static String reverse(String in) {
    StringBuffer sb = new StringBuffer(in);
    sb.reverse();
    return sb.toString();
  }

  static boolean isBlank(String input) {
    return TextUtil.isBlank(input);
  }

  /**
   * Base64 comes first, so the pair swap and the scramble work on ASCII characters only.
   */
  static String encodeScrambled(String input) {
    String scrambled = swapPairs(encodeBase64(input));
    return TextUtil.scramble(scrambled);
  }

  /**
   * Gives a percentage of the display width in pixels: 25 percent of 1080 is 270. With no context,
   * the default Point gives width 0, so the result is 0.
   */
  public static int percentOfWidth(float percent) {
    float widthPercent = getScreenWidth() * percent / 100.0f;

    return Math.round(widthPercent);
  }

  private static int getScreenWidth() {
    Point size = getDisplaySize();
    int width = size.x;
    return width;
  }

  /**
   * Returns (0,0) when the application context or its metrics are missing.
   */
  private static Point getDisplaySize() {
    Point defaultSize = new Point();
    Context context = LgApplication.getAppContext();
    if (context != null) {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      if (dm != null) {
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        Point size = new Point(widthPixels, heightPixels);
        return size;
      }
    }
    return defaultSize;
  }

  /**
   * Keeps the text before the first delimiter, so ("apple|pear", "|") gives "apple". Null or empty
   * text gives an empty string, and a null, empty or absent delimiter returns the text unchanged.
   */
  public static String truncateBefore(String text, String delimiter) {
    if ((text != null) && (text.length() > 0)) {
      if ((delimiter != null) && (delimiter.length() > 0)) {
        int cutoffIndex = text.indexOf(delimiter);
        if (cutoffIndex >= 0) {
          text = text.substring(0, cutoffIndex);
        }
      }
      return text;
    } else {
      return "";
    }
  }

  //----------------------------Extract inner text ---------------
  static ParsedSegment parseBetween(String originalText, String openDelim, String closeDelim) {
    // Splits at the first openDelim and the next closeDelim after it. For "a[b]c" with "[" and
    // "]", openIndex is 1 and closeIndex is 3, so mid gets start 2 and length 1 and right gets
    // count 1, the arguments that pick out "b" and the surrounding "a" and "c". When either
    // delimiter is missing, outer stays the original text and inner stays null.
    ParsedSegment result = new ParsedSegment();
    result.outer = originalText;

    if (originalText.contains(openDelim) && originalText.contains(closeDelim)) {

      int openIndex = originalText.indexOf(openDelim);
      // The search starts after the open delimiter, so a closeDelim that appears only before the
      // open gives -1 and takes the warning branch, and an identical closeDelim is not the open.
      int closeIndex = originalText.indexOf(closeDelim, openIndex + openDelim.length());

      if (openIndex > closeIndex) {
        LgApp.logError(" .. Warning .. found close delim before open : " + closeDelim + " before " + openDelim + " in " + originalText);

        return result;
      }

      String left = TextUtil.left(originalText, openIndex);
      String inner = TextUtil.mid(originalText, openIndex + openDelim.length(), closeIndex - openIndex - openDelim.length());
      String right = TextUtil.right(originalText, originalText.length() - closeIndex - closeDelim.length());

      result.inner = inner;
      result.outer = left + right;
    }

    return result;
  }

  /**
   * Replaces each occurrence in one pass without rescanning replaced text. At any position the
   * earliest match wins, and on a tie the lower array index wins. Example: "ab" with {"a","ab"}
   * and {"1","2"} gives "1b", and "abb" with {"ab","b"} and {"1","2"} gives "12".
   */
  public static String replaceAll(String input, String[] searchStrings, String[] replacements) {

    return (replaceInternal(input, searchStrings, replacements, false, 0));
  }

  private static String replaceInternal(String input, String[] searchStrings, String[] replacements, boolean recursive, int count) {
    // Quick exit if nothing to replace
    if ((input == null) || (isBlank(input)) || (searchStrings == null) || (searchStrings.length == 0) || (replacements == null) || (replacements.length == 0))
      return input;
    // In recursive mode each pass runs again on its own output with count one lower, so count
    // bounds the number of extra passes. replaceAll passes recursive false and 0, so this never
    // throws for it.
    if (count < 0)
      throw new IllegalStateException("Aborting to protect against StackOverflowError - output of one loop is the input of another");
    final int
      searchLength = searchStrings.length,
      replacementsLength = replacements.length;
    // Make sure we have the same number of search and replacement strings
    if (searchLength != replacementsLength)
      throw new IllegalArgumentException("Search and Replace array lengths don't match: "
        + searchLength
        + " vs "
        + replacementsLength);
    // Keep track of which search strings have no more matches
    boolean[] noMoreMatchesForReplIndex = new boolean[searchLength];
    // Index of replacement to use for earliest match
    // -1 to start, later set to 0..n
    int indexOfReplace = -1;
    // Index of earliest match
    // -1 to start, later set to 0..n
    int indexOfPattern = -1;
    // Index of the current match in input
    int offset = -1;
    // Extra buffer capacity for replacements longer than their search strings: three times each
    // growth, capped at a fifth of the input. Example: "cat" to "tiger" grows by 2, giving 6; a
    // 100-character input caps it at 20, so 6 is used.
    int bufferExpansion = 0;
    for (int count1 = 0; count1 < searchLength; ++count1) {
      // Null or blank search strings and null replacements are skipped in every scan; an empty
      // search string would otherwise match at every position.
      if (noMoreMatchesForReplIndex[count1] || (searchStrings[count1] == null) || isBlank(searchStrings[count1]) || (replacements[count1] == null))
        continue;
      // Search string found?
      offset = input.indexOf(searchStrings[count1]);
      // A string absent from the whole input cannot turn up later, so it is marked and never
      // searched again. The later scan marks strings the same way from startFrom onward.
      if (offset == -1) {
        // Nope - no more occurrences possible, so don't search for it again
        noMoreMatchesForReplIndex[count1] = true;
      } else // Search string found, and it's the earliest (so far) or the first
      if ((indexOfPattern == -1) || (offset < indexOfPattern)) {
        indexOfReplace = count1;
        indexOfPattern = offset;
      }
    }
    // No search string occurs, so the input is returned as the same object without building a
    // buffer.
    if (indexOfPattern == -1)
      return input;
    for (int i = 0; i < searchStrings.length; ++i)
      if ((searchStrings[i] != null) && (replacements[i] != null)) {
        int lengthIncrease = replacements[i].length() - searchStrings[i].length();
        if (lengthIncrease > 0)
          bufferExpansion += lengthIncrease * 3;
      }
    bufferExpansion = Math.min(bufferExpansion, input.length() / 5);
    StringBuilder buffer = new StringBuilder(input.length() + bufferExpansion);
    int startFrom = 0;
    // Each round copies the text up to the earliest match, appends its replacement and moves
    // startFrom past the matched search string, so replaced text is never searched again. It then
    // finds the next earliest match at or after startFrom among the strings not yet marked.
    while (indexOfPattern != -1) {
      for (int extractLength = startFrom; extractLength < indexOfPattern; ++extractLength)
        buffer.append(input.charAt(extractLength));
      buffer.append(replacements[indexOfReplace]);
      startFrom = indexOfPattern + searchStrings[indexOfReplace].length();
      indexOfReplace = -1;
      indexOfPattern = -1;
      for (int i = 0; i < searchLength; ++i)
        if (!noMoreMatchesForReplIndex[i] && (searchStrings[i] != null) && !isBlank(searchStrings[i]) && (replacements[i] != null)) {
          offset = input.indexOf(searchStrings[i], startFrom);
          if (offset == -1)
            noMoreMatchesForReplIndex[i] = true;
          else if ((indexOfPattern == -1) || (offset < indexOfPattern)) {
            indexOfReplace = i;
            indexOfPattern = offset;
          }
        }
    }
    // Copies whatever follows the last match.
    int inputLength = input.length();
    for (int i = startFrom; i < inputLength; ++i)
      buffer.append(input.charAt(i));
    String result = buffer.toString();
    if (!recursive)
      return result;
    return replaceInternal(result, searchStrings, replacements, recursive, count - 1);
  }

  static String lineSeparator() {
    // Returns the JVM line.separator property rather than a fixed newline.
    return (System.getProperty("line.separator"));
  }

  /**
   * Result holder for parseBetween. outer is the input with the delimited part and both delimiters
   * removed, or the whole input when nothing was cut; inner is the text between the delimiters and
   * stays null when no pair was found.
   */
  public static class ParsedSegment {
    String outer;
    String inner;
  }
}
