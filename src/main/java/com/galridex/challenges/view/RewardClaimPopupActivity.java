/*
 * Shows a claim popup for the reward card that NSCRewardClaimViewBuilder places in the static
 * mCard field before starting the activity. The popup has an image sized from the screen width, a
 * description, the button text, an optional note and, when the reward has variants, a product
 * header with selectable variant controls. Variant picks build up in variantProductsToProcess.
 * Each pick looks for the variant product that matches all picked attributes, records its
 * productId in selectedProductId and in the tap target's FAI, then re-renders the controls from
 * that selection. The claim button refuses to go on until a variant product is chosen, then
 * navigates like the card's direct claim path. The activity closes itself on resume once
 * RewardsFragment.isRewardClaimClick is set.
 */
package com.galridex.challenges.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.challenges.model.GenericRewardCard;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.FlowLayout;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.healthstore.SpinnerTypesAdapter;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardClaimPopupActivity extends BaseActivityNew {

    public ImageView ivClose;
    public ImageView ivImage;
    public TextView tvClaimDescription;
    public TextView tvClaimNoteText;
    public TextView tvClaim;

    /**
     * Static handoff from the card row. It is set before this activity starts and read in initData
     * and onClick. It is not cleared here, so it keeps the last card that was opened.
     */
    public static Card mCard = null;



    /**
     * The first card data entry of mCard, set in initData. It stays null if mCard has no usable
     * data, and onClick then ignores the claim tap.
     */
    public GenericRewardCard genericRewardCard;
    public TextView tvProductTitle;
    public ImageView imgProduct;
    public View lytVariant;
    public FlowLayout llVarientsLayout;
    public View upcomingVideoContainer;

    /**
     * Views must be found before listeners and data are applied, because both use the fields that
     * initViews sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_claim_popup);

        initViews();
        initListeners();
        initData();
    }

    public final void initViews() {

        ivClose = findViewById(R.id.ivClose);
        ivImage = findViewById(R.id.ivImage);

        tvClaimDescription = findViewById(R.id.tvClaimDescription);
        tvClaimNoteText = findViewById(R.id.tvClaimNoteText);
        tvClaim = findViewById(R.id.tvClaim);
        llVarientsLayout = findViewById(R.id.llVarientsLayout);
        lytVariant = findViewById(R.id.lytVariant);
        upcomingVideoContainer = findViewById(R.id.upcomingVideoContainer);
        imgProduct = findViewById(R.id.imgProduct);
        tvProductTitle = findViewById(R.id.tvProductTitle);
    }

    public final void initListeners() {

        // The activity handles both clicks itself in onClick and tells them apart by view id.
        tvClaim.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    /**
     * Any exception while filling the popup is caught and printed, and the views not yet filled
     * keep their layout defaults.
     */
    public final void initData() {
        Bundle bundle = getIntent().getExtras();
        if (mCard != null && mCard.getCardData() != null && mCard.getCardData().size() > 0) {
            if (mCard.getCardData().get(0).getData() != null) {
                try {

                    genericRewardCard = (GenericRewardCard) mCard.getCardData().get(0).getData();

                    // The image width is the full screen width and its height is that width times
                    // the card's aspect ratio: 1080 px at 0.5 gives 540 px.
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    float height = (screenWidth * genericRewardCard.getClaimPopupImageAspectRatio());
                    ivImage.getLayoutParams().height = (int) height;
                    ivImage.getLayoutParams().width = screenWidth;
                    ivImage.requestLayout();
                    ivImage.setBackgroundColor(ContextCompat.getColor(RewardClaimPopupActivity.this, R.color.card_border));

                    // The border colour serves as the placeholder and the error image, and it
                    // matches the background set above.
                    if (!TextUtils.isEmpty(genericRewardCard.getClaimPopupImageUrl()))
                        Glide.with(RewardClaimPopupActivity.this)
                                .load(genericRewardCard.getClaimPopupImageUrl())
                                .centerCrop()
                                .error(R.color.card_border)
                                .placeholder(R.color.card_border)
                                .into(ivImage);

                    if (!TextUtils.isEmpty(genericRewardCard.getClaimPopupDescription()))
                        tvClaimDescription.setText(CommonMethods.fromHtml(genericRewardCard.getClaimPopupDescription()));
                    if (!TextUtils.isEmpty(genericRewardCard.getClaimPopupButtonText()))
                        tvClaim.setText(genericRewardCard.getClaimPopupButtonText());

                    if (!TextUtils.isEmpty(genericRewardCard.getClaimPopupNoteText())) {
                        tvClaimNoteText.setVisibility(View.VISIBLE);
                        tvClaimNoteText.setText(genericRewardCard.getClaimPopupNoteText());
                    } else {
                        tvClaimNoteText.setVisibility(View.GONE);

                    }
                    // Variants need the flag "y" (case ignored) and a non-null variants object.
                    // The claim button starts grey and turns green only once a variant product is
                    // resolved. selectedProductId is still null here, so the first render marks
                    // nothing as selected.
                    if ("y".equalsIgnoreCase(genericRewardCard.getVariantsPresent()) && genericRewardCard.getVariants() != null) {
                        tvClaim.setBackground(getDrawable(R.drawable.rounded_corner_grey));
                        lytVariant.setVisibility(View.VISIBLE);
                        upcomingVideoContainer.setVisibility(View.GONE);
                        ImagesUtils.getImageWithPlaceHolder(this,
                                genericRewardCard.getImageUrl(),
                                imgProduct,
                                R.drawable.store_placeholder);
                        tvProductTitle.setText(genericRewardCard.getHeader());
                        renderVariants(llVarientsLayout, genericRewardCard.getVariants(), selectedProductId);

                    } else {
                        lytVariant.setVisibility(View.GONE);
                        upcomingVideoContainer.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }


            }
        }

    }

    /**
     * With variants present and no productId chosen yet, the claim is refused with a prompt.
     * Otherwise it shows the card's click message. When online, only navigation type "3"
     * navigates; it sets the flag that makes onResume finish this popup and records a popup event
     * with the card's header, button text and item type.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvClaim) {
                if (mCard != null && genericRewardCard != null) {
                    if ("y".equalsIgnoreCase(genericRewardCard.getVariantsPresent())
                            && genericRewardCard.getVariants() != null
                            && TextUtils.isEmpty(selectedProductId)) {
                        CommonMethods.shortToast(this, "Please select variant.");
                        return;
                    }

                    if (!TextUtils.isEmpty(genericRewardCard.getOnClickMessage()))
                        Toast.makeText(this, genericRewardCard.getOnClickMessage(), Toast.LENGTH_SHORT).show();
                    if (CommonMethods.isNetworkAvailable(RewardClaimPopupActivity.this)) {
                        if ("3".equals(genericRewardCard.onTap.getNavigationType())) {
                            RewardsFragment.isRewardClaimClick = true;
                            // FSN and FSSN must parse as integers. The FAI may carry the productId
                            // that refreshProductDetailWithVarient wrote into it.
                            int fsn = Integer.parseInt(genericRewardCard.onTap.getFSN());
                            int fssn = Integer.parseInt(genericRewardCard.onTap.getFSSN());
                            FAI fAI = genericRewardCard.onTap.getFAI();
                            AppNavigation.getAppNavigationScreen(this, true, 0, fsn, fssn, "", new Gson().toJson(fAI), false, new Gson().toJson(fAI));
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(genericRewardCard.getHeader(), genericRewardCard.getClaimPopupButtonText(), genericRewardCard.getItemType()));
                        }
                    } else {
                        CommonMethods.shortToast(RewardClaimPopupActivity.this, getResources().getString(R.string.no_Internet_connection));
                    }
                }
        } else if (viewId == R.id.ivClose) {
                finish();
        }
    }

    /**
     * Closes the popup on return after a claim navigation, because the flag is set just before
     * navigating.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RewardsFragment.isRewardClaimClick)
            finish();
    }

    /**
     * variantProductsSelected is the product map whose productId matches selectedProductId. It is
     * keyed by the variant compare labels and by entries such as productId and productStock, and
     * it is empty until a product has been resolved. variantProductsToProcess builds up picked
     * attribute values and is never cleared, so earlier picks still apply when another attribute
     * changes.
     */
    public HashMap variantProductsSelected = new HashMap();
    public final HashMap variantProductsToProcess = new HashMap();
    public String selectedProductId;

    /**
     * Rebuilds every variant control from scratch. First it finds the product whose trimmed
     * productId equals selectedProductId, makes it the current selection and copies its attributes
     * into the collected picks; if nothing matches, the earlier selection stays. Then, for each
     * variant type, it adds a titled holder whose controls depend on the element type: one
     * dropdown, or one image or tag per item. Unrecognised element types add only the title.
     */
    public final void renderVariants(FlowLayout llVarientsLayout, HealthProduct.Variants variants, String selectedProductId) {
        llVarientsLayout.removeAllViews();
        if (variants == null) {
            return;
        }

        for (int i = 0; i < variants.getVariantProducts().size(); i++) {

            HashMap hashMap = (HashMap) variants.getVariantProducts().get(i);
            if (hashMap.containsKey("productId")) {
                String productIdFromHm = (String) hashMap.get("productId");
                if (productIdFromHm.trim().equals(selectedProductId)) {
                    this.variantProductsSelected = hashMap;
                    variantProductsToProcess.putAll(hashMap);
                }
            }
        }
        for (HealthProduct.Variants.VariantType variantType : variants.getVariantTypes()) {
            View layout = getLayoutInflater().inflate(R.layout.varient_type_holder, null);
            TextView tvVarientTitle = layout.findViewById(R.id.tvVarientTitle);
            FlowLayout llVarientTypeHolder = layout.findViewById(R.id.llVarientTypeHolder);

            tvVarientTitle.setText(variantType.getVariantLabelDisplay());

            switch (variantType.getElementType()) {
                case "dropdown":
                    View dropdownElement = getLayoutInflater().inflate(R.layout.varient_type_dropdown, null);

                    TextView tvVarientTypeName = dropdownElement.findViewById(R.id.tvVarientTypeName);
                    // The dropdown shows the label of the item whose compare value equals the
                    // selected product's value for this type. Picking an entry resolves that item,
                    // found by its position in the item list, through
                    // refreshProductDetailWithVarient.
                    ListPopupWindow popupWindow = new ListPopupWindow(this);
                    List<String> dropdownList = new ArrayList<>();

                    for (HealthProduct.Variants.VariantType.VarientItem item : variantType.getItems()) {
                        dropdownList.add(item.getLabel());
                        String variantLabelCompare = variantType.getVariantLabelCompare();
                        try {
                            String product = (String) variantProductsSelected.get(variantLabelCompare);
                            if (product != null && product.trim().equals(item.getCompareValue())) {
                                tvVarientTypeName.setText(item.getLabel());
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                    SpinnerTypesAdapter ageAdapter = new SpinnerTypesAdapter(R.layout.spinner_dropdown_layout_health_cart, dropdownList, getLayoutInflater());
                    popupWindow.setAnchorView(dropdownElement);
                    popupWindow.setAdapter(ageAdapter);
                    popupWindow.setOnItemClickListener((adapterView, view, pos, l) -> {
                        popupWindow.dismiss();
                        HealthProduct.Variants.VariantType.VarientItem clickedItem = variantType.getItems().get(pos);
                        refreshProductDetailWithVarient(variantType.getVariantLabelCompare(), clickedItem.getCompareValue(), variants, llVarientsLayout);
                    });
                    dropdownElement.setOnClickListener(view -> popupWindow.show());
                    llVarientTypeHolder.addView(dropdownElement);
                    break;
                case "image":
                    for (HealthProduct.Variants.VariantType.VarientItem item : variantType.getItems()) {
                        View imageElement = getLayoutInflater().inflate(R.layout.varient_type_image, null);
                        ImageView imgVarient = imageElement.findViewById(R.id.imgVarient);
                        TextView imgVarientTypeName = imageElement.findViewById(R.id.tvVarientTypeName);

                        String imgUrl = CommonMethods.getImageUrlWithSizePx(item.getImageUrl(), 60, 70);
                        ImagesUtils.getImage(this, imgUrl, imgVarient);

                        imgVarientTypeName.setText(item.getLabel());
                        String variantLabelCompare = variantType.getVariantLabelCompare();

                        try {
                            String product = (String) variantProductsSelected.get(variantLabelCompare);
                            // The selected item gets a green border and no click listener. Every
                            // other item is clickable and resolves the product again with its own
                            // value.
                            if (product != null && product.trim().equals(item.getCompareValue())) {
                                imgVarient.setBackgroundResource(R.drawable.border_green);
                                imgVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.coal));
                            } else {
                                imgVarient.setBackgroundResource(R.drawable.border_smoke);
                                imgVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));
                                imageElement.setOnClickListener(view -> refreshProductDetailWithVarient(variantType.getVariantLabelCompare(), item.getCompareValue(), variants, llVarientsLayout));
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        llVarientTypeHolder.addView(imageElement);
                    }
                    break;
                case "tag":
                    for (HealthProduct.Variants.VariantType.VarientItem item : variantType.getItems()) {
                        View tagElement = getLayoutInflater().inflate(R.layout.varient_type_tag, null);
                        TextView tvTag = tagElement.findViewById(R.id.tvVarientTypeName);
                        LinearLayout llTag = tagElement.findViewById(R.id.llTag);
                        tvTag.setText(item.getLabel());
                        String variantLabelCompare = variantType.getVariantLabelCompare();
                        try {
                            String product = (String) variantProductsSelected.get(variantLabelCompare);
                            // getProdcut finds the product this tag would select when combined
                            // with the current selection. If that product's productStock parses to
                            // zero or less, the tag is out of stock. When no product matches, the
                            // tag is treated as in stock.
                            HashMap prod = getProdcut(variantType.getVariantLabelCompare(), item.getCompareValue(), variants);
                            if (prod != null && Integer.parseInt((String) prod.get("productStock")) <= 0) {
                                // Out of stock: greyed out, struck through and not clickable
                                llTag.setBackgroundResource(R.drawable.border_store_tag_grey_light);
                                tvTag.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));
                                tvTag.setPaintFlags(tvTag.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                if (product != null && product.trim().equals(item.getCompareValue())) {
                                    llTag.setBackgroundResource(R.drawable.border_store_tag_green);
                                    tvTag.setTextColor(ContextCompat.getColor(this, R.color.white));
                                } else {
                                    llTag.setBackgroundResource(R.drawable.border_smoke);
                                    tvTag.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));
                                    tagElement.setOnClickListener(view -> refreshProductDetailWithVarient(variantType.getVariantLabelCompare(), item.getCompareValue(), variants, llVarientsLayout));
                                }
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        llVarientTypeHolder.addView(tagElement);
                    }
                    break;
            }
            llVarientsLayout.addView(layout);

        }
    }


    // Returns the variant product matching the current selection with the given value applied, or null
    public final HashMap getProdcut(String variantLabelCompare, String compareValue, HealthProduct.Variants variants) {
        // Works on a copy, so the current selection is not changed. A product matches only if, for
        // every variant type, both it and the trial selection hold the compare key with equal
        // values, and the first match in list order wins. Example: with size M and colour Red
        // selected, asking for colour Blue returns the first product with size M and colour Blue.
        // While nothing is selected and there are several variant types, the copy lacks the other
        // keys and nothing matches.
        HashMap variantSelected = new HashMap(variantProductsSelected);
        variantSelected.put(variantLabelCompare, compareValue);

        for (HashMap product : variants.getVariantProducts()) {
            boolean flg = true;
            for (HealthProduct.Variants.VariantType variantType : variants.getVariantTypes()) {
                if (!(product.containsKey(variantType.getVariantLabelCompare()) && variantSelected.containsKey(variantType.getVariantLabelCompare()) && product.get(variantType.getVariantLabelCompare()).equals(variantSelected.get(variantType.getVariantLabelCompare())))) {
                    flg = false;
                    break;
                }
            }
            if (flg)
                return product;
        }
        return null;
    }

    /**
     * Adds the pick to the collected picks and resolves the first product that matches every
     * variant type against them, in the same way as getProdcut. On a match, its productId becomes
     * selectedProductId, is written into the tap target's FAI for the claim navigation, and turns
     * the claim button green. Without a match, the earlier selectedProductId stays. Either way the
     * controls are rendered again.
     */
    public final void refreshProductDetailWithVarient(String variantLabelCompare, String compareValue, HealthProduct.Variants variants, FlowLayout llVarientsLayout){
        variantProductsToProcess.put(variantLabelCompare, compareValue);

        for (HashMap product : variants.getVariantProducts()) {
             boolean flg = true;
                    for (HealthProduct.Variants.VariantType variantType : variants.getVariantTypes()) {
                        if (!(product.containsKey(variantType.getVariantLabelCompare()) && variantProductsToProcess.containsKey(variantType.getVariantLabelCompare()) && product.get(variantType.getVariantLabelCompare()).equals(variantProductsToProcess.get(variantType.getVariantLabelCompare())))) {
                            flg = false;
                            break;
                        }
                    }

                    if (flg) {
                        try{
                            selectedProductId = (String) product.get("productId");
                            genericRewardCard.onTap.getFAI().setProductId(selectedProductId);
                            tvClaim.setBackground(getDrawable(R.drawable.rounded_corner_green));
                        }catch (Exception e){
                            CommonMethods.printStackTrace(e);
                        }
                        break;
                    }
        }

        renderVariants(llVarientsLayout, variants, selectedProductId);
    }
}
