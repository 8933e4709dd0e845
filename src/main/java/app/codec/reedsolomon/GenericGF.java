/*
 * Does arithmetic in a binary Galois field of a given size, built from a primitive value as tables
 * of powers and logarithms of the generator. The predefined fields are shared constants. multiply
 * turns products into sums of logarithms, and zero is the shared zero polynomial that
 * GenericGFPoly returns.
 */
package app.codec.reedsolomon;

import app.ui.StringFormatter;

public final class GenericGF {
    public final int size;
    public final GenericGFPoly zero;

    public final int[] expTable;

    public final int[] logTable;

    public final int generatorBase;

    public final int primitive;

    public static final GenericGF FIELD_4096 = new GenericGF(4201, 4096, 1);
    public static final GenericGF FIELD_1024 = new GenericGF(1033, 1024, 1);
    public static final GenericGF FIELD_64 = new GenericGF(67, 64, 1);
    public static final GenericGF FIELD_16 = new GenericGF(19, 16, 1);

    public static final GenericGF FIELD_256_ZERO_BASE = new GenericGF(285, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1

    public static final GenericGF FIELD_256_ONE_BASE = new GenericGF(301, 256, 1);

    public GenericGF(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // Each step doubles x and, once x reaches size, XORs in primitive and masks with size - 1
        // to keep x below size; all predefined sizes are powers of two. For FIELD_16 with
        // primitive 19, the table begins 1, 2, 4, 8, then 16 ^ 19 = 3.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // logTable[0] is never set and stays 0, which is why multiply checks for zero before
        // looking it up.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GenericGFPoly(this, new int[]{0});
        new GenericGFPoly(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo size - 1. In FIELD_16, 2 times 8 gives expTable[(1 + 3) % 15] =
        // expTable[4] = 3.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GF(0x");
        sb.append(Integer.toHexString(this.primitive));
        sb.append(',');
        return StringFormatter.appendWithSuffix(sb, this.size, ')');
    }
}
