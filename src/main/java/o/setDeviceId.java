/*
 * Builds a random string of the given length from character groups chosen by four flags, drawing
 * each character with SecureRandom.
 */
package o;

import java.security.SecureRandom;
import java.util.Random;

public final class setDeviceId {
    /**
     * Each flag is unboxed, so a null argument throws NullPointerException. A length of 0 gives an
     * empty string, and a negative length throws when the builder is created.
     */
    public static String generate(final int length, final Boolean digits, final Boolean lower,
                                  final Boolean upper, final Boolean symbols) {
        final String[] groups = {
                "234567892345678923456789",
                "abcdefghijmnopqrstuvwxyz",
                "ABCDEFGHJKLMNPQRSTUVWXYZ",
                "!\"#$%&/()=+*,.:;-_?@'",};

        String alphabet = "";
        if (digits) {
            alphabet += groups[0];
        }
        if (lower) {
            alphabet += groups[1];
        }
        if (upper) {
            alphabet += groups[2];
        }
        if (symbols) {
            alphabet += groups[3];
        }
        // No group selected: fall back to all of them
        if (alphabet.isEmpty() == true) {
            StringBuilder sb = new StringBuilder();
            for (final String group : groups) {
                sb.append(group);
            }
            alphabet = sb.toString();
        }

        Random rand = new SecureRandom();
        StringBuilder secret = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each pick is uniform over the alphabet, so a character listed several times in the
            // groups is drawn more often. For example, lower case alone gives 24 characters, each
            // with a chance of 1/24.
            final char c = alphabet.charAt(rand.nextInt(alphabet.length()));
            secret.append(c);
        }
        return secret.toString();
    }
}
