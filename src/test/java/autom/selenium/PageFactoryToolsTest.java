/*
 * Checks that an element wired by PageFactoryTools.initElements carries its field name into the
 * click log. After the "pageFactory" logger is set up, clicking the annotated field must write
 * "Click on element : counterButton" to logs/pageFactory.log under the target data directory.
 */
package autom.selenium;

import static org.junit.jupiter.api.Assertions.assertTrue;

import autom.Logging;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.FindBy;

class PageFactoryToolsTest extends BrowserTest {

    /**
     * The caller's page object.
     */
    static class TestPage {
        @FindBy(id = "counter")
        private WebElement counterButton;
    }

    @Test
    void clickIsLoggedUnderTheFieldName() throws Exception {
        // The logger must be set up before the click, or the message would not reach the file read
        // below.
        Logging.setupLogger("pageFactory");
        final TestPage testPage = new TestPage();
        PageFactoryTools.initElements(driver, testPage);
        tools.clickOnElement(wait, testPage.counterButton);
        final String log = Files.readString(Path.of(Logging.getTargetDataDirectory(), "logs", "pageFactory.log"));
        assertTrue(log.contains("Click on element : counterButton"), log);
    }
}
