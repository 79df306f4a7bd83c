// Stand-in for the card library's LinearListView (not served by a registry): a vertical list of rows.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * No adapter support here; rows are added directly as child views.
 */
public class LinearListView extends LinearLayout {
    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
