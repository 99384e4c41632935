/*
 * Wraps each Shutterbug Capture mode in a constant of this package, one to one by name; the
 * package-private getCapture hands the library value only to code in the same package.
 */
package autom.selenium;

import com.assertthat.selenium_shutterbug.core.Capture;

/**
 * Définition de l'enum pour les différents takeScreenshot
**/
public enum CaptureSnapshot {
    VIEWPORT(Capture.VIEWPORT),
    FULL(Capture.FULL),
    FULL_SCROLL(Capture.FULL_SCROLL),
    VERTICAL_SCROLL(Capture.VERTICAL_SCROLL),
    HORIZONTAL_SCROLL(Capture.HORIZONTAL_SCROLL);

    private final Capture capture;

    CaptureSnapshot(Capture capture) {
        this.capture = capture;
    }


    Capture getCapture() {
        return capture;
    }
}
