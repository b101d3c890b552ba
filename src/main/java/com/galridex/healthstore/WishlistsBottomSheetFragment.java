/*
 * Bottom sheet for choosing, creating or renaming a store wish list, reporting each outcome
 * through WishListListener. onViewCreated binds the views and, in rename mode, opens straight on
 * the name form; loadWishListData then lists the wish lists cached as JSON in preferences and
 * wires the buttons. Picking a row or renaming reports at once and closes, while creating sends a
 * CREATE_WISHLIST request and closes only after a code 200 reply. "View my wish lists" opens
 * MyWishlistActivity instead.
 */
package com.galridex.healthstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.CreateWishlistResponse;
import com.galridex.models.healthstore.ListWishlistResponse;
import com.galridex.models.healthstore.Wishlist;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class WishlistsBottomSheetFragment extends BottomSheetDialogFragment {


    public View lytTitle;
    public TextView tvCreateYourWishlist;
    public LinearLayout wishList;
    public TextView tvViewMyWishLists;
    public TextView tvTitle;
    public TextView tvListTitle;
    public View lytCreateList;
    public EditText editListName;
    public CheckBox chkSetDefault;
    public TextView btnCreateList;
    public View lytlist;
    /**
     * Receiver of selection, creation and rename results.
     */
    public WishListListener listener;
    public View btnCancel;

    /**
     * True turns the sheet into a rename form: the create button then reports the name through
     * onWishListRenamed instead of calling the server.
     */
    public boolean editList = false;


    /**
     * Factory for the normal path; the listener and mode are held as constructor fields, not
     * fragment arguments.
     */
    public static WishlistsBottomSheetFragment newInstance(WishListListener listener, boolean editList) {
        return new WishlistsBottomSheetFragment(listener, editList);
    }

    /**
     * After the system re-creates the fragment through this constructor, listener is null and
     * editList is false, so the sheet closes in onCreate. Those two fields are only set by the
     * two-argument constructor.
     */
    public WishlistsBottomSheetFragment() {

    }

    public WishlistsBottomSheetFragment(WishListListener listener, boolean editList) {
        this.listener = listener;
        this.editList = editList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has no listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wishlists_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lytTitle = view.findViewById(R.id.lytTitle);
        tvCreateYourWishlist = view.findViewById(R.id.tvCreateYourWishlist);
        wishList = view.findViewById(R.id.wishList);
        tvViewMyWishLists = view.findViewById(R.id.tvViewMyWishLists);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvListTitle = view.findViewById(R.id.tvListTitle);
        lytCreateList = view.findViewById(R.id.lytCreateList);
        editListName = view.findViewById(R.id.editListName);
        chkSetDefault = view.findViewById(R.id.chkSetDefault);
        btnCreateList = view.findViewById(R.id.btnCreateList);
        btnCancel = view.findViewById(R.id.btnCancel);
        lytlist = view.findViewById(R.id.lytlist);

        // Rename mode shows the name form at once, hides the list and title, relabels the button,
        // and hides the default checkbox, which renaming does not use.
        if (editList) {
            lytCreateList.setVisibility(View.VISIBLE);
            lytlist.setVisibility(View.GONE);
            btnCreateList.setText(R.string.rename_wish_list);
            lytTitle.setVisibility(View.GONE);
            chkSetDefault.setVisibility(View.GONE);
        }

        // Called after every view is bound, since it wires their click handlers.
        loadWishListData();
    }

    public final void loadWishListData() {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Wish lists are cached as JSON in preferences (type 2 = string)
        String wishListData = (String) CommonMethods.getPreferences(getContext(), "key_wish_lists", 2);
        // With no cached JSON the list stays empty but its title stays visible; a cache that
        // parses to an empty or missing list hides the title instead.
        if (!TextUtils.isEmpty(wishListData)) {
            ListWishlistResponse wishLists = new Gson().fromJson(wishListData, ListWishlistResponse.class);
            if (wishLists != null && wishLists.getData() != null &&
                    wishLists.getData().getWishlists() != null && wishLists.getData().getWishlists().size() > 0) {
                for (Wishlist wishlist : wishLists.getData().getWishlists()) {
                    // Each row is inflated with wishList as parent for layout params but not
                    // attached, then added by addView below.
                    View view = vi.inflate(R.layout.row_wishlist_item, wishList, false);
                    TextView tvItem = view.findViewById(R.id.tvItem);
                    tvItem.setText(wishlist.getWishlistName());

                    // The listener gets the chosen id before the analytics event and the
                    // dismissal.
                    tvItem.setOnClickListener(v -> {
                        listener.onWishListSelected(wishlist.getWishlistId());
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                                "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreWishlistDialog, "Tap", AnalyticsConstants.WishListItem));

                        dismiss();
                    });

                    wishList.addView(view);
                }
            } else {
                tvListTitle.setVisibility(View.GONE);
            }
        }

        // Switches from the list to the name form; btnCancel below switches back.
        tvCreateYourWishlist.setOnClickListener(v -> {
            lytCreateList.setVisibility(View.VISIBLE);
            lytlist.setVisibility(View.GONE);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreWishlistDialog, "Tap", AnalyticsConstants.CreateYourWishlist));

        });

        btnCancel.setOnClickListener(v -> {
            lytCreateList.setVisibility(View.GONE);
            lytlist.setVisibility(View.VISIBLE);
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreWishlistDialog, "Tap", "Cancel"));

        });

        btnCreateList.setOnClickListener(v -> {
            String wishlistName = editListName.getText().toString();
            // A name that is blank after trimming shows a toast and sends nothing; otherwise the
            // untrimmed text is used, so "  Vitamins " is passed with its spaces.
            if (wishlistName.trim().isEmpty()) {
                CommonMethods.shortToast(getContext(), "Enter list name.");
                editListName.requestFocus();
                return;
            }

            if (editList) {
                listener.onWishListRenamed(wishlistName);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                        "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreWishlistDialog, "Tap", AnalyticsConstants.RenameWishlist));
                // Renaming closes the sheet right away; creating leaves it open until
                // createWishList gets a reply.
                dismiss();
            } else {
                createWishList(getContext(), wishlistName, chkSetDefault.isChecked());
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                        "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreWishlistDialog, "Tap", AnalyticsConstants.CreateWishlist));
            }
        });

        tvViewMyWishLists.setOnClickListener(v -> {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0,
                    "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreWishlistDialog, "Tap", AnalyticsConstants.ViewMyWishLists));
            startActivity(new Intent(getActivity(), MyWishlistActivity.class));
            dismiss();
        });
    }

    /**
     * Adds wishlistName and isDefault ("Y" when the checkbox is ticked, otherwise "N") to the
     * shared query map from NetworkManager and sends it with the application context.
     */
    public final void createWishList(Context context, String wishlistName, boolean setAsDefault) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("wishlistName", wishlistName);
        params.put("isDefault", setAsDefault ? "Y" : "N");

        NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.CREATE_WISHLIST, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CreateWishlistResponse wishlistResponse = (CreateWishlistResponse) response.body();
                // Only a non-null body with code 200 reports the new id and closes the sheet; any
                // other reply leaves the sheet open with no message.
                if (wishlistResponse != null && wishlistResponse.getCode() == 200) {
                    listener.onWishListCreated(wishlistResponse.getData().getWishlistId());
                    dismiss();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A failed request shows a toast and keeps the sheet open.
                CommonMethods.shortToast(context, "Something went wrong.");
            }
        });

    }

    /**
     * Callbacks for the three outcomes: an id for a chosen or newly created list, and the new name
     * for a rename.
     */
    public interface WishListListener {

        void onWishListCreated(String wishlistId);

        void onWishListRenamed(String wishlistName);

        void onWishListSelected(String wishlistId);
    }
}
