package autom;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.opentestfactory.util.ParameterService;

/**
 * Data collection system with features such as setting the default data and updating the data.
 */

public class DataCollectorOTF {
    // ---------------------------------------- Attributes --------------------------------------------
    private static final Logger LOGGER = LogManager.getLogger(DataCollectorOTF.class);

    // data parameters
    private final String dataCollectorDirectory;

    // ------------------------------------------ Constructors -----------------------------------------
    public DataCollectorOTF() {
        this.dataCollectorDirectory = Logging.getTargetDataDirectory();
    }
    public DataCollectorOTF(String dataCollectorDirectory) {
        this.dataCollectorDirectory = dataCollectorDirectory;
    }

    // ----------------------------------- Data Collecting methods ---------------------------------------

    /**
     * @param key      name of the data.
     * @param value    default value of the data.
     * @param myDataIt map used to collect the data.
     * @return data value.
     * This method uses the OpenTestFactory parameters to check if there is a test case level (DS_) or an
     * iteration level (IT_CUF_) value attached to the key; the test case level value takes precedence.
     */
    public String mapSquashTMData(String key, String value, Map<String, String> myDataIt) {
        String valueIt = ParameterService.INSTANCE.getString("IT_CUF_" + key, null);
        String valueDs = ParameterService.INSTANCE.getString("DS_" + key, null);
        if (valueDs != null) {
            LOGGER.info("Updating Squash TM data at the test case level : '{}' = {}", key, valueDs);
            value = valueDs;
        }
        if (valueDs == null && valueIt != null) {
            LOGGER.info("Updating Squash TM data at the iteration level : '{}' = {}", key, valueIt);
            value = valueIt;
        }
        if (valueDs == null && valueIt == null) {
            LOGGER.info("Using local default for Squash TM data : '{}' = {}", key, value);
        }
        myDataIt.put(key, value);
        return value;
    }

    /**
     * Surcharge for local data.
     *
     * @param key    name of data.
     * @param value  value of the data.
     * @param dataIt map used to collect the data.
     * @return the value.
     */
    public String mapLocalData(String key, String value, Map<String, String> dataIt) {
        dataIt.put(key, value);
        LOGGER.info("Local value of : '{}' = {}", key, value);
        return value;
    }

    /**
     * Surcharge for SQL data.
     *
     * @param key    name of data.
     * @param value  value of the data.
     * @param dataIt map used to collect the data.
     * @return the value.
     */
    public String mapSQLData(String key, String value, Map<String, String> dataIt) {
        dataIt.put(key, value);
        LOGGER.info("SQL value of : '{}' = {}", key, value);
        return value;
    }
    // ---------------------------------------- data restitution methods --------------------------------------

    /**
     * Logs the collected data and writes it to a .properties file and a .txt file.
     *
     * @param className class name.
     * @param mapParamDeb general parameters map.
     * @param mapData data sets map.
     * @param mapParamFin test results map.
     * @throws IOException exception.
     */
    public void collectTestData(String className, Map<String, String> mapParamDeb,
                                Map<String, String> mapData, Map<String, String> mapParamFin) throws IOException {
        String creationDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy_HH.mm.ss"));
        File dataCollectorFile = new File(String.format("%s/dataCollect/%s_%s", dataCollectorDirectory, className, creationDate));
        File dataCollectorProperties = new File(String.format("%s.properties", dataCollectorFile));
        File dataCollectorText = new File(String.format("%s.txt", dataCollectorFile));
        Files.createDirectories(Paths.get(dataCollectorFile.getParentFile().getPath()));

        StringBuilder builderLog = new StringBuilder();
        StringBuilder buildFile = new StringBuilder();

        builderLog.append("*********************************************** RÉCAPITULATIF DES DONNEES DU TEST ***********************************************").append(System.lineSeparator());
        builderLog.append("Les données de ce test sont en cours de collecte et seront sauvegardées ici : ").append(dataCollectorFile).append(System.lineSeparator()).append(System.lineSeparator());

        setPropertyCollectData(mapParamDeb, "PARAMÈTRES GÉNÉRAUX", buildFile);
        buildFile.append(System.lineSeparator()).append(System.lineSeparator());
        setPropertyCollectData(mapData, "JEUX DE DONNEES", buildFile);
        buildFile.append(System.lineSeparator()).append(System.lineSeparator());
        setPropertyCollectData(mapParamFin, "RESULTATS DU TEST", buildFile);

        builderLog.append(buildFile);
        builderLog.append(System.lineSeparator()).append(System.lineSeparator());
        builderLog.append("*********************************************** FIN DE LA RECUPERATION DES DONNEES ***********************************************");

        LOGGER.info("\n{}", builderLog);
        try (BufferedWriter propWritter = new BufferedWriter(new FileWriter(dataCollectorProperties.getAbsolutePath(), StandardCharsets.ISO_8859_1))) {
            propWritter.write(buildFile.toString());
        }
        try (BufferedWriter txtWritter = new BufferedWriter(new FileWriter(dataCollectorText.getAbsolutePath(), StandardCharsets.UTF_8))) {
            txtWritter.write(buildFile.toString());
        }
    }

    /**
     * Utils method to restitute data in different formats.
     *
     * @param inputMap     map to be represented.
     * @param mapName      name of the map.
     * @param stringBuilder string builder used to collect the data.
     */
    private static void setPropertyCollectData(Map<String, String> inputMap, String mapName, StringBuilder stringBuilder) {
        stringBuilder.append("#").append(mapName);
        inputMap.forEach((key, value) -> stringBuilder.append(System.lineSeparator()).append(key).append("=").append(value));
    }
}
