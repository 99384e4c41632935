/*
 * Small numeric helpers: a percentage increase, decimal truncation rendered as text, and a random
 * ordering of 0 to n-1. Each method is static and stands alone.
 */
package autom;

import com.google.common.base.Strings;

import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.List;
import java.util.stream.Collectors;

public class NumericHandler {
    /**
     * Add the percentage amount of a number. Formula is `initialAmount * (1 + percentage/100)`
     *
     * @param initialAmount number where the `percentage` amount will be added. Ex. 100.12
     * @param percentage    number which will be added to `initialAmount`. Ex. 10.5 means is going to add 10.5% to
     *                      `initialAmount`
     * @return The total amount after calculate the new amount. Formula is applied `initialAmount * (1 + percentage/
     * 100)`
     */
    public static double plusPercentage(final double initialAmount, final double percentage) {
        // Example: 200 with 10.5 gives 200 * 1.105 = 221.0. A negative percentage lowers the
        // amount.
        return initialAmount * (1 + percentage/100);
    }

    /**
     * Truncate a double value to the `decimalNumber` decimals and without rounding
     * @param number double to truncate the decimals
     * @param decimalNumber number of decimals to keep
     * @return String format decimal number without any rounding
     */
    public static String truncateDouble(final double number, final int decimalNumber) {
        String patternDecimal = String.format("#.%s", Strings.repeat("#", decimalNumber));
        // With 0 decimals the pattern would be "#.", so the trailing dot is cut to leave "#". With
        // 2 decimals it is "#.##".
        if (patternDecimal.endsWith(".")) {
            patternDecimal = patternDecimal.substring(0, patternDecimal.length() - 1);
        }
        final DecimalFormat df = new DecimalFormat(patternDecimal);

        // DOWN truncates toward zero: 3.789 with 2 decimals gives "3.78" and -3.789 gives "-3.78".
        // Trailing zeros are dropped because '#' digits are optional, so 2.5 with 2 decimals gives
        // "2.5".
        df.setRoundingMode(RoundingMode.DOWN);
        // Always avoid ',' as decimal symbol
        return df.format(number).replace(",", ".");
    }

    /**
     * Generate a list of random integers from 0 to randomNumberBound-1. The list size is exactly the same as
     * `randomNumberBound`. It has no duplicated numbers in the list
     * @param randomNumberBound bound integer to transform random numbers into
     * @return list of random integers from 0 to `randomNumberBound`-1, but no duplicated values
     */
    public static List<Integer> generateListRandomNumber(int randomNumberBound){
        // Random draws in [0, bound) pass through distinct until all bound values have appeared,
        // which yields a shuffled permutation. A bound of 0 or less makes ints throw
        // IllegalArgumentException.
        return new SecureRandom().ints(0, randomNumberBound).distinct().limit(randomNumberBound)
                .boxed().collect(Collectors.toList());
    }
}
