/*
 * Counts with binomial coefficients over an array of interval lengths, adding a term for each
 * position and value and subtracting terms above a limit.
 */
package unnamed;

public final class CombinationCounter {
    /**
     * Builds C(n, k) by multiplying n downward to the larger of k and n−k, dividing by 1, 2, … up
     * to the smaller as it goes, then finishing any divisions left. Each division is exact. For
     * binomial(5, 2): 5/1 = 5, then 5·4/2 = 10.
     */
    private static int binomial(int n, int k) {
        int minDenominator = n - k;
        int maxDenominator = k;
        if (minDenominator > maxDenominator) {
            minDenominator = k;
            maxDenominator = n - k;
        }

        int result = 1;
        int counter = 1;
        while (n > maxDenominator) {
            result *= n;
            n--;
            if (counter <= minDenominator) {
                result /= counter;
                counter++;
            }
        }

        while (counter <= minDenominator) {
            result /= counter;
            counter++;
        }

        return result;
    }

    public static int countCombinations(int[] intervals, int limit, boolean fixedW) {
        int en = 0;
        for (int interval : intervals)
            en += interval;

        int sum = 0;
        int j = 0;
        // Bit j is set when position j starts and cleared after its first inner pass, so the
        // fixedW subtraction applies only from the second value of i onward. If intervals[j] is 1
        // or less, the loop never runs and the bit stays set, which blocks that subtraction for
        // every later position.
        int fixing = 0;
        while (j < intervals.length - 1) {
            fixing |= 1 << j;

            int i;
            for (i = 1; i < intervals[j]; i++) {
                int formulaEn = en - i;
                int formulaA = intervals.length - j;

                int sumStep = binomial(formulaEn - 1, formulaA - 2);

                if (fixedW && fixing == 0) {
                    if (formulaEn - (formulaA - 1) >= (formulaA - 1)) {
                        sumStep -= binomial(formulaEn - formulaA, formulaA - 2);
                    }
                }

                if (formulaA - 1 > 1) {
                    int removeStep = 0;
                    for (int k = formulaEn - formulaA + 2; k > limit; k--)
                        removeStep += binomial(formulaEn - k - 1, formulaA - 3);

                    sumStep -= (intervals.length - j - 1) * removeStep;
                } else if (formulaEn > limit) {
                    sumStep--;
                }

                sum += sumStep;
                fixing &= ~(1 << j);
            }

            // After the loop, i equals intervals[j] (or 1 if that is below 1), so en becomes the
            // total of the intervals still to come.
            en -= i;
            j++;
        }

        return sum;
    }
}
