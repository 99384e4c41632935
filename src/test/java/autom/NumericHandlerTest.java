/*
 * 200 plus 10.5% gives 221. truncateDouble cuts digits toward zero instead of rounding, for
 * negative numbers too, and returns a string.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class NumericHandlerTest {

    @Test
    void percentageAndTruncation() {
        assertEquals(221.0, NumericHandler.plusPercentage(200, 10.5), 1e-9);
        assertEquals("3.78", NumericHandler.truncateDouble(3.789, 2));
        assertEquals("-3.78", NumericHandler.truncateDouble(-3.789, 2));
        assertEquals("3", NumericHandler.truncateDouble(3.99, 0));
    }

    @Test
    void randomListHoldsEachNumberOnce() {
        final List<Integer> numbers = NumericHandler.generateListRandomNumber(20);
        // Sorting the list and comparing it with 0..19 shows each number appears exactly once.
        assertEquals(IntStream.range(0, 20).boxed().collect(Collectors.toList()),
                numbers.stream().sorted().collect(Collectors.toList()));
    }
}
