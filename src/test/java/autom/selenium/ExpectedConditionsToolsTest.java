/*
 * Checks that the conditions from ExpectedConditionsTools, run through a WebDriverWait, yield the
 * element, text, attribute or list once the page fills it in, and time out when the page never
 * changes. The first test starts the page's fillLater script and then waits on every condition,
 * while the second runs no script and uses a short wait, so each condition must keep failing until
 * the wait throws TimeoutException.
 */
package autom.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

class ExpectedConditionsToolsTest extends BrowserTest {

    @Test
    void conditionsReturnWhatThePageSetsLater() {
        // Both elements are found before the script runs, so assertSame below shows that the
        // element overload returns the same instance it was given rather than looking it up again.
        final WebElement late = byId("late");
        final WebElement list = byId("list");
        ((JavascriptExecutor) driver).executeScript("fillLater();");
        assertSame(late, wait.until(ExpectedConditionsTools.textNotNullInElement(late)));
        // The By overload looks the element up on each poll and returns it, so its text can be
        // read straight from the result.
        assertEquals("ready", wait.until(ExpectedConditionsTools.textNotNullInElement(By.id("late"))).getText());
        assertSame(late, wait.until(ExpectedConditionsTools.textNotContainsInElement(late, "pending")));
        assertEquals("ready", wait.until(ExpectedConditionsTools.textNotContainsInElement(By.id("late"), "")).getText());
        // This condition returns the attribute value itself, not the element.
        assertEquals("done", wait.until(ExpectedConditionsTools.attributeNotNullInElement(late, "data-state")));
        assertEquals(2, wait.until(ExpectedConditionsTools.listNotEmpty(By.tagName("li"))).size());
        // findElements runs once, before until is called and after the previous wait has already
        // seen two items, so this overload gets a fixed list that is already filled.
        assertEquals(2, wait.until(ExpectedConditionsTools.listNotEmpty(list.findElements(By.tagName("li")))).size());
        // Returns a single matching child, here the first item, while the next call returns all
        // visible matches.
        assertEquals("one", wait.until(ExpectedConditionsTools.visibilityOfSubElement(list, By.tagName("li"))).getText());
        assertEquals(2, wait.until(ExpectedConditionsTools.visibilityOfAllSubElement(list, By.tagName("li"))).size());
    }

    @Test
    void conditionsTimeOutWhenThePageNeverSetsIt() {
        // 700 ms keeps each expected timeout short, and because fillLater is never run here, the
        // late element keeps its empty starting state.
        final WebDriverWait shortWait = new WebDriverWait(driver, Duration.ofMillis(700));
        final WebElement late = byId("late");
        final WebElement list = byId("list");
        assertThrows(TimeoutException.class, () -> shortWait.until(ExpectedConditionsTools.textNotNullInElement(late)));
        // The counter is not clicked in this test, so its text must keep containing "0" for the
        // wait to run out.
        assertThrows(TimeoutException.class, () -> shortWait.until(ExpectedConditionsTools.textNotContainsInElement(byId("counter"), "0")));
        assertThrows(TimeoutException.class, () -> shortWait.until(ExpectedConditionsTools.attributeNotNullInElement(late, "data-state")));
        assertThrows(TimeoutException.class, () -> shortWait.until(ExpectedConditionsTools.listNotEmpty(By.tagName("li"))));
        assertThrows(TimeoutException.class, () -> shortWait.until(ExpectedConditionsTools.visibilityOfSubElement(list, By.tagName("li"))));
        assertThrows(TimeoutException.class, () -> shortWait.until(ExpectedConditionsTools.visibilityOfAllSubElement(list, By.tagName("li"))));
        // Called directly, without a wait, the condition returns null when no child matches;
        // WebDriverWait treats null as "not yet", which is why the waits above keep polling
        // instead of failing at once.
        assertNull(ExpectedConditionsTools.visibilityOfSubElement(list, By.className("none")).apply(driver));
    }
}
