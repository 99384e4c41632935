/*
 * Checks DateHandler's formatting, date arithmetic and French month handling. The plus/minus
 * helpers parse a string with a pattern, shift it, and format it back with the same pattern. Month
 * names are written in French.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DateHandlerTest {
    private final DateHandler dates = new DateHandler();

    @Test
    void currentDatesAndPatterns() {
        assertEquals(LocalDate.now().toString(), DateHandler.getCurrentDate("yyyy-MM-dd"));
        assertTrue(DateHandler.getCurrentDateTime("yyyy-MM-dd HH:mm:ss").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // GregorianCalendar counts months from zero, so month 1 is February and the result is
        // 01/02/2023.
        assertEquals("01/02/2023", DateHandler.formatDate("dd/MM/yyyy", new GregorianCalendar(2023, 1, 1).getTime()));
        assertEquals("1 février 2023", DateHandler.formatDate("d MMMM yyyy", LocalDate.of(2023, 2, 1)));
        assertEquals("10/06/2023", dates.changePatternDate("2023-06-10", "yyyy-MM-dd", "dd/MM/yyyy"));
    }

    @Test
    void plusMinusCrossMonthAndYearEnds() {
        assertEquals("01/01/2024", DateHandler.getDatePlusMinusXDays("31/12/2023", 1, "dd/MM/yyyy"));
        assertEquals("29/02/2024", DateHandler.getDatePlusMinusXDays("01/03/2024", -1, "dd/MM/yyyy"));
        // 31 January plus one month is clamped to the last day of February, 28 in 2023. Likewise,
        // 29/02/2024 plus one year gives 28/02/2025.
        assertEquals("28/02/2023", DateHandler.getDatePlusMinusXMonth("31/01/2023", 1, "dd/MM/yyyy"));
        assertEquals("15/12/2022", DateHandler.getDatePlusMinusXMonth("15/01/2023", -1, "dd/MM/yyyy"));
        assertEquals("28/02/2025", DateHandler.getDatePlusMinusXYear("29/02/2024", 1, "dd/MM/yyyy"));
        // 23:00 plus 2 hours rolls over the day, month and year at once.
        assertEquals("01/01/2024 01:00", DateHandler.getDatePlusMinusXHours("31/12/2023 23:00", 2, "dd/MM/yyyy HH:mm"));
    }

    @Test
    void plusMinusWriteFrenchMonthNames() {
        // Parsing also reads French month names, so a pattern with MMMM works in both directions.
        assertEquals("28 février 2023", DateHandler.getDatePlusMinusXMonth("31 janvier 2023", 1, "dd MMMM yyyy"));
        assertEquals("15 août 2022", DateHandler.getDatePlusMinusXYear("15 août 2023", -1, "dd MMMM yyyy"));
        assertEquals("01 janvier 2024 00:30", DateHandler.getDatePlusMinusXHours("31 décembre 2023 23:30", 1, "dd MMMM yyyy HH:mm"));
    }

    @Test
    void frenchMonthNames() {
        assertEquals("02", DateHandler.convertMonthFromFrenchStringToMM("Février"));
        // The lookup ignores case and accents, so AOUT matches août; an unknown name gives null.
        assertEquals("08", DateHandler.convertMonthFromFrenchStringToMM("AOUT"));
        assertNull(DateHandler.convertMonthFromFrenchStringToMM("smarch"));
        assertEquals("août", dates.convertDateToFrenchMonth("15/08/2023", "dd/MM/yyyy"));
    }

    @Test
    void betweenIsStrictAndPeriodIgnoresOrder() {
        final LocalDate start = LocalDate.of(2020, 1, 31);
        final LocalDate end = LocalDate.of(2021, 3, 30);
        assertTrue(DateHandler.dateIsBetween(LocalDate.of(2020, 6, 1), start, end));
        // Both bounds are excluded: a date equal to the start or the end is not between them.
        assertFalse(DateHandler.dateIsBetween(start, start, end));
        assertFalse(DateHandler.dateIsBetween(end, start, end));
        final Map<String, String> period = DateHandler.periodBetweenTwoLocalDate(start, end);
        // From 31/01/2020, 13 months lands on 28/02/2021 because of clamping, and 30 more days
        // reach 30/03/2021, which gives 1 year, 1 month and 30 days. Swapping the arguments gives
        // the same positive values.
        assertEquals(Map.of("YEARS", "1", "MONTHS", "1", "DAYS", "30"), period);
        assertEquals(period, DateHandler.periodBetweenTwoLocalDate(end, start));
    }
}
