package autom.selenium;

import java.util.function.Supplier;

import org.openqa.selenium.WebDriver;

/**
 * Définition de l'enum pour l'appel des contructeurs et des suppliers du driver voulu
 */
public enum NavigateurTools {
    CHROME(DriverFactoryTools.chromeDriverSupplier),
    IE(DriverFactoryTools.ieSupplier),
    EDGE(DriverFactoryTools.edgeSupplier),
    FIREFOX(DriverFactoryTools.firefoxSupplier);

    final Supplier<WebDriver> supplierDriver;

    NavigateurTools(Supplier<WebDriver> supplierDriver) {
        this.supplierDriver = supplierDriver;
    }
}
