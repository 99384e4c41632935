/*
 * Reads a recorded HAR file and checks that HttpTools returns a response body found by URL
 * fragment, or by exact URL and method, and an empty string when nothing matches. It also checks a
 * lookup by JSON key.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.browserup.harreader.HarReader;
import com.browserup.harreader.model.Har;
import com.browserup.harreader.model.HttpMethod;

import java.io.File;

import org.junit.jupiter.api.Test;

class HttpToolsTest {
    private final HttpTools http = new HttpTools();

    @Test
    void responsesAreFoundInAHar() throws Exception {
        final Har har = new HarReader().readFromFile(new File("src/test/resources/autom/sample.har"));
        assertEquals("{\"user\": {\"id\": 7, \"name\": \"ann\"}}", http.getResponseInHttpRequest(har, "/api/user"));
        assertEquals("{\"id\": 8}", http.getResponseInSpecificHttpRequest(har, "http://shop.test/api/users", HttpMethod.POST));
        // No GET entry exists for this URL, so the result is an empty string, not null.
        assertEquals("", http.getResponseInSpecificHttpRequest(har, "http://shop.test/api/users", HttpMethod.GET));
        assertEquals("", http.getResponseInHttpRequest(har, "/api/orders"));
    }

    @Test
    void jsonValueIsFoundOnlyWhenTheKeyMatchesOnce() {
        assertEquals("ann", http.findValueInJson("{\"user\": {\"id\": 7, \"name\": \"ann\"}}", "name"));
        // "id" occurs twice, at the top level and nested, so the lookup returns null instead of
        // picking one.
        assertNull(http.findValueInJson("{\"id\": 1, \"user\": {\"id\": 7}}", "id"));
    }
}
