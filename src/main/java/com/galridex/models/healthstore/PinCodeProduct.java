/*
 * Holds one product's serviceability answer: productId, a serviceable value kept as a string
 * rather than a boolean, and serviceMessage. Each field has a getter and setter that do no checks.
 */
package com.galridex.models.healthstore;

public class PinCodeProduct {

    private String serviceable;
    private String productId;
    private String serviceMessage;

    public String getServiceable() {
        return serviceable;
    }

    public void setServiceable(String serviceable) {
        this.serviceable = serviceable;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServiceMessage() {
        return serviceMessage;
    }

    public void setServiceMessage(String serviceMessage) {
        this.serviceMessage = serviceMessage;
    }
}
