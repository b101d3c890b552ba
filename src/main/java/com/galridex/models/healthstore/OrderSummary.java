/*
 * Holds an order's price breakdown as display-ready strings, with label and value fields for
 * taxes, unit prices, GST and credits. Nothing here computes or checks a total, so each amount is
 * shown as received.
 */
package com.galridex.models.healthstore;

public class OrderSummary {
    /**
     * Every amount is a String, so a sum such as subTotal plus deliveryCharges cannot be computed
     * here without parsing.
     */
    private String cartTotal;
    private String discount;
    private String subTotal;
    private String deliveryCharges;
    private String amountPaid;
    private String storeCreditUsed;
    /**
     * The tax label and value are separate fields, so the label text can be shown beside the
     * amount.
     */
    private String taxationValue;
    private String taxationLabel;
    private String unitPriceTotal;
    private String unitPriceLabel;
    private String productGstLabel;
    private String productGstTotal;
    /**
     * The same pairing repeats from here down: each *Label getter gives the text and its matching
     * *Value or *Total getter gives the amount.
     */
    private String uhtTotalLabel;
    private String uhtTotalValue;
    private String uhtWithoutTaxLabel;
    private String uhtWithoutTaxValue;
    private String uhtTaxLabel;
    private String uhtTaxValue;
    /**
     * The credit pair is named in a different order, with a Label suffix on one and none on the
     * other, but it follows the same label-and-text pattern.
     */
    private String messageUHTCreditLabel;
    private String messageUHTCredit;

    public String getCartTotal() {
        return cartTotal;
    }

    public String getDiscount() {
        return discount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getStoreCreditUsed() {
        return storeCreditUsed;
    }

    public String getTaxationValue() {
        return taxationValue;
    }

    public String getTaxationLabel() {
        return taxationLabel;
    }

    public String getUnitPriceTotal() {
        return unitPriceTotal;
    }

    public String getUnitPriceLabel() {
        return unitPriceLabel;
    }

    public String getProductGstLabel() {
        return productGstLabel;
    }

    public String getProductGstTotal() {
        return productGstTotal;
    }

    public String getUhtTotalLabel() {
        return uhtTotalLabel;
    }

    public String getUhtTotalValue() {
        return uhtTotalValue;
    }

    public String getUhtWithoutTaxLabel() {
        return uhtWithoutTaxLabel;
    }

    public String getUhtWithoutTaxValue() {
        return uhtWithoutTaxValue;
    }

    public String getUhtTaxLabel() {
        return uhtTaxLabel;
    }

    public String getUhtTaxValue() {
        return uhtTaxValue;
    }

    public String getMessageUHTCreditLabel() {
        return messageUHTCreditLabel;
    }

    public String getMessageUHTCredit() {
        return messageUHTCredit;
    }
}
