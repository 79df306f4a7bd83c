// Stand-in for the card library's CardHeader (not served by a registry): the members this app calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardHeader {
    protected Context mContext;
    protected int mInnerLayout;
    protected String mTitle;

    public CardHeader(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    /**
     * The title is only stored, and the empty setupInnerViewElements never shows it, while the
     * library's default header puts it in its title view.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /** Fills the inflated header layout; subclasses bind their views here. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
