/*
 * Fixed downloader settings: an enabled flag set to false, a package name and a build type.
 */
package app.downloader;

public final class ExpansionDownloaderConfig {
    public static final boolean enabled = false;
    public static final String packageName = "com.android.vending.expansion.downloader";
    public static final String buildType = "release";
}
