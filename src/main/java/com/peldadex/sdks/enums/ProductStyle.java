/*
 * Lists device kinds, each pairing a product name with a Bluetooth name given at construction.
 */
package com.peldadex.sdks.enums;

public enum ProductStyle {

    SCALE("体脂秤","B1 B2 B16 GalriDex"),
    BPM("血压计","eBlood-Pressure"),
    BLOODOXYGEN("血氧仪","iChoice"),
    THREE_IN_ONE("三合一","BLE Device"),
    THERMOMETER2("额耳温枪", "Belter_TP"),
    NO("NO","-1");


    ProductStyle(String pn,String bluetoothName) {
        this.productName=pn;
        this.bluetoothName=bluetoothName;
    }

    public String productName;

    public String getProductName() {
        return productName;
    }

    /**
     * Public and non-final, so callers may reassign it; SCALE's value holds several
     * space-separated names.
     */
    public String bluetoothName;



}
