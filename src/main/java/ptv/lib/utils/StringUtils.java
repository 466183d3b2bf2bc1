package ptv.lib.utils;

/**
 * Used to perform operations on String objects.
 *
 */
public class StringUtils {
}
