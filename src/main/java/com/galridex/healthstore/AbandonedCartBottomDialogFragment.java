/*
 * Shows a bottom sheet that asks the user whether to leave the cart or stay, built from an
 * ExitPopup, a discount string and a currency symbol. newInstance hands these to the constructor
 * as plain fields, and setupDialog inflates the layout, blocks the back key and outside touches,
 * and binds title, saving and custom message. Go back calls the DialogOnClickListener and Stay
 * dismisses; each also logs an analytics event. onViewCreated binds the same ids again without the
 * currency symbol or analytics, and dragging the sheet to hidden dismisses it through
 * mBottomSheetBehaviorCallback.
 */
package com.galridex.healthstore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.ExitPopup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Bottom sheet whose content comes from constructor fields, which are not put into arguments.
 */
public class AbandonedCartBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Called when the user taps go back; it may be null, and the click handlers check for that.
     */
    public DialogOnClickListener listener;
    public ExitPopup exitPopup;
    /**
     * Amount to show as saving; empty or "0" hides both saving views.
     */
    public String discountApplied = "" ;
    public String currencySymbol = "";

    /**
     * The framework needs the no-argument constructor to re-create the fragment. With it, listener
     * is null and exitPopup is null, so the sheet closes in onCreate.
     */
    public AbandonedCartBottomDialogFragment(){}

    @SuppressLint("ValidFragment")
    public AbandonedCartBottomDialogFragment(DialogOnClickListener listener, ExitPopup exitPopup, String discountApplied, String currencySymbol) {
        this.listener = listener;
        this.exitPopup = exitPopup;
        this.discountApplied = discountApplied;
        this.currencySymbol = currencySymbol;
    }

    /**
     * Passes its values straight to the constructor, so none of them survive re-creation by the
     * system.
     */
    public static AbandonedCartBottomDialogFragment newInstance(DialogOnClickListener listener,ExitPopup exitPopup, String discountApplied, String currencySymbol) {
        return new AbandonedCartBottomDialogFragment(listener,exitPopup, discountApplied, currencySymbol);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.abandonedcartdialog, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        // Consumes every back-key event, both down and up, so the back key never closes the sheet;
        // together with no outside cancel, the buttons or dragging it down are the only ways out.
        getDialog().setOnKeyListener((dialog1, keyCode, event) -> {
            return (keyCode == KeyEvent.KEYCODE_BACK);
        });
        // The content's parent is the sheet container inside a CoordinatorLayout, whose behavior
        // is the BottomSheetBehavior; the cast relies on the dialog already being set up by the
        // superclass.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;

            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

            bottomSheetBehavior.setDraggable(true);
            // Hideable lets the sheet be dragged fully down, which reaches STATE_HIDDEN and so
            // dismisses the dialog in the callback.
            bottomSheetBehavior.setHideable(true);
        }
        TextView tvAbdTitle = contentView.findViewById(R.id.tvAbdTitle);
        TextView tvAbdSavingText = contentView.findViewById(R.id.tvAbdSavingText);
        TextView tvAbdSaving = contentView.findViewById(R.id.tvAbdSaving);
        TextView tvAbdCustomMessage = contentView.findViewById(R.id.tvAbdCustomMessage);

        if(!TextUtils.isEmpty(discountApplied) && !"0".equals(discountApplied)){
            tvAbdSaving.setVisibility(View.VISIBLE);
            try {
                // The string resource is used as the format, with the URL-decoded symbol as the
                // first argument and the discount as the second; a percent-encoded symbol such as
                // "%24" becomes "$".
                tvAbdSaving.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), discountApplied));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
            tvAbdSavingText.setText( Html.fromHtml(exitPopup.getSavingText()));
            tvAbdSavingText.setVisibility(View.VISIBLE);
        }else{
            tvAbdSaving.setVisibility(View.GONE);
            tvAbdSavingText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(exitPopup.getCustomMessage())){
            tvAbdCustomMessage.setVisibility(View.VISIBLE);
            tvAbdCustomMessage.setText( Html.fromHtml(exitPopup.getCustomMessage()));
        }else{
            tvAbdCustomMessage.setVisibility(View.GONE);
        }

        tvAbdTitle.setText( Html.fromHtml(exitPopup.getTitle()));
        contentView.findViewById(R.id.goback).setOnClickListener(v -> {
            if(listener!=null){
                listener.goBack();
            }
            // The analytics event is sent after the listener returns, and on every tap, even when
            // the listener is null.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap("AbandonedCartDialog", "GoBack"));
        });
        contentView.findViewById(R.id.stay).setOnClickListener(v -> {
            dismiss();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup",
                    ClevertapFirebaseAnalyticsUtils.getPopupHashMap("AbandonedCartDialog", "Stay"));
        });
    }

    /**
     * Field initialiser, so the callback already exists when setupDialog registers it.
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE,
                R.style.CustomBottomSheetDialogTheme);
        // Recreated by the system, the sheet has neither its popup nor its listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Binds the same ids as setupDialog; when both run on the same views, this one's saving text
     * is the raw discount without a symbol, and its click listeners, which send no analytics, take
     * the place of the earlier ones.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvAbdTitle = view.findViewById(R.id.tvAbdTitle);
        TextView tvAbdSavingText = view.findViewById(R.id.tvAbdSavingText);
        TextView tvAbdSaving = view.findViewById(R.id.tvAbdSaving);
        TextView tvAbdCustomMessage = view.findViewById(R.id.tvAbdCustomMessage);

        if(!TextUtils.isEmpty(discountApplied) && !"0".equals(discountApplied)){
            tvAbdSaving.setVisibility(View.VISIBLE);
            tvAbdSaving.setText(discountApplied);
            // Like setupDialog, it reads exitPopup here and below, so a null popup fails at this
            // point.
            tvAbdSavingText.setText( Html.fromHtml(exitPopup.getSavingText()));
            tvAbdSavingText.setVisibility(View.VISIBLE);
        }else{
            tvAbdSaving.setVisibility(View.GONE);
            tvAbdSavingText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(exitPopup.getCustomMessage())){
            tvAbdCustomMessage.setVisibility(View.VISIBLE);
            tvAbdCustomMessage.setText( Html.fromHtml(exitPopup.getCustomMessage()));
        }else{
            tvAbdCustomMessage.setVisibility(View.GONE);
        }

        tvAbdTitle.setText( Html.fromHtml(exitPopup.getTitle()));
        view.findViewById(R.id.goback).setOnClickListener(v -> {
            if(listener!=null){
                listener.goBack();
            }
        });
        view.findViewById(R.id.stay).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Callback for the go back button; the host decides what leaving the cart means.
     */
    public interface DialogOnClickListener{
        void goBack();
    }
}
