package autom.selenium;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.PageFactory;

/**
 * Classe permettant de retenir l'ensemble des pages robots chargées avec le driver.
 */
public class PageFactoryTools {

    //Pages robots déjà initialisées avec le driver
    protected static final List<Object> pageObjectList = new ArrayList<>();


    public static void initElements(WebDriver driver, Object pageObject) {
        PageFactory.initElements(driver, pageObject);
        pageObjectList.add(pageObject);
    }



}
