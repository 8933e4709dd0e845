/*
 * A polynomial over a GenericGF, stored as coefficients from the highest degree down to the
 * constant term. The constructor strips leading zero coefficients, so only the zero polynomial has
 * a zero first coefficient, which isZero relies on. addOrSubtract and multiplyByMonomial build new
 * polynomials in that form, and toString prints the terms with coefficients written as powers of
 * a.
 */
package app.codec.reedsolomon;

public final class GenericGFPoly {
    public final GenericGF field;
    public final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        // An empty array is rejected. A one-element array, even {0}, and an array with a non-zero
        // first coefficient are kept as the same array object, so later writes to it by the caller
        // show here.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        } else {
            this.field = field;
            int coefficientsLength = coefficients.length;
            if (coefficientsLength > 1 && coefficients[0] == 0) {
                int firstNonZero;
                for (firstNonZero = 1; firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0; ++firstNonZero) {
                }

                // Example: {0, 0, 5, 1} becomes {5, 1}, and {0, 0, 0} collapses to {0}.
                if (firstNonZero == coefficientsLength) {
                    this.coefficients = new int[]{0};
                } else {
                    this.coefficients = new int[coefficientsLength - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                }
            } else {
                this.coefficients = coefficients;
            }

        }
    }

    public boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public GenericGFPoly addOrSubtract(GenericGFPoly other) {
        // GenericGF does not override equals, so both polynomials must use the same field
        // instance.
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (this.isZero()) {
            return other;
        } else if (other.isZero()) {
            return this;
        } else {
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            if (smallerCoefficients.length > largerCoefficients.length) {
                largerCoefficients = smallerCoefficients;
                smallerCoefficients = other.coefficients;
            }

            int[] sumDiff = new int[largerCoefficients.length];
            // The shorter polynomial is aligned to the low-degree end. For {1, 2, 3} plus {5, 6},
            // lengthDiff is 1, the 1 is copied, then 2 ^ 5 = 7 and 3 ^ 6 = 5, giving {1, 7, 5}.
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

            for(int i = lengthDiff; i < largerCoefficients.length; ++i) {
                // Addition and subtraction in this field are both XOR
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }

            return new GenericGFPoly(this.field, sumDiff);
        }
    }

    public GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.zero;
        } else {
            int size = this.coefficients.length;
            // The extra degree slots at the end stay 0, shifting every term up: {3, 1} times
            // coefficient 1 at degree 2 gives {3, 1, 0, 0}, that is 3x^3 + x^2.
            int[] product = new int[size + degree];

            for(int i = 0; i < size; ++i) {
                product[i] = this.field.multiply(this.coefficients[i], coefficient);
            }

            return new GenericGFPoly(this.field, product);
        }
    }

    public String toString() {
        StringBuilder result = new StringBuilder((this.coefficients.length - 1) * 8);

        // Terms run from the highest degree down, and zero coefficients are skipped. A coefficient
        // of 1 is left out except on the constant term, and other coefficients print as a power of
        // a taken from logTable. Example: {1, 0, 2} prints x^2 + a.
        for(int degree = this.coefficients.length; --degree >= 0; ) {
            int coefficient = this.coefficients[this.coefficients.length - 1 - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }

                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }

                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }

        return result.toString();
    }
}
