/*
 * Builds 32-character tokens, each character drawn uniformly by SecureRandom from 62 letters and
 * digits, about 190 bits in all.
 */
package app.util2;

import java.security.SecureRandom;

public class RandomString {
    public static String generateRandomString() {
        final String CHAR_LIST =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        final int RANDOM_STRING_LENGTH = 32;
        // A new SecureRandom is created on each call.
        SecureRandom random = new SecureRandom();

        StringBuilder builder = new StringBuilder(RANDOM_STRING_LENGTH);
        for (int i = 0; i < RANDOM_STRING_LENGTH; i++)
            builder.append(CHAR_LIST.charAt(random.nextInt(CHAR_LIST.length())));
        return builder.toString();
    }
}
