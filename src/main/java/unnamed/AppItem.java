package unnamed;

/**
 * One promoted app of the feed Splash fetches: its name, the address of its icon, the link that
 * opens it, and the link to the maker's other apps.
 */
public class AppItem {
    private final String name;
    private final String iconUrl;
    private final String link;
    private final String moreAppsUrl;

    public AppItem(String name, String iconUrl, String link, String moreAppsUrl) {
        this.name = name;
        // Picasso refuses an empty address but takes null (no icon).
        this.iconUrl = iconUrl == null || iconUrl.length() == 0 ? null : iconUrl;
        this.link = link;
        this.moreAppsUrl = moreAppsUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getMoreAppsUrl() {
        return moreAppsUrl;
    }
}
