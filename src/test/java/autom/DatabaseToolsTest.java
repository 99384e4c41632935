/*
 * Runs DatabaseTools against an in-memory H2 database that is rebuilt before every test: connect,
 * create the table through executeQuery, then insert two rows through updateQuery, which returns
 * the row count. The tests cover reading result sets by URL or by connection, sizing and
 * positional or random access on an updatable set, two ways of updating a row, turning DATE and
 * TIMESTAMP columns into LocalDateTime, and lists of row maps.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseToolsTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so a lookup
     * by URL on its own connection still sees the table.
     */
    private static final String URL = "jdbc:h2:mem:autom;DB_CLOSE_DELAY=-1";
    private final DatabaseTools db = new DatabaseTools();
    private Connection connection;

    @BeforeEach
    void createAndFillTable() throws SQLException {
        connection = db.connect(URL, "sa", "");
        // The database outlives each test, so the table is dropped first to make the setup
        // repeatable.
        db.executeQuery(connection, "DROP TABLE IF EXISTS person");
        db.executeQuery(connection, "CREATE TABLE person (id INT PRIMARY KEY, name VARCHAR(20), born DATE, seen TIMESTAMP)");
        assertEquals(2, db.updateQuery(connection, "INSERT INTO person VALUES "
                + "(1, 'ann', DATE '2000-01-02', TIMESTAMP '2024-05-06 07:08:09'), "
                + "(2, 'bob', DATE '1990-03-04', TIMESTAMP '2023-01-01 00:00:00')"));
    }

    @AfterEach
    void close() throws SQLException {
        connection.close();
    }

    @Test
    void resultSetByUrlAndByConnection() throws SQLException {
        final ResultSet byUrl = db.getResultSetFromDB(URL, "sa", "", "SELECT name FROM person ORDER BY id");
        assertTrue(byUrl.next());
        assertEquals("ann", byUrl.getString(1));
        final ResultSet byConnection = db.getResultSetFromDB(connection, "SELECT COUNT(*) FROM person");
        assertTrue(byConnection.next());
        assertEquals(2, byConnection.getInt(1));
        // An empty query is rejected with an SQLException whose message is "Query is empty".
        assertEquals("Query is empty",
                assertThrows(SQLException.class, () -> db.getResultSetFromDB(connection, "")).getMessage());
    }

    @Test
    void updatableResultSetGivesSizeAndAttributes() throws SQLException {
        final ResultSet rs = db.getUpdatableResultSetFromDB(connection, "SELECT * FROM person ORDER BY id");
        // Size and row access on this set are 1-based, as in JDBC, so row 2 is bob.
        assertEquals(2, db.getResultSetSize(rs));
        assertEquals("bob", db.getSpecificAttributeValueFromResultSet(rs, 2, "name"));
        final Set<Integer> rows = new HashSet<>();
        final Set<String> names = new HashSet<>();
        // Over 60 draws on two rows, the chance of never seeing one row is 2 × 0.5^60, so both row
        // numbers and both names must appear.
        for (int i = 0; i < 60; i++) {
            rows.add(db.getResultSetRandomRowNumber(rs));
            names.add(db.getRandomAttributeValueFromResultSet(rs, "name"));
        }
        assertEquals(Set.of(1, 2), rows);
        assertEquals(Set.of("ann", "bob"), names);
    }

    @Test
    void bothUpdatePathsChangeTheStoredRow() throws SQLException {
        // The quote inside the value must reach the row unchanged; the call returns the number of
        // updated rows, 1.
        assertEquals(1, db.updateDbAttributeUsingSQLRequest(connection, "person", "id = 1", "name", "o'hara"));
        // The result-set route moves to row 2 and writes "zoe" through the updatable set in place
        // of bob.
        db.updateDbAttributeUsingResultSet(
                db.getUpdatableResultSetFromDB(connection, "SELECT id, name FROM person ORDER BY id"), 2, "name", "zoe");
        assertEquals(List.of("o'hara", "zoe"), db.getListMapDataFromDb(connection, "SELECT name FROM person ORDER BY id")
                .stream().map(row -> row.get("name")).collect(Collectors.toList()));
    }

    @Test
    void datesBecomeLocalDateTimes() throws SQLException {
        // A DATE column comes back at midnight; index 2 selects bob's 1990-03-04.
        assertEquals(LocalDateTime.of(1990, 3, 4, 0, 0),
                db.getDateSqlToLocalDateTime(connection, "SELECT born FROM person ORDER BY id", 2, "born"));
        assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9),
                db.getDateSqlToLocalDateTime(connection, "SELECT seen FROM person ORDER BY id", 1, "seen"));

        // HSQLDB, unlike H2, refuses to position a forward-only result set
        try (Connection hsqldb = db.connect("jdbc:hsqldb:mem:autom", "sa", "")) {
            // This is a separate HSQLDB in-memory database, so the table name does not clash with
            // the H2 one. Row 1 of ORDER BY born is 1990-03-04.
            db.executeQuery(hsqldb, "CREATE TABLE person (born DATE)");
            db.updateQuery(hsqldb, "INSERT INTO person VALUES (DATE '2000-01-02'), (DATE '1990-03-04')");
            assertEquals(LocalDateTime.of(1990, 3, 4, 0, 0),
                    db.getDateSqlToLocalDateTime(hsqldb, "SELECT born FROM person ORDER BY born", 1, "born"));
        }
    }

    @Test
    void listOfMapsIsLookedUpInAnyCase() throws SQLException {
        final List<Map<String, String>> rows = db.getListMapDataFromDb(connection, "SELECT id, name FROM person ORDER BY id");
        assertEquals(2, rows.size());
        // Keys match in any case: H2 reports unquoted column labels in upper case, yet "Id" and
        // "NAME" both find values. Numbers come back as strings.
        assertEquals("2", rows.get(1).get("Id"));
        assertEquals("bob", rows.get(1).get("NAME"));
    }
}
