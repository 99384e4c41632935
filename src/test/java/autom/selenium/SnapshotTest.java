/*
 * Checks that Snapshot writes PNG files named with a prefix and a timestamp into a "snapshot"
 * folder under a chosen directory, for plain, logged, full-page and error snapshots. Each test
 * first points Snapshot at a new JUnit temporary directory, so the file counts see only that
 * test's files.
 */
package autom.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapshotTest extends BrowserTest {
    @TempDir
    Path dir;

    private List<File> snapshots(final String prefix) {
        // listFiles returns null when the folder does not exist, and that is treated as no
        // snapshots.
        final File[] files = dir.resolve("snapshot").toFile().listFiles();
        return files == null ? List.of() : Arrays.stream(files)
                .filter(file -> file.getName().startsWith(prefix) && file.getName().endsWith(".png"))
                .collect(Collectors.toList());
    }

    @Test
    void snapshotsAreWrittenAsPng() throws Exception {
        Snapshot.setSnapshotsDirectory(dir.toString());
        Snapshot.takeSnapshot("Plain");
        // The expected name is the prefix, a date in two, two and four digits, then hours, minutes
        // and seconds separated by dots.
        assertTrue(snapshots("Plain_").get(0).getName().matches("Plain_\\d{2}-\\d{2}-\\d{4}_\\d{2}\\.\\d{2}\\.\\d{2}\\.png"));
        // Names only go down to seconds, so the 1.1 s pause gives the second file its own name
        // instead of overwriting the first.
        Thread.sleep(1100);
        Snapshot.takeSnapshot("Plain");
        assertEquals(2, snapshots("Plain_").size());
        Snapshot.logsAndSnaps("Logged");
        assertEquals(1, snapshots("Logged_").size());

        Snapshot.takeFullSnapshot(driver, "Full", CaptureSnapshot.FULL);
        final File full = snapshots("Full_fullpage_").get(0);
        // A height above 3000 pixels expects the full-page capture to cover the whole tall page,
        // not just the visible window.
        assertTrue(ImageIO.read(full).getHeight() > 3000);
    }

    @Test
    void throwableIsThrownAgainAfterTheSnapshot() {
        Snapshot.setSnapshotsDirectory(dir.toString());
        final IllegalStateException error = new IllegalStateException("failed step");
        // The same error instance comes back after the snapshot is taken, and exactly one Error_
        // file is left behind.
        assertSame(error, assertThrows(IllegalStateException.class, () -> Snapshot.takeSnapshot("Error", error)));
        assertEquals(1, snapshots("Error_").size());
    }
}
