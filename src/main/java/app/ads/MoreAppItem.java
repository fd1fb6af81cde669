package app.ads;

/** A single "more apps" entry shown in the ad list. */
public class MoreAppItem {
    /**
     * Plain data holder; every field stays null until assigned.
     */
    public String imageUrl;
    public String link;
    public String title;

}
