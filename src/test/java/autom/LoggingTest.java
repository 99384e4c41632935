/*
 * Switches the log output to each scenario in turn with Logging.setupLogger and logs one line per
 * scenario. It then reads each scenario's file under logs in the target data directory and checks
 * that the file holds its own line and none of the others.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

class LoggingTest {

    @Test
    void eachScenarioLogsIntoItsOwnFolder() throws Exception {
        final Logger logger = LogManager.getLogger(LoggingTest.class);
        final List<String> scenarios = List.of("scenarioOne", "scenarioTwo", "scenarioThree");
        final List<Path> logFiles = new ArrayList<>();
        for (final String scenario : scenarios) {
            Logging.setupLogger(scenario);
            logger.info("line of {}", scenario);
            logFiles.add(Path.of(Logging.getTargetDataDirectory(), "logs", scenario + ".log"));
        }
        for (int i = 0; i < scenarios.size(); i++) {
            final String content = Files.readString(logFiles.get(i));
            for (final String scenario : scenarios) {
                // The expected value is true only for the file's own scenario; the file content
                // serves as the failure message.
                assertEquals(scenario.equals(scenarios.get(i)), content.contains("line of " + scenario), content);
            }
        }
    }
}
