/*
 * Behaves exactly like ContentAdLayout; only the class differs, and the layout id passes straight
 * through.
 */
package ads.nativegallery;

/**
 * The ad row chosen when no ad is ready for the slot yet; it binds like ContentAdLayout, so it
 * stays hidden until an ad is there.
 */
public class InstallAdLayout extends ContentAdLayout {

    public InstallAdLayout(int layoutId) {
        super(layoutId);
    }
}
