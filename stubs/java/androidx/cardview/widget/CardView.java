// Stand-in for androidx CardView (AAR, not served here): a FrameLayout on a rounded card background, taking app:cardBackgroundColor, app:cardCornerRadius and app:cardElevation from the layout.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        // The default here is always white, whereas androidx picks a light or dark default from
        // the theme's background color.
        card.setColor(Color.WHITE);
        card.setCornerRadius(2 * density);
        // Without app:cardElevation no elevation is set here, whereas androidx defaults to 2dp.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeNameResource(i);
            if (res == 0 || !name.startsWith("card")) continue;
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{res});
            if (name.equals("cardBackgroundColor")) card.setColor(a.getColor(0, Color.WHITE));
            else if (name.equals("cardCornerRadius")) card.setCornerRadius(a.getDimension(0, 0));
            else if (name.equals("cardElevation")) setElevation(a.getDimension(0, 0));
            a.recycle();
        }
        setBackground(card);
    }
}
