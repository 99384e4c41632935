/*
 * Starts drivers through DriverFactoryTools by browser name and by enum, and checks that the
 * factory holds the same driver it returned and that it can load a page. It also runs chromedriver
 * on a free port, opens a remote session there, and attaches a second driver to that session by
 * its id and URL.
 */
package autom.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;

class DriverFactoryToolsTest {

    private static void opensThePageAndCloses(final WebDriver driver) {
        assertSame(driver, DriverFactoryTools.getDriver());
        driver.get(BrowserTest.page("page.html"));
        // The title "autom page" confirms the local file page loaded.
        assertEquals("autom page", driver.getTitle());
        new SeleniumTools().safeCloseDriver();
    }

    @Test
    void newDriverByNameAndByEnum() {
        BrowserTest.useHeadlessChromium();
        opensThePageAndCloses(DriverFactoryTools.newDriver("chrome"));
        opensThePageAndCloses(DriverFactoryTools.newDriver(NavigateurTools.CHROME));
    }

    /**
     * Returns true once something accepts a TCP connection on the port.
     */
    private static boolean listening(final int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    void attachesToARunningSession() throws Exception {
        final int port;
        // Binding port 0 and closing the socket yields a free port number to hand to chromedriver.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Process chromedriver = new ProcessBuilder("/usr/bin/chromedriver", "--port=" + port)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Polls every 100 ms, for up to 100 tries or about 10 seconds, until chromedriver
            // listens.
            for (int i = 0; i < 100 && !listening(port); i++) {
                Thread.sleep(100);
            }
            BrowserTest.useHeadlessChromium();
            final URL url = new URL("http://127.0.0.1:" + port);
            final RemoteWebDriver remote = new RemoteWebDriver(url, DriverFactoryTools.getChromeOptionsSupplier().get());
            remote.get(BrowserTest.page("page.html"));
            // The attached driver shares the remote session, so its title is the page the remote
            // driver opened.
            final WebDriver attached = DriverFactoryTools.createDriverFromExistingSession(remote.getSessionId(), url, "chrome");
            assertEquals("autom page", attached.getTitle());
            // quit ends the session, and the finally block stops the chromedriver process even
            // when an assertion fails.
            remote.quit();
        } finally {
            chromedriver.destroy();
        }
    }
}
