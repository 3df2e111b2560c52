/*
 * Value holder for two doubles whose equals and hashCode both go through the Double values, so
 * equal pairs give equal hashes and work as map or set keys.
 */
package o;

/**
 * Pair of doubles shown as a complex number in toString.
 */
public final class ComplexNumber {
    double real;
    double imaginary;

    public ComplexNumber(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ComplexNumber)) {
            return false;
        } else {
            ComplexNumber complex = (ComplexNumber) other;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // keeps equals consistent with hashCode.
            if (Double.compare(this.real, complex.real) != 0) {
                return false;
            } else {
                return Double.compare(this.imaginary, complex.imaginary) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The real part's hash is weighted by 31, so swapping the two parts normally changes the
        // result. The int arithmetic wraps on overflow.
        return Double.hashCode(this.real) * 31 + Double.hashCode(this.imaginary);
    }

    @Override
    public final String toString() {
        return "ComplexDouble(_real=" + this.real + ", _imaginary=" + this.imaginary + ')';
    }
}
