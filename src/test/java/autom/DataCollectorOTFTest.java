/*
 * Tests DataCollectorOTF, which resolves test parameters and saves them. mapSquashTMData takes a
 * DS_ system property (test case) first, then an IT_CUF_ one (iteration), and otherwise the local
 * default, then stores the chosen value in the map. collectTestData writes the start, data and end
 * maps into a dataCollect folder as two files named after the test, each of which loads back as
 * one flat set of properties.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataCollectorOTFTest {
    @TempDir
    Path dir;

    /**
     * System properties are global to the JVM, so clearing them keeps the DS_ and IT_CUF_ values
     * from leaking into other tests.
     */
    @AfterEach
    void clearParameters() {
        System.clearProperty("DS_user");
        System.clearProperty("IT_CUF_user");
    }

    @Test
    void testCaseValueWinsOverIterationValueOverLocalDefault() {
        final DataCollectorOTF collector = new DataCollectorOTF(dir.toString());
        final Map<String, String> data = new HashMap<>();
        // With no property set, "local" wins; each setProperty below adds a higher-priority
        // source.
        assertEquals("local", collector.mapSquashTMData("user", "local", data));
        System.setProperty("IT_CUF_user", "iteration");
        assertEquals("iteration", collector.mapSquashTMData("user", "local", data));
        System.setProperty("DS_user", "testcase");
        assertEquals("testcase", collector.mapSquashTMData("user", "local", data));
        assertEquals("testcase", data.get("user"));
    }

    @Test
    void collectedDataIsWrittenToPropertiesAndText() throws Exception {
        final DataCollectorOTF collector = new DataCollectorOTF(dir.toString());
        final Map<String, String> start = new HashMap<>();
        final Map<String, String> data = new HashMap<>();
        final Map<String, String> end = new HashMap<>();
        assertEquals("recette", collector.mapLocalData("env", "recette", start));
        assertEquals("42", collector.mapSQLData("id", "42", data));
        end.put("status", "OK");
        collector.collectTestData("MyTest", start, data, end);

        // Two files are expected. The .txt file is read as UTF-8 and the other as ISO-8859-1, the
        // default encoding of properties files, so the accented header matches in both.
        final File[] files = dir.resolve("dataCollect").toFile().listFiles();
        assertEquals(2, files.length);
        for (final File file : files) {
            assertTrue(file.getName().startsWith("MyTest_"));
            final String text = Files.readString(file.toPath(),
                    file.getName().endsWith(".txt") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
            assertTrue(text.startsWith("#PARAMÈTRES GÉNÉRAUX"));
            final Properties properties = new Properties();
            properties.load(new StringReader(text));
            // Properties is a Hashtable, so it equals a Map with the same entries. The comment
            // header is skipped by load, and the three input maps end up merged.
            assertEquals(Map.of("env", "recette", "id", "42", "status", "OK"), properties);
        }
    }
}
