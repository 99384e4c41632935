/*
 * Sends log4j2 output to a per-scenario folder and moves it when the scenario changes. setupLogger
 * is the entry point: its first call loads a log4j2 configuration and passes the log path through
 * the ThreadContext key "logFile". Every later call rebuilds each RollingFileAppender on the root
 * logger with the old path swapped for the new one. The static fields hold this state between
 * calls, so scenarios are expected to run one after another, and getTargetDataDirectory reports
 * the folder made by the latest setup.
 */
package autom;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;

public final class Logging {
    private static final Logger LOG = Logger.getLogger(Logging.class.getSimpleName());
    /**
     * Null until the first setupLogger call; after that it is only read as the marker that log4j2
     * has already been configured.
     */
    private static String className;
    private static String targetDataDirectory = "target/data/default-test";
    /**
     * Path of the log file in use. changeFileAppender searches the appender file names for this
     * text, so it must still hold the previous name while the swap runs.
     */
    public static String currentLogFileName;
    public static String defaultPathLog4J2 = "src/main/resources/log4j2.xml";
    public static String logsFilePath = "target/data";

    /**
     * Initialize the logger object statically in this class
     */
    public static void setupLogger(String newScenarioName) {
        // Built first because generateLogFileName also moves targetDataDirectory to the new
        // scenario folder, on either branch.
        final String newLogFileName = generateLogFileName(newScenarioName);
        if (className==null) {
            className = newScenarioName;
            initializationLogger(newLogFileName);
        } else {
            changeContextLog(newLogFileName);
        }
        // Updated last, after changeContextLog has used the old value to find what to replace.
        currentLogFileName = newLogFileName;
    }

    public static String getTargetDataDirectory() {
        return targetDataDirectory;
    }

    private static void changeContextLog(final String newLogFileName) {
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final Configuration config = context.getConfiguration();

        // Only the root logger's rolling file appenders are rebuilt. Other appenders keep their targets.
        // updateLoggers then makes the loggers pick up the changed configuration.
        config.getRootLogger().getAppenders().values().forEach(appender -> {
            if (appender instanceof RollingFileAppender) {
                changeFileAppender(config, ((RollingFileAppender) appender), newLogFileName);
            }
        });
        config.getLoggerContext().updateLoggers();
    }

    private static void changeFileAppender(final Configuration config, final RollingFileAppender fileAppender,
                                           final String newLogFileName) {
        final Layout<?> oldLayout = fileAppender.getLayout();
        // The level of the root logger's reference to this appender is kept for the re-added
        // appender. It falls back to INFO when the root logger holds no such reference.
        final Level fileAppenderRefLevel =
                config.getRootLogger().getAppenderRefs().stream()
                        .filter(appenderRef -> appenderRef.getRef().equals(fileAppender.getName()))
                        .map(AppenderRef::getLevel)
                        .findFirst().orElse(Level.INFO);

        // Plain text replacement: if the appender's file name or pattern does not contain the
        // current log file name, it keeps its old path.
        final String newFileName = fileAppender.getFileName().replace(currentLogFileName, newLogFileName);
        final String newFileNamePattern = fileAppender.getFilePattern().replace(currentLogFileName, newLogFileName);

        final RollingFileAppender newFileAppender =
                RollingFileAppender.newBuilder()
                        .setName(fileAppender.getName())
                        .withFileName(newFileName)
                        .withFilePattern(newFileNamePattern)
                        .withPolicy(fileAppender.getTriggeringPolicy())
                        .setLayout(oldLayout)
                        .setConfiguration(config)
                        .setFilter(fileAppender.getFilter())
                        .build();
        // The replacement is started before the old appender is stopped, and is then swapped in
        // under the same name, so the root logger writes to the new file once it is added back.
        newFileAppender.start();
        fileAppender.stop();

        config.getRootLogger().removeAppender(fileAppender.getName());
        config.getRootLogger().addAppender(newFileAppender, fileAppenderRefLevel, fileAppender.getFilter());
        // The configuration's own map then holds the appender in use, which it stops with the context.
        config.getAppenders().put(newFileAppender.getName(), newFileAppender);
    }

    private static String generateLogFileName(final String newScenarioName) {
        final String creationDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy_HH.mm.ss"));
        // With logsFilePath "target/data" and scenario "login", the folder becomes
        // "target/data/login_<timestamp>" and the returned file name
        // "target/data/login_<timestamp>/logs/login". The timestamp is to the second, so two runs
        // of one scenario that start within the same second share a folder.
        targetDataDirectory = String.format("%s/%s_%s", logsFilePath, newScenarioName, creationDate);
        return String.format("%s/logs/%s", targetDataDirectory, newScenarioName);
    }

    private static void initializationLogger(final String logFileName) {
        // The context is cleared before "logFile" is set, so no value from earlier work on this
        // thread stays visible to the configuration.
        ThreadContext.clearAll();
        ThreadContext.put("logFile", logFileName);

        // Log4j2.xml file management
        File fileLog4J2Default = new File(defaultPathLog4J2);
        fileLog4J2Default = checkingLog4j2File(fileLog4J2Default);
        // The system property is set only for a file that exists, but reconfigure runs with that
        // path either way.
        if (fileLog4J2Default.exists()) {
            System.setProperty("log4j.configurationFile", fileLog4J2Default.getPath());
        }
        Configurator.reconfigure(Paths.get(fileLog4J2Default.getAbsolutePath()).toUri());
    }

    private static File checkingLog4j2File(File fileLog4J2Default) {
        List<File> listLog4j2Files = new ArrayList<>();
        // The search runs only when the default path is missing. It walks every file under ./src,
        // taking names that end in log4j2.xml or log4j2.properties.
        if (!fileLog4J2Default.exists()) {
            // If log4j2.xml doesn't exist in the default path, it searches for log4j2 configuration files in src/ folder
            try (Stream<Path> walkStream = Files.walk(Paths.get("./src"))) {
                listLog4j2Files = walkStream.parallel().filter(p -> p.toFile().isFile())
                        .filter(p -> p.toString().endsWith("log4j2.xml")
                                || p.toString().endsWith("log4j2.properties"))
                        .map(Path::toFile)
                        .collect(Collectors.toList());
            } catch (IOException e) {
                LOG.log(java.util.logging.Level.SEVERE, "IOException to locate log4j2.xml or .properties in src/\n{0}",
                        ExceptionUtils.getStackTrace(e));
            }
            // If there is only 1 file resource, it is ok and will be assigned to fileLog4J2Default variable.
            if (listLog4j2Files.size()==1) {
                fileLog4J2Default = listLog4j2Files.get(0);
            } else {
                LOG.log(java.util.logging.Level.SEVERE, "No configuration available for log4j2");
            }
        }
        return fileLog4J2Default;
    }

}
