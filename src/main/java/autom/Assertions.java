package autom;

import autom.selenium.Snapshot;

import java.util.function.BooleanSupplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;

/**
 * Provides methods used to perform assertions on test data.
 *
 * @deprecated From version 1.5.0.
 *
 */
@Deprecated(since = "1.5.0")
public class Assertions {

    /**
     * Message string format for assertion errors.
     * Two parameters - expected and actual.
     */
    private static final String MESSAGE_ASSERTION = " // Expected value: %s // Actual value: %s";

    /**
     * The driver is used to operate the DOM tree of the driven application.
     */
    private final WebDriver driver;

    /**
     * Name of the class of each test.
     */
    private final String className;

    /**
     * Logger.
     */
    private static final Logger LOGGER = LogManager.getLogger(Assertions.class);

    /**
     * Constructor.
     *
     * @param driver             Web driver
     * @param className          Class/test name
     * @param snapshotsDirectory Target directory for the screenshots
     */
    public Assertions(WebDriver driver, String className, String snapshotsDirectory) {
        this.className = className;
        this.driver = driver;

        Snapshot.setSnapshotsDirectory(snapshotsDirectory);
    }

    /**
     * Asserts that two String objects are equal.
     * If they are not, an AssertionError is thrown.
     *
     * @param expected Expected String value
     * @param actual   Actual String value
     * @throws Throwable AssertionError
     */
    public void verifyEquals(String expected, String actual) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertEquals(expected, actual);
        } catch (AssertionError ae) {
            LOGGER.error(String.format(MESSAGE_ASSERTION, expected, actual));
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that two String objects are equal.
     * If they are not, an AssertionError is thrown with the given message.
     *
     * @param expected Expected String value
     * @param actual   Actual String value
     * @param message  Custom message
     * @throws Throwable AssertionError
     */
    public void verifyEquals(String expected, String actual, String message) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertEquals(expected, actual, message);
        } catch (AssertionError ae) {
            LOGGER.error(String.format("######### %s: %s #########", className, message));
            LOGGER.error(String.format(MESSAGE_ASSERTION, expected, actual));
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that two int objects are equal.
     * If they are not, an AssertionError is thrown.
     *
     * @param expected Expected int value
     * @param actual   Actual int value
     * @throws Throwable AssertionError
     */
    public void verifyEquals(int expected, int actual) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertEquals(expected, actual);
        } catch (AssertionError ae) {
            LOGGER.error(String.format(MESSAGE_ASSERTION, expected, actual));
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that two Object objects are equal.
     * If they are not, an AssertionError is thrown.
     *
     * @param expected Expected Object value
     * @param actual   Actual Object value
     * @throws Throwable AssertionError
     */
    public void verifyEquals(Object expected, Object actual) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertEquals(expected, actual);
        } catch (AssertionError ae) {
            LOGGER.error(String.format(MESSAGE_ASSERTION, expected, actual));
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that two Object objects are equal.
     * If they are not, an AssertionError is thrown with the given message.
     *
     * @param expected Expected Object value
     * @param actual   Actual Object value
     * @param message  Custom message
     * @throws Throwable AssertionError
     */
    public void verifyEquals(Object expected, Object actual, String message) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertEquals(expected, actual, message);
        } catch (AssertionError ae) {
            LOGGER.error(String.format("######### %s: %s #########", className, message));
            LOGGER.error(String.format(MESSAGE_ASSERTION, expected, actual));
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that the given expression is true.
     * If it's false, an AssertionError is thrown.
     *
     * @param condition The expression to be evaluated
     * @throws Throwable AssertionError
     */
    public void verifyTrue(boolean condition) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertTrue(condition);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that the boolean supplier is true.
     * If it's false, an AssertionError is thrown.
     *
     * @param booleanSupplier The expression to be evaluated
     * @throws Throwable AssertionError
     */
    public void verifyTrue(BooleanSupplier booleanSupplier) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertTrue(booleanSupplier);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);
        }

    }

    /**
     * Asserts that the expression is true.
     * If it's false, an AssertionError is thrown with the given message.
     *
     * @param condition The expression to be evaluated
     * @param message   Custom message
     * @throws Throwable AssertionError
     */
    public void verifyTrue(boolean condition, String message) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertTrue(condition, message);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);

        }
    }

    /**
     * Asserts that the expression is false.
     * If it's true, an AssertionError is thrown.
     *
     * @param condition The expression to be evaluated
     * @throws Throwable AssertionError
     */
    public void verifyFalse(boolean condition) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertFalse(condition);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);

        }
    }

    /**
     * Asserts that the expression is false.
     * If it's true, an AssertionError is thrown with the given message.
     *
     * @param condition The expression to be evaluated
     * @param message   Custom message
     * @throws Throwable AssertionError
     */
    public void verifyFalse(boolean condition, String message) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertFalse(condition, message);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);

        }
    }

    /**
     * Asserts that an Object is not null.
     * If it is null, an AssertionError is thrown.
     *
     * @param actual Checked Object value
     * @throws Throwable AssertionError
     */
    public void verifyNotNull(Object actual) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertNotNull(actual);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);

        }
    }

    /**
     * Asserts that an Object is not null.
     * If it is null, an AssertionError is thrown with the given message.
     *
     * @param actual  Checked Object value
     * @param message Custom message
     * @throws Throwable AssertionError
     */
    public void verifyNotNull(Object actual, String message) throws Throwable {

        try {
            org.junit.jupiter.api.Assertions.assertNotNull(actual, message);
        } catch (AssertionError ae) {
            Snapshot.logsAndSnaps(driver, className, ae);

        }
    }

}
