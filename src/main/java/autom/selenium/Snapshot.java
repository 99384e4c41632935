/*
 * Saves browser screenshots as PNG files under a snapshot folder, named from a caller-given class
 * name and a dd-MM-yyyy_HH.mm.ss timestamp. Plain snapshots copy the screenshot file the driver
 * produces; full snapshots have Shutterbug shoot the page in the mode given by a CaptureSnapshot
 * and write the image with ImageIO. Variants taking a Throwable capture first and then rethrow it
 * unchanged, and variants without a driver use the one from DriverFactoryTools. The target
 * directory is a static setting shared by every caller.
 */
package autom.selenium;

import autom.Logging;

import com.assertthat.selenium_shutterbug.core.Shutterbug;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public final class Snapshot extends PageFactoryTools{

    private static final Logger LOGGER = LogManager.getLogger(Snapshot.class);

    /**
     * Contains no colons, which some file systems reject in names; two snapshots with the same
     * class name within one second get the same path, and the later one replaces the earlier.
     */
    private static final DateTimeFormatter CREATION_DATE_FORMAT = DateTimeFormatter.ofPattern("dd-MM-yyyy_HH.mm.ss");

    /**
     * Read once when the class initialises; setSnapshotsDirectory changes it for every later
     * snapshot.
     */
    private static String snapshotsDirectory = Logging.getTargetDataDirectory();

    public static void setSnapshotsDirectory(String snapshotsDirectory) {
        Snapshot.snapshotsDirectory = snapshotsDirectory;
    }

    @Deprecated(since = "2.0.10")
    public static void logsAndSnaps(final String className) {
        Snapshot.takeSnapshot(DriverFactoryTools.getDriver(), className);
    }

    /**
     * Capture then rethrow, the same as takeSnapshot(className, throwable).
     */
    @Deprecated(since = "2.0.10")
    public static void logsAndSnaps(final String className, final Throwable error) throws Throwable {
        Snapshot.takeSnapshot(DriverFactoryTools.getDriver(), className);
        throw error;
    }

    @Deprecated(since = "2.0.10")
    public static void logsAndSnaps(final WebDriver driver, final String className, final Throwable error) throws Throwable {
            Snapshot.takeSnapshot(driver, className);
            throw error;
    }

    private static void takeSnapshot(final WebDriver driver, final String className) {
        final String snapFile = String.format("%s/snapshot/%s_%s.png", snapshotsDirectory, className, LocalDateTime.now().format(CREATION_DATE_FORMAT));
        LOGGER.info("---------- Snapshot available in {} ----------", snapFile);
        final TakesScreenshot scrShot = (TakesScreenshot) driver;
        final File srcFile = scrShot.getScreenshotAs(OutputType.FILE);
        final File destFile = new File(snapFile);
        try {
            // An IOException here is only logged, so the rethrowing variants still throw the
            // caller's own exception.
            FileUtils.copyFile(srcFile, destFile);
        } catch (final IOException e) {
            LOGGER.error("Can't copy snapshot in {}", destFile.getName());
            LOGGER.error(ExceptionUtils.getStackTrace(e));
        }
    }

    public static void takeSnapshot(final String className) {
        Snapshot.takeSnapshot(DriverFactoryTools.getDriver(), className);
    }

    /**
     * Declares throws Throwable so the caller's exception leaves unchanged after the capture.
     */
    public static void takeSnapshot(final WebDriver driver, final String className, final Throwable throwable) throws Throwable {
        Snapshot.takeSnapshot(driver, className);
        throw throwable;
    }

    public static void takeSnapshot(final String className, final Throwable throwable) throws Throwable {
        Snapshot.takeSnapshot(DriverFactoryTools.getDriver(), className);
        throw throwable;
    }

    public static void takeFullSnapshot(final WebDriver driver, final String className, final CaptureSnapshot capture) {
        final String snapPath = String.format("%s/snapshot/%s_fullpage_%s.png", snapshotsDirectory, className, LocalDateTime.now().format(CREATION_DATE_FORMAT));
        final File snapFile = new File(snapPath);
        LOGGER.info("---------- Snapshot available in {} ----------", snapPath);
        // The whole image is built in memory before anything is written; the capture mode comes
        // from capture.getCapture().
        final BufferedImage bufferedImage = Shutterbug.shootPage(driver, capture.getCapture(), true).getImage();
        try {
            // The parent folder is created first because ImageIO.write does not create missing
            // directories.
            if (!snapFile.getParentFile().exists()) {
                FileUtils.createParentDirectories(snapFile);
            }
            ImageIO.write(bufferedImage, "png", snapFile);
        } catch (final IOException e) {
            LOGGER.error("Can't save snapshot in {}", snapPath);
            LOGGER.error(ExceptionUtils.getStackTrace(e));
        }
    }

    public static void takeFullSnapshot(final String className, final CaptureSnapshot capture) {
        Snapshot.takeFullSnapshot(DriverFactoryTools.getDriver(), className, capture);
    }

    public static void takeFullSnapshot(final WebDriver driver, final String className, final CaptureSnapshot capture, final Throwable throwable) throws Throwable {
        Snapshot.takeFullSnapshot(driver, className, capture);
        throw throwable;
    }

    public static void takeFullSnapshot(final String className, final CaptureSnapshot capture, final Throwable throwable) throws Throwable {
        Snapshot.takeFullSnapshot(DriverFactoryTools.getDriver(), className, capture);
        throw throwable;
    }

}
