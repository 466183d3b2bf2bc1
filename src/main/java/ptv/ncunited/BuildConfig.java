package ptv.ncunited;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
