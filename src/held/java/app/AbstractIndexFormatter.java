/*
 * Appends an index label: a subclass-written prefix, then a subclass-supplied value zero-padded to
 * at least six digits. Both are chosen by the channel index that Ranges.compute derives from the
 * state data and the given span.
 */
package app;

abstract class AbstractIndexFormatter extends AbstractWriter {
    protected abstract void appendPrefix(StringBuilder sb, int i);

    protected abstract int getValue(int i);

    AbstractIndexFormatter(Presenter presenter) {
        super(presenter);
    }

    final void appendIndex(StringBuilder sb, int startIndex, int length) {
        int channelIndex = Ranges.compute(getState().data, startIndex, length);
        appendPrefix(sb, channelIndex);
        int num = getValue(channelIndex);
        // Pad the value with leading zeros.
        int divisor = 100000;
        // Each of the five divisors that the value falls below adds one zero, so 42 gets four
        // zeros and becomes 000042.
        for (int i = 0; i < 5; i++) {
            if (num / divisor == 0) {
                sb.append('0');
            }
            divisor /= 10;
        }
        sb.append(num);
    }
}
