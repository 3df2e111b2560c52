/*
 * Matches eight measured bar and space widths to a code from CodeTable. decode first resamples the
 * widths onto 17 equal modules and looks the resulting bit pattern up exactly. If that fails, it
 * compares width ratios against PATTERNS, which the static block precomputes from CodeTable.CODES,
 * and returns the closest code by squared error.
 */
package app;

final class PatternDecoder {
    // Element widths of every known code, as fractions of 17 modules.
    private static final float[][] PATTERNS = new float[CodeTable.CODES.length][8];

    static {
        for (int i = 0; i < CodeTable.CODES.length; i++) {
            int bits = CodeTable.CODES[i];
            int currentBit = 1 & bits;
            // Runs are read from the least significant bit upward, so the first run found is the
            // last element; hence widths are stored from index 7 down.
            for (int element = 0; element < 8; element++) {
                float width = 0.0f;
                int bit;
                while (true) {
                    bit = bits & 1;
                    if (bit != currentBit) {
                        break;
                    }
                    width += 1.0f;
                    bits >>= 1;
                }
                PATTERNS[i][(8 - element) - 1] = width / 17.0f;
                currentBit = bit;
            }
        }
    }

    PatternDecoder() {
    }

    static int decode(int[] counts) {
        int recountTotal = 0;
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        float totalWidth = (float) total;
        int[] sampled = new int[8];
        int consumed = 0;
        int index = 0;
        for (int sample = 0; sample < 17; sample++) {
            // Sample s is tested at the middle of module s: with a total of 34, each module is 2
            // units and the threshold is 2s+1. The index moves to the next element once the
            // current one ends at or before that point.
            if (counts[index] + consumed <= (((((float) sample) * totalWidth) / 17.0f) + (totalWidth / 34.0f))) {
                consumed += counts[index];
                index++;
            }
            sampled[index] = sampled[index] + 1;
        }
        long bits = 0;
        for (int element = 0; element < 8; element++) {
            for (int k = 0; k < sampled[element]; k++) {
                // Even elements are bars and give 1 bits, odd elements are spaces and give 0 bits,
                // with the first element in the highest bit.
                bits = (bits << 1) | ((long) (element % 2 == 0 ? 1 : 0));
            }
        }
        int pattern = (int) bits;
        int codeIndex = CodeTable.findIndex(pattern);
        int best = -1;
        if (codeIndex == -1) {
            pattern = -1;
        }
        if (pattern != -1) {
            return pattern;
        }
        // No exact match: pick the known pattern closest to the measured ratios.
        for (int count : counts) {
            recountTotal += count;
        }
        float[] ratios = new float[8];
        // With a total of 0 or 1 the ratios stay all zero.
        if (recountTotal > 1) {
            for (int k = 0; k < 8; k++) {
                ratios[k] = ((float) counts[k]) / ((float) recountTotal);
            }
        }
        float bestError = Float.MAX_VALUE;
        int row = 0;
        while (true) {
            float[][] patterns = PATTERNS;
            if (row >= patterns.length) {
                return best;
            }
            float error = 0.0f;
            float[] candidate = patterns[row];
            int k = 0;
            while (true) {
                if (k < 8) {
                    float diff = candidate[k] - ratios[k];
                    error += diff * diff;
                    // Stops summing once this row can no longer beat the best so far.
                    if (error >= bestError) {
                        break;
                    }
                    k++;
                } else {
                    break;
                }
            }
            if (error < bestError) {
                bestError = error;
                // Keeps the code value itself, not its row index, so both paths return a pattern.
                best = CodeTable.CODES[row];
            }
            row++;
        }
    }
}
