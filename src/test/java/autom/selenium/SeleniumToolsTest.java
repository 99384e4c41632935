/*
 * Exercises the helpers in the inherited tools field against a test page: clicks, hover,
 * scrolling, typing, selects and checkboxes, display and enable probes, alerts, tabs and
 * waitingRoom. Each test acts through a helper and then reads the result back through plain
 * WebDriver, Select or a script, so an assertion does not rest on the helper being tested.
 */
package autom.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

class SeleniumToolsTest extends BrowserTest {
    /**
     * Limits the probes that are expected to give false, so each of them costs about half a second
     * at most.
     */
    private static final Duration SHORT = Duration.ofMillis(500);

    /**
     * executeScript returns a whole number as Long and a fractional one as Double, so casting to
     * Number and then calling longValue handles both.
     */
    private static long scrollY() {
        return ((Number) ((JavascriptExecutor) driver).executeScript("return window.scrollY;")).longValue();
    }

    @Test
    void eachClickKindChangesThePage() {
        final WebElement counter = byId("counter");
        tools.clickOnElement(wait, counter);
        tools.clickOnElementWithScroll(wait, counter);
        tools.clickOnElementWithJavaScript(wait, counter);
        // Three clicks made in three different ways end at "3", which shows that each one reached
        // the counter's handler exactly once.
        assertEquals("3", counter.getText());
        tools.mouseOver(wait, byId("hover"));
        // The element is looked up again so its text is read fresh after the hover.
        assertEquals("hovered", byId("hover").getText());
    }

    @Test
    void scrollsMoveTheWindow() {
        // isInViewport takes an XPath string, while the scroll helpers take the element.
        final String far = "//div[@id='far']";
        assertFalse(tools.isInViewport(far));
        tools.scrollToElement(wait, byId("far"));
        assertTrue(tools.isInViewport(far));
        tools.scrollToStart();
        assertEquals(0, scrollY());
        tools.scrollToElementCenter(wait, byId("far"));
        assertTrue(tools.isInViewport(far));
        tools.scrollToEnd();
        // Scrolling to the end takes "far" out of view again, which also shows that
        // scrollToElementCenter had moved the window.
        assertFalse(tools.isInViewport(far));
        tools.scrollToElementWithOptions(wait, byId("far"), "auto", "start", "nearest");
        assertTrue(tools.isInViewport(far));
        // A positive offset confirms that the window itself moved down to show the element.
        assertTrue(scrollY() > 0);
    }

    @Test
    void typingReplacesTheText() {
        final WebElement text = byId("text");
        tools.sendKeys(wait, text, "new");
        // The value is exactly the new text, so sendKeys replaces the old content instead of
        // adding to it.
        assertEquals("new", text.getAttribute("value"));
        tools.sendKeysWithJs(wait, text, "by js");
        assertEquals("by js", text.getAttribute("value"));
        tools.sendKeysCharOneByOne(wait, text, "abc");
        // "abc" rather than "by jsabc" shows that typing one character at a time clears the
        // earlier value first.
        assertEquals("abc", text.getAttribute("value"));
    }

    @Test
    void selectsAndCheckboxes() {
        final Select choice = new Select(byId("choice"));
        tools.selectByValue(wait, byId("choice"), "b");
        assertEquals("Beta", choice.getFirstSelectedOption().getText());
        tools.selectByIndex(wait, byId("choice"), 2);
        assertEquals("Gamma", choice.getFirstSelectedOption().getText());
        tools.selectByVisibleText(wait, byId("choice"), "Alpha");
        assertEquals("a", choice.getFirstSelectedOption().getAttribute("value"));

        final WebElement box = byId("box");
        // Asking for true twice and false twice checks both changing the state and asking for the
        // state it already has; a plain toggle on the repeated request would flip the box back and
        // fail the assertion.
        for (final boolean state : new boolean[]{true, true, false, false}) {
            tools.checkBoxCheck(wait, box, state);
            assertEquals(state, box.isSelected());
        }
    }

    @Test
    void displayAndEnableStatesNeverThrow() {
        // None of these probes may throw: hidden, disabled and missing elements must each give
        // false within SHORT.
        assertTrue(tools.elementIsDisplay(SHORT, byId("text")));
        assertTrue(tools.elementIsEnable(SHORT, By.id("text")));
        assertFalse(tools.elementIsDisplay(SHORT, byId("hidden")));
        assertFalse(tools.elementIsEnable(SHORT, byId("disabled")));
        // No element has the id "nothing", so the helper must handle the failed lookup itself and
        // return false.
        assertFalse(tools.elementIsDisplay(SHORT, By.id("nothing")));
        assertFalse(tools.elementIsEnable(SHORT, By.id("nothing")));
        // True only when every element in the list is shown; one hidden element makes the result
        // false.
        assertTrue(tools.elementsAreDisplay(List.of(byId("text"), byId("box"))));
        assertFalse(tools.elementsAreDisplay(List.of(byId("text"), byId("hidden"))));
    }

    @Test
    void alertsAreSeenAcceptedAndDisabled() {
        assertFalse(tools.alertIsDisplay(SHORT));
        // With no alert open, this call must return quietly.
        tools.acceptAlertIfExist(SHORT);
        byId("alert").click();
        assertTrue(tools.alertIsDisplay(SHORT));
        tools.acceptAlertIfExist(SHORT);
        assertFalse(tools.alertIsDisplay(SHORT));
        tools.disableAlert();
        // After disableAlert, the same button no longer opens an alert.
        byId("alert").click();
        assertFalse(tools.alertIsDisplay(SHORT));
    }

    @Test
    void tabsChangeAndReturn() {
        tools.changeTab(page("other.html"));
        assertEquals("other page", driver.getTitle());
        // Two handles show that changeTab opened a new tab instead of loading the page in the
        // current one.
        assertEquals(2, driver.getWindowHandles().size());
        tools.returnFirstTab();
        assertEquals("autom page", driver.getTitle());
    }

    @Test
    void waitingRoomWaitsAndRethrowsTheConditionsOwnException() {
        final AtomicInteger calls = new AtomicInteger();
        // The condition becomes true on its third call, and the count of exactly 3 shows that
        // waitingRoom stops polling at the first true result.
        tools.waitingRoom(wait, () -> calls.incrementAndGet() == 3);
        assertEquals(3, calls.get());
        final WebDriverWait shortWait = new WebDriverWait(driver, SHORT);
        final IllegalStateException thrown = new IllegalStateException("never ready");
        // assertSame shows that waitingRoom rethrows the condition's own exception instance, not a
        // TimeoutException or a wrapper.
        assertSame(thrown, assertThrows(IllegalStateException.class, () -> tools.waitingRoom(shortWait, () -> {
            throw thrown;
        })));
        // The same holds for the overload that takes a Duration and a function of the driver.
        assertSame(thrown, assertThrows(IllegalStateException.class, () -> tools.waitingRoom(SHORT, shortWait, d -> {
            throw thrown;
        })));
    }
}
