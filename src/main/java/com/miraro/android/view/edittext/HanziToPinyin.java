/*
 * Splits text by Unicode script so that each Han character can be matched by its pinyin and other
 * text by its characters. One shared instance builds the ICU transliterator once; get walks the
 * input by code point and gathers non-Han runs into single tokens.
 */
package com.miraro.android.view.edittext;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens: each Chinese character becomes a pinyin token, each run of other
 * characters a token of its own.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        public int type;
        /** The characters of the text. */
        public String source;
        /** Their spelling: upper case pinyin for a Chinese character, the characters otherwise. */
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    private HanziToPinyin() {
        // The chain turns Han into accented Latin, strips the accents to ASCII and upper-cases the
        // result, so 中 gives "ZHONG".
        mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
    }

    /**
     * Synchronized so that concurrent first calls create only one transliterator.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder other = new StringBuilder();
        // The loop steps by code points, so characters outside the BMP stay whole instead of being
        // split into surrogate halves.
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                // A pending non-Han run is emitted first, keeping the tokens in text order; for
                // example, "ab中c" gives LATIN "ab", PINYIN "中", LATIN "c".
                if (other.length() > 0) {
                    tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
                    other.setLength(0);
                }
                tokens.add(new Token(Token.PINYIN, ch, mTransliterator.transliterate(ch)));
            } else {
                other.append(ch);
            }
            i += Character.charCount(cp);
        }
        // Emits the trailing run; empty input gives an empty list.
        if (other.length() > 0) {
            tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
        }
        return tokens;
    }
}
