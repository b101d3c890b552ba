/*
 * Binds each Ticket of the list to a row_my_ticket row and starts the detail screen when a row is
 * tapped. The constructor keeps the caller's list itself, and addTickets and clearTickets change
 * it in place, so the caller and the adapter share the same data. addTickets appends a page and
 * redraws every row. clearTickets only empties the list, so the rows change on the next notify,
 * such as the one in addTickets.
 */
package app.support.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.support.Ticket;
import com.galridex.utils.ImagesUtils;
import com.lanvelia.activities.TicketDescription;

import java.util.ArrayList;

/**
 * The user's support tickets, one row each (id, remark, date, status); a row opens
 * TicketDescription with the Ticket under "model". Pages from the server are appended.
 */
public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.ViewHolder> {
    public ArrayList<Ticket> ticketList;
    /**
     * Used both to load the status icon and to start TicketDescription from a row.
     */
    public Context mContext;

    public TicketsAdapter(Context context, ArrayList<Ticket> ticketList) {
        this.ticketList = ticketList;
        mContext = context;
    }

    /**
     * Holds the five row views, looked up once per inflated row, so binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTicketId, tvTicketRemark, tvTicketDate, tvTicketStatus;
        public ImageView imvStatus;

        public ViewHolder(View view) {
            super(view);
            tvTicketId = view.findViewById(R.id.tvTicketId);
            tvTicketRemark = view.findViewById(R.id.tvTicketRemark);
            tvTicketDate = view.findViewById(R.id.tvTicketDate);
            tvTicketStatus = view.findViewById(R.id.tvTicketStatus);
            imvStatus = view.findViewById(R.id.imvStatus);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read by the holder's adapter position and kept final for the click listener. Each bind
        // sets a new listener, so a recycled row opens its current ticket.
        final Ticket ticket = ticketList.get(holder.getAdapterPosition());
        holder.tvTicketId.setText(ticket.getTicketId());
        holder.tvTicketRemark.setText(ticket.getTicketRemark());
        holder.tvTicketDate.setText(ticket.getCreatedTime());
        holder.tvTicketStatus.setText(ticket.getTicketStatus());
        ImagesUtils.getImage(mContext, ticket.getTicketStatusImage(), holder.imvStatus);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Ticket goes into the Intent under "model"; putExtra with an object requires
                // Ticket to be Serializable or Parcelable.
                mContext.startActivity(new Intent(mContext, TicketDescription.class).putExtra("model", ticket));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    /**
     * Redraws every row with notifyDataSetChanged rather than only the new range, so even an empty
     * page causes a full redraw.
     */
    public void addTickets(ArrayList<Ticket> tickets) {
        ticketList.addAll(tickets);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list only; no notify is sent here.
     */
    public void clearTickets() {
        ticketList.clear();
    }
}
