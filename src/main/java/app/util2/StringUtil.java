/*
 * Capitalises the first character of each word. Words are split by the given delimiter characters,
 * or by whitespace when the delimiters are null. capitalizeWords passes null, which isDelimiter
 * turns into a Character.isWhitespace test.
 */
package app.util2;

import android.text.TextUtils;

public class StringUtil {

    /**
     * 将单词的首字符设为大写。
     * 所有其他字符保持不变。
     *
     * @param str 需要大写的字符串, 可以为null
     * @param delimiters 要作为分隔符处理的字符。
     *  为null时将空格或Unicode空格字符作为分隔符，为空数组时原样返回
     * @return 首字符大写的字符串，如果输入为null则返回null
     */
    public static String capitalizeWordsWithDelimiters(String str, final char... delimiters) {
        // delimLen is -1 for null delimiters, so only an explicitly empty array returns the input
        // unchanged. TextUtils.isEmpty covers both null and empty strings.
        final int delimLen = delimiters == null ? -1 : delimiters.length;        if (TextUtils.isEmpty(str) || delimLen == 0) {
            return str;
        }
        final char[] buffer = str.toCharArray();
        // Starts true so the first character is capitalised, and each delimiter sets it again. For
        // example, "hello  world" gives "Hello  World"; repeated delimiters just keep the flag
        // set.
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            final char ch = buffer[i];
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // toTitleCase differs from toUpperCase for some digraph characters. The rest of
                // each word is left as it is.
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    /**
     * 检查字符是否为分隔符。
     *
     * @param ch 要检查的字符
     * @param delimiters 要检查的分隔符集合
     * @return 如果字符是分隔符则返回true，否则返回false
     */
    private static boolean isDelimiter(final char ch, final char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (final char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将单词的首字符设为大写。
     * 所有其他字符保持不变。
     *
     * @param str 需要大写的字符串, 可以为null
     * @return 首字符大写的字符串，如果输入为null则返回null
     */
    public static String capitalizeWords(String str) {
        return capitalizeWordsWithDelimiters(str, null);
    }
}
