/*
 * Tests ResourcesHandler against files under src/test/resources and a temporary folder. It covers
 * resolving and reading a resource, copying it to a new path, replacing and deleting files,
 * deleting by name fragment, finding new or recently modified files, and loading properties from a
 * path or a File.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourcesHandlerTest {
    @TempDir
    Path dir;
    private final ResourcesHandler resources = new ResourcesHandler();

    @Test
    void testResourceIsFoundAndRead() throws Exception {
        assertEquals(new File("src/test/resources/autom/lines.txt").getAbsolutePath(),
                resources.getResourceAbsolutePath("autom/lines.txt"));
        assertEquals(List.of("one", "two"), resources.getFileContentToList("autom/lines.txt"));
        assertEquals("one\ntwo", resources.getFileContentToString("autom/lines.txt"));
        // A missing resource raises NoSuchFileException.
        assertThrows(NoSuchFileException.class, () -> resources.getFileAsResource("autom/missing.txt"));
    }

    @Test
    void resourceIsCopiedReplacedAndDeleted() throws Exception {
        final String target = dir.resolve("new/copy.txt").toString();
        resources.copyResourceToFolder("autom/lines.txt", target);
        // Copying refuses an existing target, while replaceFile below overwrites it.
        assertThrows(FileAlreadyExistsException.class, () -> resources.copyResourceToFolder("autom/lines.txt", target));
        Files.writeString(Path.of(target), "changed");
        resources.replaceFile("autom/lines.txt", target);
        // The raw file ends with a newline; getFileContentToString gave "one\ntwo" because it
        // joins the lines.
        assertEquals("one\ntwo\n", Files.readString(Path.of(target)));

        // A throwaway file is written into the source resources folder and then deleted by
        // resource name, since resource names resolve there, as getResourceAbsolutePath showed.
        resources.replaceFile("autom/lines.txt", "src/test/resources/autom/to-delete.txt");
        resources.deleteResource("autom/to-delete.txt");
        assertFalse(new File("src/test/resources/autom/to-delete.txt").exists());
    }

    @Test
    void filesContainingANameAreDeletedButZzzzzOnes() throws Exception {
        for (final String name : List.of("report-1.txt", "Report-ZZZZZ.txt", "other.txt")) {
            Files.createFile(dir.resolve(name));
        }
        // The match ignores case, so REPORT catches both report files, yet the one containing
        // ZZZZZ is kept.
        resources.deleteAllFilesContainingName(dir.toString(), "REPORT");
        assertEquals(Set.of("Report-ZZZZZ.txt", "other.txt"), ResourcesHandler.getFilesInDirectory(dir.toString())
                .stream().map(File::getName).collect(Collectors.toSet()));
        assertThrows(NoSuchFileException.class,
                () -> resources.deleteAllFilesContainingName(dir.resolve("missing").toString(), "x"));
    }

    @Test
    void newAndLatestFilesAreFound() throws Exception {
        final File old = Files.createFile(dir.resolve("old.txt")).toFile();
        // This listing is taken before added.txt exists, so that file is the only new one.
        final List<File> before = ResourcesHandler.getFilesInDirectory(dir.toString());
        final File added = Files.createFile(dir.resolve("added.txt")).toFile();
        assertEquals(added, resources.getFirstNewFile(before, dir.toString()));
        // Moving old's timestamp a minute ahead makes it the latest file even though it was
        // created first.
        old.setLastModified(System.currentTimeMillis() + 60_000);
        assertEquals(old, resources.getLatestModifiedFile(dir.toString()));
    }

    @Test
    void propertiesAreLoadedByPathAndByFile() throws Exception {
        final Path file = Files.writeString(dir.resolve("app.properties"), "url=http://localhost\n");
        assertEquals("http://localhost", resources.loadPropertiesFile(file.toString()).getProperty("url"));
        assertEquals("http://localhost", resources.loadPropertiesFile(file.toFile()).getProperty("url"));
    }
}
