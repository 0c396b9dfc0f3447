package com.lorbevel.chancetalk.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filters for Util.setFilter. Each one lets through only the characters its name gives and
 * rejects any other input whole (it returns "" to drop it, null to keep it).
 * Hangul means syllables and jamo, alpha means the Latin letters a-z and A-Z, numeric the digits 0-9.
 */
public class StringFilter {

    private static final String HANGUL = "\\uAC00-\\uD7A3\\u3131-\\u318E\\u1100-\\u11FF";
    private static final String ALPHA = "a-zA-Z";
    private static final String NUMERIC = "0-9";

    public InputFilter allowHangul = charFilter(HANGUL);
    public InputFilter allowAlpha = charFilter(ALPHA);
    public InputFilter allowNumeric = charFilter(NUMERIC);
    public InputFilter allowHangulAlpha = charFilter(HANGUL + ALPHA);
    public InputFilter allowHangulNumeric = charFilter(HANGUL + NUMERIC);
    public InputFilter allowAlphaNumeric = charFilter(ALPHA + NUMERIC);
    public InputFilter allowHangulAlphaNumeric = charFilter(HANGUL + ALPHA + NUMERIC);
    public InputFilter allowLowerAlphaNumeric = charFilter("a-z" + NUMERIC);
    public InputFilter allowNumericLine = charFilter(NUMERIC + "\\-");

    /**
     * Upper-case letters, and at most one digit in the whole text.
     */
    public InputFilter allowUpperAlphaOneNumeric = new InputFilter() {
        private final InputFilter chars = charFilter("A-Z" + NUMERIC);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence result = chars.filter(source, start, end, dest, dstart, dend);
            if (result != null) {
                return result;
            }
            String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return text.replaceAll("[^0-9]", "").length() > 1 ? "" : null;
        }
    };

    public StringFilter(Context context) {
    }

    private static InputFilter charFilter(String chars) {
        final Pattern pattern = Pattern.compile("^[" + chars + "]*$");
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return pattern.matcher(source.subSequence(start, end)).matches() ? null : "";
            }
        };
    }
}
