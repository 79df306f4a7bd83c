package app.core.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

public class IconTinter {
    /** Tints the item's icon with the colour resource, leaving other users of the drawable alone. */
    public static void tint(Context context, MenuItem item, int colorRes) {
        Drawable icon = item.getIcon().mutate();
        icon.setTint(ContextCompat.getColor(context, colorRes));
        item.setIcon(icon);
    }
}
