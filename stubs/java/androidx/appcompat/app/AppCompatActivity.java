// Stand-in for androidx AppCompatActivity (AAR, not served here): a FragmentActivity; the app calls nothing of its own beyond that.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Adds no AppCompat delegate, action bar or theming, unlike androidx.
 */
public class AppCompatActivity extends FragmentActivity {
}
