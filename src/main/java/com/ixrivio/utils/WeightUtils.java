/*
 * Sorts body measurements into colored bands for a range-bar display. Each public static method
 * makes a new WeightRangeMaodel and compares the input value against hard-coded thresholds. From
 * that it picks a color resource and a fixed marker fraction, fills in the band label strings and
 * returns the model. getWeightRange takes its thresholds from getIdealWeight, which reads height
 * and gender through CommonMethods.getPreferences. Several methods build their labels with
 * UnitWeight.getDisplayWeight but compare the raw input directly, and no method keeps state
 * between calls.
 */
package com.ixrivio.utils;

import android.content.Context;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.WeightRangeMaodel;
import com.galridex.utils.UnitWeight;

/**
 * Declared abstract and holding only static methods, so callers use it through the class name and
 * never create an instance.
 */
public abstract class WeightUtils {

    /**
     * Uses a band 5 units either side of getIdealWeight. For example, gender 1 and height 170 give
     * an ideal of 65, so the band is 60 to 70. A weight of 58 turns blue with 0.25, 64 turns green
     * with 0.55 and 72 turns red with 0.86. A null weight throws NullPointerException when it is
     * unboxed for the comparison.
     */
    public static WeightRangeMaodel getWeightRange(Context context, Float weight) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        // Read from preferences again on every call, so a changed height or gender shows up on the
        // next call without any cache to clear.
        int idealWeight = getIdealWeight(context);
        float percent = 0;
        // Both comparisons are strict, so weights of exactly idealWeight - 5 or idealWeight + 5 go
        // to the green else branch and not the outer bands.
        if (weight < idealWeight - 5) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
            percent = 0.25f;
        } else if (weight > idealWeight + 5) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
            percent = 0.86f;
        } else {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
            percent = 0.55f;
        }

        // The label bounds are the same int thresholds used above, cast to float so that
        // getDisplayWeight can format them. Range2 repeats both edges so the three labels meet at
        // the same values.
        weightRangeMaodel.setRange1("Underweight\n(below " + UnitWeight.getDisplayWeight(context, (float) (idealWeight - 5)) + ")");
        weightRangeMaodel.setRange2("Ideal\n(" + UnitWeight.getDisplayWeight(context, (float) (idealWeight - 5)) + "-" + UnitWeight.getDisplayWeight(context, (float) (idealWeight + 5)) + ")");
        weightRangeMaodel.setRange3("Overweight\n(" + UnitWeight.getDisplayWeight(context, (float) (idealWeight + 5)) + " and above)");
        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }

    /**
     * Computes the ideal weight as height minus 100 when the stored gender is 0, and height minus
     * 105 for any other value. For example, height 170 gives 70 or 65. If nothing is stored, both
     * keys fall back to 1, so the result is 1 - 105 = -104.
     */
    public static int getIdealWeight(Context context) {
        // The result of getPreferences is cast to Integer, so the stored value must be an Integer
        // for the unboxing into int to succeed.
        int height = (Integer) CommonMethods.getPreferences(context, "band_height", 1);
        int gender = (Integer) CommonMethods.getPreferences(context, "band_gender", 1);
        int idealWeight;
        if (gender == 0) {
            idealWeight = height - 100;
        } else {
            idealWeight = height - 105;
        }
        return idealWeight;
    }


    /**
     * Returns one of five body-fat bands. Every test is an inclusive upper bound checked in
     * ascending order, so each branch only needs its upper limit, because the earlier branches
     * have already removed smaller values. For example, a male value of 20 fails 5, 14 and 18,
     * then matches 25, giving orange with 0.7.
     */
    public static WeightRangeMaodel getBodyFatRange(Context context, Float bodyfat, String gender) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        // Any gender string other than "female", ignoring case, uses the second table, including
        // an empty string. A null gender throws NullPointerException here.
        if (gender.equalsIgnoreCase("female")) {
            weightRangeMaodel.setRange1("Essential Fat\n(0%-14%)");
            weightRangeMaodel.setRange2("Athletes\n(14%-21%)");
            weightRangeMaodel.setRange3("Fitness\n(21%-25%)");
            weightRangeMaodel.setRange4("Average\n(25%-32%)");
            weightRangeMaodel.setRange5("Obese\n(32% and above)");
            // A female value of exactly 14 stays blue because the bound is inclusive. The labels
            // at the top of this branch also end the first band at 14%.
            if (bodyfat <= 14) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                percent = 0.1f;
            } else if (bodyfat <= 21) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                percent = 0.3f;
            } else if (bodyfat <= 25) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                percent = 0.5f;
            } else if (bodyfat <= 32) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.galridex_progress_orange));
                percent = 0.7f;
            } else {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                percent = 0.8f;
            }

        }else{
            // This table's cut points (5, 14, 18, 25) are the ones written in the label strings
            // set here, so changing a threshold means editing both places.
            weightRangeMaodel.setRange1("Essential Fat\n(0%-5%)");
            weightRangeMaodel.setRange2("Athletes\n(5%-14%)");
            weightRangeMaodel.setRange3("Fitness\n(14%-18%)");
            weightRangeMaodel.setRange4("Average\n(18%-25%)");
            weightRangeMaodel.setRange5("Obese\n(25% and above)");
            if (bodyfat <= 5) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                percent = 0.1f;
            } else if (bodyfat <= 14) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                percent = 0.3f;
            } else if (bodyfat <= 18) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                percent = 0.5f;
            } else if (bodyfat <= 25) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.galridex_progress_orange));
                percent = 0.7f;
            } else {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                percent = 0.8f;
            }

        }

        // Every path through the branches above has assigned percent, so the initial 0 never
        // reaches the model.
        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }

    /**
     * Maps BMI to four bands. The Float is widened to double for each comparison with a double
     * literal. A stored 24.9f becomes about 24.8999996 and so still counts as green. Values such
     * as 24.95 fall to yellow, and 18.5 exactly is green because the first test is strict.
     */
    public static WeightRangeMaodel getBMIRange(Context context, Float bmi) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        if (bmi < 18.5) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
            percent = 0.1f;
        } else if (bmi <= 24.9) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
            percent = 0.3f;
        } else if (bmi <= 29.9) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
            percent = 0.5f;
        } else {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
            percent = 0.8f;
        }

        // Only four range labels are set here, so range5 on the model is left at whatever
        // WeightRangeMaodel starts with.
        weightRangeMaodel.setRange1("Underweight\n(0-18.5)");
        weightRangeMaodel.setRange2("Healthy\n(18.5-24.9)");
        weightRangeMaodel.setRange3("Overweight\n(25-29.9)");
        weightRangeMaodel.setRange4("Obese\n(30 and above)");
        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }

    /**
     * Sorts visceral fat into three bands with inclusive upper bounds. For example, 10 is green
     * with 0.25, 12 is yellow with 0.55 and 16 is red with 0.86. The marker fractions match those
     * used by getWeightRange.
     */
    public static WeightRangeMaodel getVisceralFatRange(Context context, Float visceralFat) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        if (visceralFat <= 10) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
            percent = 0.25f;
        } else if (visceralFat <= 15) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
            percent = 0.55f;
        } else {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
            percent = 0.86f;
        }

        weightRangeMaodel.setRange1("Normal\n(0-10)");
        weightRangeMaodel.setRange2("High\n(10-15)");
        weightRangeMaodel.setRange3("Very High\n(15 and above)");
        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }

    /**
     * The colors run in the opposite direction from the fat methods: the lowest band is red and
     * values above 20 are green. The 0.25, 0.55 and 0.86 marker positions stay in ascending order.
     */
    public static WeightRangeMaodel getProtienRange(Context context, Float protien) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        // A value of exactly 16 is red and exactly 20 is yellow, because both tests include their
        // bound.
        if (protien <= 16) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
            percent = 0.25f;
        } else if (protien <= 20) {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
            percent = 0.55f;
        } else {
            weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
            percent = 0.86f;
        }

        weightRangeMaodel.setRange1("Insufficient\n(0%-16%)");
        weightRangeMaodel.setRange2("Normal\n(16.01%-20.0%)");
        weightRangeMaodel.setRange3("Good\n(20.0% and above)");
        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }

    /**
     * Female thresholds are 45 and 60, and every other gender string uses 50 and 65. For example,
     * a value of 55 is yellow for female and yellow for other genders too, while 62 is green only
     * for female. The age argument is not read in the body.
     */
    public static WeightRangeMaodel getWaterRange(Context context, Float water, String gender, String age) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        if (gender.equalsIgnoreCase("female")) {
            if (water <= 45) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                percent = 0.25f;
            } else if (water <= 60) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                percent = 0.55f;
            } else {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                percent = 0.86f;
            }

            // These labels are plain percentages written as literals, not passed through
            // getDisplayWeight as in getBMCRange.
            weightRangeMaodel.setRange1("Insufficient\n(0%-45%)");
            weightRangeMaodel.setRange2("Normal\n(45%-60%)");
            weightRangeMaodel.setRange3("Good\n(60% and above)");
        } else {
            if (water <= 50) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                percent = 0.25f;
            } else if (water <= 65) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                percent = 0.55f;
            } else {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                percent = 0.86f;
            }

            weightRangeMaodel.setRange1("Insufficient\n(0%-50%)");
            weightRangeMaodel.setRange2("Normal\n(50%-65%)");
            weightRangeMaodel.setRange3("Good\n(65% and above)");
        }
        weightRangeMaodel.setPercent(percent);

        return weightRangeMaodel;
    }

    /**
     * Uses three bands whose thresholds depend on gender: 1.8 and 3.9 for female, 1.9 and 4.0
     * otherwise. The Float is widened to double against literals such as 1.8, and 1.8f becomes
     * about 1.79999995, so it still falls in the red band.
     */
    public static WeightRangeMaodel getBMCRange(Context context, Float bmc, String gender) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        if (gender.equalsIgnoreCase("female")) {
            if (bmc <= 1.8) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                percent = 0.25f;
            } else if (bmc <= 3.9) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                percent = 0.55f;
            } else {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                percent = 0.86f;
            }

            // The band edges go through getDisplayWeight so the labels use that method's
            // formatting, while the comparisons above still use the raw bmc value.
            weightRangeMaodel.setRange1("Insufficient\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 1.8f) + ")");
            weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 1.8f) + "-" + UnitWeight.getDisplayWeight(context, 3.9f) + ")");
            weightRangeMaodel.setRange3("Good\n(" + UnitWeight.getDisplayWeight(context, 3.9f) + " and above)");
        } else {
            if (bmc <= 1.9) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                percent = 0.25f;
            } else if (bmc <= 4.0f) {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                percent = 0.55f;
            } else {
                weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                percent = 0.86f;
            }

            weightRangeMaodel.setRange1("Insufficient\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 1.9f) + ")");
            weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 1.9f) + "-" + UnitWeight.getDisplayWeight(context, 4.0f) + ")");
            weightRangeMaodel.setRange3("Good\n(" + UnitWeight.getDisplayWeight(context, 4.0f) + " and above)");
        }

        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }

    /**
     * Picks one of twelve threshold sets by gender (female or other) and by age band (up to 39, 40
     * to 59, 60 and over). Within each set, the lowest band uses a strict less-than and the others
     * use inclusive bounds. For example, a female aged 45 with 32 fails < 24.1 and <= 30.1, then
     * matches <= 35.1, giving blue with 0.6.
     */
    public static WeightRangeMaodel getMuscleMassRange(Context context, Float muscleMass, String gender, String age) {
        WeightRangeMaodel weightRangeMaodel = new WeightRangeMaodel();
        float percent = 0;
        if (gender.equalsIgnoreCase("female")) {

            // age is parsed again at each test. A null, blank or non-integer string throws
            // NumberFormatException before any color is chosen.
            if (Integer.parseInt(age) <= 39) {
                // 24.3 exactly is not below the strict bound, so it goes to the yellow band,
                // matching the label that starts Normal at 24.3.
                if (muscleMass < 24.3) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                    percent = 0.2F;
                } else if (muscleMass <= 30.3) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                    percent = 0.4F;
                } else if (muscleMass <= 35.3) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                    percent = 0.6F;
                } else {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                    percent = 0.8F;
                }

                // Apart from the first edge, the label bounds are 0.05 above the compared bounds:
                // the test uses 30.3 while the label shows 30.35. Changing one does not change the
                // other.
                weightRangeMaodel.setRange1("Low\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 24.3f) + ")");
                weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 24.3f) + "-" + UnitWeight.getDisplayWeight(context, 30.35f) + ")");
                weightRangeMaodel.setRange3("High\n(" + UnitWeight.getDisplayWeight(context, 30.35f) + "-" + UnitWeight.getDisplayWeight(context, 35.35f) + ")");
                weightRangeMaodel.setRange4("Very High\n(" + UnitWeight.getDisplayWeight(context, 35.35f) + " and above)");
            } else if (Integer.parseInt(age) <= 59) {
                if (muscleMass < 24.1) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                    percent = 0.2F;
                } else if (muscleMass <= 30.1) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                    percent = 0.4F;
                } else if (muscleMass <= 35.1) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                    percent = 0.6F;
                } else {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                    percent = 0.8F;
                }

                weightRangeMaodel.setRange1("Low\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 24.15f) + ")");
                weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 24.15f) + "-" + UnitWeight.getDisplayWeight(context, 30.15f) + ")");
                weightRangeMaodel.setRange3("High\n(" + UnitWeight.getDisplayWeight(context, 30.15f) + "-" + UnitWeight.getDisplayWeight(context, 35.15f) + ")");
                weightRangeMaodel.setRange4("Very High\n(" + UnitWeight.getDisplayWeight(context, 35.15f) + " and above)");
            } else {
                if (muscleMass < 23.9) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                    percent = 0.2F;
                } else if (muscleMass <= 29.9) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                    percent = 0.4F;
                } else if (muscleMass <= 34.9) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                    percent = 0.6F;
                } else {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                    percent = 0.8F;
                }

                // The first label edge, 23.9, matches the comparison exactly, while the later
                // edges add 0.05 as in the other age bands.
                weightRangeMaodel.setRange1("Low\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 23.9f) + ")");
                weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 23.9f) + "-" + UnitWeight.getDisplayWeight(context, 29.95f) + ")");
                weightRangeMaodel.setRange3("High\n(" + UnitWeight.getDisplayWeight(context, 29.95f) + "-" + UnitWeight.getDisplayWeight(context, 34.95f) + ")");
                weightRangeMaodel.setRange4("Very High\n(" + UnitWeight.getDisplayWeight(context, 34.95f) + " and above)");
            }


        } else {

            // This non-female table sits about 9 units above the female one for the first two
            // bounds. The third bound is 44, 43.8 or 43.6 depending on the age band.
            if (Integer.parseInt(age) <= 39) {
                if (muscleMass < 33.3) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                    percent = 0.2F;
                } else if (muscleMass <= 39.3) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                    percent = 0.4F;
                } else if (muscleMass <= 44) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                    percent = 0.6F;
                } else {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                    percent = 0.8F;
                }

                // Label edges again add 0.05 to the middle and upper comparison bounds: 39.3
                // becomes 39.35 and 44 becomes 44.05.
                weightRangeMaodel.setRange1("Low\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 33.3f) + ")");
                weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 33.3f) + "-" + UnitWeight.getDisplayWeight(context, 39.35f) + ")");
                weightRangeMaodel.setRange3("High\n(" + UnitWeight.getDisplayWeight(context, 39.35f) + "-" + UnitWeight.getDisplayWeight(context, 44.05f) + ")");
                weightRangeMaodel.setRange4("Very High\n(" + UnitWeight.getDisplayWeight(context, 44.05f) + " and above)");
            } else if (Integer.parseInt(age) <= 59) {
                // The middle age band moves each bound down 0.2 from the youngest band, for
                // example 33.3 to 33.1.
                if (muscleMass < 33.1) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                    percent = 0.2F;
                } else if (muscleMass <= 39.1) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                    percent = 0.4F;
                } else if (muscleMass <= 43.8) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                    percent = 0.6F;
                } else {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                    percent = 0.8F;
                }

                weightRangeMaodel.setRange1("Low\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 33.1f) + ")");
                weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 33.1f) + "-" + UnitWeight.getDisplayWeight(context, 39.15f) + ")");
                weightRangeMaodel.setRange3("High\n(" + UnitWeight.getDisplayWeight(context, 39.15f) + "-" + UnitWeight.getDisplayWeight(context, 43.85f) + ")");
                weightRangeMaodel.setRange4("Very High\n(" + UnitWeight.getDisplayWeight(context, 43.85f) + " and above)");
            } else {
                // The oldest band moves down a further 0.2: 32.9, 38.9 and 43.6.
                if (muscleMass < 32.9) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_red));
                    percent = 0.2F;
                } else if (muscleMass <= 38.9) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_yellow));
                    percent = 0.4F;
                } else if (muscleMass <= 43.6) {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_blue));
                    percent = 0.6F;
                } else {
                    weightRangeMaodel.setColor(context.getResources().getColor(R.color.seekbar_green));
                    percent = 0.8F;
                }

                weightRangeMaodel.setRange1("Low\n(" + UnitWeight.getDisplayWeight(context, 0f) + "-" + UnitWeight.getDisplayWeight(context, 32.9f) + ")");
                weightRangeMaodel.setRange2("Normal\n(" + UnitWeight.getDisplayWeight(context, 32.9f) + "-" + UnitWeight.getDisplayWeight(context, 38.95f) + ")");
                weightRangeMaodel.setRange3("High\n(" + UnitWeight.getDisplayWeight(context, 38.95f) + "-" + UnitWeight.getDisplayWeight(context, 43.65f) + ")");
                weightRangeMaodel.setRange4("Very High\n(" + UnitWeight.getDisplayWeight(context, 43.65f) + " and above)");
            }


        }

        // percent is always one of 0.2, 0.4, 0.6 or 0.8 here, because every path through the
        // gender and age branches sets it.
        weightRangeMaodel.setPercent(percent);
        return weightRangeMaodel;
    }
}
