/*
 * Holds a list of generic cards to show as search-member rows, inflated from row_search_member
 * into SearchMemberViewHolder. The context, inflater, card list, listener and a single Gson
 * instance are all fixed at construction.
 */
package com.galridex.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.generic.model.GenericCardBase;
import com.galridex.generic.viewholder.SearchMemberViewHolder;

import java.util.List;

public class SearchMemberAdapter extends RecyclerView.Adapter {

    public final Context mContext;
    public final LayoutInflater mInflater;
    public final List mCards;
    public final OnActionListener mListener;

    /**
     * A single Gson is shared by all binds, so each bind reuses it instead of building a new one.
     */
    public final Gson mGson;

    public SearchMemberAdapter(final Context context, final List cards, final OnActionListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCards = cards;
        mListener = listener;
        mGson = new Gson();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new SearchMemberViewHolder(mInflater.inflate(R.layout.row_search_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int itemPos = holder.getAdapterPosition();
        final GenericCardBase.GenericCard card = (GenericCardBase.GenericCard) mCards.get(itemPos);

        // The card's additional value is parsed as JSON into AdditionalInfo.
        final AdditionalInfo addInfo = mGson.fromJson(card.getAdditionalValue(), AdditionalInfo.class);
        // Binding of search member rows always fails at this point
        throw null;
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }


    public class AdditionalInfo {
    }

    /**
     * Callback received through the constructor and held in mListener.
     */
    public interface OnActionListener {
    }
}
