/*
 * Collects static string helpers that treat null as empty text and do not throw on null arguments:
 * trimming and blank tests, comparisons, literal splitting and joining, substring cuts that clamp
 * their bounds, marker extraction, replacement and a rotation of letters and digits.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe static text helpers. Separators are literal text, never regular expressions, since
 * the vocabulary markers such as "(.)" and "(::)" contain regex characters.
 */
public abstract class TextUtil {

    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Text of only white space counts as blank, so "  " is blank but is not empty under
        // isEmpty.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNonBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean hasText(String text) {
        return !isBlank(text);
    }

    public static boolean hasContent(String text) {
        return hasText(text);
    }

    /**
     * Exact comparison; two nulls are the same.
     */
    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Compares trimmed texts, ignoring case.
     */
    public static boolean sameText(String a, String b) {
        // trim turns null into "", so sameText(null, "  ") is true.
        return trim(a).equalsIgnoreCase(trim(b));
    }

    /**
     * Whether a language pair code such as "en_ga" is for the language code "ga": the part after
     * the pair's first "_" is compared, ignoring "_" and case, so "en_esme" is "es_me".
     */
    public static boolean equalsCode(String pairCode, String code) {
        // Null on either side never matches, even when both are null.
        if (pairCode == null || code == null) {
            return false;
        }
        int cut = pairCode.indexOf('_');
        String language = cut >= 0 ? pairCode.substring(cut + 1) : pairCode;
        return remove(language, "_").equalsIgnoreCase(remove(code, "_"));
    }

    public static boolean equalsName(String a, String b) {
        return isSame(a, b);
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * Like contains, ignoring case.
     */
    public static boolean containsText(String text, String part) {
        // Both sides are lower-cased with the default locale before the search.
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * A typed answer matches when it equals the expected text, trimmed and ignoring case.
     */
    public static boolean matches(String expected, String typed) {
        // Blank typed text never matches, even against a blank expected text that sameText alone
        // would accept.
        return hasText(typed) && sameText(expected, typed);
    }

    /**
     * Splits at each separator and drops empty pieces: "a,,b" gives [a, b].
     */
    public static String[] split(String text, String separator) {
        List<String> pieces = new ArrayList<>();
        for (String piece : splitKeep(text, separator)) {
            if (piece.length() > 0) {
                pieces.add(piece);
            }
        }
        return pieces.toArray(new String[0]);
    }

    /**
     * Splits at each separator and keeps every piece, empty ones too: "a,,b," gives [a, "", b, ""].
     * Null gives no pieces.
     */
    public static String[] splitKeep(String text, String separator) {
        List<String> pieces = new ArrayList<>();
        if (text == null) {
            return new String[0];
        }
        // A null or empty separator does not split, and the whole text comes back as one piece.
        if (isEmpty(separator)) {
            return new String[]{text};
        }
        int start = 0;
        int found;
        // indexOf searches for the separator as literal text, and start then moves past the whole
        // separator, so "a::b" split at "::" gives [a, b]; a text ending in the separator gets a
        // final empty piece from the line after the loop.
        while ((found = text.indexOf(separator, start)) >= 0) {
            pieces.add(text.substring(start, found));
            start = found + separator.length();
        }
        pieces.add(text.substring(start));
        return pieces.toArray(new String[0]);
    }

    public static String join(Collection items, String separator) {
        // A null collection gives ""; null elements inside it are written as "null" by
        // StringBuilder.
        return items == null ? "" : join(items.toArray(), separator);
    }

    public static String join(Object[] items, String separator) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; items != null && i < items.length; i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append(items[i]);
        }
        return joined.toString();
    }

    public static String left(String text, int count) {
        // Count is clamped to the range 0 to length: left("abc", 5) is "abc" and a negative count
        // gives "".
        return text == null ? "" : text.substring(0, Math.max(0, Math.min(count, text.length())));
    }

    public static String mid(String text, int start, int count) {
        // A start at or past the end gives "". A negative start moves to 0 with the count
        // unchanged, so mid("abcdef", -2, 3) is "abc"; a negative count gives "".
        if (text == null || start >= text.length()) {
            return "";
        }
        int from = Math.max(0, start);
        return text.substring(from, Math.max(from, Math.min(text.length(), from + count)));
    }

    public static String right(String text, int count) {
        // right("abcdef", 2) starts at 6 - 2 = 4 and gives "ef"; a count larger than the length
        // gives the whole text.
        return text == null ? "" : text.substring(text.length() - Math.max(0, Math.min(count, text.length())));
    }

    /**
     * The text between the first opening marker and the next closing marker after it; "" when
     * either is missing.
     */
    public static String extractBetween(String text, String before, String after) {
        if (text == null || isEmpty(before) || isEmpty(after)) {
            return "";
        }
        int open = text.indexOf(before);
        // The closing marker is searched only after the opening one, so equal markers still work:
        // extractBetween("a(.)b(.)c", "(.)", "(.)") finds the opening marker at 1, the closing one
        // at 5, and gives "b".
        int close = open >= 0 ? text.indexOf(after, open + before.length()) : -1;
        return close >= 0 ? text.substring(open + before.length(), close) : "";
    }

    public static String remove(String text, String part) {
        return replaceText(text, part, "");
    }

    public static String replaceText(String text, String search, String replacement) {
        if (text == null || isEmpty(search)) {
            // A null text comes back as null rather than "", so remove(null, x) is null; a null
            // replacement deletes each match.
            return text;
        }
        return text.replace(search, replacement == null ? "" : replacement);
    }

    /**
     * Trims and turns every run of white space into one blank.
     */
    public static String normalize(String text) {
        // Tabs and line breaks become blanks as well: " a\t\nb " gives "a b".
        return trim(text).replaceAll("\\s+", " ");
    }

    /**
     * Rotates letters by 13 and digits by 5 and makes the Base64 signs safe in a file name: "+"
     * becomes "-", "/" becomes "_" and "=" padding is dropped.
     */
    public static String scramble(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : trim(text).toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                // Worked: "Az9+/=" becomes "Nm4-_": A goes to N, z goes to m because (25 + 13) %
                // 26 is 12, 9 goes to 4 because 14 % 10 is 4, and the "=" is dropped. The text is
                // trimmed first.
                result.append((char) ('a' + (c - 'a' + 13) % 26));
            } else if (c >= 'A' && c <= 'Z') {
                result.append((char) ('A' + (c - 'A' + 13) % 26));
            } else if (c >= '0' && c <= '9') {
                result.append((char) ('0' + (c - '0' + 5) % 10));
            } else if (c == '+') {
                result.append('-');
            } else if (c == '/') {
                result.append('_');
            } else if (c != '=') {
                result.append(c);
            }
        }
        return result.toString();
    }
}
