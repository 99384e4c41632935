package autom;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Class used to play with date and time ( Format, conversion...).
 */
public class DateHandler {

    /**
     * @param format String
     * @return date now ex: for "dd/MM/yyyy", output is "19/01/1973"
     */
    public static String getCurrentDate(String format) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern(format));
    }

    /**
     * @param format String
     * @return date and time now ex: "dd/MM/yyyy HH:mm:ss ", output is "15/06/2021 18:18:59"
     */
    public static String getCurrentDateTime(String format) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(format));
    }


    /**
     * @param format String
     * @param date   Date to be formatted.
     * @return the formatted date.
     */
    public static String formatDate(String format, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * @param format String
     * @param date   LocalDate to be formatted.
     * @return the formatted date:
     */
    public static String formatDate(String format, LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern(format).withLocale(Locale.FRENCH));
    }

    /**
     * @param dateStr      String representation of the date to be convert.
     * @param oldDateModel String of the format used for the given date.
     * @param newDateModel String of the format used for the new date.
     * @return the new date.
     * This method takes as an argument a Date, the format of that Date as a String and the new format to apply.
     */
    public String changePatternDate(String dateStr, String oldDateModel, String newDateModel) {
        LocalDate date = LocalDate.parse(dateStr, DateTimeFormatter.ofPattern(oldDateModel));
        return date.format(DateTimeFormatter.ofPattern(newDateModel));
    }

    /**
     * @param date format String
     * @param day  (can be negative) number to add to the date.
     * @param format format String
     * @return the date plus minus x days ex: date="10/06/2023", day=1,format="dd/MM/yyyy", output="11/06/2023" (same for -1 but output="09/06/2023").
     */
    public static String getDatePlusMinusXDays(String date, int day, String format) {
        LocalDate myDate = LocalDate.parse(date, DateTimeFormatter.ofPattern(format).withLocale(Locale.FRENCH));
        myDate = myDate.plusDays(day);
        return myDate.format(DateTimeFormatter.ofPattern(format).withLocale(Locale.FRENCH));
    }

    /**
     * @param date format String
     * @param nmbMois (can be negative) number to add to the date.
     * @param cellFormat format String
     * @return the date plus minus x month ex: date="10/06/2023", nmbMois=1,cellFormat="dd/MM/yyyy", output="10/07/2023" (same for -1 but output="10/05/2023").
     */
    public static String getDatePlusMinusXMonth(String date, int nmbMois, String cellFormat) {
        LocalDate myDate = LocalDate.parse(date,DateTimeFormatter.ofPattern(cellFormat).withLocale(Locale.FRENCH));
        myDate = myDate.plusMonths(nmbMois);
        return myDate.format(DateTimeFormatter.ofPattern(cellFormat).withLocale(Locale.FRENCH));
    }

    /**
     * @param date format String
     * @param nmbAnnee (can be negative) number to add to the date.
     * @param cellFormat format String
     * @return the date plus minus x years.
     */
    public static String getDatePlusMinusXYear(String date, int nmbAnnee, String cellFormat) {
        LocalDate myDate = LocalDate.parse(date, DateTimeFormatter.ofPattern(cellFormat).withLocale(Locale.FRENCH));
        myDate = myDate.plusYears(nmbAnnee);
        return myDate.format(DateTimeFormatter.ofPattern(cellFormat).withLocale(Locale.FRENCH));
    }

    /**
     * @param date format String
     * @param nmbHeure number to add to the date.
     * @param format Format used for the result date.
     * @return the add result.
     */
    public static String getDatePlusMinusXHours(String date, int nmbHeure, String format){
        LocalDateTime localdatetime = LocalDateTime.parse(date, DateTimeFormatter.ofPattern(format).withLocale(Locale.FRENCH));
        localdatetime = localdatetime.plusHours(nmbHeure);
        return localdatetime.format(DateTimeFormatter.ofPattern(format).withLocale(Locale.FRENCH));
    }

    /**
     * This method is used to format the French month by replacing all special values by a base correspondence ("é" by "e")
     * and transform every capital case letter into a minus.
     *
     * @param mois : a String representation of a month based in the format of the locale Français
     * @return the formatted String of the month wanted
     */
    private static String formatFrenchMonth(String mois) {
        return StringUtils.stripAccents(mois).toLowerCase(Locale.FRENCH);
    }

    /**
     * This method take as an argument the month to change.
     *
     * @param monthString String of the month in words format.
     * @return the two-digit representation of the month, or null if no month matches.
     */
    public static String convertMonthFromFrenchStringToMM(String monthString) {
        Optional<Integer> value = Arrays.stream(Month.values()).
        filter(m-> formatFrenchMonth(m.getDisplayName(TextStyle.FULL, Locale.FRENCH)).
        equals(formatFrenchMonth(monthString))).
        map(Month::getValue).findFirst();
            return value.map(integer -> String.format("%02d", integer)).orElse(null);
    }

    /**
     * This method is used to convert the result of the String Date to  Month in lowercase French.
     *
     * @param date String of the Date.
     * @param format given format.
     * @return the French representation of the month.
     */
    public String convertDateToFrenchMonth(String date, String format) {
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern(format).withLocale(Locale.FRENCH);
        LocalDate localDate = LocalDate.parse(date, fmt);
        return localDate.getMonth().getDisplayName(TextStyle.FULL,Locale.FRENCH);
    }

    /**
     * @param dateToBeTested One date to be tested.
     * @param beforeDate One date to be tested.
     * @param afterDate One date to be tested.
     * @return True or false if the dateToTested is between the first and second date.
     */
    public static Boolean dateIsBetween(LocalDate dateToBeTested, LocalDate beforeDate, LocalDate afterDate) {
        return dateToBeTested.isAfter(beforeDate) && dateToBeTested.isBefore(afterDate);
    }

    /**
     * @param localeDate1 one date to be tested.
     * @param localeDate2 one date to be tested.
     * @return the difference between two dates in years, months and days as a map format: { "YEARS", years }, { "MONTHS", months }, { "DAYS", days }
     */
    public static Map<String, String> periodBetweenTwoLocalDate(LocalDate localeDate1, LocalDate localeDate2) {
        Map<String, String> result = new HashMap<>();
        Period period;
        if (localeDate1.isBefore(localeDate2)) {
            period = Period.between(localeDate2, localeDate1);
        } else {
            period = Period.between(localeDate1, localeDate2);
        }
        int years = Math.abs(period.getYears());
        int months = Math.abs(period.getMonths());
        int days = Math.abs(period.getDays());

        result.put("YEARS", String.valueOf(years));
        result.put("MONTHS", String.valueOf(months));
        result.put("DAYS", String.valueOf(days));

        return result;
    }
}
