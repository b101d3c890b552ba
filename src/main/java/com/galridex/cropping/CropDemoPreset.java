package com.galridex.cropping;

/** The preset of the crop demo. */
public enum CropDemoPreset {
  /**
   * Names travel through fragment arguments and valueOf, so renaming a constant breaks the lookup.
   */
  RECT,
  CIRCULAR,
  CUSTOMIZED_OVERLAY,
  MIN_MAX_OVERRIDE,
  SCALE_CENTER_INSIDE,
  CUSTOM
}
