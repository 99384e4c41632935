/*
 * Finds files by a path relative to src/main/resources or src/test/resources and reads, copies,
 * replaces or deletes them, plus a few helpers for plain folders and properties files.
 * getFileAsResource is the shared lookup, and every resource-based method goes through it. All of
 * them therefore prefer the main copy and fail with NoSuchFileException when neither copy exists.
 * Relative roots resolve against the process working directory, which must be the project root.
 * The folder helpers take ordinary paths and report a missing folder with either
 * NoSuchFileException or a NullPointerException.
 */
package autom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;

public class ResourcesHandler {

    private static final String RESOURCE_MAIN = "src/main/resources";
    private static final String RESOURCE_TEST = "src/test/resources";

    /**
     * Get `filePathFromResources` as File object. Checks first src/main/resources and if it not exists, it checks
     * src/test/resources folder
     *
     * @param filePathFromResources path to file resources. Both directories, src/main/resources and src/test/resources,
     *                              are checked in the search
     * @return a File Object if src/main/resources path exists first. Otherwise it returns File from src/test/resources
     * @throws IOException NoSuchFileException
     */
    public File getFileAsResource(final String filePathFromResources) throws IOException {
        final File fileMainResources = Paths.get(RESOURCE_MAIN, filePathFromResources).toFile();
        final File fileTestResources = Paths.get(RESOURCE_TEST, filePathFromResources).toFile();
        // Main wins when both exist, so a test resource with the same relative path is shadowed.
        // exists() is also true for directories, so a folder path is returned as well.
        if (fileMainResources.exists()) {
            return fileMainResources;
        } else if (fileTestResources.exists()) {
            return fileTestResources;
        }
        throw new NoSuchFileException(String.format("%s or %s are not valid files", fileMainResources,
                fileTestResources));
    }

    /**
     * Get content from a file from resources, src/main/resources or src/test/resources, and transform its
     * content into list of string
     *
     * @param filePathFromResources path file from resources
     * @return the lines of file existing in `filePathFromResources` as List String
     * @throws IOException Not valid folder or file not exists
     */
    public List<String> getFileContentToList(final String filePathFromResources) throws IOException {
        // Reads as UTF-8 whatever the platform charset. The list is collected before the reader
        // closes, so it stays usable afterwards.
        try (BufferedReader bufferedReader = new BufferedReader(
                new FileReader(getFileAsResource(filePathFromResources), StandardCharsets.UTF_8))) {
            return bufferedReader.lines().collect(Collectors.toList());
        }
    }

    /**
     * Get content from a file from resources, src/main/resources or src/test/resources, and transform its
     * content into a single string
     *
     * @param filePathFromResources path file from resources
     * @return the lines of file existing in `filePathFromResources` as single String
     * @throws IOException Not valid folder or file not exists
     */
    public String getFileContentToString(final String filePathFromResources) throws IOException {
        try (BufferedReader bufferedReader = new BufferedReader(
                new FileReader(getFileAsResource(filePathFromResources), StandardCharsets.UTF_8))) {
            // Lines are joined with "\n", so line endings are normalized and a final newline is
            // lost: "a\r\nb\n" becomes "a\nb".
            return bufferedReader.lines().collect(Collectors.joining("\n"));
        }
    }

    /**
     * Get the absolute path of the file specified in `filePathFromResources`
     *
     * @param filePathFromResources path of the file in resources, src/main/resources and src/test/resources
     * @return Absolute path of the file
     * @throws IOException Not valid path
     */
    public String getResourceAbsolutePath(final String filePathFromResources) throws IOException {
        return getFileAsResource(filePathFromResources).getAbsolutePath();
    }

    /**
     * Copy a file from resources to a new destination
     *
     * @param filePathFromResources Original file path from resources
     * @param pathDestinationFolder File path destination to copy the file `filePathFromResources`
     * @throws IOException Not valid folder or file not exists
     */
    public void copyResourceToFolder(final String filePathFromResources, final String pathDestinationFolder) throws IOException {
        // The destination is the full target file path, not a folder to copy into, and its missing
        // parent folders are created first. Without a copy option, Files.copy throws
        // FileAlreadyExistsException when the target already exists, which replaceFile avoids.
        FileUtils.createParentDirectories(new File(pathDestinationFolder));
        Files.copy(getFileAsResource(filePathFromResources).toPath(), Paths.get(pathDestinationFolder));
    }

    /**
     * Copy a file from resources folder to `targetPath`, replacing an existing file
     *
     * @param filePathFromResources Original file path from resources
     * @param targetPath            File path destination to copy the file `filePathFromResources`
     * @throws IOException IOException Not valid folder or file not exists
     */
    public void replaceFile(final String filePathFromResources, final String targetPath) throws IOException {
        FileUtils.createParentDirectories(new File(targetPath));
        // Same as copyResourceToFolder, except that REPLACE_EXISTING overwrites an existing
        // target. Parent folders are created before the resource lookup, so they remain even if
        // the lookup then throws.
        Files.copy(getFileAsResource(filePathFromResources).toPath(), Paths.get(targetPath),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Delete the file existing in path
     *
     * @param filePathFromResources Original file path from resources
     * @throws IOException Not valid folder or file not exists
     */
    public void deleteResource(final String filePathFromResources) throws IOException {
        // The lookup throws when neither copy exists, so the "if exists" part only matters if the
        // file vanishes between the lookup and the delete. When both copies exist, only the
        // src/main/resources one is deleted.
        Files.deleteIfExists(getFileAsResource(filePathFromResources).toPath());
    }

    /**
     * Delete those files whose name contains `containsName` in the folder `folderPath`. Those files with 'ZZZZZ' are
     * excluded
     *
     * @param folderPath   path of folder to search files
     * @param containsName name specified to file deletion. Those files with name containing `containsName`, will be
     *                     deleted
     * @throws NoSuchFileException Exception throws in case of folderPath no existing
     */
    public void deleteAllFilesContainingName(final String folderPath, final String containsName) throws IOException {
        final File[] files = new File(folderPath).listFiles();
        // listFiles returns null when the path is not a readable directory, and that case is
        // turned into NoSuchFileException.
        if (files != null) {
            // Only direct children are checked. The name match is case-insensitive in Locale.ROOT,
            // while the "ZZZZZ" exclusion is case-sensitive. File.delete results are ignored, so a
            // locked file or a non-empty matching directory stays without any error.
            Arrays.stream(files)
                    .filter(file ->
                            (file.getName().toLowerCase(Locale.ROOT).contains(containsName.toLowerCase(Locale.ROOT)))
                                    && !file.getName().contains("ZZZZZ")
                    )
                    .forEach(File::delete);
        } else {
            throw new NoSuchFileException(String.format("Folder path '%s' does not match with any folder", folderPath));
        }
    }

    /**
     * Return a list of file in a directory
     *
     * @param directoryPath absolut path to folder directory
     * @return List of files existing in directory in format List
     */
    public static List<File> getFilesInDirectory(final String directoryPath) {
        // A null listing from a missing folder becomes a NullPointerException here. The result is
        // immutable and keeps whatever order listFiles returns.
        return List.of(Objects.requireNonNull(new File(directoryPath).listFiles()));
    }

    /**
     * Returns the first file into the folder directory which does not exists in `listFileBefore` param
     *
     * @param listFileBefore List of files existing in directoryPath before doing the changes (maybe run some
     *                       scenarios or steps to create some files). It is recommended to execute getFilesInDirectory()
     *                       method to retrieve the list: listFileBefore = ResourcesHandler.getFilesInDirectory(directoryPath)
     * @param directoryPath  absolut path to folder directory
     * @return File which is new in the directory
     */
    public File getFirstNewFile(final List<File> listFileBefore, final String directoryPath) {
        // listFileBefore.contains relies on File.equals, which compares paths, so the earlier list
        // must have been built from the same directoryPath string, as getFilesInDirectory does.
        // findFirst keeps listFiles order despite the parallel stream, but that order is not
        // sorted, so with several new files any one of them can come back. Null means no file is
        // new.
        return Stream.of(Objects.requireNonNull(new File(directoryPath).listFiles()))
                .parallel().filter(file -> !listFileBefore.contains(file))
                .findFirst().orElse(null);
    }

    /**
     * Return the newest update or modification file existing in `folderPath`
     *
     * @param folderPath absolute path to folder and not to the file
     * @return last modified file which exists in `folderPath` directory
     * @throws NoSuchFileException in case of no existing `folderPath`
     */
    public File getLatestModifiedFile(final String folderPath) throws IOException {
        final File[] files = new File(folderPath).listFiles();
        if (files != null) {
            // An empty folder yields null, and on equal modification times one of the tied files
            // is kept. lastModified is 0 for files it cannot read, so those rank lowest.
            final Optional<File> lastModifiedOpt = Arrays.stream(files).max(Comparator.comparing(File::lastModified));
            return lastModifiedOpt.orElse(null);
        } else {
            throw new NoSuchFileException(String.format("Folder path '%s' does not match with any folder", folderPath));
        }
    }

    /**
     * Loads properties from a properties file.
     *
     * @param propFilePath path to the properties file
     * @return properties object of file `propFilePath`
     * @throws IOException Not valid folder or file not exists
     */
    public Properties loadPropertiesFile(final String propFilePath) throws IOException {
        final Properties properties = new Properties();
        try (FileInputStream inputStream = new FileInputStream(propFilePath)) {
            properties.load(inputStream);
        }
        return properties;
    }

    /**
     * Loads properties from a properties file, in format File
     *
     * @param propertiesFile the properties file
     * @return properties object of file `propertiesFile`
     * @throws IOException Not valid folder or file not exists
     */
    public Properties loadPropertiesFile(final File propertiesFile) throws IOException {
        final Properties properties = new Properties();
        try (FileInputStream inputStream = new FileInputStream(propertiesFile)) {
            properties.load(inputStream);
        }
        return properties;
    }
}
