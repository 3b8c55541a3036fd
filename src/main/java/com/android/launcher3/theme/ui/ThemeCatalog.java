/*
 * Holds the fixed catalog of themes and fonts as static string arrays, the theme arrays with two
 * entries each and the font arrays with five. url() can point any of these addresses at another
 * server chosen through a saved setting.
 */
package com.android.launcher3.theme.ui;

import com.android.launcher3.LauncherPrefs;

public class ThemeCatalog {
    public static String[] themeNames = {
            "Lovely",
            "London Theme",
    };
    public static String[] themeIds = {
            "Lovely",
            "LondonTheme",
    };
    public static String[] themePreviewUrls = {
            "http://pics.launcher.example/desktop/topic/Lovely_1.jpg",
            "http://pics.launcher.example/desktop/LondonTheme/LondonTheme_1.jpg",
    };
    public static String[] themePackages = {
            "com.nordetix.launcher.theme.lovely",
            "com.nordetix.launcher.theme.london",
    };
    public static String[] themeDownloadUrls = {
            "http://pics.launcher.example/desktop/theme/Lovely.theme",
            "http://pics.launcher.example/desktop/theme/LondonTheme.theme",
    };
    /**
     * Counts are taken from the package arrays alone, so the other arrays of a group must keep the
     * same length for an index below the count to be valid in each.
     */
    public final static int themeCount = themePackages.length;

    public static String[] fontPackages = {
            "com.nordetix.launcher.font.pacifico",
            "com.nordetix.launcher.font.alexbrush_regular",
            "com.nordetix.launcher.font.black_jack",
            "com.nordetix.launcher.font.chunkfive",
            "com.nordetix.launcher.font.dancingscript_regular"
    };

    public static String[] fontPreviewUrls = {
            "http://pics.launcher.example/desktop/font/show/f0001.jpg",
            "http://pics.launcher.example/desktop/font/1056_480.jpg",
            "http://pics.launcher.example/desktop/BlackJack/f0003.jpg",
            "http://pics.launcher.example/desktop/Chunkfive/f0004.jpg",
            "http://pics.launcher.example/desktop/DancingScript/f0005.jpg"
    };
    public final static int fontCount = fontPackages.length;

    /**
     * An address named here, on the server that the "theme_base_url" setting gives (e.g. a
     * stand-in's http://127.0.0.1:8765) in place of its host; without the setting, as written.
     */
    public static String url(String address) {
        String base = LauncherPrefs.getInstance().getString("theme_base_url", null);
        // The base replaces everything before the first slash after the scheme: for an address
        // whose path is /desktop/font/a.jpg the result is base + "/desktop/font/a.jpg". The
        // address must contain such a slash; otherwise indexOf gives -1 and substring throws.
        return base == null ? address : base + address.substring(address.indexOf('/', "http://".length()));
    }
}
