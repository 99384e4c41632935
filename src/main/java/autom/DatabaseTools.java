package autom;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class used to connect to the database, execute SQL statements retrieve its result as a list of Map (table Java) or
 * as a ResultSet (simply iterable, updateable and sortable) and update it
 */
public class DatabaseTools {
    /**
     * Logger.
     */
    private static final Logger LOGGER = LogManager.getLogger(DatabaseTools.class);

    /**
     * Create an instance of connection for a specific schema using the database URL, login and password.
     *
     * @param connectionUrl database URL.
     * @param login  database login.
     * @param password database password.
     * @return the connection from the database.
     */
    public Connection connect(String connectionUrl, String login, String password) throws SQLException {
        LOGGER.info("Attempting to connect to the database of URL {}", connectionUrl);
        return DriverManager.getConnection(connectionUrl, login, password);
    }

    /**
     * Send a SQL request to the database and returns only the number of lines updated by the request.
     * The SQL request sent can be an update, an insert or a delete
     *
     * @param connection      database connection.
     * @param sqlRequest String of the request SQL.
     * @return number of lines resulting from the request
     */
    public int updateQuery(Connection connection, String sqlRequest) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement(sqlRequest)) {
            LOGGER.info("Attempting to execute the update query: {}", sqlRequest);
            return ps.executeUpdate();
        }
    }

    /**
     * Send a standard SQL query to the database.
     *
     * @param connection      database connection.
     * @param sqlRequest String of the request SQL.
     */
    public void executeQuery(Connection connection, String sqlRequest) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement(sqlRequest)) {
            LOGGER.info("Attempting to execute the query: {}", sqlRequest);
            ps.execute();
        }
    }

    /**
     * Send a SQL query to the database and returns the entire query result table as a ResultSet.
     *
     * @param statement statement of the database to browse the result.
     * @param sqlRequest     String of the request SQL.
     * @return ResultSet the result of the request SQL.
     */
    private static ResultSet getResultSet(Supplier<Statement> statement, String sqlRequest) throws SQLException {
        if (sqlRequest.isEmpty()) {
            throw new SQLException("Query is empty");
        }
        Statement stm = statement.get();
        LOGGER.info("Attempting to execute the query : {}", sqlRequest);
        return stm.executeQuery(sqlRequest);
    }

    /**
     * Send a SQL query to the database and returns the entire query result table as a ResultSet from a standard
     * connection (URL, login, and password).
     *
     * @param connectionUrl database URL,
     * @param login  database login.
     * @param password database password.
     * @param sqlRequest     SQL request in string format.
     * @return ResultSet the result of the request SQL
     */
    public ResultSet getResultSetFromDB(String connectionUrl, String login, String password, String sqlRequest) throws SQLException {
        Connection connection = connect(connectionUrl, login, password);

        return getResultSetFromDB(connection, sqlRequest);
    }

    /**
     * Send a SQL query to the database and returns the entire query result table as a ResultSet from a clean statement.
     *
     * @param connection database connection.
     * @param sqlRequest      SQL request in string format.
     * @return ResultSet:  the result of the request SQL.
     */
    public ResultSet getResultSetFromDB(Connection connection, String sqlRequest) throws SQLException {
        return getResultSet(() -> {
            try {
                return connection.createStatement();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }, sqlRequest);
    }


    /**
     * Send a SQL query to the database and returns the entire query result table as a ResultSet updatable from
     * a clean statement.
     *
     * @param connection database connection.
     * @param sqlRequest      SQL request in string format.
     * @return ResultSet: the result of the request SQL.
     */
    public ResultSet getUpdatableResultSetFromDB(Connection connection, String sqlRequest) throws SQLException {
        return getResultSet(() -> {
            try {
                return connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }, sqlRequest);
    }

    /**
     * Calculate the number of rows present in a ResultSet and log the result of this calculation.
     *
     * @param resultSet ResultSet to check
     * @return the number of rows in the ResultSet
     */
    public int getResultSetSize(ResultSet resultSet) throws SQLException {
        resultSet.last();
        int resultSetSize = resultSet.getRow();
        resultSet.beforeFirst();
        LOGGER.info("ResultSet size : {}", resultSetSize);
        return resultSetSize;
    }

    /**
     * Indicate randomly the number of a line in a ResultSet.
     *
     * @param resultSet ResultSet to use
     * @return the number of the random line
     */
    public int getResultSetRandomRowNumber(ResultSet resultSet) throws SQLException {
        // Row numbers run from 1 to the size inclusive
        return ThreadLocalRandom.current().nextInt(1, getResultSetSize(resultSet) + 1);
    }

    /**
     * Return the value of a specific cell in a ResultSet using a row number and a column name.
     *
     * @param resultSet ResultSet to use.
     * @param row       row number where to find the value
     * @param column    the value to check.
     * @return SQL attribute value (value of the target cell in string format)
     */
    public String getSpecificAttributeValueFromResultSet(ResultSet resultSet, int row, String column) throws SQLException {
        resultSet.absolute(row);

        return resultSet.getString(column);
    }

    /**
     * Return the value of a random cell in a ResultSet.
     *
     * @param resultSet ResultSet to use.
     * @param column    name of the cell to retrieve.
     * @return the random value.
     */
    public String getRandomAttributeValueFromResultSet(ResultSet resultSet, String column) throws SQLException {
        resultSet.absolute(getResultSetRandomRowNumber(resultSet));

        return resultSet.getString(column);
    }

    /**
     * Modify the value of a cell in the database using a separate connection and a SQL update query.
     *
     * @param connection     database connection.
     * @param dataBaseTable      name of the data table ex: manager..
     * @param whereCondition sql where condition ex: matricule = '5717' and age = '46'.
     * @param columnName     Name of the column that will have its value modified.
     * @param newValue       New value that will be assigned ..
     * @return number of lines updated.
     */
    public int updateDbAttributeUsingSQLRequest(Connection connection, String dataBaseTable, String whereCondition, String columnName, String newValue) throws SQLException {
        // The new value is bound as a parameter rather than inserted into the query text
        String newSqlRequest = String.format("UPDATE %s SET %s = ? WHERE %s;", dataBaseTable, columnName, whereCondition);
        try (PreparedStatement ps = connection.prepareStatement(newSqlRequest)) {
            ps.setString(1, newValue);
            LOGGER.info("Update of the current database with the query : {}", newSqlRequest);
            return ps.executeUpdate();
        }
    }

    /**
     * Modify the value of a cell in database using an updatable ResultSet.
     *
     * @param updatableResultSet ResultSet modifiable and modifying the database.
     * @param row                line number of the ResultSet that will have its value modified
     * @param columnName         Name of the ResultSet column that will have its value modified
     * @param newValue           new value that will be assigned
     */
    public void updateDbAttributeUsingResultSet(ResultSet updatableResultSet, int row, String columnName, String newValue) throws SQLException {
        updatableResultSet.absolute(row);
        updatableResultSet.updateString(columnName, newValue);
        updatableResultSet.updateRow();
        LOGGER.info("The database has been update with : line number = {} | Column name : {} | new value : {}",
                row, columnName, newValue);
    }


    /**
     * Send a SQL query on a standard connection and returns the value of this query present at a line/number defined
     * of a column designated.
     *
     * @param connection      connection to the database.
     * @param sqlRequest      SQL request in string format.
     * @param row             number of the line to get the value to return.
     * @param attributeName   name of the column or the value to return.
     * @return the value as a LocalDateTime (start of day for DATE columns).
     */
    public LocalDateTime getDateSqlToLocalDateTime(Connection connection, String sqlRequest, int row, String attributeName) throws SQLException {
        try (PreparedStatement ps = connection.prepareStatement(sqlRequest, ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
             ResultSet rs = ps.executeQuery()) {
            rs.absolute(row);

            ResultSetMetaData rsMeta = rs.getMetaData();
            int indexColumn = rs.findColumn(attributeName);
            if ("DATE".equalsIgnoreCase(rsMeta.getColumnTypeName(indexColumn))) {
                return rs.getDate(attributeName).toLocalDate().atStartOfDay();
            } else {
                return rs.getTimestamp(attributeName).toLocalDateTime();
            }
        }
    }

    /**
     * Execute an SQL query on a defined connection and extract the result of this query in a list of maps.
     * Map have column names as Keys and an associated value,
     * TreeMap with case-insensitive order is used so the column names can be looked up regardless of case.
     * Once the list is constructed, the statement is closed.
     *
     * @param connection      connection to the database.
     * @param sqlRequest      SQL request in string format.
     * @return list of Map, each Map is a line where the String key is the column name and the String value is the value.
     */
    public List<Map<String, String>> getListMapDataFromDb(Connection connection, String sqlRequest) throws SQLException {
        try (Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE)) {
            LOGGER.info("Attempting to execute the query: {}", sqlRequest);
            return getListFromResultSet(statement, sqlRequest);
        }
    }

    /**
     * Construct the List<Map<String, String>> from a ResultSet Get same parameters that each method call it.
     *
     * @param statement statement of the database.
     * @param sqlRequest     SQL request in string format.
     * @return the initialization of {@link #getListMapDataFromDb(Connection, String) getListMapDataFromDb}
     */
    private static List<Map<String, String>> getListFromResultSet(Statement statement, String sqlRequest) throws SQLException {

        ResultSet resultSet = statement.executeQuery(sqlRequest);
        resultSet.last();
        int rowCount = resultSet.getRow();
        resultSet.beforeFirst();

        return IntStream.range(1, rowCount + 1).boxed().map(rsRow -> {
            try {
                resultSet.absolute(rsRow);
                ResultSetMetaData rsMeta = resultSet.getMetaData();
                return IntStream.range(1, rsMeta.getColumnCount() + 1).boxed()
                        .collect(Collectors.toMap(
                                j -> {
                                    try {
                                        return rsMeta.getColumnName(j);
                                    } catch (SQLException e) {
                                        throw new RuntimeException(e);
                                    }
                                },
                                j -> {
                                    try {
                                        return String.valueOf(resultSet.getString(j));
                                    } catch (SQLException e) {
                                        throw new RuntimeException(e);
                                    }
                                },
                                (existing, replacement) -> existing,
                                () -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)));
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }).collect(Collectors.toList());
    }
}
