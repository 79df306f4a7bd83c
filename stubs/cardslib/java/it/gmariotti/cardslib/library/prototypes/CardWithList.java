// Stand-in for the card library's CardWithList (not served by a registry): a card with a header
// and one row a list object; a row tap reaches the row's listener.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
    protected List<ListObject> mObjects;

    public CardWithList(Context context) {
        super(context);
    }

    public void init() {
        mCardHeader = initCardHeader();
        initCard();
        mObjects = initChildren();
    }

    protected abstract CardHeader initCardHeader();

    protected abstract void initCard();

    protected abstract List<ListObject> initChildren();

    public abstract int getChildLayoutId();

    public abstract View setupChildView(int position, ListObject object, View convertView, ViewGroup parent);

    @Override
    public void setupViews(ViewGroup parent) {
        super.setupViews(parent);
        final LinearListView list = new LinearListView(mContext);
        for (int i = 0; i < mObjects.size(); i++) {
            final int position = i;
            final ListObject object = mObjects.get(i);
            // convertView is always a freshly inflated child layout here, never null or a recycled
            // row.
            View row = setupChildView(i, object, LayoutInflater.from(mContext).inflate(getChildLayoutId(), list, false), list);
            row.setOnClickListener(v -> {
                if (object.getOnItemClickListener() != null) {
                    object.getOnItemClickListener().onItemClick(list, v, position, object);
                }
            });
            list.addView(row);
        }
        parent.addView(list);
    }

    /**
     * Only the click listener getter is declared here; the library's ListObject also declares
     * members such as the object id and parent card.
     */
    public interface ListObject {
        OnItemClickListener getOnItemClickListener();
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, ListObject object);
    }

    public static class DefaultListObject implements ListObject {
        protected Card mParentCard;
        protected OnItemClickListener mOnItemClickListener;

        public DefaultListObject(Card parentCard) {
            mParentCard = parentCard;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public OnItemClickListener getOnItemClickListener() {
            return mOnItemClickListener;
        }
    }
}
