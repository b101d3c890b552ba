/*
 * Renders a list of AppSelectionDataModel entries as either section headers or tappable device
 * rows, and turns a tap on an unconnected device into a setup-flow callback. onBindViewHolder
 * sends each device row through setValues, which resets a recycled row to its layout defaults and
 * then applies the model's logo, texts, label colors and keyword styling. A tap runs a network
 * check, an optional unlink step for tracker and stride rows, and finally getAppData, which picks
 * an OnDeviceConnectListener method by keyword. The unlink step posts MAC_ID, captured once in the
 * constructor, and on success showAsUnlink clears stored band data before getAppData runs.
 */
package com.galridex.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.BaseResponse2;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class TrackerSetupAdapter extends RecyclerView.Adapter {

    /**
     * Kept as passed in; each element is cast to AppSelectionDataModel when typed and bound, so
     * any other element type throws ClassCastException.
     */
    public final ArrayList listDevices;
    public final Context mContext;
    public final OnDeviceConnectListener mListener;
    /**
     * Read from ProfileData once at construction; the unlink request sends this value, and
     * showAsUnlink clearing the stored id later does not change it.
     */
    public final String MAC_ID;

    public TrackerSetupAdapter(Context context, ArrayList listDevices, OnDeviceConnectListener grpcListener) {
        this.listDevices = listDevices;
        mContext = context;
        mListener = grpcListener;
        MAC_ID = ProfileData.getKeyMacId(context);
    }


    /**
     * View type 1 inflates the header card and every other value the device card; these numbers
     * must agree with getItemViewType and with the type check in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1 = section header, 2 = device item
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tracker_setup_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_tracker_setup, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isSection() alone decides the type, so a section model is drawn through HeaderViewHolder
        // and gets no click handling.
        if (((AppSelectionDataModel) listDevices.get(position)).isSection()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        AppSelectionDataModel model = (AppSelectionDataModel) listDevices.get(position);

        if (holder.getItemViewType() == 1) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.tvHeader.setText(model.getAppName());
            // Only a header whose name equals "OR", ignoring case, has its typeface switched to
            // opensans_medium; getAppName() must not be null here.
            if(model.getAppName().equalsIgnoreCase("OR")) {
                headerViewHolder.tvHeader.setTypeface(ResourcesCompat.getFont(mContext, R.font.opensans_medium));
            }
        } else {
            setValues((ItemViewHolder) holder, model);
        }


    }

    public enum VIEW_TYPE {
        HEADER, ITEM
    }

    @Override
    public int getItemCount() {
        return listDevices.size();
    }

    /**
     * Order matters: layout defaults are restored first, then connected state and model label
     * colors, then keyword styling, which for googlefit overrides those colors, and last the click
     * listener.
     */
    public final void setValues(ItemViewHolder holder, final AppSelectionDataModel model) {

        // A non-empty logo URL is loaded remotely; a null or empty one falls back to a bundled
        // drawable picked by app name in setImage.
        if (!TextUtils.isEmpty(model.getLogoUrl())) {
            ImagesUtils.getImage(mContext, model.getLogoUrl(), holder.ivItemImage);
        } else {
            setImage(holder.ivItemImage, model.getAppName());
        }

        holder.tvItemDescription.setText(model.getExcerpt());
        // Restore the layout's own colors and icon so a recycled row does not keep another device's.
        holder.tvItemName.setTextColor(holder.defaultNameColors);
        holder.tvItemDescription.setTextColor(holder.defaultDescriptionColors);
        holder.tvItemConnected.setTextColor(holder.defaultConnectedColors);
        // Relative drawables are restored when the layout set a start or end drawable; otherwise
        // the left, top, right, bottom set is restored, which also clears the icon googlefit puts
        // in the right slot.
        Drawable[] rel = holder.defaultConnectedRelativeDrawables;
        if (rel[0] != null || rel[2] != null) {
            holder.tvItemConnected.setCompoundDrawablesRelativeWithIntrinsicBounds(rel[0], rel[1], rel[2], rel[3]);
        } else {
            Drawable[] abs = holder.defaultConnectedDrawables;
            holder.tvItemConnected.setCompoundDrawablesWithIntrinsicBounds(abs[0], abs[1], abs[2], abs[3]);
        }
        // Connected is compared as text: "Yes" in any case shows the connected label and makes the
        // description INVISIBLE, which unlike GONE keeps its space in the layout; getConnected()
        // must not be null.
        holder.tvItemConnected.setVisibility(model.getConnected().equalsIgnoreCase("Yes") ? View.VISIBLE : View.GONE);
        holder.tvItemDescription.setVisibility(model.getConnected().equalsIgnoreCase("Yes") ? View.INVISIBLE : View.VISIBLE);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else, so a malformed model color fails the bind;
        // the connected label and the description get the same color.
        if (!TextUtils.isEmpty(model.getDeviceConnectedLabelColor())) {
            holder.tvItemConnected.setTextColor(Color.parseColor(model.getDeviceConnectedLabelColor()));
            holder.tvItemDescription.setTextColor(Color.parseColor(model.getDeviceConnectedLabelColor()));
        }

        if (!TextUtils.isEmpty(model.getDeviceLabelColor())) {
            holder.tvItemName.setTextColor(Color.parseColor(model.getDeviceLabelColor()));
        }
        // Switching on a String throws NullPointerException when the keyword is null; keywords not
        // listed here set neither the name text nor the background.
        switch (model.getKeyword()) {
            case "smartvital":
            case "smartvitalplus":
            case "smartvitallite":
            case "smartvitalmax":
            case "smartvital2":
            case "smartvital2max":
            case "smartvitaljunior":
            case "smartvitalspo2":
            case "goqiistream":
            case "goqiiultra":
            case "tracker":
            case "stride":
            case "scale":
            case "gardarex":
            case "smartskip":
                holder.tvItemName.setText(model.getAppName());
                // These keywords need a background color string that parseColor accepts; unlike
                // the label colors, it is not checked for empty first.
                holder.clParent.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                break;

            // Google Fit rows use fixed resource colors instead of model colors, overwriting
            // whatever the label-color step set, and put a connected icon in the right slot; the
            // reset at the top of setValues undoes this on the next bind.
            case "googlefit":
                holder.tvItemName.setText(model.getAppName());
                holder.clParent.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
                holder.tvItemName.setTextColor(ContextCompat.getColor(mContext,R.color.slate));
                holder.tvItemDescription.setTextColor(ContextCompat.getColor(mContext,R.color.tornado));
                holder.tvItemConnected.setTextColor(ContextCompat.getColor(mContext,R.color.slate));
                holder.tvItemConnected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.google_fit_connected, 0);
                break;


        }

        // A new listener is set on every bind so it captures this bind's model; only a Connected
        // value of "No", in any case, acts, while "Yes" or any other value does nothing.
        holder.clParent.setOnClickListener(v -> {
            if (model.getConnected().equalsIgnoreCase("No")) {

                if (CommonMethods.isNetworkAvailable(mContext)) {
                    // A GalriDex Tracker and a Stride are both checked against the single stored MAC
                    // id. If one is already linked, the user must confirm unlinking it before
                    // continuing.
                    if (model.getAppName().equalsIgnoreCase("GalriDex Tracker") || model.getAppName().equalsIgnoreCase("stride")) {
                        if (CommonMethods.isMacIdAvailable(mContext)) {

                            // The dialog text is chosen by what CommonMethods.isStride reports for
                            // the stored device, not by which row was tapped; both branches lead
                            // to the same unlink request.
                            if (!CommonMethods.isStride(mContext)){

                                showUnlinkConfirmationPopup(model, "Link GalriDex Stride", "To link GalriDex Stride to your account, existing GalriDex tracker would be unlinked. Do you want to continue?");
                            }

                            else {
                                showUnlinkConfirmationPopup(model, "Link GalriDex Tracker", "To link GalriDex tracker to your account, existing GalriDex Stride would be unlinked. Do you want to continue?");
                            }

                        } else {
                            // No device is linked yet, so the Link event is sent and setup starts
                            // without unlinking.
                            sendOnBoardingEvent("Link", model.getAppName());
                            getAppData(model);
                        }
                    } else {
                        sendOnBoardingEvent("Link", model.getAppName());
                        getAppData(model);
                    }
                } else {
                    CommonMethods.shortToast(mContext, mContext.getString(R.string.no_Internet_connection));
                }
            }
        });

    }

    /**
     * Matches exact, case-sensitive app names; any name not listed keeps the tracker onboarding
     * drawable, and a null name throws NullPointerException. For example, "GalriDex Smart Vital
     * 2.0" and "GalriDex Smart Vital Plus" both map to smart_vital_hd. The drawable is set as the
     * view's background, not its image.
     */
    public final void setImage(ImageView ivItemImage, String appName) {
        int resId = R.drawable.go_qii_tracker_onboarding;
        switch (appName) {
            case "GalriDex Tracker":
                resId = R.drawable.go_qii_tracker_onboarding;
                break;

            case "GalriDex Smart Vital 2.0":
            case "GalriDex Smart Vital Plus":
                resId = R.drawable.smart_vital_hd;
                break;
            case "GalriDex Smart Vital":
                resId = R.drawable.smart_vital_front;
                break;

            case "GalriDex Smart Vital Max":
                resId = R.drawable.smartvitalmax;
                break;

            case "GalriDex Smart Vital Lite":
                resId = R.drawable.sv_lite_front;
                break;

            case "GalriDex Stream":
                resId = R.drawable.sv_stream;
                break;

            case "GalriDex Balance/Essential":
                resId = R.drawable.scale_on_boarding;
                break;

            case "GalriDex Smart Skip":
                resId = R.drawable.skip_rope_big;
                break;

            case "stride":
                resId = R.drawable.stride_on_boarding;
                break;
            case "GalriDex Smart Vital Junior":
                resId = R.drawable.smart_vital_junior;
                break;
            case "Google Fit":
                resId = R.drawable.google_fit_on_boarding;
                break;
            case "Contour Plus One":
                resId = R.drawable.contour;
                break;
            case "GalriDex Smart O2":
                resId = R.drawable.smarto2;
                break;
            case "GalriDex Smart Vital 2.0 Max":
                resId = R.drawable.goqiisv_max_2_front;
                break;
            case "GalriDex Smart Vital Ultra":
                resId = R.drawable.sv_ultra;
                break;
        }
        ivItemImage.setBackground(ContextCompat.getDrawable(mContext, resId));

    }

    /**
     * YES shows a wait dialog, posts UNLINK_DEVICE with MAC_ID and dismisses the wait dialog in
     * either callback; NO only closes the dialog. Both buttons send a Popup analytics event.
     */
    public final void showUnlinkConfirmationPopup(AppSelectionDataModel appSelectionDataModel, String title, String msg) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage(msg);
        alertDialog.setTitle(title);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final PleaseWaitDialog mprogress = new PleaseWaitDialog(mContext, "Please wait...");
                mprogress.show();
                // Starts from the query map NetworkManager supplies and adds the stored MAC
                // address.
                Map<String, Object> infoMap = NetworkManager.getInstance().getRequestQueryMap();
                infoMap.put("macAddress", MAC_ID);
                NetworkManager.getInstance().request(mContext.getApplicationContext(),
                        infoMap, REQUEST.UNLINK_DEVICE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                try {
                                    BaseResponse2 baseResponse = (BaseResponse2) response.body();
                                    // Only a non-null body whose code is the string "200" marks
                                    // the band as not linked and continues into setup; any other
                                    // code leaves things as they were but still sends the UnLink
                                    // event below.
                                    if (baseResponse != null && "200".equals(baseResponse.getCode())) {
                                        CommonEnviornment.bandStatus = "notlinked";
                                        showAsUnlink(appSelectionDataModel);
                                    }
                                    sendOnBoardingEvent("UnLink", appSelectionDataModel.getAppName());
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                } finally {
                                    if (mContext != null) {
                                        mprogress.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (mContext == null) return;
                                mprogress.dismiss();
                            }
                        });
                // Sent right after request() returns, so it records the YES choice whatever the
                // request's outcome.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink GalriDex Tracker", "Yes"));
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0,"Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Unlink GalriDex Tracker", "No"));
            }
        });
        alertDialog.show();
    }

    /**
     * Stored band settings, MAC id, firmware version and wallpaper are cleared, the band status is
     * broadcast and alarms are deleted, and only then does setup continue for the tapped model
     * through getAppData.
     */
    public final void showAsUnlink(AppSelectionDataModel model) {

        CommonMethods.saveBooleanPreferences(mContext, "notificationpopup", false);
        CommonMethods.saveBooleanPreferences(mContext, "notificationmode", false);
        ProfileData.saveKeyMacId(mContext, "");
        CommonMethods.saveStringPreferences(mContext, "firmwareVersion", "");
        BLEUtil.sendBandStatus(mContext, "GalriDex band not linked");
        CommonMethods.saveStringPreferences(mContext, "wallpaper_image", "");
        CommonMethods.initializeAdapter(mContext);
        CommonMethods.cancelGPSUpdateReminder(mContext);
        DatabaseHandler.getInstance(mContext.getApplicationContext()).deleteAlarms();

        getAppData(model);

    }

    /**
     * Routes to a setup flow by keyword, case-insensitive. Any keyword other than scale,
     * gardarex or smartskip goes to moveToOther with the whole model.
     */
    public final void getAppData(AppSelectionDataModel model) {

        if (model.getKeyword().equalsIgnoreCase("scale")) {

            mListener.moveToScaleSetup();

        } else if (model.getKeyword().equalsIgnoreCase("gardarex")) {

            mListener.moveToGardarexSetup();

        } else if (model.getKeyword().equalsIgnoreCase("smartskip")) {

            mListener.moveToSkippingRopeSetup();

        } else {

            mListener.moveToOther(model);

        }
    }

    /**
     * Each method is one target of getAppData; moveToOther alone receives the model, since it
     * serves every keyword without a method of its own.
     */
    public interface OnDeviceConnectListener {
        void moveToGardarexSetup();

        void moveToScaleSetup();

        void moveToOther(AppSelectionDataModel model);

        void moveToSkippingRopeSetup();
    }

    /**
     * The callers pass "Link" or "UnLink" as action; the device name is mapped through
     * getTrackeName before the onboarding event is sent.
     */
    public final void sendOnBoardingEvent(String action, String deviceName) {
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(mContext, 0,"Onboarding", "TrackerSelection", action, ClevertapFirebaseAnalyticsUtils.getTrackeName(deviceName));
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader;

        public HeaderViewHolder(View view) {
            super(view);

            tvHeader = view.findViewById(R.id.tracker_setup_header_tv_header);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout clParent;
        public ImageView ivItemImage;
        public TextView tvItemName;
        public TextView tvItemDescription;
        public TextView tvItemConnected;
        /**
         * Captured from the freshly inflated layout before any bind changes them, so setValues can
         * restore a recycled row to the layout's own colors and connected-label drawables.
         */
        final ColorStateList defaultNameColors;
        final ColorStateList defaultDescriptionColors;
        final ColorStateList defaultConnectedColors;
        final Drawable[] defaultConnectedDrawables;
        final Drawable[] defaultConnectedRelativeDrawables;

        public ItemViewHolder(View view) {
            super(view);

            clParent = view.findViewById(R.id.tracker_setup_cl_container);
            ivItemImage = view.findViewById(R.id.tracker_setup_iv_device);
            tvItemName = view.findViewById(R.id.tracker_setup_tv_device);
            tvItemDescription = view.findViewById(R.id.tracker_setup_tv_description);
            tvItemConnected = view.findViewById(R.id.tracker_setup_tv_connected);
            defaultNameColors = tvItemName.getTextColors();
            defaultDescriptionColors = tvItemDescription.getTextColors();
            defaultConnectedColors = tvItemConnected.getTextColors();
            defaultConnectedDrawables = tvItemConnected.getCompoundDrawables();
            defaultConnectedRelativeDrawables = tvItemConnected.getCompoundDrawablesRelative();
        }
    }
}
