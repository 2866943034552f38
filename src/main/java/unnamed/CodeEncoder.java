/*
 * Chooses one of six encodation modes at each point in the message and runs the matching
 * EncodeStep objects over a shared qs0 context until the input is used up. It then pads the
 * codeword string up to the data capacity of the chosen symbol. encode owns the loop: each step
 * writes codewords into the context and may raise a new-encoding signal, which encode reads and
 * clears before it dispatches the next step. chooseMode prices every mode by looking ahead through
 * the message, and it uses findMinimum and sumCounts to find ties.
 */
package unnamed;

import java.util.Arrays;

/**
 * Encodes a message into codewords, switching between six encodation modes and padding
 * the result up to the data capacity of the selected symbol.
 */
public final class CodeEncoder {

    /**
     * Counts the run of consecutive ASCII digits that begins at startpos, and returns 0 when
     * startpos is at or past the end; for example "12a" from position 0 gives 2.
     */
    public static int countDigits(CharSequence msg, int startpos) {
        int len = msg.length();
        int count = 0;
        if (startpos < len) {
            char c = msg.charAt(startpos);
            while (isDigit(c) && startpos < len) {
                count++;
                startpos++;
                if (startpos < len) {
                    c = msg.charAt(startpos);
                }
            }
        }
        return count;
    }

    public static String encode(String msg, SymbolShape forced, SizeLimit minsize, SizeLimit maxsize) {
        int mode = 0;
        // The array index equals the mode number, so a value from getNewEncoding selects its step
        // directly; encoding starts in mode 0.
        EncodeStep[] enc = new EncodeStep[6];
        enc[0] = new AsciiEncoder();
        enc[1] = new NumericEncoder();
        enc[2] = new yj3();
        enc[3] = new vx3();
        enc[4] = new rm0();
        enc[5] = new ed();
        qs0 ctx = new qs0(msg);
        ctx.setSymbolShape(forced);
        ctx.setSizeConstraints(minsize, maxsize);
        if (msg.startsWith("") && msg.endsWith("")) {
            ctx.writeCodeword((char) 236);
            ctx.setSkipAtEnd(2);
            ctx.pos += 7;
        } else if (msg.startsWith("") && msg.endsWith("")) {
            ctx.writeCodeword((char) 237);
            ctx.setSkipAtEnd(2);
            ctx.pos += 7;
        }
        // Each step consumes input from the shared context; a non-negative getNewEncoding switches
        // the mode, and the signal is reset so the next step starts with it cleared.
        while (ctx.hasMoreCharacters()) {
            enc[mode].encode(ctx);
            if (ctx.getNewEncoding() >= 0) {
                mode = ctx.getNewEncoding();
                ctx.resetEncoderSignal();
            }
        }
        int len = ctx.getCodewordCount();
        // Symbol info is updated only after the last data codeword is written, and its data
        // capacity is the length that padding fills up to.
        ctx.updateSymbolInfo();
        int mindim = ctx.getSymbolInfo().getDataCapacity();
        // While space remains and the last mode is 1, 2 or 3, one codeword 254 is written first;
        // modes 0, 4 and 5 write none.
        if (len < mindim && mode != 0 && mode != 5 && mode != 4) {
            ctx.writeCodeword((char) 254);
        }
        StringBuilder codewords = ctx.getCodewords();
        // Only the first pad is a plain 129; each later one goes through padChar with its
        // one-based position, e.g. one data codeword and a capacity of 3 give 129 at position 2
        // and 70 at position 3.
        if (codewords.length() < mindim) {
            codewords.append((char) 129);
        }
        while (codewords.length() < mindim) {
            codewords.append(padChar((char) 129, codewords.length() + 1));
        }
        return ctx.getCodewords().toString();
    }

    /**
     * Rounds every cost up into ceilcost and returns the smallest value; mintimes gets 1 for each
     * mode tied at that value, because a new lower value clears earlier marks. For example
     * ceilcost {3,2,2,4,4,5} returns 2 with mintimes {0,1,1,0,0,0}.
     */
    private static int findMinimum(float[] mincost, int[] ceilcost, int minimum, byte[] mintimes) {
        Arrays.fill(mintimes, (byte) 0);
        for (int i = 0; i < 6; i++) {
            ceilcost[i] = (int) Math.ceil(mincost[i]);
            int current = ceilcost[i];
            if (minimum > current) {
                Arrays.fill(mintimes, (byte) 0);
                minimum = current;
            }
            if (minimum == current) {
                mintimes[i]++;
            }
        }
        return minimum;
    }

    /**
     * Left-pads the hex code with zeros to four digits, so 'A' becomes "0041", and throws an
     * IllegalArgumentException built from the character and that code; a char never needs more
     * than four hex digits.
     */
    static void throwInvalidChar(char ch) {
        String output = Integer.toHexString(ch);
        String mask = "0000";
        output = mask.substring(0, 4 - output.length()) + output;
        throw new IllegalArgumentException("" + ch + "" + output + "");
    }

    // Looks ahead from startpos and estimates the cheapest encodation mode.
    static int chooseMode(CharSequence msg, int startpos, int mode) {
        if (startpos >= msg.length())
            return mode;
        float[] mincost;
        // Staying in the current mode starts at 0. From mode 0 a switch costs 1, or 1.25 for mode
        // 5; from other modes going back to 0 costs 1 and other switches cost 2, or 2.25 for mode
        // 5.
        if (mode == 0)
            mincost = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.25f};
        else {
            mincost = new float[]{1.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.25f};
            mincost[mode] = 0.0f;
        }
        int index = 0;
        while (startpos + index != msg.length()) {
            char c = msg.charAt(startpos + index++);
            // Mode 0 packs two digits per codeword at 0.5 each, and any other character first
            // rounds up a pending half; for example "1A" costs 0.5, then ceil to 1, then +1 for 2.
            if (isDigit(c))
                mincost[0] += 0.5f;
            else if (isHighLatin(c)) {
                mincost[0] = (float) Math.ceil(mincost[0]);
                mincost[0] += 2.0f;
            } else {
                mincost[0] = (float) Math.ceil(mincost[0]);
                mincost[0] += 1.0f;
            }
            // Modes 1 to 3 charge 2/3 for a character in their own set and more for anything else;
            // mode 4 charges 3/4 for characters 32 to 94.
            if (isUpperAlnumSpace(c))
                mincost[1] += 2 / 3f;
            else if (isHighLatin(c))
                mincost[1] += 8 / 3f;
            else
                mincost[1] += 4 / 3f;
            if (isLowerAlnum(c))
                mincost[2] += 2 / 3f;
            else if (isHighLatin(c))
                mincost[2] += 8 / 3f;
            else
                mincost[2] += 4 / 3f;
            if (isUpperAlnumSymbol(c))
                mincost[3] += 2 / 3f;
            else if (isHighLatin(c))
                mincost[3] += 13 / 3f;
            else
                mincost[3] += 10 / 3f;
            if (isLowSymbol(c))
                mincost[4] += 3 / 4f;
            else if (isHighLatin(c))
                mincost[4] += 17 / 4f;
            else
                mincost[4] += 13 / 4f;
            if (isNeverSpecial(c))
                mincost[5] += 4.0f;
            else
                mincost[5] += 1.0f;
            // From the fourth character on, a mode that clearly wins is returned at once;
            // otherwise the look-ahead goes on.
            if (index >= 4) {
                int[] ceilcost = new int[6];
                byte[] mintimes = new byte[6];
                findMinimum(mincost, ceilcost, Integer.MAX_VALUE, mintimes);
                int mintotal = sumCounts(mintimes);
                if (ceilcost[0] < ceilcost[5] && ceilcost[0] < ceilcost[1] && ceilcost[0] < ceilcost[2] && ceilcost[0] < ceilcost[3] && ceilcost[0] < ceilcost[4]) {
                    return 0;
                }
                // Mode 5 wins when it is cheaper than mode 0, or when none of modes 1 to 4 ties
                // for the minimum.
                if (ceilcost[5] < ceilcost[0] || (mintimes[1] + mintimes[2] + mintimes[3] + mintimes[4] == 0)) {
                    return 5;
                }
                // Modes 4, 2 and 3 win only when they alone hold the minimum; mintotal is the
                // number of tied modes.
                if (mintotal == 1 && mintimes[4] > 0) {
                    return 4;
                }
                if (mintotal == 1 && mintimes[2] > 0) {
                    return 2;
                }
                if (mintotal == 1 && mintimes[3] > 0) {
                    return 3;
                }
                // Mode 1 needs a margin of one codeword over modes 0, 5, 4 and 2. A tie with mode
                // 3 is settled by scanning from startpos+index+1: a CR, '*' or '>' found before
                // any character outside mode 3's set picks 3, and otherwise 1.
                if (ceilcost[1] + 1 < ceilcost[0] && ceilcost[1] + 1 < ceilcost[5] && ceilcost[1] + 1 < ceilcost[4] && ceilcost[1] + 1 < ceilcost[2]) {
                    if (ceilcost[1] < ceilcost[3]) {
                        return 1;
                    }
                    if (ceilcost[1] == ceilcost[3]) {
                        for (int i = startpos + index + 1; i < msg.length(); i++) {
                            char schar = msg.charAt(i);
                            if (isTerminator(schar)) {
                                return 3;
                            } else if (!isUpperAlnumSymbol(schar)) {
                                break;
                            }
                        }
                        return 1;
                    }
                }
            }
        }
        // At the end of input mode 0 takes any tie for the minimum; after that a sole minimum at
        // 5, 4, 2 or 3 wins, and mode 1 is the fallback.
        byte[] mintimes = new byte[6];
        int[] ceilcost = new int[6];
        int minimum = findMinimum(mincost, ceilcost, Integer.MAX_VALUE, mintimes);
        int mintotal = sumCounts(mintimes);
        if (ceilcost[0] == minimum) {
            return 0;
        }
        if (mintotal == 1 && mintimes[5] > 0) {
            return 5;
        }
        if (mintotal == 1 && mintimes[4] > 0) {
            return 4;
        }
        if (mintotal == 1 && mintimes[2] > 0) {
            return 2;
        }
        if (mintotal == 1 && mintimes[3] > 0) {
            return 3;
        }
        return 1;
    }

    private static int sumCounts(byte[] mintimes) {
        int mintotal = 0;
        for (int i = 0; i < 6; i++) {
            mintotal += mintimes[i];
        }
        return mintotal;
    }

    static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    static boolean isHighLatin(char ch) {
        return ch >= 128 && ch <= 255;
    }

    private static boolean isUpperAlnumSpace(char ch) {
        return ch == 32 || (ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90);
    }

    private static boolean isLowSymbol(char ch) {
        return ch >= 32 && ch <= 94;
    }

    private static boolean isLowerAlnum(char ch) {
        return ch == 32 || (ch >= 48 && ch <= 57) || (ch >= 97 && ch <= 122);
    }

    /**
     * Space, digits and A–Z, plus CR, '*' and '>' through isTerminator.
     */
    private static boolean isUpperAlnumSymbol(char ch) {
        return isTerminator(ch) || ch == 32 || (ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90);
    }

    private static boolean isNeverSpecial(char ch) {
        return false;
    }

    private static boolean isTerminator(char ch) {
        return ch == 13 || ch == 42 || ch == 62;
    }

    // Pseudo-random padding codeword depending on its position.
    private static char padChar(char c, int position) {
        // Adds (149*position mod 253)+1 to c and wraps sums above 254 by subtracting 254; position
        // 2 gives 129+46 = 175, and position 3 gives 129+195 = 324, which wraps to 70.
        int pad = 1 + (149 * position % 253);
        int tcp = c + pad;
        return (char) (tcp > 254 ? tcp - 254 : tcp);
    }

}
