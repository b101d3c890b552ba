/*
 * Holds one health-store cart as received from a JSON response. It carries line items, totals and
 * discounts kept as strings, coupon, store-credit and token lists, addresses, checkout links, and
 * several label/value pairs for a price breakdown. Gson fills the fields by their serialized
 * names. The Parcelable half lets the whole object travel between Android components by writing
 * every field in one fixed order and reading it back in that same order. Getters and setters hand
 * out and replace the stored references directly, so a list taken from a getter is the object's
 * own list.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every amount is kept as the String it arrived as. Nothing in this class parses, adds or checks
 * these values, so any arithmetic or formatting is left to callers, and an empty or non-numeric
 * value is stored unchanged.
 */
public class HealthStoreCartData implements Parcelable {
    @Expose
    @SerializedName("cart")
    private ArrayList<ShoppingCart> cart;
    @Expose
    @SerializedName("cartId")
    private String cartId;
    @Expose
    @SerializedName("cartTotal")
    private String cartTotal;
    @Expose
    @SerializedName("cashDiscount")
    private String cashDiscount;
    @Expose
    @SerializedName("uhtTokenDiscount")
    private String uhtTokenDiscount;
    @Expose
    @SerializedName("subTotal")
    private String subTotal;
    @Expose
    @SerializedName("deliveryCharges")
    private String deliveryCharges;
    @Expose
    @SerializedName("grandTotal")
    private String grandTotal;
    @Expose
    @SerializedName("discounts")
    private ArrayList<HealthStoreDiscount> discounts;
    @Expose
    @SerializedName("coupons")
    private ArrayList<HealthStoreCoupon> coupons;
    @Expose
    @SerializedName("storecredit")
    private ArrayList<HealthStoreCoupon> storecredit;
    @Expose
    @SerializedName("uhtToken")
    private ArrayList<HealthStoreCoupon> uhtToken;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("subTotalIntact")
    private String subTotalIntact;
    @Expose
    @SerializedName("grandTotalIntact")
    private String grandTotalIntact;
    @Expose
    @SerializedName("goqiicashcondition")
    private String goqiicashcondition;
    @Expose
    @SerializedName("address")
    private ArrayList<Address> address;

	/**
	 * "N" stays in place only for an object built through the no-arg constructor whose value is
	 * never overwritten. A copy rebuilt from a Parcel takes whatever string was written, including
	 * null.
	 */
	@Expose
	@SerializedName("showAddressConfirmation")
	private String showAddressConfirmation = "N";
	/**
	 * Starts as an empty list, so a freshly constructed object never returns null here.
	 * setCheckoutUrl(null) or a parcelled null list still makes the field null, so callers cannot
	 * rely on it being non-null.
	 */
	@Expose
	@SerializedName("checkoutUrl")
	private ArrayList<String> checkoutUrl = new ArrayList<>();
	@Expose
	@SerializedName("quizKeys")
	private BulletText quizKeys;
	@Expose
	@SerializedName("quizLives")
	private BulletText quizLives;

	private CashDiscountEarnMore cashDiscountEarnMore;

	/**
	 * This field maps the JSON key "data", not a key named after the field, so renaming the field
	 * must keep the annotation value.
	 */
	@Expose
	@SerializedName("data")
	private PrefillDiscountCoupon prefillDiscountCoupon;

	@Expose
	@SerializedName("cartOfferDiscount")
	private String cartOfferDiscount;

	private ExitPopup exitPopup;

	private String maxPerItemDiscountCash;

	/**
	 * These fields, through messageUHTCredit, also carry no annotations. Gson can fill them only
	 * by matching the field name, and only when it is not restricted to exposed fields.
	 */
	private String unitPriceTotal;
	private String unitPriceLabel;
	private String productGstLabel;
	private String productGstTotal;
	private String taxationLabel;
	private String taxationValue;
	/**
	 * Primitive flags default to false until they are set, filled from JSON, or read back as a
	 * nonzero byte.
	 */
	private boolean showCoupon;
	private boolean autoApplyCoupon;

	private String showPriceDetail;
	private String uhtShowPriceDetail;

	private String uhtTotalLabel;
	private String uhtTotalValue;
	private String uhtWithoutTaxLabel;
	private String uhtWithoutTaxValue;
	private String uhtTaxLabel;
	private String uhtTaxValue;
	private String messageUHTCreditLabel;
	private String messageUHTCredit;



	/**
	 * Android finds this static field by name to rebuild a cart from a Parcel. It delegates to the
	 * Parcel constructor, and newArray only allocates an array of nulls of the requested size.
	 */
	public static final Creator<HealthStoreCartData> CREATOR = new Creator<HealthStoreCartData>() {
        @Override
        public HealthStoreCartData createFromParcel(Parcel in) {
            return new HealthStoreCartData(in);
        }

        @Override
        public HealthStoreCartData[] newArray(int size) {
            return new HealthStoreCartData[size];
        }
    };

    /**
     * Leaves every field at its initializer or default: null strings, null lists except
     * checkoutUrl, and false flags. The object is then filled by Gson or the setters.
     */
    public HealthStoreCartData() {
    }

    /**
     * Parcel stores no field names, only values in sequence, and the Parcel constructor reads them
     * back by position. Adding, removing or reordering a write here without the same change there
     * shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the list size and then each element through its own
        // writeToParcel. A null list is recorded as size -1, so it reads back as null rather than
        // as an empty list.
        dest.writeTypedList(cart);
        dest.writeString(cartId);
        dest.writeString(cartTotal);
        dest.writeString(cashDiscount);
        dest.writeString(uhtTokenDiscount);
        dest.writeString(subTotal);
        dest.writeString(deliveryCharges);
        dest.writeString(grandTotal);
        dest.writeTypedList(discounts);
        dest.writeTypedList(coupons);
        dest.writeTypedList(storecredit);
        dest.writeTypedList(uhtToken);
        dest.writeString(message);
        dest.writeString(subTotalIntact);
        dest.writeString(grandTotalIntact);
        dest.writeString(goqiicashcondition);
        dest.writeTypedList(address);
        dest.writeString(showAddressConfirmation);
        dest.writeStringList(checkoutUrl);
        // writeParcelable stores the concrete class name before the contents. A null reference is
        // stored as a null marker and reads back as null.
        dest.writeParcelable(quizKeys, flags);
        dest.writeParcelable(quizLives, flags);
		dest.writeParcelable(cashDiscountEarnMore, flags);
		dest.writeParcelable(prefillDiscountCoupon, flags);
		dest.writeString(cartOfferDiscount);
		dest.writeParcelable(exitPopup, flags);
		dest.writeString(maxPerItemDiscountCash);
		dest.writeString(unitPriceTotal);
		dest.writeString(unitPriceLabel);
		dest.writeString(productGstLabel);
		dest.writeString(productGstTotal);
		dest.writeString(taxationLabel);
		dest.writeString(taxationValue);
		// Each flag takes one byte, 1 for true and 0 for false. For example, showCoupon true
		// writes 1, and the constructor turns 1 != 0 back into true.
		dest.writeByte((byte) (showCoupon ? 1 : 0));
		dest.writeByte((byte) (autoApplyCoupon ? 1 : 0));
		dest.writeString(showPriceDetail);
		dest.writeString(uhtShowPriceDetail);
		dest.writeString(uhtTotalLabel);
		dest.writeString(uhtTotalValue);
		dest.writeString(uhtWithoutTaxLabel);
		dest.writeString(uhtWithoutTaxValue);
		dest.writeString(uhtTaxLabel);
		dest.writeString(uhtTaxValue);
		dest.writeString(messageUHTCreditLabel);
		dest.writeString(messageUHTCredit);
    }

    /**
     * Returns 0 because nothing this object writes directly is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. This overwrites the field initializers, so
     * showAddressConfirmation and checkoutUrl take the parcelled values even when those values are
     * null.
     */
    public HealthStoreCartData(Parcel in) {
        // Each element is rebuilt through ShoppingCart.CREATOR, and a recorded size of -1 yields
        // null.
        cart = in.createTypedArrayList(ShoppingCart.CREATOR);
        cartId = in.readString();
        cartTotal = in.readString();
        cashDiscount = in.readString();
        uhtTokenDiscount = in.readString();
        subTotal = in.readString();
        deliveryCharges = in.readString();
        grandTotal = in.readString();
        discounts = in.createTypedArrayList(HealthStoreDiscount.CREATOR);
        coupons = in.createTypedArrayList(HealthStoreCoupon.CREATOR);
        // coupons, storecredit and uhtToken share the element type HealthStoreCoupon. Swapping two
        // of these reads would not fail; it would silently place one list's entries in another.
        storecredit = in.createTypedArrayList(HealthStoreCoupon.CREATOR);
        uhtToken = in.createTypedArrayList(HealthStoreCoupon.CREATOR);
        message = in.readString();
        subTotalIntact = in.readString();
        grandTotalIntact = in.readString();
        goqiicashcondition = in.readString();
        address = in.createTypedArrayList(Address.CREATOR);
        showAddressConfirmation = in.readString();
        checkoutUrl = in.createStringArrayList();
        // The class loader of the declared type lets Parcel resolve the class name that
        // writeParcelable stored. quizKeys and quizLives are both BulletText, so only their order
        // tells them apart.
        quizKeys = in.readParcelable(BulletText.class.getClassLoader());
        quizLives = in.readParcelable(BulletText.class.getClassLoader());
		cashDiscountEarnMore = in.readParcelable(CashDiscountEarnMore.class.getClassLoader());
		prefillDiscountCoupon = in.readParcelable(PrefillDiscountCoupon.class.getClassLoader());
		cartOfferDiscount = in.readString();
		exitPopup = in.readParcelable(ExitPopup.class.getClassLoader());
		maxPerItemDiscountCash = in.readString();
		unitPriceTotal = in.readString();
		unitPriceLabel = in.readString();
		productGstLabel = in.readString();
		productGstTotal = in.readString();
		taxationLabel = in.readString();
		taxationValue = in.readString();
		// Any nonzero byte reads as true, mirroring the 1/0 bytes written above.
		showCoupon = in.readByte() != 0;
		autoApplyCoupon = in.readByte() != 0;
		showPriceDetail = in.readString();
		uhtShowPriceDetail = in.readString();
		uhtTotalLabel = in.readString();
		uhtTotalValue = in.readString();
		uhtWithoutTaxLabel = in.readString();
		uhtWithoutTaxValue = in.readString();
		uhtTaxLabel = in.readString();
		uhtTaxValue = in.readString();
		messageUHTCreditLabel = in.readString();
		messageUHTCredit = in.readString();
    }

    /**
     * Returns the stored list itself, not a copy, so changes made to it through this reference
     * show up in this cart and in whatever is parcelled next.
     */
    public ArrayList<ShoppingCart> getCart() {
        return cart;
    }

    public void setCart(ArrayList<ShoppingCart> cart) {
        this.cart = cart;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getCashDiscount() {
        return cashDiscount;
    }

    public void setCashDiscount(String cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public ArrayList<HealthStoreCoupon> getUhtToken() {
        return uhtToken;
    }

    public void setUhtToken(ArrayList<HealthStoreCoupon> uhtToken) {
        this.uhtToken = uhtToken;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getUhtTokenDiscount() {
        return uhtTokenDiscount;
    }

    public void setUhtTokenDiscount(String uhtTokenDiscount) {
        this.uhtTokenDiscount = uhtTokenDiscount;
    }

    public ArrayList<HealthStoreDiscount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(ArrayList<HealthStoreDiscount> discounts) {
        this.discounts = discounts;
    }

    public ArrayList<HealthStoreCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<HealthStoreCoupon> coupons) {
        this.coupons = coupons;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubTotalIntact() {
        return subTotalIntact;
    }

    public void setSubTotalIntact(String subTotalIntact) {
        this.subTotalIntact = subTotalIntact;
    }

    public String getGrandTotalIntact() {
        return grandTotalIntact;
    }

    public void setGrandTotalIntact(String grandTotalIntact) {
        this.grandTotalIntact = grandTotalIntact;
    }

    public String getGoqiicashcondition() {
        return goqiicashcondition;
    }

    public void setGoqiicashcondition(String goqiicashcondition) {
        this.goqiicashcondition = goqiicashcondition;
    }

    public ArrayList<Address> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<Address> address) {
        this.address = address;
    }

	public String getShowAddressConfirmation() {
		return showAddressConfirmation;
	}

	public void setShowAddressConfirmation(String showAddressConfirmation) {
		this.showAddressConfirmation = showAddressConfirmation;
	}

	/**
	 * This can return null after setCheckoutUrl(null) or after a round trip through a Parcel that
	 * carried a null list.
	 */
	public ArrayList<String> getCheckoutUrl() {
		return checkoutUrl;
	}

	public void setCheckoutUrl(ArrayList<String> checkoutUrl) {
		this.checkoutUrl = checkoutUrl;
	}

	public BulletText getQuizKeys() {
		return quizKeys;
	}

	public void setQuizKeys(BulletText quizKeys) {
		this.quizKeys = quizKeys;
	}

	public BulletText getQuizLives() {
		return quizLives;
	}

	public void setQuizLives(BulletText quizLives) {
		this.quizLives = quizLives;
	}

	public CashDiscountEarnMore getCashDiscountEarnMore() {
		return cashDiscountEarnMore;
	}

	public void setCashDiscountEarnMore(CashDiscountEarnMore cashDiscountEarnMore) {
		this.cashDiscountEarnMore = cashDiscountEarnMore;
	}

	public PrefillDiscountCoupon getPrefillDiscountCoupon() {
		return prefillDiscountCoupon;
	}

	public void setPrefillDiscountCoupon(PrefillDiscountCoupon prefillDiscountCoupon) {
		this.prefillDiscountCoupon = prefillDiscountCoupon;
	}

	public ArrayList<HealthStoreCoupon> getStorecredit() {
		return storecredit;
	}

	public void setStorecredit(ArrayList<HealthStoreCoupon> storecredit) {
		this.storecredit = storecredit;
	}


	public String getCartOfferDiscount() {
		return cartOfferDiscount;
	}

	/**
	 * The value goes into cartOfferDiscount despite the shorter parameter name, so
	 * getCartOfferDiscount returns exactly what is passed here.
	 */
	public void setCartOfferDiscount(String cartOffer) {
		this.cartOfferDiscount = cartOffer;
	}

	public ExitPopup getExitPopup() {
		return exitPopup;
	}

	public void setExitPopup(ExitPopup exitPopup) {
		this.exitPopup = exitPopup;
	}

	public String getMaxPerItemDiscountCash() {
		return maxPerItemDiscountCash;
	}

	public void setMaxPerItemDiscountCash(String maxPerItemDiscountCash) {
		this.maxPerItemDiscountCash = maxPerItemDiscountCash;
	}

	public String getUnitPriceTotal() {
		return unitPriceTotal;
	}

	public void setUnitPriceTotal(String unitPriceTotal) {
		this.unitPriceTotal = unitPriceTotal;
	}

	public String getUnitPriceLabel() {
		return unitPriceLabel;
	}

	public void setUnitPriceLabel(String unitPriceLabel) {
		this.unitPriceLabel = unitPriceLabel;
	}

	public String getProductGstLabel() {
		return productGstLabel;
	}

	public void setProductGstLabel(String productGstLabel) {
		this.productGstLabel = productGstLabel;
	}

	public String getProductGstTotal() {
		return productGstTotal;
	}

	public void setProductGstTotal(String productGstTotal) {
		this.productGstTotal = productGstTotal;
	}

	public String getTaxationLabel() {
		return taxationLabel;
	}

	public void setTaxationLabel(String taxationLabel) {
		this.taxationLabel = taxationLabel;
	}

	public String getTaxationValue() {
		return taxationValue;
	}

	public void setTaxationValue(String taxationValue) {
		this.taxationValue = taxationValue;
	}

	/**
	 * This is false unless it was set, filled from JSON, or read from a Parcel as a nonzero byte.
	 */
	public boolean isShowCoupon() {
		return showCoupon;
	}

	public void setShowCoupon(boolean showCoupon) {
		this.showCoupon = showCoupon;
	}

	public boolean isAutoApplyCoupon() {
		return autoApplyCoupon;
	}

	public void setAutoApplyCoupon(boolean autoApplyCoupon) {
		this.autoApplyCoupon = autoApplyCoupon;
	}

	public String getShowPriceDetail() {
		return showPriceDetail;
	}

	public void setShowPriceDetail(String showPriceDetail) {
		this.showPriceDetail = showPriceDetail;
	}

	public String getUhtShowPriceDetail() {
		return uhtShowPriceDetail;
	}

	public void setUhtShowPriceDetail(String uhtShowPriceDetail) {
		this.uhtShowPriceDetail = uhtShowPriceDetail;
	}

	public String getUhtTotalLabel() {
		return uhtTotalLabel;
	}

	public void setUhtTotalLabel(String uhtTotalLabel) {
		this.uhtTotalLabel = uhtTotalLabel;
	}

	public String getUhtTotalValue() {
		return uhtTotalValue;
	}

	public void setUhtTotalValue(String uhtTotalValue) {
		this.uhtTotalValue = uhtTotalValue;
	}

	public String getUhtWithoutTaxLabel() {
		return uhtWithoutTaxLabel;
	}

	public void setUhtWithoutTaxLabel(String uhtWithoutTaxLabel) {
		this.uhtWithoutTaxLabel = uhtWithoutTaxLabel;
	}

	public String getUhtWithoutTaxValue() {
		return uhtWithoutTaxValue;
	}

	public void setUhtWithoutTaxValue(String uhtWithoutTaxValue) {
		this.uhtWithoutTaxValue = uhtWithoutTaxValue;
	}

	public String getUhtTaxLabel() {
		return uhtTaxLabel;
	}

	public void setUhtTaxLabel(String uhtTaxLabel) {
		this.uhtTaxLabel = uhtTaxLabel;
	}

	public String getUhtTaxValue() {
		return uhtTaxValue;
	}

	public void setUhtTaxValue(String uhtTaxValue) {
		this.uhtTaxValue = uhtTaxValue;
	}

	public String getMessageUHTCreditLabel() {
		return messageUHTCreditLabel;
	}

	public void setMessageUHTCreditLabel(String messageUHTCreditLabel) {
		this.messageUHTCreditLabel = messageUHTCreditLabel;
	}

	public String getMessageUHTCredit() {
		return messageUHTCredit;
	}

	public void setMessageUHTCredit(String messageUHTCredit) {
		this.messageUHTCredit = messageUHTCredit;
	}
}
