/*
 * Collects up to 10 keyed points, each an integer position with three floats and a wave type.
 * normalize sorts the points by position, keeps one per position, scales positions by 0.01 and
 * hands times and values to CurveFitter.create, which sets curve. getValue maps a phase to the
 * waveform picked by waveType, the highest type seen in addPoint. Points must be added before
 * normalize; with none, normalize prints an error and leaves curve as it was.
 */
package o;

import java.lang.reflect.Array;
import java.text.DecimalFormat;

public abstract class Oscillator {
    public long time;
    public int waveType = 0;
    public String name;
    private int count;
    public CurveFitter curve;
    /**
     * Room for 10 points; count tells how many of these slots, and of the matching values rows,
     * are filled.
     */
    private int[] positions = new int[10];
    private float[][] values = (float[][]) Array.newInstance(float.class, 10, 3);

    public float[] scratch = new float[3];
    public boolean dirty = false;
    public float mlastProgress = Float.NaN;

    @Override // java.lang.Object
    public String toString() {
        String str = this.name;
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        for (int i = 0; i < this.count; i++) {
            str = str + "[" + this.positions[i] + " , " + decimalFormat.format(this.values[i][0]) + " " + decimalFormat.format(this.values[i][1]) + " " + decimalFormat.format(this.values[i][2]) + "] ";
        }
        return str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    protected final float getValue(float f) {
        float sin;
        // One cycle per unit of f, with sine as the default. Type 3 is a sawtooth: f = 0.25 gives
        // (1.5 % 2) - 1 = 0.5 and f = 0.75 gives -0.5. Type 4 is its mirror.
        switch (this.waveType) {
            case 1:
                sin = Math.signum(f * 6.2831855f);
                break;
            case 2:
                sin = 1.0f - Math.abs(f);
                break;
            case 3:
                sin = (((f * 2.0f) + 1.0f) % 2.0f) - 1.0f;
                break;
            case 4:
                sin = 1.0f - (((f * 2.0f) + 1.0f) % 2.0f);
                break;
            case 5:
                sin = (float) Math.cos(f * 6.2831855f);
                break;
            case 6:
                // Type 6 gives 0 at f = 0 and f = 0.5, and peaks at 1 for f = 0.25.
                float abs = 1.0f - Math.abs(((f * 4.0f) % 4.0f) - 2.0f);
                sin = 1.0f - (abs * abs);
                break;
            default:
                sin = (float) Math.sin(f * 6.2831855f);
                break;
        }
        return sin;
    }

    public final void setTime(long j) {
        this.time = j;
    }

    /**
     * Stores the point in slot count: position i, then f, f2 and f3 in that order, with i2 as a
     * candidate wave type.
     */
    public void addPoint(int i, float f, float f2, int i2, float f3) {
        int[] positions = this.positions;
        int index = this.count;
        positions[index] = i;
        float[] point = this.values[index];
        point[0] = f;
        point[1] = f2;
        point[2] = f3;
        // waveType only rises, so the highest type passed to any call wins.
        this.waveType = Math.max(this.waveType, i2);
        this.count++;
    }

    public void normalize(int type) {
        int size = this.count;
        if (size == 0) {
            System.err.println("Error no points added to ".concat(String.valueOf(this.name)));
            return;
        }
        int[] pos = this.positions;
        float[][] vals = this.values;
        // Iterative quicksort of the positions (values move along) using an explicit stack of ranges.
        int[] stack = new int[pos.length + 10];
        // Ranges are pushed as high then low and popped as low then high; the stack starts with
        // the whole range [0, size - 1].
        stack[0] = size - 1;
        int top = 2;
        stack[1] = 0;
        while (top > 0) {
            int lowSlot = top - 1;
            int low = stack[lowSlot];
            int highSlot = lowSlot - 1;
            int high = stack[highSlot];
            if (low < high) {
                // Lomuto partition around the last position: smaller or equal positions move left,
                // and each values row moves with its position.
                int pivot = pos[high];
                int scan = low;
                int store = low;
                while (scan < high) {
                    if (pos[scan] <= pivot) {
                        int tmp = pos[store];
                        pos[store] = pos[scan];
                        pos[scan] = tmp;
                        float[] tmpValues = vals[store];
                        vals[store] = vals[scan];
                        vals[scan] = tmpValues;
                        store++;
                    }
                    scan++;
                }
                int tmp = pos[store];
                pos[store] = pos[high];
                pos[high] = tmp;
                float[] tmpValues = vals[store];
                vals[store] = vals[high];
                vals[high] = tmpValues;
                int slot = highSlot + 1;
                // Pushes the left part [low, store - 1] and then the right part [store + 1, high];
                // the right part is popped next.
                stack[highSlot] = store - 1;
                int slot2 = slot + 1;
                stack[slot] = low;
                int slot3 = slot2 + 1;
                stack[slot2] = high;
                top = slot3 + 1;
                stack[slot3] = store + 1;
            } else {
                top = highSlot;
            }
        }
        // Counts distinct positions in the sorted array; size is at least 1 here.
        int unique = 1;
        int k = 1;
        while (true) {
            if (k >= this.count) {
                break;
            }
            if (pos[k] != pos[k - 1]) {
                unique++;
            }
            k++;
        }
        if (unique == 0) {
            unique = 1;
        }
        double[] times = new double[unique];
        double[][] points = (double[][]) Array.newInstance(double.class, unique, 3);
        int j = 0;
        for (int p = 0; p < this.count; p++) {
            // Keeps only the first point of each run of equal positions; the sort is not stable,
            // so it need not be the point added first.
            if (p <= 0 || pos[p] != pos[p - 1]) {
                // Positions are hundredths, so position 50 becomes time 0.5.
                times[j] = pos[p] * 0.01d;
                double[] point = points[j];
                point[0] = vals[p][0];
                points[j][1] = vals[p][1];
                points[j][2] = vals[p][2];
                j++;
            }
        }
        this.curve = CurveFitter.create(type, times, points);
    }
}
