/*
 * Read-only holder of an address block's header, address text, action label and a flag for whether
 * delivery details apply; it has no setters, so each getter returns null or false until the fields
 * are filled by other means.
 */
package com.galridex.onboarding.model;

public class AddressDetails {
    private String header;
    private String addressText;
    private String actionText;
    private boolean deliveryDetailsApplicable;

    public String getHeader() {
        return header;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getActionText() {
        return actionText;
    }

    public boolean isDeliveryDetailsApplicable() {
        return deliveryDetailsApplicable;
    }
}
