/*
 * Exercises CsvHandler's writing and reading. Writing creates missing folders, writes the header
 * only when the file is new, and joins fields with semicolons. Reading splits on either commas or
 * semicolons, looks up a value by its first-column key, and can open a reader that skips leading
 * lines.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.opencsv.CSVReader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvHandlerTest {
    @TempDir
    Path dir;
    private final CsvHandler csv = new CsvHandler();

    @Test
    void newFileGetsTheHeaderThenTheRows() throws Exception {
        final String path = dir.resolve("new/folder/data.csv").toString();
        csv.addNewLineCsvContent(path, new String[]{"key", "value"}, new String[]{"a", "1"});
        // The file already exists here, so only the row is appended and the header is not
        // repeated.
        csv.addNewLineCsvContent(path, new String[]{"key", "value"}, new String[]{"b", "2"});
        assertEquals(List.of("key;value", "a;1", "b;2"), Files.readAllLines(Path.of(path)));

        // A bare file name has no parent folder, so it lands in the working directory; the finally
        // block removes it.
        final Path bare = Path.of("CsvHandlerTest-bare.csv");
        try {
            csv.addNewLineCsvContent(bare.toString(), new String[]{"key"}, new String[]{"c"});
            assertEquals(List.of("key", "c"), Files.readAllLines(bare));
        } finally {
            Files.deleteIfExists(bare);
        }
    }

    @Test
    void rowsSplitOnCommaAndSemicolonAndKeysAreFound() throws Exception {
        // The separators are mixed on purpose: row a uses a comma and row b a semicolon. Row "d,"
        // has an empty value, so its lookup gives "", while the absent key c gives null.
        final String path = Files.writeString(dir.resolve("kv.csv"), "a,1\nb;2\nd,\n").toString();
        assertArrayEquals(new String[]{"b", "2"}, csv.readLinesCsv(path).get(1));
        assertEquals("1", csv.getValueFromKey(path, "a"));
        assertEquals("", csv.getValueFromKey(path, "d"));
        assertNull(csv.getValueFromKey(path, "c"));
    }

    @Test
    void readerSkipsTheLinesAsked() throws Exception {
        final String path = Files.writeString(dir.resolve("r.csv"), "h1,h2\nx,y\n").toString();
        // Skipping one line drops the h1,h2 header, so the first readNext returns x,y.
        try (CSVReader reader = CsvHandler.getCSVReader(path, 1)) {
            assertArrayEquals(new String[]{"x", "y"}, reader.readNext());
        }
    }
}
