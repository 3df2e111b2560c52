/*
 * Runs a Feistel network over a 64-bit block given as two ints and writes the two output halves
 * into out.
 */
package o;

public final class FeistelCipher {
    public static void transform(int left, int right, boolean encrypt, int rounds, int[] subkeys, int[][] sBoxes, int[] out) {
        // Decryption reuses the same loop with the subkey array reversed in place, and the array
        // is reversed back before returning, so the caller sees it unchanged afterwards.
        if (!encrypt) {
            reverseArray(subkeys);
        }
        int round = 0;
        while (round < rounds) {
            int mixed = left ^ subkeys[round];
            left = right ^ feistel(mixed, sBoxes);
            round++;
            right = mixed;
        }
        // After the loop the halves are swapped and each is XORed with one of the last two
        // subkeys.
        int outRight = left ^ subkeys[subkeys.length - 2];
        int outLeft = right ^ subkeys[subkeys.length - 1];
        if (!encrypt) {
            reverseArray(subkeys);
        }
        out[0] = outLeft;
        out[1] = outRight;
    }

    private static void reverseArray(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int swap = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = swap;
        }
    }

    private static int feistel(int i, int[][] sBoxes) {
        return ((sBoxes[0][i >>> 24] + sBoxes[1][i >>> 16 & 255]) ^ sBoxes[2][i >>> 8 & 255]) + sBoxes[3][i & 255];
    }
}
