/*
 * Shows insurance records in a RecyclerView and offers share, delete and edit actions through a
 * popup menu on each row. Share sends one network request per attachment to fetch a short link.
 * The links collect in urls while fetchFileCount counts the pending replies, and an email chooser
 * opens once the count reaches zero. Delete asks for confirmation and calls the remove endpoint.
 * On a code of 200 it removes the record from the local database and the adapter list, tells the
 * listener, and redraws. Edit starts the upload activity with the record as bytes, and row taps go
 * to the listener.
 */
package com.galridex.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.InsuranceVaultUploadFileActivity;
import com.galridex.doctor.fragment.InsuranceVaultDocumentTypeFragment;
import com.galridex.doctor.model.DeleteRecordApiModel;
import com.galridex.doctor.model.FetchFileModel;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * {@link RecyclerView.Adapter} that displays insurance records and reports clicks to the
 * specified {@link InsuranceVaultDocumentTypeFragment.OnListFragmentInteractionListener}.
 */
public class InsuranceVaultRecyclerViewAdapter extends RecyclerView.Adapter<InsuranceVaultRecyclerViewAdapter.ViewHolder> {

    /**
     * The list passed in is stored directly. callDeleteApi removes entries from it, and
     * getItemCount reads its size.
     */
    public final List insuranceRecordItems;
    public final Activity activity;
    public final InsuranceVaultDocumentTypeFragment.OnListFragmentInteractionListener mListener;
    /**
     * fetchFileCount and urls hold the state of one share action. fetchAllFileLinks sets both, and
     * each successful link reply adds a URL and decrements the count.
     */
    public int fetchFileCount = 0;
    public List urls = null;

    public InsuranceVaultRecyclerViewAdapter(FragmentActivity activity, List insuranceRecordItems, InsuranceVaultDocumentTypeFragment.OnListFragmentInteractionListener listener) {
        this.activity = activity;
        this.insuranceRecordItems = insuranceRecordItems;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_insurance_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // The item is stored on the holder so the click listeners below read the record bound
            // at click time. Any exception while binding is logged by the surrounding catch.
            holder.insuranceRecordItem = (InsuranceRecordModel.InsuranceRecordItem) insuranceRecordItems.get(position);
            if (holder.insuranceRecordItem.getInsurerBrand() != null) {
                holder.content.setText(holder.insuranceRecordItem.getInsurerBrand());
            } else {
                // Records without an insurer brand show a fixed placeholder. showDeleteDialog uses
                // the same text.
                holder.content.setText(" < NO_NAME > ");
            }
            if (holder.insuranceRecordItem.getDatetime() != null) {
                holder.lbldate.setVisibility(View.VISIBLE);
                try {
                    holder.lbldate.setText(UnitDateTime.getDisplayDateTimeAppointment(activity, holder.insuranceRecordItem.getDatetime()));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            } else {
                // INVISIBLE keeps the date's space in the layout, unlike GONE.
                holder.lbldate.setVisibility(View.INVISIBLE);
            }

            // The attachment icon shows only when the record has at least one attachment.
            if (holder.insuranceRecordItem.getAttachments().size() > 0) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(R.drawable.attached);
            } else {
                holder.ivIcon.setVisibility(View.INVISIBLE);
            }

            holder.btnOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked before the menu opens. Edit checks again at tap
                    // time, because the connection may drop while the menu is open.
                    if (CommonMethods.isNetworkAvailable(activity)) {

                        PopupMenu popupMenu = new PopupMenu(holder.btnOptions.getContext(), holder.btnOptions);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        inflater.inflate(R.menu.menu_insurance_vault_items, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                int id = menuItem.getItemId();
                                if (id == R.id.mnuShare) {
                                    // Share and Delete pass the button's context, which also hosts
                                    // their wait and confirmation dialogs.
                                    fetchAllFileLinks(holder.btnOptions.getContext(), holder.insuranceRecordItem.getAttachments());
                                } else if (id == R.id.mnuDelete) {
                                    showDeleteDialog(holder.insuranceRecordItem, holder.btnOptions.getContext());
                                } else if (id == R.id.mnuEdit) {
                                    if (CommonMethods.isNetworkAvailable(activity)) {
                                        Intent editIntent = new Intent(activity, InsuranceVaultUploadFileActivity.class);
                                        editIntent.putExtra("isEditing", true);
                                        // The record is passed as a byte array under "data", with
                                        // "isEditing" set to true. The result returns to the
                                        // activity's onActivityResult under request code 1001.
                                        editIntent.putExtra("data", CommonMethods.getByteArray(holder.insuranceRecordItem));
                                        activity.startActivityForResult(editIntent, 1001);
                                    } else {
                                        CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                                    }
                                }
                                // Returning true marks every menu click as handled, including ids
                                // not matched above.
                                return true;
                            }
                        });
                        popupMenu.show();


                    } else {
                        CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            });

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener was supplied.
                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.insuranceRecordItem);
                    }
                }
            });
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    public final void fetchAllFileLinks(Context context, List attachments) {
        // The count is set before any request starts so that each reply can decrement it. For
        // example, three attachments set it to 3, and replies take it 3, 2, 1, 0, so only the
        // third reply builds the email. With no attachments, no request is sent and a toast is
        // shown instead.
        fetchFileCount = attachments.size();
        // Each share starts with a new list, so links from an earlier share are not mailed again.
        urls = new ArrayList();
        for (Object objAttachment : attachments) {
            InsuranceRecordModel.Attachment attachment = (InsuranceRecordModel.Attachment) objAttachment;
            getshippingOptionsFromServer(context, attachment.getAttachmentId());
        }
        if (attachments.size() < 1) {
            CommonMethods.timeToast(context, "No attachment found with record");
        }
    }

    // Fetches the share link of one attachment; once all links are in, opens an e-mail chooser with them.
    public final void getshippingOptionsFromServer(final Context context, String attachmentId) {
        // Each attachment request opens its own wait dialog and dismisses it in both callbacks.
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Processing .....");
        pleaseWaitDialog.show();
        // The query carries the coach id from shared preferences and the id of the attachment
        // whose link is wanted.
        Map<String, Object> qMap = NetworkManager.getInstance().getRequestQueryMap();
        qMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        qMap.put("attachmentId", attachmentId);

        NetworkManager.getInstance().request(context.getApplicationContext(), qMap, REQUEST.GET_INSURANCE_FILE_LINK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The body is cast to FetchFileModel, and links are appended in the order the
                // replies arrive.
                FetchFileModel fetchFileModel = (FetchFileModel) response.body();
                urls.add(fetchFileModel.getData().getShortenURL());
                fetchFileCount--;
                if (activity != null) {
                    pleaseWaitDialog.dismiss();
                }
                // Only the reply that brings the count to zero sends the email. Earlier replies
                // just store their link.
                if (fetchFileCount == 0) {
                    StringBuilder emailBody = new StringBuilder();
                    emailBody.append("Please click on the link to get my health records. This link would expire in 24 hour. \n\n");
                    for (String fileLink : (List<String>) urls) {
                        emailBody.append(fileLink).append("\n\n");
                    }
                    // Uri.Builder encodes the subject and body as query parameters of a mailto:
                    // URI. ACTION_SENDTO with mailto limits the chooser to email apps.
                    Uri uri = Uri.parse("mailto:")
                            .buildUpon()
                            .appendQueryParameter("subject", "Sharing my Health Record")
                            .appendQueryParameter("body", emailBody.toString())
                            .build();

                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    context.startActivity(Intent.createChooser(emailIntent, "Send email from."));
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (activity != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

    public final void showDeleteDialog(final InsuranceRecordModel.InsuranceRecordItem healthRecordItem, final Context context) {
        AlertDialog.Builder lBuilder;
        lBuilder = new AlertDialog.Builder(context);
        // Calls toUpperCase on the insurer name when present; a missing name shows the same
        // placeholder as onBindViewHolder.
        lBuilder.setMessage(context.getString(R.string.are_sure_yy) + (healthRecordItem.getInsurerBrand() != null ? healthRecordItem.getInsurerBrand().toUpperCase() : " < NO_NAME > ") + context.getString(R.string.frm_locker));
        // Yes dismisses the dialog first and then starts the delete request. No only dismisses it.
        lBuilder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                callDeleteApi(context, healthRecordItem);
            }
        });
        lBuilder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = lBuilder.create();
        alert11.show();
        // getButton returns the buttons only after the dialog is shown, so the colouring comes
        // after show.
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4286F5"));
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4286F5"));
    }

    public final void callDeleteApi(final Context context, final InsuranceRecordModel.InsuranceRecordItem insuranceRecordItem) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Processing .....");
        pleaseWaitDialog.show();
        Map<String, Object> qMap = NetworkManager.getInstance().getRequestQueryMap();
        qMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        // The record is identified to the server by its insuranceDocId. The same id is used for
        // the local database delete.
        qMap.put("insuranceDocId", insuranceRecordItem.getInsuranceDocId());


        NetworkManager.getInstance().request(context.getApplicationContext(), qMap, REQUEST.REMOVE_INSURANCE_RECORD, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // Success is decided by the code field in the response body. Any code other than
                // 200 leaves the database and the list untouched, though the wait dialog is still
                // dismissed.
                int code = ((DeleteRecordApiModel) response.body()).getCode();
                if (code == 200) {
                    // The steps run in order: the local database row is removed, then the list
                    // entry, then the listener is told. Finally notifyDataSetChanged redraws the
                    // list so the row disappears.
                    DatabaseHandler.getInstance(context.getApplicationContext()).deleteInsuranceRecords(insuranceRecordItem.getInsuranceDocId());
                    insuranceRecordItems.remove(insuranceRecordItem);
                    mListener.onItemRemoved(insuranceRecordItem);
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
                // On failure the list and database stay unchanged, and only a log line is written.
                CommonMethods.printLog("e", "onResponseError", "DeleteRecordApiModel - some error occurred");
            }
        });
    }

    @Override
    public int getItemCount() {
        return insuranceRecordItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView content;
        public final TextView lbldate;
        public final ImageView ivIcon;
        public final ImageView btnOptions;
        /**
         * This is reassigned on every bind, so a recycled holder always points to the record at
         * its current position.
         */
        public InsuranceRecordModel.InsuranceRecordItem insuranceRecordItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            content = (TextView) view.findViewById(R.id.content);
            lbldate = (TextView) view.findViewById(R.id.lbldate);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            btnOptions = (ImageView) view.findViewById(R.id.btnOptions);
        }

    }
}
