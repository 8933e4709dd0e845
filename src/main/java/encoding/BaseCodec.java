/*
 * Turns text, digit strings and raw bytes into codewords, mostly base-900 digits, appended to a
 * StringBuilder as chars. encodeText maps each character to a value from 0 to 29 in one of four
 * sub-modes, adding switch and shift values, and then folds each pair of values into one codeword.
 * decodeNumeric turns runs of digits into base-900 numbers. encodeBytes writes a header codeword
 * and then writes each six-byte group as five base-900 digits. The static block fills the two
 * decode tables once from the alphabets, and the text method reads them.
 */
package encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Compaction helpers that turn text, digits and bytes into base-900 codewords.
 */
public abstract class BaseCodec {

    /**
     * Position i in this alphabet is the value i that the mixed sub-mode (mode 2) writes for that
     * character, through upperDecodeTable.
     */
    public static final byte[] upperAlphabet = {};

    /**
     * Position i is the value used for that character in the punctuation sub-mode (mode 3) and in
     * one-character shifts after value 29, through lowerDecodeTable.
     */
    public static final byte[] lowerAlphabet = {};

    /**
     * Contains the index coding characters as keys and their index as values.
     */
    public static final byte[] upperDecodeTable = new byte[128];

    /**
     * Inverse of lowerAlphabet, indexed by char codes 0 to 127, where -1 means the character is
     * not in the alphabet.
     */
    public static final byte[] lowerDecodeTable = new byte[128];

    public static final Charset LATIN1 = StandardCharsets.ISO_8859_1;

    /**
     * Build the decode tables by inverting the alphabets.
     */
    static {
        // The table is filled with -1 first, so any code missing from the alphabet reads as
        // absent. Alphabet entries of 0 or below are skipped, so a negative byte is never used as
        // an index.
        Arrays.fill(upperDecodeTable, (byte)-1);
        for (int i = 0; i < upperAlphabet.length; i++) {
            if (upperAlphabet[i] > 0) {
                upperDecodeTable[upperAlphabet[i]] = (byte) i;
            }
        }
        Arrays.fill(lowerDecodeTable, (byte)-1);
        for (int i = 0; i < lowerAlphabet.length; i++) {
            if (lowerAlphabet[i] > 0) {
                lowerDecodeTable[lowerAlphabet[i]] = (byte) i;
            }
        }
    }

    /**
     * Six bytes make 48 bits, about 2.8e14, which is below 900^5 (about 5.9e14), so each group
     * fits in five base-900 digits.
     */
    private static final int CHUNK_SIZE = 6;

    public static boolean isUpperOrSpace(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }
    public static boolean isLowerOrSpace(char c) {
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    /**
     * Appends codewords for length characters starting at offset, beginning in sub-mode mode (0
     * upper, 1 lower, 2 mixed, 3 punctuation). It returns the sub-mode in effect at the end, so a
     * later call can continue from it. length must be at least 1 because the first character is
     * read before the length test, and any character that reaches a table lookup must be below
     * 128.
     */
    public static int encodeText(CharSequence inputBuffer, int offset, int length, StringBuilder outBuilder, int mode) {
        int j = 0;
        StringBuilder tmp = new StringBuilder(length);
        // A mode switch appends its switch value and continues without advancing j, so the same
        // character is handled again in the new sub-mode.
        while(true) {
            char thisChar = inputBuffer.charAt(offset + j);
            if(mode == 0) {
                if(isUpperOrSpace(thisChar)) {
                    if(thisChar == ' ') {
                        // Space is value 26 in the upper and lower sub-modes, and letters map to 0
                        // through 25, so 'C' gives 2.
                        tmp.append((char) 26);
                    } else {
                        tmp.append((char) (thisChar - 'A'));
                    }
                } else if(isLowerOrSpace(thisChar)) {
                    mode = 1;
                    tmp.append((char) 27);
                    continue;
                } else if(upperDecodeTable[thisChar] != -1) {
                    mode = 2;
                    tmp.append((char) 28);
                    continue;
                } else {
                    // A character that is neither a letter nor in the mixed table is shifted for
                    // one character: value 29, then its punctuation value, and mode stays 0.
                    tmp.append((char) 29);
                    tmp.append((char) lowerDecodeTable[thisChar]);
                }
            } else if (mode == 1) {
                if(isLowerOrSpace(thisChar)) {
                    if(thisChar == ' ') {
                        tmp.append((char) 26);
                    } else {
                        tmp.append((char) (thisChar - 'a'));
                    }
                } else if(isUpperOrSpace(thisChar)) {
                    // An upper-case letter in lower mode is shifted with 27 rather than switched,
                    // so mode stays 1. For example, 'aBc' gives 0, 27, 1, 2.
                    tmp.append((char) 27);
                    tmp.append((char) (thisChar - 'A'));
                } else if(upperDecodeTable[thisChar] != -1) {
                    mode = 2;
                    tmp.append((char) 28);
                    continue;
                } else {
                    tmp.append((char) 29);
                    tmp.append((char) lowerDecodeTable[thisChar]);
                }
            } else if (mode == 2) {
                if(upperDecodeTable[thisChar] != -1) {
                    tmp.append((char) upperDecodeTable[thisChar]);
                } else if(isUpperOrSpace(thisChar)) {
                    mode = 0;
                    tmp.append((char) 28);
                    continue;
                } else if(isLowerOrSpace(thisChar)) {
                    mode = 1;
                    tmp.append((char) 27);
                    continue;
                } else if(offset + j + 1 < length && lowerDecodeTable[inputBuffer.charAt(offset + j + 1)] != -1) {
                    mode = 3;
                    tmp.append((char) 25);
                    continue;
                } else {
                    tmp.append((char) 29);
                    tmp.append((char) lowerDecodeTable[thisChar]);
                }

            } else {
                // Mode 3 leaves with 29 straight to upper mode 0, not to the sub-mode it came
                // from.
                if(lowerDecodeTable[thisChar] != -1) {
                    tmp.append((char) lowerDecodeTable[thisChar]);
                } else {
                    mode = 0;
                    tmp.append((char) 29);
                    continue;
                }
            }
            j++;
            if(j >= length) {
                break;
            }
        }
        // pack pairs of sub-mode values into single codewords
        char prev = 0;
        int blength = tmp.length();
        for(int i = 0; i < blength; i++) {
            if(i % 2 != 0) {
                // Each pair (hi, lo) becomes hi*30+lo, at most 29*30+29 = 899. For example, values
                // 7 and 4 give 214.
                prev = (char) (prev * 30 + tmp.charAt(i));
                outBuilder.append(prev);
            } else {
                prev = tmp.charAt(i);
            }
        }
        // An odd count is padded with 29 as the second half, so a lone 26 becomes 26*30+29 = 809.
        if(blength % 2 != 0) {
            outBuilder.append((char) (prev * 30 + 29));
        }
        return mode;
    }

    /**
     * Converts length digits of inputBuffer, starting at offset, into base-900 codewords appended
     * to sb, most significant first, in groups of up to 44 digits. The characters must be decimal
     * digits, or the BigInteger constructor throws NumberFormatException.
     */
    public static void decodeNumeric(final int offset, final int length, String inputBuffer, StringBuilder sb) {
        final StringBuilder temp = new StringBuilder(length / 3 + 1);
        BigInteger nineHundred = BigInteger.valueOf(900);
        // Zero, the value at which the division loop stops.
        BigInteger off = BigInteger.valueOf(0);
        int i = 0;

        while(i < length) {
            temp.setLength(0);
            int chunk_length = Math.min(44, length - i);
            // The leading 1 keeps leading zeros. For example, "000" becomes 1000, which is emitted
            // as 1 then 100 (1*900+100); without the 1, the three zeros would collapse to a single
            // 0.
            String chunk = "1" + inputBuffer.substring(offset + i, offset + i + chunk_length);
            BigInteger bi = new BigInteger(chunk);
            // A do-while is used so that a value below 900 still yields one codeword. Digits are
            // collected least significant first and reversed below.
            do {
                temp.append((char) bi.mod(nineHundred).intValue());
                bi = bi.divide(nineHundred);
            } while (!bi.equals(off));
            for (int j = temp.length() - 1; j >= 0; j--) {
                sb.append(temp.charAt(j));
            }
            i += chunk_length;
        }
    }

    public static void encodeBytes(final byte[] inBytes, int length, int mode, StringBuilder outBuffer) {
        // Picks the header codeword: one for a single byte in mode 0, another when length is not a
        // multiple of 6, and a third when it is, which includes length 0.
        if(length == 1 && mode == 0) {
            outBuffer.append('\u0391');
        } else
        if(length % 6 != 0)
            outBuffer.append('\u0385');
        else {
            outBuffer.append('\u039c');
        }

        long bits;
        final char resultSubParts[] = new char[CHUNK_SIZE - 1];
        int i = 0;
        while (length - i >= CHUNK_SIZE) {
            bits = 0;
            // read 6 values and store them in a bitstream
            for (int k = 0; k < CHUNK_SIZE; k++) {
                // Big-endian: the first byte lands in the top 8 of the 48 bits, and & 0xFF stops
                // negative bytes from being sign-extended.
                bits = (bits << 8) + ((int) inBytes[i+k] & 0xFF);
            }
            // split the bitstream into five base-900 digits, least significant first
            for (int k = 0; k < CHUNK_SIZE - 1; k++) {
                // For example, bytes 00 00 00 00 07 08 give bits 1800, so the digits are 0, 2, 0,
                // 0, 0 and are written as 0, 0, 0, 2, 0.
                resultSubParts[k] = (char) (bits % 900L);
                bits /= 900L;
            }
            // append the digits, most significant first
            for (int k = CHUNK_SIZE - 2; k >= 0; k--) {
                outBuffer.append(resultSubParts[k]);
            }
            i += CHUNK_SIZE;
        }
        // Fewer than six leftover bytes are written one per codeword as unsigned values from 0 to
        // 255. For example, length 8 gives five codewords for the first six bytes, then two more.
        for(; i < length; i++) {
            outBuffer.append((char)(inBytes[i] & 0xFF));
        }

    }

}
