/*
 * Pulls response bodies out of a captured HAR log and single values out of JSON text. The two HAR
 * lookups stream the log's entries, pick the first one whose request URL fits the search and
 * return its response text, with an empty string meaning nothing matched. findValueInJson works on
 * its own, on any JSON string such as one of those responses.
 */
package autom;

import com.browserup.harreader.model.Har;
import com.browserup.harreader.model.HttpMethod;
import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Optional;

public class HttpTools {

    /**
     * Return the text value from the Response part of INET message
     *
     * @param httpMessages     an instance of Har
     * @param urlRequestSearch partial string URL to search into Request message part. Pasting a complete url could lead
     *                         to match nothing. Using a partial url (ex. included into the URL string) is preferred
     *                         instead
     * @return Response content from Http message in format String
     */
    public String getResponseInHttpRequest(final Har httpMessages, final String urlRequestSearch) {
        // Parallel streaming still keeps findFirst bound to log order, so the earliest matching
        // entry wins. Matching is by substring, so "/api/user" also hits "/api/users/7".
        final Optional<String> resultOpt = httpMessages.getLog().getEntries().stream().parallel()
                .filter(harEntry -> harEntry.getRequest().getUrl().contains(urlRequestSearch))
                .map(harEntry -> harEntry.getResponse().getContent().getText())
                .findFirst();

        return resultOpt.orElse("");
    }

    /**
     * Return the non-empty text value from the Response part of INET message
     *
     * @param httpMessages     an instance of Har
     * @param urlRequestSearch exact string URL of the Request message part. Only requests whose URL is equal to it
     *                         are matched
     * @param httpMethod       Http Method to find specific requests. Ex. POST, GET...
     * @return Response content from Http message in format String
     */
    public String getResponseInSpecificHttpRequest(final Har httpMessages, final String urlRequestSearch,
                                                   final HttpMethod httpMethod) {
        // The method is compared by identity, which is sound for the HttpMethod enum, and the URL
        // must match exactly, query string included. Entries with empty response text are skipped,
        // so a later non-empty response to the same request is returned instead.
        final Optional<String> resultOpt = httpMessages.getLog().getEntries().stream().parallel()
                .filter(harEntry -> harEntry.getRequest().getMethod()==httpMethod
                        && harEntry.getRequest().getUrl().equals(urlRequestSearch))
                .map(harEntry -> harEntry.getResponse().getContent().getText())
                .filter(str -> !str.isEmpty())
                .findFirst();

        return resultOpt.orElse("");
    }

    /**
     * Get a value from a JSON body String when pattern like "key":"value"
     *
     * @param json body from http request in format Json string
     * @param key  String before `:` (colon) character
     * @return the `value` String after the `:` (colon) character, or null if the key is not matched exactly once
     */
    public String findValueInJson(final String json, final String key) {
        // The "$.." deep scan collects the key's values at every depth. {"a":{"id":5}} with key
        // "id" gives [5] and returns "5", while two "id" fields anywhere give a two-element list
        // and null.
        final List<Object> listMatch = JsonPath.read(json, "$.." + key);
        if (listMatch.size()==1) {
            return String.valueOf(listMatch.get(0));
        }
        return null;
    }
}
