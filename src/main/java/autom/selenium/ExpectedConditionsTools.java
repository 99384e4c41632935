/*
 * Builds ExpectedCondition objects for Selenium waits that poll until a list, an element's text,
 * an attribute or nested elements reach a usable state. Each factory method returns an anonymous
 * condition whose apply returns the awaited value once ready and null otherwise, and a wait treats
 * null as not yet satisfied and polls again. JavascriptException and
 * StaleElementReferenceException raised during a poll are turned into null, so a re-rendered page
 * causes a retry rather than a failure. Each toString supplies the text that describes the
 * condition when a wait gives up. The class holds no state; conditions capture only their
 * arguments.
 */
package autom.selenium;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptException;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;

public final class ExpectedConditionsTools {

    /**
     * Private so the class is used only through its static factories.
     */
    private ExpectedConditionsTools() {
    }

    /**
     * Polls the list object given at creation, which is never re-fetched here, so the result
     * changes between polls only if that list's contents change when read; a null or empty list
     * yields null.
     */
    public static ExpectedCondition<List<WebElement>> listNotEmpty(List<WebElement> listToCheck) {
        return new ExpectedCondition<List<WebElement>>() {
            @Override
            public List<WebElement> apply(WebDriver driver) {
                try {
                    if (listToCheck == null || listToCheck.isEmpty()) {
                        return null;
                    } else {
                        return listToCheck;
                    }
                } catch (JavascriptException | StaleElementReferenceException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return "presence of any elements in the list " + listToCheck;
            }
        };
    }

    /**
     * Re-runs findElements on each poll; since findElements reports no match as an empty list, an
     * absent element gives null and a retry rather than an exception.
     */
    public static ExpectedCondition<List<WebElement>> listNotEmpty(By locator) {
        return new ExpectedCondition<List<WebElement>>() {
            @Override
            public List<WebElement> apply(WebDriver driver) {
                try {
                    List<WebElement> elements = driver.findElements(locator);
                    if (elements == null || elements.isEmpty()) {
                        return null;
                    } else {
                        return elements;
                    }
                } catch (JavascriptException | StaleElementReferenceException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("List not empty with locator: %s", locator);
            }
        };
    }

    /**
     * Returns the element once getText gives a non-empty string; a null element always yields
     * null.
     */
    public static ExpectedCondition<WebElement> textNotNullInElement(WebElement element) {

        return new ExpectedCondition<WebElement>() {
            @Override
            public WebElement apply(WebDriver driver) {
                try {
                    // The null check comes first so getText is never called on a null element.
                    if (element == null || element.getText().isEmpty()) {
                        return null;
                    } else {
                        return element;
                    }
                } catch (JavascriptException | StaleElementReferenceException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("text is not null in element: %s", element);
            }
        };
    }

    /**
     * Looks the element up anew on each poll. A NoSuchElementException from findElement is not
     * caught here, so it leaves apply and the wait's own ignore rules decide whether polling
     * continues.
     */
    public static ExpectedCondition<WebElement> textNotNullInElement(By locator) {
        return new ExpectedCondition<WebElement>() {
            @Override
            public WebElement apply(WebDriver driver) {
                try {
                    WebElement element = driver.findElement(locator);
                    if (element == null || element.getText().isEmpty()) {
                        return null;
                    } else {
                        return element;
                    }
                } catch (JavascriptException | StaleElementReferenceException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("text is not null in element: %s", locator);
            }
        };
    }

    /**
     * Waits for the text to move away from oldText: for oldText "Loading", text "Loading..." gives
     * null and "Done" returns the element. Empty text always gives null, and a null or empty
     * oldText accepts any non-empty text.
     */
    public static ExpectedCondition<WebElement> textNotContainsInElement(WebElement element, String oldText) {
        return new ExpectedCondition<WebElement>() {
            @Override
            public WebElement apply(WebDriver driver) {
                try {
                    // The result is ignored; the call makes a detached element throw
                    // StaleElementReferenceException, which the catch turns into null.
                    element.isDisplayed();
                    String elementText = element.getText();
                    if (elementText.isEmpty() || (oldText != null && !oldText.isEmpty() && elementText.contains(oldText))) {
                        return null;
                    } else {
                        return element;
                    }
                } catch (StaleElementReferenceException | JavascriptException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("text is not null in element %s %n and does not contain %s", element, oldText);
            }
        };
    }

    /**
     * Same text rule as the WebElement variant, but the element is found again on each poll, so a
     * replaced node is picked up; NoSuchElementException is not caught and leaves apply.
     */
    public static ExpectedCondition<WebElement> textNotContainsInElement(By locator, String oldText) {
        return new ExpectedCondition<WebElement>() {
            @Override
            public WebElement apply(WebDriver driver) {
                try {
                    WebElement element = driver.findElement(locator);
                    element.isDisplayed();
                    String elementText = element.getText();
                    if (elementText.isEmpty() || (oldText != null && !oldText.isEmpty() && elementText.contains(oldText))) {
                        return null;
                    } else {
                        return element;
                    }
                } catch (JavascriptException | StaleElementReferenceException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("text is not null in element located by %s %n and does not contain %s", locator, oldText);
            }
        };
    }

    /**
     * Returns the attribute's value, not the element, once it is neither null nor empty; a null
     * element or a missing attribute gives null.
     */
    public static ExpectedCondition<String> attributeNotNullInElement(WebElement element, String attribute) {
        return new ExpectedCondition<String>() {
            @Override
            public String apply(WebDriver driver) {
                try {
                    if (element == null || element.getAttribute(attribute) == null || element.getAttribute(attribute).isEmpty()) {
                        return null;
                    } else {
                        return element.getAttribute(attribute);
                    }
                } catch (JavascriptException | StaleElementReferenceException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("Attribute '%s' is not null in element: %s", attribute, element);
            }
        };
    }

    /**
     * An expectation for checking that an SUB element is displayed.
     *
     * @param parentElement used to find the nested element
     * @param locator       used to find the element
     * @return the WebElement once it is located and displayed
     */
    public static ExpectedCondition<WebElement> visibilityOfSubElement(final WebElement parentElement, final By locator) {
        return new ExpectedCondition<WebElement>() {
            @Override
            public WebElement apply(WebDriver driver) {
                try {
                    // NoSuchElementException is caught here, unlike the locator-based text
                    // conditions, so a child not yet present under the parent yields null and the
                    // wait keeps polling.
                    WebElement element = parentElement.findElement(locator);
                    if (element == null || !element.isDisplayed()) {
                        return null;
                    }
                    return element;
                } catch (JavascriptException | StaleElementReferenceException | NoSuchElementException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("visibility of the element located by %s with parent %s", locator, parentElement);
            }
        };
    }

    /**
     * An expectation for checking that all SUB elements are displayed.
     *
     * @param parentElement used to find the nested elements
     * @param locator       used to find the elements
     * @return the list of WebElements once they are located and all displayed
     */
    public static ExpectedCondition<List<WebElement>> visibilityOfAllSubElement(final WebElement parentElement, final By locator) {
        return new ExpectedCondition<List<WebElement>>() {
            @Override
            public List<WebElement> apply(WebDriver driver) {
                try {
                    List<WebElement> elements = parentElement.findElements(locator);
                    // One hidden child is enough to reject the whole set: with three children
                    // found and the second hidden, the loop returns null before the size check.
                    for (WebElement element : elements) {
                        if (!element.isDisplayed()) {
                            return null;
                        }
                    }
                    // An empty match list passes the loop untouched, so this check is what keeps
                    // zero children from counting as all visible.
                    return elements.size() > 0 ? elements : null;
                } catch (JavascriptException | StaleElementReferenceException | NoSuchElementException ignored) {
                    return null;
                }
            }

            @Override
            public String toString() {
                return String.format("visibility of all elements located by %s with parent %s", locator, parentElement);
            }
        };
    }
}
