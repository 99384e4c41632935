/*
 * Wraps a Selenium WebDriver with retrying page actions (clicks, typing, scrolling, selects,
 * checkboxes), state probes, alert and tab handling, and driver shutdown. Most actions pass a
 * lambda to waitingRoom, which reruns it under a WebDriverWait until it returns true, and on
 * timeout rethrows the exception from the last attempt instead of the generic timeout. Inside the
 * lambda each action stores a readable label for the element in anotherLogMessage. After the wait,
 * getWeName prefers the name of a page object field holding that same element and falls back to
 * the label for the log line. The driver is fetched lazily from DriverFactoryTools when none was
 * given, and safeCloseDriver clears it both here and in the factory.
 */
package autom.selenium;

import static java.time.Duration.ofMillis;
import static java.util.stream.Collectors.toList;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchSessionException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

public class SeleniumTools {

    private static final Logger LOGGER = LogManager.getLogger(SeleniumTools.class);

    /**
     * Milliseconds used as the implicit wait while an action's lambda retries, so each element
     * lookup inside one attempt blocks for at most 500 ms rather than the full implicit timeout.
     */
    private static final Long POOLING_TIME = 500L;

    /**
     * Holds the element label set by the most recent action attempt; the lambdas write it and the
     * code after waitingRoom reads it.
     */
    private final AtomicReference<String> anotherLogMessage = new AtomicReference<>("");

    /**
     * Matches a single CR or LF, so "Save\nDraft" becomes "Save, Draft" and "a\r\nb" becomes "a, ,
     * b".
     */
    private static final Pattern PATTERN_LINE_BREAK = Pattern.compile("[\\n\\r]");

    private WebDriver driver;

    private String browserName;

    public SeleniumTools() {
    }
    
    public SeleniumTools(WebDriver driver) {
        this.driver = driver;
    }

    /**
     * Takes the factory's driver on first use when the no-arg constructor was used; once set it is
     * kept until safeCloseDriver resets it to null.
     */
    private WebDriver getDriver() {
        if (driver == null){
           driver = DriverFactoryTools.getDriver();
        }
        return driver;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrowWaitingRoomException(final Throwable exception) throws E {
        // The cast to E is erased at run time, so no ClassCastException occurs and callers receive
        // the original exception type, e.g. a StaleElementReferenceException rather than a
        // TimeoutException.
        throw (E) exception;
    }

    /**
     * Lowers the implicit wait to implicitWaitLambda so each attempt fails fast instead of
     * blocking on lookups. Any throwable makes that attempt return false and is remembered. On
     * timeout, the last attempt's exception is rethrown; if the last attempt only returned false,
     * the wait's own exception is rethrown. The finally block restores the previous implicit wait
     * even while rethrowing.
     */
    public void waitingRoom(final Duration implicitWaitLambda, final WebDriverWait wait, final Predicate<WebDriver> driverPredicate) {
        final AtomicReference<Throwable> originalException = new AtomicReference<>();
        final Duration originalImplicitWait = getDriver().manage().timeouts().getImplicitWaitTimeout();
        getDriver().manage().timeouts().implicitlyWait(implicitWaitLambda);
        try {
            wait.until(d -> {
                try {
                    // Cleared before each attempt so an exception from an earlier attempt is not
                    // reported after a later attempt simply returned false.
                    originalException.set(null);
                    return driverPredicate.test(getDriver());
                } catch (final Throwable throwable) {
                    originalException.set(throwable);
                    return false;
                }
            });
        } catch (final Throwable thr) {
            if (originalException.get() != null) {
                rethrowWaitingRoomException(originalException.get());
            } else {
                rethrowWaitingRoomException(thr);
            }
        } finally {
            getDriver().manage().timeouts().implicitlyWait(originalImplicitWait);
        }
    }

    /**
     * Same retry and rethrow scheme as the overload above, but the supplier does not receive the
     * driver and the implicit wait is left as it is, so lookups inside it block for the current
     * implicit timeout.
     */
    public void waitingRoom(final WebDriverWait wait, final BooleanSupplier driverSupplier) {
        final AtomicReference<Throwable> originalException = new AtomicReference<>();
        try {
            wait.until(d -> {
                try {
                    originalException.set(null);
                    return driverSupplier.getAsBoolean();
                } catch (final Throwable throwable) {
                    originalException.set(throwable);
                    return false;
                }
            });
        } catch (final Throwable thr) {
            if (originalException.get() != null) {
                rethrowWaitingRoomException(originalException.get());
            } else {
                rethrowWaitingRoomException(thr);
            }
        }
    }

    /**
     * Clicks with no scrolling and no change to the implicit wait; an attempt whose click throws
     * is retried until the wait expires.
     */
    public void clickOnElement(final WebDriverWait wait, final WebElement webElement) {
        waitingRoom(wait, () -> {
            // The result is discarded; the call only makes the attempt throw early when the
            // element is stale or cannot be found.
            webElement.isEnabled();
            // The label is read before the click, so it describes the element as it was before any
            // page change the click causes.
            anotherLogMessage.set(nameWebElementLogging(webElement));
            webElement.click();
            return true;
        });
        // Runs only after a successful attempt, since a failed wait rethrows; the reflective
        // lookup happens once per action, not once per retry.
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Click on element : {}", weName);
    }

    public void clickOnElementWithScroll(final WebDriverWait wait, final WebElement webElement) {
        // Scrolls the element to the viewport center (plain scrollIntoView on Internet Explorer)
        // on every attempt before clicking.
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            scrollDependBrowser(d, webElement);
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            webElement.click();
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Click on element : {}", weName);
    }

    public void clickOnElementWithJavaScript(final WebDriverWait wait, final WebElement webElement) {
        // Dispatches the click through a script, which bypasses the native click's interactability
        // checks; the driver must implement JavascriptExecutor or the cast throws and the attempt
        // retries.
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            final JavascriptExecutor js = (JavascriptExecutor) d;
            js.executeScript("arguments[0].click();", webElement);
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Click on element with JS : {}", weName);
    }

    public void mouseOver(final WebDriverWait wait, final WebElement webElement) {
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            // Moves the pointer to the element through the Actions API; build() then perform()
            // sends the move as one action sequence.
            new Actions(d).moveToElement(webElement).build().perform();
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Mouseover on element : {}", weName);
    }

    public void scrollToElement(final WebDriverWait wait, final WebElement webElement) {
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            final JavascriptExecutor js = (JavascriptExecutor) d;
            // scrollIntoView with no argument aligns the element's top with the top of the scroll
            // area; isDisplayed afterwards only serves to throw on a stale element, since its
            // result is ignored.
            js.executeScript("arguments[0].scrollIntoView();", webElement);
            webElement.isDisplayed();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Scroll to element : {}", weName);
    }

    public void scrollToElementWithOptions(final WebDriverWait wait, final WebElement webElement, final String behavior, final String block, final String inline) {
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            final JavascriptExecutor js = (JavascriptExecutor) d;
            // The three options are inserted into the script as text, e.g. "smooth", "end",
            // "nearest" yields scrollIntoView({behavior: 'smooth', block: 'end', inline:
            // 'nearest'}).
            js.executeScript(String.format("arguments[0].scrollIntoView({behavior: '%s', block: '%s', inline: '%s'});", behavior, block, inline), webElement);
            webElement.isDisplayed();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Scroll to element with option '{}, {}, {}' : {}", behavior, block, inline, weName);
    }

    public void scrollToElementCenter(final WebDriverWait wait, final WebElement webElement) {
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            final JavascriptExecutor js = (JavascriptExecutor) d;
            // Fixed options center the element vertically and scroll horizontally only as far as
            // needed.
            js.executeScript("arguments[0].scrollIntoView({behavior: 'auto', block: 'center', inline: 'nearest'});", webElement);
            webElement.isDisplayed();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Scroll to element with option 'auto, block, center' : {}", weName);
    }

    public void scrollToStart() {
        final JavascriptExecutor js = (JavascriptExecutor) getDriver();
        // The browser clamps a negative y to 0, so this reaches the top whatever the page height.
        js.executeScript("window. scrollTo(0, -document.body.scrollHeight)");
        LOGGER.info("scroll to start of page");
    }

    public void scrollToEnd() {
        final JavascriptExecutor js = (JavascriptExecutor) getDriver();
        js.executeScript("window. scrollTo(0, document.body.scrollHeight)");
        LOGGER.info("scroll to end of page");
    }

    /**
     * True only if the first node matching the xpath lies fully in the window: top and left at
     * least 0, bottom and right within the viewport. E.g. in an 800-pixel-high window a 100-pixel
     * element at top 700 (bottom 800) passes, at top 701 it fails. innerHeight or innerWidth of 0
     * falls back to the document element's client size. With no matching node the script errors
     * and executeScript throws.
     */
    public boolean isInViewport(final String xpath) {
        // The xpath is passed as a script argument so quotes in it cannot break the script
        final String element = "let element = document.evaluate(arguments[0],document,null,XPathResult.FIRST_ORDERED_NODE_TYPE,null).singleNodeValue;";
        final JavascriptExecutor js = (JavascriptExecutor) getDriver();
        final boolean visible = (Boolean) js.executeScript(element
                + "const rect = element.getBoundingClientRect();"
                + "return (" + " rect.top >= 0 && rect.left >= 0 && rect.bottom <= "
                + "(window.innerHeight || document.documentElement.clientHeight) && rect.right <= "
                + "(window.innerWidth || document.documentElement.clientWidth)" + ");", xpath);
        LOGGER.debug("Xpath : {} is {}", xpath, visible);
        return visible;
    }

    /**
     * Clears then types the whole string on each attempt, so a retry starts from an empty field
     * instead of appending to text typed by a failed attempt.
     */
    public void sendKeys(final WebDriverWait wait, final WebElement webElement, final String sendString) {
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            scrollDependBrowser(d, webElement);
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            webElement.clear();
            webElement.sendKeys(sendString);
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("SendKeys '{}' on element : {}", sendString, weName);
    }

    public void sendKeysWithJs(final WebDriverWait wait, final WebElement webElement, final String sendString) {
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            scrollDependBrowser(d, webElement);
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            final JavascriptExecutor js = (JavascriptExecutor) d;
            // Assigns the value property in the page, replacing the old value without firing
            // keyboard events.
            js.executeScript("arguments[0].value=arguments[1];", webElement, sendString);
            return true;

        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("SendKeys '{}' on element : {}", sendString, weName);
    }

    public void sendKeysCharOneByOne(final WebDriverWait wait, final WebElement webElement, final String sendString) {
        // One string per UTF-16 unit, e.g. "ab1" becomes [a, b, 1]; built once outside the lambda
        // so every retry reuses the list.
        final List<String> chars = sendString.chars().mapToObj(e -> (char) e).map(String::valueOf).collect(toList());
        LOGGER.debug("String : {}\nList of chars size : {}\ncontains : {}", sendString, chars.size(), chars);
        waitingRoom(ofMillis(POOLING_TIME), wait, d -> {
            scrollDependBrowser(d, webElement);
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            webElement.clear();
            // One sendKeys call per character, so each keystroke is sent separately.
            chars.forEach(webElement::sendKeys);
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("SendKeys Char One By One '{}' on element : {}", sendString, weName);
    }

    public void selectByValue(final WebDriverWait wait, final WebElement webElement, final String valueString) {
        waitingRoom(wait, () -> {
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            // Select's constructor throws for an element that is not a select, and selectByValue
            // throws when no option has that value; either makes the attempt retry until the wait
            // expires.
            new Select(webElement).selectByValue(valueString);
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Select the value '{}' on element : {}", valueString, weName);
    }

    public void selectByIndex(final WebDriverWait wait, final WebElement webElement, final Integer index) {
        waitingRoom(wait, () -> {
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            // Matches options by their index counted from 0; an index with no option throws, and
            // the attempt retries until the wait expires.
            new Select(webElement).selectByIndex(index);
            return true;
        });
    }

    public void selectByVisibleText(final WebDriverWait wait, final WebElement webElement, final String visibleText) {
        waitingRoom(wait, () -> {
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            new Select(webElement).selectByVisibleText(visibleText);
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Select the visible text '{}' on element : {}", visibleText, weName);
    }

    /**
     * Clicks only when the current selection differs from the wanted state: selected with state
     * false unchecks, unselected with state true checks, and any other pair leaves the box alone,
     * so repeated calls are idempotent.
     */
    private static void stateCheckbox(final WebElement webElement, final boolean state) {
        if (webElement.isSelected() && !state) {
            webElement.click();
            LOGGER.info("Uncheck check done");
        } else if (!webElement.isSelected() && state) {
            webElement.click();
            LOGGER.info("Check check done");
        } else {
            LOGGER.info("No Change to checkbox");
        }
    }

    public void checkBoxCheck(final WebDriverWait wait, final WebElement webElement, final boolean state) {
        waitingRoom(wait, () -> {
            webElement.isEnabled();
            anotherLogMessage.set(nameWebElementLogging(webElement));
            // A retried attempt re-reads isSelected, so it does not toggle the box back after an
            // earlier click took effect.
            stateCheckbox(webElement, state);
            return true;
        });
        final String weName = getWeName(webElement, anotherLogMessage.get());
        LOGGER.info("Check '{}' on checkbox : {}", state, weName);
    }

    /**
     * Returns false instead of throwing when the element is not displayed within waitingState.
     */
    public boolean elementIsDisplay(final Duration waitingState, final WebElement webElement) {
        return elementState(waitingState, webElement, WebElement::isDisplayed);
    }

    public boolean elementIsDisplay(final Duration waitingState, final By by) {
        return elementState(waitingState, by, WebElement::isDisplayed);
    }

    public boolean elementIsEnable(final Duration waitingState, final WebElement webElement) {
        return elementState(waitingState, webElement, WebElement::isEnabled);
    }

    public boolean elementIsEnable(final Duration waitingState, final By by) {
        return elementState(waitingState, by, WebElement::isEnabled);
    }

    /**
     * Polls the predicate for up to waitingFalseStatement with every exception ignored, returning
     * true at the first true result and false on timeout. The implicit wait is set to the same
     * duration during the poll and restored afterwards. A By is looked up again on each poll, so
     * an element that never appears gives false after roughly that duration.
     */
    private boolean elementState(final Duration waitingFalseStatement, final Object webElementOrBy, final Predicate<WebElement> myMethod) {
        final Duration duration = getDriver().manage().timeouts().getImplicitWaitTimeout();
        getDriver().manage().timeouts().implicitlyWait(waitingFalseStatement);
        try {
            return new WebDriverWait(getDriver(), waitingFalseStatement).ignoring(Exception.class)
                    .until(d -> {
                        // WebElement and By share this method through an Object parameter; any
                        // other type fails the cast, which is ignored like other exceptions, so
                        // the result is false.
                        if (webElementOrBy instanceof WebElement) {
                            return myMethod.test((WebElement) webElementOrBy);
                        }
                        return myMethod.test(getDriver().findElement((By) webElementOrBy));
                    });
        } catch (final TimeoutException e) {
            return false;
        } finally {
            getDriver().manage().timeouts().implicitlyWait(duration);
        }
    }

    /**
     * Checks each element once with no waiting; an empty list gives true because 0 equals 0, and
     * an exception from isDisplayed propagates.
     */
    public boolean elementsAreDisplay(final List<WebElement> listWebElement) {
        final long listSize = listWebElement.size();
        LOGGER.debug("list webElement size {}", listSize);
        final long listDisplay = listWebElement.stream().filter(WebElement::isDisplayed).count();
        LOGGER.debug("list webElement display size {}", listDisplay);
        return (listDisplay == listSize);
    }

    public boolean alertIsDisplay(final Duration waitingState) {
        final Duration duration = getDriver().manage().timeouts().getImplicitWaitTimeout();
        getDriver().manage().timeouts().implicitlyWait(waitingState);
        try {
            return new WebDriverWait(getDriver(), waitingState).ignoring(Exception.class).until(d -> {
                // Throws while no alert is open; with all exceptions ignored, the wait keeps
                // polling and ends in false on timeout.
                getDriver().switchTo().alert();
                return true;
            });
        } catch (final TimeoutException e) {
            return false;
        } finally {
            getDriver().manage().timeouts().implicitlyWait(duration);
        }
    }

    public void acceptAlertIfExist(final Duration waitingState) {
        if (alertIsDisplay(waitingState)) {
            // Switches to the alert again because alertIsDisplay returns only a boolean; with no
            // alert the method just logs and carries on.
            getDriver().switchTo().alert().accept();
            LOGGER.info("Alert accepted");
        } else {
            LOGGER.info("there is no alert. Keep on next instruction");
        }
    }

    public void disableAlert() {
        LOGGER.info("Disable des alertes");
        final JavascriptExecutor executor = (JavascriptExecutor) getDriver();
        // Replaces window.alert in the current document only, so later alert calls there do
        // nothing until a new page is loaded.
        executor.executeScript("window.alert = function() {};");
    }

    public void changeTab(final String url) {
        // Finds the new tab by comparing handle sets before and after window.open; the driver then
        // stays on the new tab. If no new handle appears, get(0) throws IndexOutOfBoundsException.
        final Set<String> oldTabs = getDriver().getWindowHandles();
        ((JavascriptExecutor) getDriver()).executeScript("window.open()");
        final List<String> newTabs = getDriver().getWindowHandles().stream().filter(tab -> !oldTabs.contains(tab)).collect(toList());
        getDriver().switchTo().window(newTabs.get(0));
        getDriver().navigate().to(url);
        LOGGER.info("Tab changed");
    }

    public void returnFirstTab() {
        // Switches to whichever handle the returned set yields first.
        final ArrayList<String> tabs = new ArrayList<>(getDriver().getWindowHandles());
        getDriver().switchTo().window(tabs.get(0));
    }

    /**
     * Closes each window in turn, then quits; a NoSuchSessionException from quit, which can follow
     * closing the last window, is only logged. Afterwards this instance and DriverFactoryTools
     * both drop the driver and browser name, so the next getDriver call asks the factory again.
     */
    public void safeCloseDriver() {
        final Set<String> tabs = getDriver().getWindowHandles();
        tabs.forEach(close -> {
            getDriver().switchTo().window(close);
            getDriver().close();
        });
        try {
            getDriver().quit();
        } catch (NoSuchSessionException e) {
            LOGGER.warn(e.getMessage());
        }
        driver = null;
        browserName = null;
        DriverFactoryTools.setBrowserName(null);
        DriverFactoryTools.setDriver(null);
    }

    /**
     * Resolves the browser name on first use and caches it, from DriverFactoryTools when set,
     * otherwise from the driver's capabilities. Internet Explorer gets scrollIntoView with no
     * options; every other browser gets the centered scroll used by scrollToElementCenter.
     */
    private void scrollDependBrowser(final WebDriver d, final WebElement webElement) {
        final JavascriptExecutor js = (JavascriptExecutor) d;
        if (browserName == null) {
            if (DriverFactoryTools.getBrowserName() != null) {
                browserName = DriverFactoryTools.getBrowserName();
            } else {
                // Reads the driver field rather than d; the field is already set because the
                // enclosing waitingRoom called getDriver before the wait started.
                browserName = ((RemoteWebDriver) driver).getCapabilities().getCapability("browserName").toString();
            }
        }
        if ("internet explorer".equalsIgnoreCase(browserName)) {
            js.executeScript("arguments[0].scrollIntoView();", webElement);
        } else {
            js.executeScript("arguments[0].scrollIntoView({behavior: 'auto', block: 'center', inline: 'nearest'});", webElement);
        }
    }

    // Looks up the page object field holding this element to use its name in logs
    private static String getWeName(final WebElement webElement, final String anotherLogMessage) {
        // Starts from the label gathered during the action, which is returned as is when no page
        // object is registered or no single field matches.
        String webElementName = anotherLogMessage;
        if (!PageFactoryTools.pageObjectList.isEmpty()) {
            final List<String> fieldNameList = PageFactoryTools.pageObjectList.stream()
                    .map(obj -> Arrays.stream(obj.getClass().getDeclaredFields())
                            .filter(field -> {
                                try {
                                    // Compares by identity, so only a field holding this exact
                                    // element object matches; the field's previous accessibility
                                    // is restored after the read.
                                    final boolean isAccess = field.canAccess(obj);
                                    field.setAccessible(true);
                                    final boolean isField = field.get(obj) == webElement;
                                    field.setAccessible(isAccess);
                                    return isField;
                                } catch (IllegalAccessException | IllegalArgumentException e) {
                                    return false;
                                }
                            })
                            .collect(toList()))
                    .flatMap(Collection::stream)
                    .map(Field::getName)
                    .collect(toList());
            // Exactly one matching field gives its name; none or several keep the label, e.g. two
            // page objects holding the same element log both field names and return the label.
            if (fieldNameList.isEmpty()) {
                LOGGER.debug("FieldNameList empty, classList size : {}", PageFactoryTools.pageObjectList.size());
             } else if (fieldNameList.size() > 1) {
                LOGGER.info("FieldNameList size : {}\n{}", fieldNameList.size(), fieldNameList);
            } else {
                webElementName = fieldNameList.get(0);
            }
        } else {
            LOGGER.debug("classList is null");
        }
        return webElementName;
    }

    public String nameWebElementLogging(final WebElement webElement) {
        final String webElementName = getWebElementName(webElement);
        // Joins the label's lines with ", " and trims, e.g. text "Save\nDraft " becomes "Save,
        // Draft".
        return PATTERN_LINE_BREAK.matcher(webElementName).replaceAll(", ").trim();
    }

    private static String getWebElementName(final WebElement element) {
        // Uses the visible text, otherwise the first non-empty of the name, title, id and value
        // attributes in that order, otherwise the element's toString; e.g. an element without
        // text, name or title but with id "ok" yields "ok".
        String webElementName = element.getText();
        if (webElementName == null || webElementName.isEmpty()) {
            final List<String> attributNameList = List.of("name", "title", "id", "value");
            for (final String attributName : attributNameList) {
                webElementName = element.getAttribute(attributName);
                if (webElementName != null && !webElementName.isEmpty()) {
                    return webElementName;
                }
            }
            return String.format("WebElement : %s", element);
        } else {
            return webElementName;
        }
    }
}
