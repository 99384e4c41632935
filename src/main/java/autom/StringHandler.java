/*
 * Static text helpers for searching lists of strings, applying regular expressions, making random
 * values and doing arithmetic on number strings. The list searches return the first hit in list
 * order and use an empty string rather than null for "not found", which lets the
 * getMatchStringFromList overloads chain a substring search into a regex search.
 * formattingStringToDouble normalizes grouped or comma-decimal numbers so that addStrings and
 * multiplyString can parse them.
 */
package autom;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.bytebuddy.utility.RandomString;

public class StringHandler {
    /**
     * One shared SecureRandom serves generateRandomNumber and getRandomValueFromList.
     */
    private static final Random RAND = new SecureRandom();
    /**
     * Matches every '.' or ',' that has another '.' or ',' somewhere after it, so every separator
     * except the last one is selected for removal.
     */
    private static final Pattern KEEP_LAST_COMMA_POINT = Pattern.compile("[.,](?=.*[.,])");

    /**
     * Get the String which coincides whit `stringExpected` from `list`
     *
     * @param list           list where to search `stringExpected`
     * @param stringExpected text expected to find in list
     * @return string which is found coincidental to `stringExpected`
     */
    public static String getStringContainsFromList(final List<String> list, final String stringExpected) {
        // Case-sensitive substring test. Returns "" when no element contains the text, or when the
        // list is empty.
        return list.stream().filter(str -> str.contains(stringExpected)).findFirst().orElse("");
    }

    /**
     * Return the String which matches with regex.
     *
     * @param string to match with regex
     * @param regex  expression to match
     * @return string matches to regex
     */
    public static String getMatchString(final String string, final String regex) {
        final Matcher matcher = Pattern.compile(regex).matcher(string);
        if (matcher.find()) {
            // find takes the first match anywhere in the string rather than requiring the whole
            // string to match: "id=42;id=7" with "\\d+" gives "42".
            return matcher.group();
        }
        return "";
    }

    /**
     * Get string from input `string` which is inside of group() coincidental with regex
     *
     * @param string to match with regex
     * @param regex  expression to match
     * @param group  number in matched regex, which is wanted to get from
     * @return string matched with regex
     */
    public static String getMatchString(final String string, final String regex, final int group) {
        final Matcher matcher = Pattern.compile(regex).matcher(string);
        if (matcher.find()) {
            // A group number above the pattern's group count throws IndexOutOfBoundsException. A
            // group that did not take part in the match gives null rather than "".
            return matcher.group(group);
        }
        return "";
    }

    /**
     * Get string from a input `list` of string which firstly coincides with `stringExpected`. If there is a match to
     * `stringExpected`, it will check if there is a regex expression which matches in the string found and returns it
     *
     * @param list           list where is expected to find `stringExpected`
     * @param stringExpected string expected to be in `list`
     * @param regex          regex expression to find in the string matched with `stringExpected`
     * @return regex expression found in first `list` element which coincide with `stringExpected`
     */
    public static String getMatchStringFromList(final List<String> list, final String stringExpected, final String regex) {
        // Only the first element containing stringExpected is tried. If the regex fails on it,
        // later elements are not searched and "" comes back.
        return getMatchString(getStringContainsFromList(list, stringExpected), regex);
    }

    /**
     * Get string from a input `list` of string which firstly coincides with `stringExpected`. If there is a match to
     * `stringExpected`, it will check if there is a regex expression which matches in the string found in the group()
     * number specified
     *
     * @param list           list where is expected to find `stringExpected`
     * @param stringExpected string expected to be in `list`
     * @param regex          regex expression to find in the string matched with `stringExpected`
     * @param group          position into regex string, where is expected to find the string
     * @return regex expression found in first `list` element which coincide with `stringExpected`
     */
    public static String getMatchStringFromList(final List<String> list, final String stringExpected, final String regex,
                                                final int group) {
        return getMatchString(getStringContainsFromList(list, stringExpected), regex, group);
    }

    /**
     * value of the regular expression match in the first string matched in the `list`
     *
     * @param list  list of string to find a regex on it
     * @param regex regex expression to search into the string
     * @return string which matched with regex
     */
    public static String getMatchStringFromList(final List<String> list, final String regex) {
        // Unlike the overloads above, every element is tried in order until one matches the regex.
        // The pattern is recompiled for each element.
        return list.stream().map(str -> Pattern.compile(regex).matcher(str)).filter(Matcher::find).map(Matcher::group)
                .findFirst().orElse("");
    }

    /**
     * value inside of a group() in the regular expression `regex` of the first string matched in the `list`
     *
     * @param list  list of string to find a regex on it
     * @param regex regex expression to search into the string
     * @param group position into regex string, where is expected to find the string
     * @return string which matched with regex in reference to group()
     */
    public static String getMatchStringFromList(final List<String> list, final String regex, final int group) {
        return list.stream().map(str -> Pattern.compile(regex).matcher(str)).filter(Matcher::find)
                .map(match -> match.group(group)).findFirst().orElse("");
    }

    /**
     * Return true if `strToCheck` String coincides with some of the list `list` elements. This comparison does not
     * take care about if string is upper or lower
     *
     * @param list       list of string to check coincidence with `strToCheck` param
     * @param strToCheck string to check if it is in `list` param
     * @return true if `strToCheck` string coincides with some of the list `list` elements. This comparison does not
     * take care about if String is upper or lower
     */
    public static boolean containsIgnoreCaseInList(final List<String> list, final String strToCheck) {
        // Substring test, not equality: ["Order 12"] with "order" returns true.
        return list.stream().anyMatch(str -> str.toLowerCase(Locale.ROOT)
                .contains(strToCheck.toLowerCase(Locale.ROOT)));
    }

    /**
     * Return true if `string` contains a case-insensitive match of the regex or text `regexOrString`
     */
    public static boolean containsIgnoreCaseInString(final String string, final String regexOrString) {
        // regexOrString is inserted as a regular expression, so characters such as '.', '(' or '+'
        // keep their regex meaning and must be escaped for a literal search. (?i) makes matching
        // case-insensitive. Example: "Hello World" with "world" gives true.
        return Pattern.compile(String.format("(?i).*%s.*", regexOrString)).matcher(string).find();
    }

    /**
     * Return the number of matches of list of String
     *
     * @param list  list of string to find a regex on it
     * @param regex regex expression to search into the string
     * @return number of matches of `list` elements in reference to the `regex`
     */
    public static int countMatchInList(final List<String> list, final String regex) {
        // Counts elements with at least one match, not matches: ["a1b2","c","d3"] with "\\d" gives
        // 2.
        return (int) list.stream().map(str -> Pattern.compile(regex).matcher(str)).filter(Matcher::find).count();
    }

    /**
     * Replace all occurrences of the list of String matched with regex `valueToBeReplaced` with the string `newValue`
     *
     * @param list            List of string where is going to search for `valueToBeReplaced` occurrences
     * @param valueToBeReplaced string or regex pattern to match for every element in the list and replace it
     * @param newValue        string that will replace the match
     */
    public static List<String> replaceAllList(final List<String> list, final String valueToBeReplaced,
                                              final String newValue) {
        // replaceAll treats valueToBeReplaced as a regex and newValue as a replacement template,
        // so '$' and backslash in newValue refer to groups or must be escaped. A new list is
        // returned, and the input list is left unchanged.
        return list.stream().map(str -> str.replaceAll(valueToBeReplaced, newValue))
                .collect(Collectors.toList());
    }

    /**
     * Filter String List elements matched with regular expression param regex.
     *
     * @param list  list to filter
     * @param regex regular expression to check in every string element
     * @return filtered list with those elements which got the regular expression
     */
    public static List<String> filterList(final List<String> list, final String regex) {
        return list.stream()
                .filter(str -> Pattern.compile(regex).matcher(str).find())
                .collect(Collectors.toList());
    }

    /**
     * Generate a random number as String with as many digits as the absolute value of `numberOfDigits`,
     * left-padded with 0. Returns an empty String when `numberOfDigits` is 0.
     *
     * @param numberOfDigits number of random digits
     * @return generated random number
     */
    public static String generateRandomNumber(final Integer numberOfDigits) {
        if (numberOfDigits!=0) {
            // Each digit is drawn on its own from 0 to 9, so with 3 digits "007" is as likely as
            // "999", and any count of digits is reached. A negative count acts like its absolute
            // value, and a null argument fails on unboxing.
            return RAND.ints(Math.abs(numberOfDigits), 0, 10).mapToObj(String::valueOf)
                    .collect(Collectors.joining());
        }
        return "";
    }

    /**
     * Generate a `length`-length string with random characters
     *
     * @param length lenght of the string to generate
     * @return a `length`-length string with random characters
     */
    public static String generateRandomString(final Integer length) {
        if (length!=0) {
            // A negative length is made positive, so -5 and 5 both give five characters.
            return RandomString.make(Math.abs(length));
        }
        return "";
    }

    /**
     * get a String element from a list in format  `list` randomly
     *
     * @param list list of string where to get the random element
     * @return random string from list `list`
     */
    public static String getRandomValueFromList(final List<String> list) {
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return list.get(RAND.nextInt(list.size()));
    }

    /**
     * String to list String
     *
     * @param separator separator character to determine words or separation between field to get into the string
     *                  list result
     * @param stringToSplit text string to transform into string list
     * @return string list with many separationg defined by `separator` character
     */
    public static List<String> createListFromString(final String separator, final String stringToSplit) {
        // separator is a regular expression, so "." or "|" must be escaped. Trailing empty fields
        // are dropped ("a,b,," gives [a, b]), and the returned list is fixed-size.
        return Arrays.asList(stringToSplit.split(separator));
    }

    /**
     * Transform strings to Double. It omits every decimal symbol (',' or '.') but the last one, and keeps the last
     * decimal symbol in the string format '123.456,78 €'
     *
     * @param strToDouble string to format
     * @return string without first decimal element
     */
    private static String formattingStringToDouble(final String strToDouble) {
        // Removing the earlier separators before turning the last comma into a point makes both
        // styles parse: "1.234,56" and "1,234.56" both become "1234.56". A single separator is
        // always read as the decimal point, so "1.234" means 1.234, not 1234.
        return KEEP_LAST_COMMA_POINT.matcher(strToDouble)
                .replaceAll("")
                .replace(" ", "")
                .replace(",", ".");
    }

    /**
     * Sum of all String number values columns into a string element.
     *
     * @param list list of string
     * @return the sum of all list element from each string element
     */
    public static String addStrings(final List<String> list) {
        // Example: ["1.000,50", "2,25"] gives 1000.5 + 2.25 = "1002.75". An empty list gives
        // "0.0", and any element that is not numeric after normalizing throws
        // NumberFormatException.
        return String.valueOf(list.stream().map(StringHandler::formattingStringToDouble)
                .mapToDouble(Double::parseDouble).sum());
    }

    /**
     * Multiply `strToMultiply` string with double `multiplyBy`
     *
     * @param strToMultiply string that will be multiplied
     * @param multiplyBy multiplying factor (decimal numbers allowed)
     * @return the result of the multiply operation between `strToMultiply` and double value `multiplyBy`
     */
    public static String multiplyString(final String strToMultiply, final double multiplyBy) {
        // Example: "1.234,5" times 2 gives "2469.0". The result comes from Double.toString, so it
        // uses a point decimal and may switch to exponent form for very large or very small
        // values.
        return String.valueOf(Double.parseDouble(formattingStringToDouble(strToMultiply)) * multiplyBy);
    }
}
