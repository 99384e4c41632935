/*
 * Shares one static driver, wait and SeleniumTools among all tests of a subclass, which find
 * elements with byId. Because the fields are static, a test that closed the driver would leave the
 * later tests of its class without a browser.
 */
package autom.selenium;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Starts headless Chromium once per test class through DriverFactoryTools, opens the test page before each test
 * and ends the browser with SeleniumTools.safeCloseDriver.
 */
public abstract class BrowserTest {
    protected static WebDriver driver;
    protected static WebDriverWait wait;
    protected static SeleniumTools tools;

    /**
     * Replaces the options supplier on DriverFactoryTools; these tests call it before each
     * newDriver so the driver starts headless with a fixed window size.
     */
    public static void useHeadlessChromium() {
        DriverFactoryTools.chromeOptionsSupplier = () -> new ChromeOptions().addArguments("--headless", "--no-sandbox",
                "--disable-gpu", "--disable-dev-shm-usage", "--disable-background-networking", "--no-first-run",
                "--window-size=1024,768");
    }

    /**
     * Builds a file: URI for a page under src/test/resources/pages, resolved against the working
     * directory.
     */
    public static String page(final String name) {
        return Path.of("src/test/resources/pages", name).toUri().toString();
    }

    @BeforeAll
    static void startBrowser() {
        useHeadlessChromium();
        driver = DriverFactoryTools.newDriver(NavigateurTools.CHROME);
        // Waits built from this give up after 5 seconds.
        wait = new WebDriverWait(driver, Duration.ofSeconds(5));
        tools = new SeleniumTools(driver);
    }

    @BeforeEach
    void openPage() {
        driver.get(page("page.html"));
    }

    @AfterAll
    static void closeBrowser() {
        tools.safeCloseDriver();
        // safeCloseDriver also clears the driver held by DriverFactoryTools, which this null check
        // confirms.
        assertNull(DriverFactoryTools.getDriver());
    }

    protected static WebElement byId(final String id) {
        return driver.findElement(By.id(id));
    }
}
