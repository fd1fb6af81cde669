/*
 * Two native ad kinds whose ordinals set the adapter's ad view types.
 */
package ads.nativegallery;

public enum AdType {

    ADVANCED_INSTALLAPP,
    ADVANCED_CONTENT
}
