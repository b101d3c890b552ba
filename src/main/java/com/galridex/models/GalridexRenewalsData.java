/*
 * Holds one renewal record as thirty plain String properties plus one RozarPay reference. Each has
 * a getter and a setter that store or return the value unchanged. No constructor is declared, so a
 * new instance starts with every field null until a caller invokes the setters. Amounts, dates,
 * flags and counts are all kept as text, so any arithmetic or comparison needs the caller to parse
 * them first. toString turns the String fields into one bracketed line for logging.
 */
package com.galridex.models;

/**
 * This model represents the renewal data for subscription schedule
 **/
public class GalridexRenewalsData {
    /**
     * The si_ fields (renewals, start date, amount, type, frequency, frequency type, setup flag
     * and bill cycle) are all Strings. None is checked for format when set, so a value like "12"
     * and one like "twelve" are stored alike.
     */
    private String si_renewals;

    private String si_start_date;

    private String billing_state;

    private String delivery_name;

    private String billing_email;

    private String delivery_state;

    private String billing_country;

    /**
     * Kept as text alongside si_amount. The class never relates the two, so a caller reading both
     * must parse and compare them itself.
     */
    private String amount;

    private String delivery_tel;

    private String delivery_country;

    private String si_amount;

    private String si_type;

    private String billing_tel;

    private String payment_option;

    private String delivery_city;

    /**
     * orderId is the only field named in camel case; its accessors follow the same get/set pattern
     * as the snake_case ones.
     */
    private String orderId;

    private String billing_cust_notes;

    private String billing_name;

    private String delivery_address;

    private String delivery_zip;

    private String si_frequency_type;

    private String url;

    private String message;

    private String si_frequency;

    private String billing_zip;

    /**
     * Stored as a String rather than a boolean, so callers must compare the text themselves; an
     * unset value is null, not false.
     */
    private String si_is_setup_amt;

    private String card_type;

    private String billing_city;

    private String si_bill_cycle;

    private String billing_address;

    /**
     * The only non-String field. It is held by reference, so changes made to that object after
     * setRozarPay are visible through getRozarPay.
     */
    private RozarPay razorpay;

    /**
     * The accessors take the RozarPay spelling of the type, not the razorpay field name; code that
     * looks them up by name must use getRozarPay and setRozarPay.
     */
    public RozarPay getRozarPay() {
        return razorpay;
    }

    public void setRozarPay(RozarPay razorPay) {
        this.razorpay = razorPay;
    }


    public String getSi_renewals() {
        return si_renewals;
    }

    /**
     * Like every setter here, this stores the argument as given, including null, with no trimming
     * or validation.
     */
    public void setSi_renewals(String si_renewals) {
        this.si_renewals = si_renewals;
    }

    public String getSi_start_date() {
        return si_start_date;
    }

    /**
     * The start date is stored as unparsed text, so its format is whatever the caller supplied.
     */
    public void setSi_start_date(String si_start_date) {
        this.si_start_date = si_start_date;
    }

    public String getBilling_state() {
        return billing_state;
    }

    public void setBilling_state(String billing_state) {
        this.billing_state = billing_state;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public String getBilling_email() {
        return billing_email;
    }

    public void setBilling_email(String billing_email) {
        this.billing_email = billing_email;
    }

    public String getDelivery_state() {
        return delivery_state;
    }

    public void setDelivery_state(String delivery_state) {
        this.delivery_state = delivery_state;
    }

    public String getBilling_country() {
        return billing_country;
    }

    public void setBilling_country(String billing_country) {
        this.billing_country = billing_country;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDelivery_tel() {
        return delivery_tel;
    }

    public void setDelivery_tel(String delivery_tel) {
        this.delivery_tel = delivery_tel;
    }

    public String getDelivery_country() {
        return delivery_country;
    }

    public void setDelivery_country(String delivery_country) {
        this.delivery_country = delivery_country;
    }

    public String getSi_amount() {
        return si_amount;
    }

    public void setSi_amount(String si_amount) {
        this.si_amount = si_amount;
    }

    public String getSi_type() {
        return si_type;
    }

    public void setSi_type(String si_type) {
        this.si_type = si_type;
    }

    public String getBilling_tel() {
        return billing_tel;
    }

    public void setBilling_tel(String billing_tel) {
        this.billing_tel = billing_tel;
    }

    public String getPayment_option() {
        return payment_option;
    }

    public void setPayment_option(String payment_option) {
        this.payment_option = payment_option;
    }

    public String getDelivery_city() {
        return delivery_city;
    }

    public void setDelivery_city(String delivery_city) {
        this.delivery_city = delivery_city;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBilling_cust_notes() {
        return billing_cust_notes;
    }

    public void setBilling_cust_notes(String billing_cust_notes) {
        this.billing_cust_notes = billing_cust_notes;
    }

    public String getBilling_name() {
        return billing_name;
    }

    public void setBilling_name(String billing_name) {
        this.billing_name = billing_name;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getDelivery_zip() {
        return delivery_zip;
    }

    public void setDelivery_zip(String delivery_zip) {
        this.delivery_zip = delivery_zip;
    }

    public String getSi_frequency_type() {
        return si_frequency_type;
    }

    public void setSi_frequency_type(String si_frequency_type) {
        this.si_frequency_type = si_frequency_type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url and message are free text; setUrl does not check that the value parses as a URL.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSi_frequency() {
        return si_frequency;
    }

    public void setSi_frequency(String si_frequency) {
        this.si_frequency = si_frequency;
    }

    public String getBilling_zip() {
        return billing_zip;
    }

    public void setBilling_zip(String billing_zip) {
        this.billing_zip = billing_zip;
    }

    public String getSi_is_setup_amt() {
        return si_is_setup_amt;
    }

    public void setSi_is_setup_amt(String si_is_setup_amt) {
        this.si_is_setup_amt = si_is_setup_amt;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getBilling_city() {
        return billing_city;
    }

    public void setBilling_city(String billing_city) {
        this.billing_city = billing_city;
    }

    public String getSi_bill_cycle() {
        return si_bill_cycle;
    }

    public void setSi_bill_cycle(String si_bill_cycle) {
        this.si_bill_cycle = si_bill_cycle;
    }

    public String getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(String billing_address) {
        this.billing_address = billing_address;
    }

    @Override
    public String toString() {
        // Prints every String field in declaration order under a "ClassPojo" label, and the
        // RozarPay field is left out. Unset fields appear as the text null because string
        // concatenation renders null that way. For example, with only orderId set to "A1", the
        // output contains "orderId = A1" and "amount = null".
        return "ClassPojo [si_renewals = " + si_renewals + ", si_start_date = " + si_start_date + ", billing_state = " + billing_state + ", delivery_name = " + delivery_name + ", billing_email = " + billing_email + ", delivery_state = " + delivery_state + ", billing_country = " + billing_country + ", amount = " + amount + ", delivery_tel = " + delivery_tel + ", delivery_country = " + delivery_country + ", si_amount = " + si_amount + ", si_type = " + si_type + ", billing_tel = " + billing_tel + ", payment_option = " + payment_option + ", delivery_city = " + delivery_city + ", orderId = " + orderId + ", billing_cust_notes = " + billing_cust_notes + ", billing_name = " + billing_name + ", delivery_address = " + delivery_address + ", delivery_zip = " + delivery_zip + ", si_frequency_type = " + si_frequency_type + ", url = " + url + ", message = " + message + ", si_frequency = " + si_frequency + ", billing_zip = " + billing_zip + ", si_is_setup_amt = " + si_is_setup_amt + ", card_type = " + card_type + ", billing_city = " + billing_city + ", si_bill_cycle = " + si_bill_cycle + ", billing_address = " + billing_address + "]";
    }
}
