/*
 * Tests StringHandler's search in lists, regex extraction with an optional group, case-insensitive
 * checks, list transforms, random generators, and sums of number strings written in either decimal
 * style. Searches that find nothing return "" rather than null.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringHandlerTest {
    /**
     * The first element holds two numbers, which lets the tests show first-match behaviour; the
     * other two serve the "name" filters.
     */
    private static final List<String> LIST = List.of("id=42;id=7", "name=ann", "name=bob 99");

    @Test
    void listAndRegexSearches() {
        assertEquals("name=ann", StringHandler.getStringContainsFromList(LIST, "name"));
        assertEquals("", StringHandler.getStringContainsFromList(LIST, "age"));
        // Only the first match is returned: 42, not 7.
        assertEquals("42", StringHandler.getMatchString("id=42;id=7", "\\d+"));
        assertEquals("7", StringHandler.getMatchString("id=42;id=7", "(id)=(7)", 2));
        // only the first element containing "name" is searched
        assertEquals("", StringHandler.getMatchStringFromList(LIST, "name", "\\d+"));
        assertEquals("ann", StringHandler.getMatchStringFromList(LIST, "name", "name=(\\w+)", 1));
        // With no filter word, the element that holds a match, the third, supplies "bob 99".
        assertEquals("bob 99", StringHandler.getMatchStringFromList(LIST, "[a-z]+ \\d+"));
        assertEquals("99", StringHandler.getMatchStringFromList(LIST, "[a-z]+ (\\d+)", 1));
    }

    @Test
    void listHelpers() {
        assertTrue(StringHandler.containsIgnoreCaseInList(LIST, "NAME=ANN"));
        assertTrue(StringHandler.containsIgnoreCaseInString("Hello World", "WORLD"));
        assertFalse(StringHandler.containsIgnoreCaseInString("Hello World", "planet"));
        // Elements containing a digit are counted, not the digits themselves: 2 of the 3 elements.
        assertEquals(2, StringHandler.countMatchInList(LIST, "\\d"));
        assertEquals(List.of("id=##;id=#", "name=ann", "name=bob ##"), StringHandler.replaceAllList(LIST, "\\d", "#"));
        assertEquals(List.of("name=ann", "name=bob 99"), StringHandler.filterList(LIST, "^name"));
        // Empty pieces from ",," and the trailing comma are dropped.
        assertEquals(List.of("a", "b"), StringHandler.createListFromString(",", "a,b,,"));
    }

    @Test
    void randomValues() {
        boolean leadingZero = false;
        // Each draw starts with 0 one time in ten, so missing a leading zero in 300 draws has a
        // chance of about 0.9^300; this shows zeros are kept at the front.
        for (int i = 0; i < 300; i++) {
            final String number = StringHandler.generateRandomNumber(3);
            assertTrue(number.matches("\\d{3}"), number);
            leadingZero |= number.startsWith("0");
        }
        assertTrue(leadingZero);
        boolean highFirstDigit = false;
        // A first digit above 2 has a chance of 7/10 per draw, so 50 draws without one would be
        // near impossible.
        for (int i = 0; i < 50; i++) {
            final String number = StringHandler.generateRandomNumber(12);
            assertTrue(number.matches("\\d{12}"), number);
            highFirstDigit |= number.charAt(0) > '2';
        }
        assertTrue(highFirstDigit);
        assertEquals(12, StringHandler.generateRandomString(12).length());
        assertEquals("", StringHandler.generateRandomString(0));
        assertEquals("", StringHandler.generateRandomNumber(0));
        assertTrue(LIST.contains(StringHandler.getRandomValueFromList(LIST)));
    }

    @Test
    void numberStringsInBothStyles() {
        // "1.234,56" (comma decimal) and "1,234.56" (dot decimal) both read as 1234.56, and the
        // sum 2469.12 is written with a dot.
        assertEquals("2469.12", StringHandler.addStrings(List.of("1.234,56", "1,234.56")));
        assertEquals("2469.12", StringHandler.multiplyString("1.234,56", 2));
    }
}
