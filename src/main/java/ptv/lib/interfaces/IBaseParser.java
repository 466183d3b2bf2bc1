package ptv.lib.interfaces;

/**
 * Common form of the feed parsers: init() prepares the parser, parse() returns what it read.
 */
public interface IBaseParser {

    /**
     * Prepares the parser; must run before parse().
     */
    void init();

    void init(Object obj);

    /**
     * @return the parsed data, or null when the feed could not be read
     */
    Object parse();

    /**
     * @return true when there is data to parse
     */
    boolean isFeedParsable();
}
