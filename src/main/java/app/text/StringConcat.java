/*
 * Joins its arguments with Java's + operator or a StringBuilder, and logs one such join; every
 * method is static and keeps no state, so calls need no particular order.
 */
package app.text;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Shared string concatenation helpers.
 */
public class StringConcat {

    public static String concatUri(String resourceUrl, Uri fileUri) {
        // The Uri is rendered through its toString(), and a null argument becomes the text "null"
        // instead of throwing.
        return resourceUrl + fileUri;
    }

    public static String concatFragment(String label, Fragment frag, String items) {
        return label + frag + items;
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendTo(StringBuilder builder, String sep, String suffix) {
        // Mutates the caller's builder, so repeated calls accumulate; for example, a builder
        // holding "a" with sep "," and suffix "b" returns "a,b" and keeps that content.
        builder.append(sep);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String base) {
        return new StringBuilder().append(base);
    }

    // Logs msg + frag at verbose level under tag.
    public static void logFragment(String tag, Fragment frag, String msg) {
        Log.v(tag, msg + frag);
    }
}
