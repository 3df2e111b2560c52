/*
 * Builds one shared table-driven field modulo 929 whose powers and logs tables turn multiplication
 * into adding exponents, and whose constant zero and one polynomials are reused by polynomial.
 */
package o;

public final class GaloisField {

    public static final GaloisField INSTANCE = new GaloisField();
    public final int size = 929;
    // Exponent and logarithm tables for arithmetic modulo 929 with generator 3.
    public final int[] powers = new int[929];
    public final int[] logs = new int[929];
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;

    private GaloisField() {
        int i = 1;
        for (int i2 = 0; i2 < 929; i2++) {
            this.powers[i2] = i;
            i = (i * 3) % 929;
        }
        // Stops before 928 because 3^928 mod 929 is 1, which would overwrite logs[1] with 928
        // instead of 0; logs[0] stays unset and is never read by multiply.
        for (i = 0; i < 928; i++) {
            this.logs[this.powers[i]] = i;
        }
        int[] iArr = new int[1];
        iArr[0] = 0;
        this.zero = new GaloisPolynomial(this, iArr);
        iArr = new int[1];
        iArr[0] = 1;
        this.one = new GaloisPolynomial(this, iArr);
    }

    /**
     * A negative i is rejected and a zero i2 returns the shared zero; otherwise the coefficient
     * array has i+1 slots with i2 in slot 0.
     */
    public final GaloisPolynomial polynomial(int i, int i2) {
        if (i < 0) {
            throw new IllegalArgumentException();
        } else if (i2 == 0) {
            return this.zero;
        } else {
            int[] iArr = new int[(i + 1)];
            iArr[0] = i2;
            return new GaloisPolynomial(this, iArr);
        }
    }

    public final int multiply(int i, int i2) {
        // Zero has no logarithm, so it is handled first; exponents wrap modulo 928, e.g.
        // multiply(3, 3) gives logs 1+1=2 and powers[2]=9.
        return (i == 0 || i2 == 0) ? 0 : this.powers[(this.logs[i] + this.logs[i2]) % (this.size - 1)];
    }
}
