/*
 * Checks that verify calls which pass leave no snapshot folder, while a failing verifyEquals
 * throws AssertionError and writes a snapshot under the directory given to Assertions. It uses the
 * shared headless browser from BrowserTest.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import autom.selenium.BrowserTest;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("deprecation")
class AssertionsTest extends BrowserTest {
    @TempDir
    Path dir;

    @Test
    void failingCheckTakesASnapshotAndThrows() throws Throwable {
        final Assertions assertions = new Assertions(driver, "AssertionsTest", dir.toString());
        assertions.verifyEquals("a", "a");
        assertions.verifyEquals(1, 1);
        assertions.verifyTrue(true);
        assertions.verifyFalse(false);
        assertions.verifyNotNull("value");
        assertFalse(dir.resolve("snapshot").toFile().exists());

        assertThrows(AssertionError.class, () -> assertions.verifyEquals("expected", "actual", "title"));
        // The snapshot file name starts with the name passed to the constructor, followed by an
        // underscore.
        assertTrue(dir.resolve("snapshot").toFile().list()[0].startsWith("AssertionsTest_"));
    }
}
