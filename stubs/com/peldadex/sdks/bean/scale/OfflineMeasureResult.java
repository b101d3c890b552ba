package com.peldadex.sdks.bean.scale;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public class OfflineMeasureResult {
}
