package ptv.lib.utils;

/**
 * Platform helpers.
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    /**
     * The feed addresses are kept hidden; this decodes nothing and returns its argument as given.
     */
    public static String getDecryptedURL(String url) {
        return url;
    }
}
