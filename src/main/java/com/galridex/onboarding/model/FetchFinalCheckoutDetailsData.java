/*
 * Groups the parts of a final checkout reply: promo code, payment amounts, address, plan price,
 * bottom button, delivery, product list, Galridex cash details, an address-complete flag and a
 * message. It is Serializable, and its getters and setters only read and write these fields.
 */
package com.galridex.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchFinalCheckoutDetailsData  implements Serializable {
    /**
     * Java serialization writes these nested objects too, so each of their types must itself be
     * Serializable, or writing a non-null one throws NotSerializableException.
     */
    private PromoCodeDetails promoCodeDetails;
    private PaymentAmountDetails paymentAmountDetails;
    private AddressDetails addressDetails;
    private PlanPriceDetails planPriceDetails;
    private PaymentBottomButton paymentBottomButton;
    private DeliveryDetails deliveryDetails;
    private ArrayList<ProductDetails> productDetails;
    private boolean addressComplete;
    private String message;

    private GalridexCashDetails galridexCashDetails;

    /**
     * isAddressComplete and getAddressComplete both return the same field.
     */
    public boolean isAddressComplete() {
        return addressComplete;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Leaves every field at its default: objects null and the flag false.
     */
    public FetchFinalCheckoutDetailsData() {
    }

    public boolean getAddressComplete() {
        return addressComplete;
    }

    public void setAddressComplete(boolean addressComplete) {
        this.addressComplete = addressComplete;
    }

    public PromoCodeDetails getPromoCodeDetails() {
        return promoCodeDetails;
    }

    public void setPromoCodeDetails(PromoCodeDetails promoCodeDetails) {
        this.promoCodeDetails = promoCodeDetails;
    }

    public DeliveryDetails getDeliveryDetails() {
        return deliveryDetails;
    }

    public void setDeliveryDetails(DeliveryDetails deliveryDetails) {
        this.deliveryDetails = deliveryDetails;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails AddressDetails) {
        this.addressDetails = AddressDetails;
    }

    public PaymentAmountDetails getPaymentAmountDetails() {
        return paymentAmountDetails;
    }

    public void setPaymentAmountDetails(PaymentAmountDetails paymentAmountDetails) {
        this.paymentAmountDetails = paymentAmountDetails;
    }

    public PlanPriceDetails getPlanPriceDetails() {
        return planPriceDetails;
    }

    public void setPlanPriceDetails(PlanPriceDetails planPriceDetails) {
        this.planPriceDetails = planPriceDetails;
    }

    public PaymentBottomButton getPaymentBottomButton() {
        return paymentBottomButton;
    }

    public void setPaymentBottomButton(PaymentBottomButton paymentBottomButton) {
        this.paymentBottomButton = paymentBottomButton;
    }

    public ArrayList<ProductDetails> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ArrayList<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    public GalridexCashDetails getGalridexCashDetails() {
        return galridexCashDetails;
    }

    public void setGalridexCashDetails(GalridexCashDetails galridexCashDetails) {
        this.galridexCashDetails = galridexCashDetails;
    }
}
