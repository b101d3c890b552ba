/*
 * Shows a vertical list of wishlists. Each row holds a title with its item count, an options menu,
 * and a sideways-scrolling strip of product cards that loads more cards from the network.
 * onBindViewHolder fills a recycled ViewHolder from a WishListItem and resets that holder's paging
 * state. The holder's scroll listener then calls fetchWishlistHorizontal and adds the returned
 * cards to the list it shares with its MyWishlistItemsAdapter. Menu taps are not applied here;
 * they go to the WishlistActionListener supplied by the host.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FetchWishlistsResponse;
import com.galridex.models.healthstore.WishListItem;
import com.galridex.models.healthstore.WishlistCardData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class MyWishlistAdapter extends RecyclerView.Adapter<MyWishlistAdapter.ViewHolder> {

    /**
     * Raw list whose elements are cast to WishListItem on bind, so any other element type fails
     * with ClassCastException. The adapter only reads it, so after a rename, delete or set-default
     * the host must change the list and notify.
     */
    public ArrayList wishlistItems;

    public final Activity activity;

    /**
     * Receives the row menu actions and must be non-null for any non-default row whose menu is
     * used.
     */
    public WishlistActionListener mActionListener;

    public MyWishlistAdapter(Activity activity, ArrayList wishlistItems, WishlistActionListener wishlistActionListener) {
        this.wishlistItems = wishlistItems;
        this.activity = activity;
        mActionListener = wishlistActionListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_wishlist_recycler_view, parent, false);

        return new ViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWishlistAdapter.ViewHolder holder, int position) {

        int pos = holder.getAdapterPosition();

        WishListItem wishListItem = (WishListItem) wishlistItems.get(pos);

        // Title and count with no space between them, e.g. name Favourites and count 4 give
        // "Favourites(4)".
        holder.tvListTitle.setText(String.format("%s(%s)", wishListItem.getWishlistName(), wishListItem.getItemCount()));

        // Stored so the scroll listener asks for this wishlist and can drop responses for a
        // wishlist the holder no longer shows.
        holder.wishlistId = wishListItem.getWishlistId();


        // A default wishlist (isDefault "Y", in any case) gets no options menu, so it cannot be
        // renamed, deleted or set as default from this screen.
        if ("Y".equalsIgnoreCase(wishListItem.isDefault())) {
            holder.icOptions.setVisibility(View.GONE);
        } else {
            holder.icOptions.setVisibility(View.VISIBLE);
            holder.icOptions.setOnClickListener(view -> {

                PopupMenu popupMenu = new PopupMenu(activity, holder.icOptions);
                popupMenu.getMenuInflater().inflate(R.menu.menu_store_my_watchlist, popupMenu.getMenu());

                // Each option first tells the listener, then records the tap through CommonMethods
                // under the option's name. Returning true marks every click as handled, including
                // unknown ids.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.menuRenameList) {
                        mActionListener.onRename(wishListItem.getWishlistId(), wishListItem.getWishlistName(), wishListItem.isDefault());
                        CommonMethods.sendStoreClevertapEvent(activity, "Store", "ViewWishLists", 0, "MenuOptions", "RenameWishList", "", "", -1, 0, "", "", "Tap", -1, null, null);
                    } else if (item.getItemId() == R.id.menuDelete) {
                        mActionListener.onDelete(wishListItem.getWishlistId());
                        CommonMethods.sendStoreClevertapEvent(activity, "Store", "ViewWishLists", 0, "MenuOptions", "Delete", "", "", -1, 0, "", "", "Tap", -1, null, null);
                    } else if (item.getItemId() == R.id.menuSetDefault) {
                        // Set-default always passes "Y" as the new flag, not the row's current
                        // value.
                        mActionListener.setDefault(wishListItem.getWishlistId(), wishListItem.getWishlistName(), "Y");
                        CommonMethods.sendStoreClevertapEvent(activity, "Store", "ViewWishLists", 0, "MenuOptions", "SetDefault", "", "", -1, 0, "", "", "Tap", -1, null, null);
                    }
                    return true;
                });

                popupMenu.show();
            });
        }

        // Holders are recycled, so the previous wishlist's paging state is reset here. Paging
        // restarts at hPageId 2 because the WishListItem's own cards already fill the strip.
        // Loading is enabled again, and a request still running from the old binding no longer
        // blocks new ones.
        holder.pageId = 2;
        holder.loadMore = true;
        holder.isLoading = false;
        // The list is cleared and refilled in place, not replaced, because MyWishlistItemsAdapter
        // holds this same list object. Assigning a new list would leave the inner adapter showing
        // the old cards.
        holder.cardData.clear();

        holder.cardData.addAll(wishListItem.getCardData());
        holder.myWishlistItemsAdapter.notifyDataSetChanged();

        // With no cards, e.g. a newly made empty wishlist, the strip is hidden and the message is
        // shown instead.
        if (holder.cardData.size() == 0) {
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.rvWishlistItems.setVisibility(View.GONE);
        } else {
            holder.tvMessage.setVisibility(View.GONE);
            holder.rvWishlistItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return wishlistItems.size();
    }

    /**
     * Inner, non-static class so its scroll listener can call the adapter's
     * fetchWishlistHorizontal; each holder keeps its own paging fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public Activity mActivity;
        public LinearLayoutManager layoutManager;

        public ArrayList cardData = new ArrayList();
        public MyWishlistItemsAdapter myWishlistItemsAdapter;

        public RecyclerView rvWishlistItems;
        public TextView tvListTitle;
        public View icOptions;
        public View tvMessage;

        /**
         * isLoading blocks overlapping requests, loadMore turns false once a page returns no
         * cards, and pageId is the next hPageId to request.
         */
        public boolean isLoading = false;
        public boolean loadMore = true;
        public int pageId = 2;
        public String wishlistId = "0";

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            mActivity = activity;
            rvWishlistItems = itemView.findViewById(R.id.rvWishlistItems);
            tvListTitle = itemView.findViewById(R.id.tvListTitle);
            icOptions = itemView.findViewById(R.id.icOptions);
            tvMessage = itemView.findViewById(R.id.tvMessage);

            // Horizontal layout that refuses vertical scrolling, so vertical drags go to the outer
            // list while sideways drags move the strip.
            layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvWishlistItems.setLayoutManager(layoutManager);

            myWishlistItemsAdapter = new MyWishlistItemsAdapter(mActivity, cardData);
            rvWishlistItems.setAdapter(myWishlistItemsAdapter);

            // Fetches the next page of this wishlist once the end of the horizontal list is reached
            rvWishlistItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll tick. The flags stop a second request while one is
                    // running and stop requests after the last page.
                    if (!isLoading && loadMore) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        if (totalItemCount != 0)
                            if ((pastVisibleItem + visibleItemCount) >= totalItemCount) {
                                if (CommonMethods.isNetworkAvailable(mActivity)) {

                                    // Set before the request so later scroll ticks are skipped
                                    // until onSuccess or onFailure clears it.
                                    isLoading = true;

                                    fetchWishlistHorizontal(activity, pageId, new NetworkManager.RequestCallback() {
                                        @Override
                                        public void onSuccess(REQUEST requestType, Response data) {

                                            FetchWishlistsResponse response = (FetchWishlistsResponse) data.body();

                                            if (response != null && response.getData() != null && response.getData().getItems() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
                                                ArrayList<WishlistCardData> cardData = response.getData().getItems().get(0).getCardData();
                                                // Cards are added only if the response belongs to
                                                // the wishlist this holder shows now. If the holder
                                                // was rebound during the request, the stale page is
                                                // dropped and pageId is left unchanged.
                                                if(wishlistId.equalsIgnoreCase(response.getData().getItems().get(0).getWishlistId())){
                                                    if (cardData != null && cardData.size() > 0) {
                                                        ViewHolder.this.cardData.addAll(cardData);
                                                        if (myWishlistItemsAdapter != null)
                                                            myWishlistItemsAdapter.notifyDataSetChanged();
                                                        // pageId advances only after a non-empty page, so no
                                                        // page is skipped.
                                                        pageId++;
                                                    } else {
                                                        // An empty page ends paging for this binding; the
                                                        // next bind sets loadMore back to true.
                                                        loadMore = false;
                                                    }
                                                }
                                            }

                                            isLoading = false;
                                        }

                                        @Override
                                        public void onFailure(REQUEST requestType, Response error) {
                                            // Failure only clears the flag and leaves pageId
                                            // unchanged, so the next qualifying scroll retries the
                                            // same page.
                                            isLoading = false;
                                        }

                                    }, wishlistId);
                                }
                            }
                    }
                }
            });
        }
    }

    /**
     * Builds the query from NetworkManager's request map with hPageId and wishlistId and sends
     * FETCH_WISHLIST_HORIZONTAL with the application context. Both outcomes are passed on
     * unchanged to the caller's callback.
     */
    public final void fetchWishlistHorizontal(Context ctx, int pageId, NetworkManager.RequestCallback callback, String wishlistId) {
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> queryMap = manager.getRequestQueryMap();

        queryMap.put("hPageId", pageId);
        queryMap.put("wishlistId", wishlistId);

        NetworkManager.getInstance().request(ctx.getApplicationContext(), queryMap, REQUEST.FETCH_WISHLIST_HORIZONTAL, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST requestType, Response data) {
                callback.onSuccess(requestType, data);
            }

            @Override
            public void onFailure(REQUEST requestType, Response error) {
                callback.onFailure(requestType, error);
            }
        });
    }

    /**
     * Host-side handlers for the row menu; isDefault carries the row's own flag for rename and "Y"
     * for set-default.
     */
    public interface WishlistActionListener {
        void onRename(String wishListId, String wishListName, String isDefault);

        void onDelete(String wishListId);

        void setDefault(String wishListId, String wishListName, String isDefault);
    }
}
