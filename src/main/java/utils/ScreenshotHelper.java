package utils;

/** Holder of the shared instance the screenshot sharing uses. */
public final class ScreenshotHelper {

    public static ScreenshotHelper instance;
}
