/*
 * Keeps only the ASCII digits of a character sequence, in their original order; e.g. "+34 600-12"
 * yields "3460012".
 */
package es.pellelix.icall;

import android.content.Context;

public final class DigitsExtractor {
    Context context;

    public DigitsExtractor(Context ctx) {
        this.context = ctx;
    }

    public static String extractDigits(CharSequence src) {
        StringBuilder outBuf = new StringBuilder(src.length());

        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);

            // '/' and ':' sit just below and above '0' to '9' in ASCII, so every other character
            // is dropped.
            if ((c > '/') && (c < ':')) {
                outBuf.append(c);
            }
        }

        return outBuf.toString();
    }
}
