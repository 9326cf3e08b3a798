/*
 * Store variants, each naming the server pages for the more-games and prompt screens plus a share
 * prefix; the URL getters prepend BASE_URL to the page name.
 */
package com.dornelio.util;

public enum PublisherType {
    Google("more.php", "prompt2.php",""),
    Amazon("more-amazon.php", "prompt-amazon.php", "");

    public static final String BASE_URL_FOR_IMG = "";
    public static final String BASE_URL = "";

    /**
     * Mutable, process-wide choice of variant, Google unless reassigned.
     */
    public static PublisherType CURRENT = Google;

    private String _morePage;
    private String _promptPage;
    private String _sharePrefix;

    PublisherType(String mPage, String pPage, String shareImg) {
        _morePage = mPage;
        _promptPage = pPage;
        _sharePrefix = shareImg;
    }

    public String getMoreUrl() {
        return BASE_URL + _morePage;
    }

    public String getPromptUrl() {
        return BASE_URL + _promptPage;
    }

    public String getSharePrefix() {
        return _sharePrefix;
    }
}
