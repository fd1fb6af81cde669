/*
 * Gson target for one banner entry; only image_url is read.
 */
package app.ads;

public class BannerAd {
    public String image_url;
}
