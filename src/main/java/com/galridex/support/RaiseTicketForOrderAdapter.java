/*
 * Shows a paged list of a user's orders in a RecyclerView and turns a tap on an order into either
 * a live-chat request or a ticket screen for that order. Rows come from a shared list of
 * OrderListData. While paging is active, the last entry is an empty placeholder that
 * getItemViewType renders as a load-more footer. The owning screen drives paging through add,
 * addAll, addLoading and removeLoading, and the footer calls back into it through
 * RaiseTicketListener.loadmore.
 */
package com.galridex.support;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.activities.OrderRaiseTicket;
import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.support.OrderListData;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RaiseTicketForOrderAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with the owner; it holds OrderListData rows plus, while isLoaderVisible
     * is true, one trailing placeholder entry.
     */
    public ArrayList myTicketList;
    public Context mContext;
    public RaiseTicketListener mListener;
    /**
     * True while the last list entry is the load-more placeholder; addLoading sets it and
     * removeLoading clears it.
     */
    public boolean isLoaderVisible = false;
    /**
     * Switches the footer between its text and its progress bar; a tap on the footer sets it and
     * addAll resets it once the next page arrives.
     */
    public boolean showLoader;
    /**
     * Compared with "livechat", ignoring case, on each order tap; any other value, null included,
     * opens the ticket screen.
     */
    public String goTo;

    public RaiseTicketForOrderAdapter(Context applicationContext, ArrayList myTicketList, RaiseTicketListener listener, String goTo) {
        this.myTicketList = myTicketList;
        mContext = applicationContext;
        mListener = listener;
        this.goTo=goTo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the footer and 1 an order row; getItemViewType returns only these
        // two.
        switch (viewType) {
            case 0:
                return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_text, parent, false));
            case 1:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raise_ticket_for_order_row, parent, false));
            default:
                return null;
        }
    }

    // 0 is the load-more footer shown as the last row, 1 is an order row
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and isLoaderVisible true, position 4 is the footer and positions
        // 0 to 3 are orders.
        return isLoaderVisible && position == (myTicketList.size() - 1) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                if (showLoader) {
                    ((FooterHolder) holder).loadMoreTextView.setVisibility(View.GONE);
                    ((FooterHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    ((FooterHolder) holder).loadMoreTextView.setVisibility(View.VISIBLE);
                    ((FooterHolder) holder).mProgressBar.setVisibility(View.GONE);
                }
                ((FooterHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks the owner for the next page, then rebinds so this footer swaps its
                        // text for the progress bar.
                        mListener.loadmore();
                        showLoader = true;
                        notifyDataSetChanged();

                    }

                });
                break;
            case 1:
                // Reads the row through getAdapterPosition rather than the position argument.
                final OrderListData data = (OrderListData) myTicketList.get(holder.getAdapterPosition());
                ((ViewHolder) (holder)).productTitle.setText(data.getProductTitle());
                ((ViewHolder) (holder)).accessoriesOrderId.setText(String.format("Order Id: %s", data.getAccessoriesOrderId()));
                //  productImage
                ImagesUtils.getImage(mContext.getApplicationContext(), data.getProductImage(), ((ViewHolder) (holder)).productImage);
                if (!TextUtils.isEmpty(data.getOrderStatus())) {
                    // A status of cancelled, in any letter case, gets one color and any other
                    // non-empty status gets the other.
                    String color = "cancelled".equalsIgnoreCase(data.getOrderStatus()) ?
                            "#e10814" : "#34a853";
                    ((ViewHolder) (holder)).tvOrderStatus.setText(Html.fromHtml("Status: <font color='" + color + "'>" + data.getOrderStatus() + "</font"));
                    ((ViewHolder) (holder)).tvOrderStatus.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) (holder)).tvOrderStatus.setVisibility(View.GONE);
                }
                ((ViewHolder) holder).itemView.setOnClickListener(v -> {
                    // Looks the order up again at tap time, so the current adapter position is
                    // used even if rows were inserted or removed after binding.
                    OrderListData clickedData = (OrderListData) myTicketList.get(holder.getAdapterPosition());
                    if ("livechat".equalsIgnoreCase(goTo)){
                        // The same note is passed both as plain text and wrapped as a JSON object
                        // under the key "note".
                        String noteString = "I want help with my order.\nOrder Id:" + clickedData.getAccessoriesOrderId() + "\nProduct name:" + clickedData.getProductTitle();
                        JSONObject object = new JSONObject();
                        try {
                            object.put("note",noteString);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        AppNavigation.getAppNavigationScreen(mContext,true,60,0,"",noteString,false,object.toString());

                    }else {
                        Intent intent = new Intent(mContext, OrderRaiseTicket.class);
                        // Passes the whole OrderListData as an extra, so the model must be
                        // storable in an Intent.
                        intent.putExtra("orderListData", clickedData);
                        mContext.startActivity(intent);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        return myTicketList.size();
    }

    public void addAll(ArrayList mcList) {
        // Resets the footer to its text state before the new rows and the next placeholder are
        // inserted.
        this.showLoader = false;
        for (OrderListData mc : (ArrayList<OrderListData>) mcList) {
            add(mc);
        }
    }

    public void removeAll() {
        // Clears without notifying; the caller must call notifyDataSetChanged itself.
        myTicketList.clear();
    }

    public void add(OrderListData mc) {
        myTicketList.add(mc);
        // Notifies per item, so the RecyclerView animates each insertion at the end of the list.
        notifyItemInserted(myTicketList.size() - 1);
    }


    public void addLoading() {
        isLoaderVisible = true;
        // The empty OrderListData only marks the footer slot; its fields are never bound because
        // getItemViewType maps that slot to the footer.
        add(new OrderListData());
    }

    public void removeLoading(boolean hideLoader) {
        // Does nothing when hideLoader is false or the list is empty; otherwise it drops the last
        // entry and clears isLoaderVisible.
        if (myTicketList.size() > 0 && hideLoader) {
            isLoaderVisible = false;
            int position = myTicketList.size() - 1;
            OrderListData item = getItem(position);
            if (item != null) {
                myTicketList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Footer row holding both the load-more text and a progress bar; onBindViewHolder shows
     * exactly one of them.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgressBar;
        public TextView loadMoreTextView;

        public FooterHolder(View v) {
            super(v);
            mProgressBar = v.findViewById(R.id.progressBar);
            loadMoreTextView = v.findViewById(R.id.loadMoreTextView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productTitle, accessoriesOrderId,tvOrderStatus;
        public ImageView productImage;

        public ViewHolder(View view) {
            super(view);
            productTitle = view.findViewById(R.id.productTitle);
            productImage = view.findViewById(R.id.productImage);
            accessoriesOrderId = view.findViewById(R.id.accessoriesOrderId);
            tvOrderStatus = view.findViewById(R.id.tvOrderStatus);
        }
    }

    public final OrderListData getItem(int position) {
        return (OrderListData) myTicketList.get(position);
    }

    /**
     * Implemented by the hosting screen to fetch the next page when the footer is tapped.
     */
    public interface RaiseTicketListener {
        void loadmore();
    }
}
