package autom;

import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CsvHandler {

    /**
     * Pattern used to split comma and semicolon in csv.
     */
    private static final Pattern PATTERN_COMA_SEMICOLON = Pattern.compile("[,;]");
    /**
     * Logger.
     */
    private static final Logger LOGGER = LogManager.getLogger(CsvHandler.class);

    /**
     * Add the new data in any csv file.
     * <p>If the file or its directory does not exist, it will be created.
     * </P>
     *
     * @param pathCsv         path of the csv file
     * @param header          array of string in the case of a new csv creation
     * @param dataToBeWritten array of strings which contain the data to be written
     * @throws IOException input/output file exception
     */
    public void addNewLineCsvContent(String pathCsv, String[] header, String[] dataToBeWritten) throws IOException {
        File fileCsv = new File(pathCsv);
        Files.createDirectories(Paths.get(fileCsv.getAbsoluteFile().getParentFile().getPath()));
        try (CSVWriter csvWriter = new CSVWriter
                (new FileWriter(fileCsv, StandardCharsets.UTF_8, true), ';', CSVWriter.NO_QUOTE_CHARACTER,
                        CSVWriter.DEFAULT_ESCAPE_CHARACTER, CSVWriter.DEFAULT_LINE_END)) {
            if (fileCsv.length() == 0) {
                LOGGER.info("Creating the file header ...");
                csvWriter.writeNext(header);
                LOGGER.info("Creating the file header DONE");
            }
            csvWriter.writeNext(dataToBeWritten);
        }
        String stringData = String.join(";", dataToBeWritten);
        LOGGER.info("Write Success in {} with {}", pathCsv, stringData);
    }

    /**
     * Read a csv file and return the content in an array of strings.
     *
     * @param csvPath fill path where the CSV file is located.
     * @return the contents of the csv file
     * @throws IOException input/output file exception
     */
    public List<String[]> readLinesCsv(String csvPath) throws IOException {
        try (Stream<String> csvRead = Files.lines(Paths.get(csvPath))) {
            return csvRead.map(line -> PATTERN_COMA_SEMICOLON.split(line, -1)).collect(Collectors.toList());
        }
    }

    /**
     * Read a csv file and return the value who match with the key.
     *
     * @param pathCsv fill path where the CSV file is located.
     * @param key     key to look for in the first column.
     * @return the value who match with the key.
     * @throws IOException input/output file exception
     */
    public String getValueFromKey(String pathCsv, String key) throws IOException {
        List<String[]> couplesKeyValue = readLinesCsv(pathCsv);
        for (String[] couple : couplesKeyValue) {
            if (couple[0].equals(key)) {
                return couple[1];
            }
        }
        return null;
    }

    /**
     * This method enable to define a csvReader instance based on the csvPath.
     *
     * @param csvPath        String the path of the CSV file
     * @param numberSkipLine Integer the number of lines to skip at the start of the file
     * @return CSVReader the result of the CSV file reading
     * @throws IOException input/output file exception
     */
    public static CSVReader getCSVReader(String csvPath, Integer numberSkipLine) throws IOException {
        File fileJdd = new File(csvPath);
        String csvFile = fileJdd.getAbsolutePath();
        Reader reader = Files.newBufferedReader(Paths.get(csvFile));

        return new CSVReaderBuilder(reader)
                .withSkipLines(numberSkipLine)
                .build();
    }


}
