// Stand-in for the card library's Card (not served by a registry): the members this app calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Card {
    protected Context mContext;
    protected CardHeader mCardHeader;

    public Card(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Adds the header's views to the card view; subclasses add their content after it. */
    public void setupViews(ViewGroup parent) {
        if (mCardHeader != null) {
            View view = LayoutInflater.from(mContext).inflate(mCardHeader.getInnerLayout(), parent, false);
            mCardHeader.setupInnerViewElements(parent, view);
            parent.addView(view);
        }
    }
}
