package autom.selenium;

import io.github.bonigarcia.wdm.WebDriverManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Supplier;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerOptions;
import org.openqa.selenium.remote.Command;
import org.openqa.selenium.remote.CommandExecutor;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.HttpCommandExecutor;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.Response;
import org.openqa.selenium.remote.SessionId;
import org.openqa.selenium.remote.codec.w3c.W3CHttpCommandCodec;
import org.openqa.selenium.remote.codec.w3c.W3CHttpResponseCodec;

/**
 * Fabrique des drivers des différents browser, à partir de noms courts et simples (voir NavigateurTools)
 */
public class DriverFactoryTools {

    /*Variable static du driver utilisé sur la classe*/

    private static WebDriver driver;

    public static String proxyUser, proxyPass, proxyHttp;

    public static Supplier<ChromeOptions> chromeOptionsSupplier = ChromeOptions::new;
    public static Supplier<FirefoxOptions> firefoxOptionsSupplier = FirefoxOptions::new;
    public static Supplier<EdgeOptions> edgeOptionsSupplier = EdgeOptions::new;
    public static Supplier<InternetExplorerOptions> internetExplorerOptionsSupplier = InternetExplorerOptions::new;
    /**
     * booleen pour jouer avec la methode d'avoid HookShutDown de WebDriverManager, utile lorsqu'on utilise un serveur remote aux sessions persistantes
     */
    public static boolean avoidShutDownHook;
    /**
     * En dur la version de l'IE driver à utiliser
     */
    public static String ieBrowserVersion = "3.150.1";

    /**
     * Getter des différentes options définies de base statiquement dans la classe
     */
    public static Supplier<ChromeOptions> getChromeOptionsSupplier() {
        return chromeOptionsSupplier;
    }

    public static Supplier<FirefoxOptions> getFirefoxOptionsSupplier() {
        return firefoxOptionsSupplier;
    }

    public static Supplier<EdgeOptions> getEdgeOptionsSupplier() {
        return edgeOptionsSupplier;
    }

    public static Supplier<InternetExplorerOptions> getInternetExplorerOptionsSupplier() {
        return internetExplorerOptionsSupplier;
    }

    public static WebDriver newDriver(String navigateur) {
        //retourne le driver de l'enum associée
        driver = NavigateurTools.valueOf(navigateur.toUpperCase(Locale.FRENCH)).supplierDriver.get();
        return driver;
    }

    public static WebDriver newDriver(NavigateurTools navigateur) {
        //retourne le driver de l'enum associée
        driver = navigateur.supplierDriver.get();
        return driver;
    }

    public static WebDriver getDriver() {
        return driver;
    }

    /**
     * Permet de set le driver à la main, donc venant de partout (crée en dur par new avec les capabilities, une gridUrl, etc...)
     */
    public static void setDriver(WebDriver driver) {
        DriverFactoryTools.driver = driver;
    }

    /**
     * Rattache un RemoteWebDriver à une session existante : la commande newSession n'est pas envoyée au serveur,
     * la réponse est simulée avec l'id de session donné et les codecs W3C sont positionnés par réflexion
     */
    public static WebDriver createDriverFromExistingSession(SessionId sessionId, URL addressOfRemoteServer, String browserNameUsed) {
        CommandExecutor executor = new HttpCommandExecutor(addressOfRemoteServer) {
            @Override
            public Response execute(Command command) throws IOException {
                Response response;
                if (Objects.equals(command.getName(), "newSession")) {
                    response = new Response();
                    response.setSessionId(sessionId.toString());
                    response.setStatus(0);
                    response.setValue(Collections.emptyMap());
                    try {
                        Field commandCodec = this.getClass().getSuperclass().getDeclaredField("commandCodec");
                        commandCodec.setAccessible(true);
                        commandCodec.set(this, new W3CHttpCommandCodec());
                        Field responseCodec = this.getClass().getSuperclass().getDeclaredField("responseCodec");
                        responseCodec.setAccessible(true);
                        responseCodec.set(this, new W3CHttpResponseCodec());
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    response = super.execute(command);
                }
                return response;
            }
        };

        driver = new RemoteWebDriver(executor, new DesiredCapabilities());
        setBrowserName(browserNameUsed);
        return driver;
    }

    private static WebDriverManager setupProxy(WebDriverManager webDriverManager) {
        if (proxyHttp != null) {
            webDriverManager
                    .proxy(proxyHttp)
                    .proxyUser(proxyUser)
                    .proxyPass(proxyPass);
        }

        if (avoidShutDownHook) {
            webDriverManager.avoidShutdownHook();
        }

        return webDriverManager;
    }

    //Déclaration du supplier du driver CHROME
    protected static Supplier<WebDriver> chromeDriverSupplier = () ->
            setupProxy(WebDriverManager.chromedriver())
                    .capabilities(DriverFactoryTools.chromeOptionsSupplier.get())
                    .create();

    //Déclaration du supplier du driver EDGE
    protected static Supplier<WebDriver> edgeSupplier = () ->
            setupProxy(WebDriverManager.edgedriver())
                    .capabilities(DriverFactoryTools.edgeOptionsSupplier.get())
                    .create();

    //Déclaration du suppliers du driver FIREFOX
    protected static Supplier<WebDriver> firefoxSupplier = () ->
            setupProxy(WebDriverManager.firefoxdriver())
                    .capabilities(DriverFactoryTools.firefoxOptionsSupplier.get())
                    .create();

    //Déclaration du suppliers du driver IE
    protected static Supplier<WebDriver> ieSupplier = () ->
            setupProxy(WebDriverManager.iedriver())
                    .arch32()
                    .driverVersion(DriverFactoryTools.ieBrowserVersion)
                    .capabilities(DriverFactoryTools.internetExplorerOptionsSupplier.get())
                    .create();

    /**
     * Nom du browser utilisé, sauvegardé pour les autres classes avec les getter/setter
     */
    private static String browserName;

    /**
     * get name of the browser used in the current session
     */
    protected static String getBrowserName() {
        return browserName;
    }

    /**
     * set name of the browser used in the current session
     */
    protected static void setBrowserName(String browserName) {
        DriverFactoryTools.browserName = browserName;
    }

}
