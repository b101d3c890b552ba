/*
 * Shows a list of health records as RecyclerView rows and runs each row's actions through network
 * requests. Each bind fills in the name, date and file icon, then attaches up to three click
 * handlers: a share popup, an options popup for deleting, and a row tap passed to the listener.
 * The share popup can toggle the record's shared state on the server, download the ECG file for a
 * matching record, or fetch a short link for every attachment and open one email with all of them.
 * The email batch depends on the fetchFileCount and urls fields, which every link callback of that
 * batch updates. Deleting goes through a confirmation dialog, then the server, then the local
 * database, the list and the listener.
 */
package com.galridex.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.fragment.HealthVaultDocumentTypeFragment;
import com.galridex.doctor.model.DeleteRecordApiModel;
import com.galridex.doctor.model.FetchFileModel;
import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.doctor.model.ShareRecordApiModel;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * {@link RecyclerView.Adapter} that displays health record items and makes a call to the
 * specified {@link HealthVaultDocumentTypeFragment.OnListFragmentInteractionListener}.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {
    
    /**
     * This is the list passed into the constructor, not a copy, so when callDeleteApi removes an
     * item the caller's list changes too.
     */
    public final List<HealthRecordModel.HealthRecordItem> healthRecordItems;
    public final HealthVaultDocumentTypeFragment.OnListFragmentInteractionListener mListener;
    public final Activity activity;
    
    /**
     * These hold one email share batch. fetchAllFileLinks resets both, each link response counts
     * down (a successful one adds a URL), and the email opens when the count reaches zero.
     */
    public int fetchFileCount = 0;
    public List<String> urls = null;
    
    
    /**
     * The raw List is assigned to the typed field without a check, so the caller must pass only
     * HealthRecordItem objects.
     */
    public MyItemRecyclerViewAdapter(FragmentActivity activity, List items, HealthVaultDocumentTypeFragment.OnListFragmentInteractionListener listener) {
        this.activity = activity;
        healthRecordItems = items;
        mListener = listener;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder keeps the bound item, so the click handlers below act on whichever item the
        // row shows at the time of the click.
        holder.healthRecordItem = healthRecordItems.get(position);
        if (holder.healthRecordItem.getDocumentName() != null) {
            holder.content.setText(holder.healthRecordItem.getDocumentName());
        } else {
            // The same placeholder is used in the delete confirmation message when a record has no
            // name.
            holder.content.setText(" < NO_NAME > ");
        }
        if (holder.healthRecordItem.getDatetime() != null) {
            holder.lblDate.setVisibility(View.VISIBLE);
            // Any error while formatting the date is only logged, and the label stays visible with
            // whatever text it already had.
            try {
                holder.lblDate.setText(CommonMethods.getLocalizedString(activity, UnitDateTime.getDisplayDateTimeAppointment(activity, holder.healthRecordItem.getDatetime())));
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        } else {
            // INVISIBLE hides the date but keeps its space, so rows with and without a date keep
            // the same layout.
            holder.lblDate.setVisibility(View.INVISIBLE);
        }
        
        // The icon depends only on the first attachment, and a record with no attachments leaves
        // the icon as it is.
        if (holder.healthRecordItem.getAttachments().size() > 0) {
            // The suffix check is case-sensitive, so "scan.pdf" gets the PDF icon but "scan.PDF"
            // gets the document icon.
            if (holder.healthRecordItem.getAttachments().get(0).getFileLink().endsWith(".pdf")) {
                holder.ivIcon.setImageResource(R.drawable.pdf);
            } else {
                holder.ivIcon.setImageResource(R.drawable.doc_item);
            }
        }
        
        // The share controls appear only when the ProfileData user check returns false; otherwise
        // GONE removes the button from the layout.
        if (!ProfileData.isAllianzUser(activity)) {
            // A shared record shows the green icon with its tint cleared, and an unshared one
            // shows the other icon tinted orange. The tint has to be cleared because a recycled
            // row may still carry the orange tint.
            if (holder.healthRecordItem.isSharedWithGalridex()) {
                holder.btnShare.setImageResource(R.drawable.sharegreen);
                
                holder.btnShare.setColorFilter(null);
            } else {
                holder.btnShare.setImageResource(R.drawable.me);
                holder.btnShare.setColorFilter(Color.parseColor("#F7941E"));
            }
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, the popup is not shown and only a toast appears.
                    if (CommonMethods.isNetworkAvailable(activity)) {
                        // The share popup is anchored to the options button, not the share button,
                        // so both menus open at the same spot.
                        PopupMenu popup = new PopupMenu(holder.btnOptions.getContext(), holder.btnOptions);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.menu_helath_vault_items_share, popup.getMenu());
                        // Menu item 0 is relabelled to offer the opposite of the record's current
                        // shared state.
                        if (holder.healthRecordItem.isSharedWithGalridex()) {
                            popup.getMenu().getItem(0).setTitle(R.string.mke_rec_rpiv);
                        } else {
                            popup.getMenu().getItem(0).setTitle(R.string.shr_goq_ehal);
                        }
                        
                        // For records of document type "6" whose name contains the ECG report
                        // title, item 1 gets the plain share label, because choosing it downloads
                        // the ECG file instead of emailing links.
                        if (healthRecordItems.get(position).getDocumentType().equalsIgnoreCase("6") && healthRecordItems.get(position).getDocumentName().contains("GalriDex ECG Report")) {
                            popup.getMenu().getItem(1).setTitle(R.string.label_share);
                        }
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int id = item.getItemId();
                                // The current shared state is passed in, and shareDocument asks
                                // the server for the opposite state.
                                if (id == R.id.mnuVisibility) {
                                    shareDocument(holder.ivIcon.getContext(), holder.healthRecordItem, holder.healthRecordItem.isSharedWithGalridex());
                                } else if (id == R.id.mnuShare) {
                                    if (healthRecordItems.get(position).getDocumentType().equalsIgnoreCase("6") && healthRecordItems.get(position).getDocumentName().contains("GalriDex ECG Report")) {
                                        if (healthRecordItems.get(position).getAttachments().size() > 0) {
                                            // For an ECG report, only the first attachment's link
                                            // is requested.
                                            fetchHealthRecordFileLink(healthRecordItems.get(position).getAttachments().get(0).getAttachmentId());
                                        } else {
                                            CommonMethods.timeToast(activity, "No attachment found with record");
                                        }
                                    } else {
                                        // Every other record sends all of its attachments' links
                                        // together in one email.
                                        fetchAllFileLinks(holder.btnOptions.getContext(), holder.healthRecordItem.getAttachments());
                                    }
                                }
                                return true;
                            }
                        });
                        //displaying the popup
                        popup.show();
                    } else {
                        CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            });
            holder.btnShare.setVisibility(View.VISIBLE);
        } else {
            holder.btnShare.setVisibility(View.GONE);
        }
        holder.btnOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Delete also needs a network connection, so the menu is shown only when online.
                if (CommonMethods.isNetworkAvailable(activity)) {
                    PopupMenu popup = new PopupMenu(holder.btnOptions.getContext(), holder.btnOptions);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.menu_helath_vault_items, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only the delete item is handled; any other item is consumed without
                            // doing anything.
                            if (item.getItemId() == R.id.mnuDelete) {
                                showDeleteDialog(holder.healthRecordItem, holder.btnOptions.getContext());
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                } else {
                    CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                }
                
                
            }
        });
        
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap does nothing when no listener was given.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.healthRecordItem);
                }
            }
        });
    }
    
    /**
     * The count is set before any request starts, so every callback counts down from the full
     * total. For example, 3 attachments set the count to 3 and the email opens after the third
     * response. An empty list sends no requests and only shows the toast.
     */
    public final void fetchAllFileLinks(final Context context, List<HealthRecordModel.Attachment> arr_attachment) {
        fetchFileCount = arr_attachment.size();
        urls = new ArrayList<>();
        for (HealthRecordModel.Attachment at : arr_attachment) {
            getshippingOptionsFromServer(context, at.getAttachmentId());
        }
        
        if (arr_attachment.size() < 1) {
            CommonMethods.timeToast(context, "No attachment found with record");
        }
    }
    
    /**
     * Requests the short link for one attachment and reports back into the shared batch state, so
     * fetchAllFileLinks must set urls before this runs. Each call shows its own wait dialog, so a
     * batch of three attachments opens three dialogs, each closed by its own response.
     */
    public final void getshippingOptionsFromServer(final Context context, final String attachmentId) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, context.getString(R.string.progressMessage));
        pleaseWaitDialog.show();
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        params.put("attachmentId", attachmentId);
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.GET_HEALTH_RECORD_FILE_LINK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
                FetchFileModel fetchFileModel = (FetchFileModel) response.body();
                // A response with no body still counts toward the batch but adds no URL.
                if (fetchFileModel != null) {
                    urls.add(fetchFileModel.getData().getShortenURL());
                }
                // Both callbacks count down, so whichever response arrives last finishes the
                // batch. For example, with 3 attachments, two successes and then a failure take
                // the count to 2, 1, 0, and the failure branch sends the email with two links.
                fetchFileCount--;
                // Once every attachment link has arrived, share them all in one e-mail
                if (fetchFileCount == 0) {
                    sendLinksEmail(context);
                }
            }
            
            @Override
            public void onFailure(REQUEST request, Response response) {
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
                fetchFileCount--;
                if (fetchFileCount == 0) {
                    // When the last response is a failure and no links were collected, a toast is
                    // shown instead of opening the email.
                    if (urls.isEmpty()) {
                        CommonMethods.timeToast(context, "No attachment link could be fetched");
                    } else {
                        sendLinksEmail(context);
                    }
                }
            }
        });
    }

    /**
     * Builds a mailto URI with the subject and body as query parameters, so ACTION_SENDTO offers
     * only apps that handle mailto. The body has a fixed intro line, and each link is followed by
     * a blank line.
     */
    private void sendLinksEmail(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Please click on the link to get my health records. This link would expire in 24 hour. \n\n");
        for (String url : urls) {
            builder.append(url);
            builder.append("\n\n");
        }
        Uri uri = Uri.parse("mailto:").buildUpon()
                .appendQueryParameter("subject", "Sharing my Health Record")
                .appendQueryParameter("body", builder.toString())
                .build();
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(Intent.createChooser(sendIntent, "Send email from."));
    }
    
    /**
     * The record is deleted only when Yes is pressed; No just closes the dialog.
     */
    public final void showDeleteDialog(final HealthRecordModel.HealthRecordItem healthRecordItem, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The document name is upper-cased into the message, with the list's placeholder used
        // when there is no name.
        builder.setMessage(context.getString(R.string.are_sure_yy) + (healthRecordItem.getDocumentName() != null ? healthRecordItem.getDocumentName().toUpperCase() : " < NO_NAME > ") + context.getString(R.string.frm_health_locker));
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callDeleteApi(context, healthRecordItem);
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialogShowWarning = builder.create();
        dialogShowWarning.show();
    }
    
    /**
     * Deletes on the server first and changes local state only when the body reports code 200, in
     * this order: database row, list item, listener, then a full redraw. The item is removed from
     * the list by object lookup rather than by position, so notifyDataSetChanged refreshes every
     * row. The wait dialog closes in every case.
     */
    public final void callDeleteApi(final Context context, final HealthRecordModel.HealthRecordItem healthRecordItem) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, context.getString(R.string.progressMessage));
        pleaseWaitDialog.show();
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        params.put("healthRecordId", healthRecordItem.getHealthRecordId());
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.REMOVE_HEALTH_RECORD, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                DeleteRecordApiModel deleteRecordApiModel = (DeleteRecordApiModel) response.body();
                if (deleteRecordApiModel != null) {
                    // This is the code inside the response body, not the HTTP status.
                    if (deleteRecordApiModel.getCode() == 200) {
                        DatabaseHandler.getInstance(context.getApplicationContext()).deleteHealthRecords(healthRecordItem.getHealthRecordId());
                        healthRecordItems.remove(healthRecordItem);
                        mListener.onItemRemoved(healthRecordItem);
                        notifyDataSetChanged();
                    }
                }
                pleaseWaitDialog.dismiss();
            }
            
            @Override
            public void onFailure(REQUEST request, Response response) {
                pleaseWaitDialog.dismiss();
            }
        });
    }
    
    
    /**
     * The visible argument is the current shared state. A shared record sends "No" and an unshared
     * one sends "Yes". Only on a response code of 200 is the local flag flipped and the list
     * redrawn, so a failure or any other code leaves the row unchanged.
     */
    public final void shareDocument(final Context context, final HealthRecordModel.HealthRecordItem healthRecordItem, final boolean visible) {
        
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Processing .....");
        pleaseWaitDialog.show();
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        params.put("shareStatus", visible ? "No" : "Yes");
        params.put("healthRecordId", healthRecordItem.getHealthRecordId());
        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.SHARE_HEALTH_RECORD, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Only code 200 means the server applied the change; any other code leaves the row.
                ShareRecordApiModel shareRecordApiModel = (ShareRecordApiModel) response.body();
                if (shareRecordApiModel != null && shareRecordApiModel.getCode() == 200) {
                    healthRecordItem.setSharedWithGalridex(!visible);
                    notifyDataSetChanged();
                }
                if (context != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
            
            @Override
            public void onFailure(REQUEST request, Response response) {
                if (context != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }
    
    @Override
    public int getItemCount() {
        // The row count follows the shared list, so items removed by callDeleteApi disappear from
        // the count.
        return healthRecordItems.size();
    }
    
    /**
     * Looks up the row views once when the holder is created, so binding does not search the
     * layout again. healthRecordItem is the only field that changes, and it is set on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        
        public final TextView content;
        public final TextView lblDate;
        public final ImageView ivIcon;
        public final ImageView btnShare;
        public final ImageView btnOptions;
        public HealthRecordModel.HealthRecordItem healthRecordItem;
        
        public ViewHolder(View view) {
            super(view);
            mView = view;
            content = (TextView) view.findViewById(R.id.content);
            lblDate = (TextView) view.findViewById(R.id.lbldate);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            btnShare = (ImageView) view.findViewById(R.id.btnShare);
            btnOptions = (ImageView) view.findViewById(R.id.btnOptions);
        }
    }
    
    /**
     * Requests the ECG attachment's file link and passes it to CommonMethods.downloadEcgFile only
     * when the body has data and code 200. Unlike the email path, it shows no wait dialog and uses
     * the adapter's activity rather than the clicked view's context.
     */
    public final void fetchHealthRecordFileLink(String attachmentId) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexCoachId", CommonSharedPreferences.getCoachId(activity));
        params.put("attachmentId", attachmentId);
        
        NetworkManager.getInstance().request(activity.getApplicationContext(), params, REQUEST.FETCH_ECG_ATTACHMENT_LINK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchFileModel fetchFileModel = (FetchFileModel) response.body();
                
                if (fetchFileModel != null) {
                    if (fetchFileModel.getData() != null && fetchFileModel.getCode() == 200) {
                        CommonMethods.downloadEcgFile(activity, fetchFileModel.getData().getFileLink());
                    }
                }
            }
            
            @Override
            public void onFailure(REQUEST request, Response response) {
            
            }
        });
    }
}
