package ptv.lib.utils;

/**
 * Used to perform operations on String objects.
 *
 */
public class StringUtil {

    /**
     * @return true when str is null or has no characters
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
