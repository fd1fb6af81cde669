/*
 * One entry of the full-screen ad list; showFullAd loads its image_url.
 */
package app.ads;

public class FullscreenAd {
    public String image_url;
}
