/*
 * Hands out encouragement titles for streaks, cycling through a shuffled list so each title is
 * used once before the list is reshuffled. Counters and arrays are static and getDisplayText
 * changes them, so the sequence is shared by every caller in the process.
 */
package com.galridex.utils;

import com.galridex.constants.CommonMethods;

import java.security.SecureRandom;
import java.util.Random;

public abstract class FisherYatesShuffle {
    /**
     * -1 means nothing shown yet; the first increment makes it 0, which triggers the initial
     * shuffle.
     */
    public static int counter_streakTitle = -1;
    public static int counter_streakTitleSuffix = -1;

    public static String[] array_streakTitle = {"Great Job", "Cheers!", "Awesome!", "Bravo!", "Rocking!", "Wow!", "Amazing!",
            "Perfect!", "Superb!!", "Rock-Solid!", "Good Job!", "Thumbs up!", "Keep Going!", "Brilliant!"};

    public static String[] array_streakTitleSuffix = {"That's x days in a row!"};

    public static String getDisplayText(long streakDays, boolean addSuffix) {
        String text;
        counter_streakTitle++;
        // Example: with 14 titles, calls 1 to 14 use indices 0 to 13 of one shuffle; the 15th call
        // reaches 14, reshuffles and starts again at 0.
        if (counter_streakTitle == 0 || counter_streakTitle >= array_streakTitle.length) {
            array_streakTitle = shuffleArray(array_streakTitle);
            counter_streakTitle = 0;
        }
        text = array_streakTitle[counter_streakTitle];
        // From 5 streak days with addSuffix, the suffix text replaces the title entirely, e.g. 7
        // days gives "That's 7 days in a row!"; the title counter still advances.
        if (streakDays >= 5 && addSuffix) {
            counter_streakTitleSuffix++;
            if (counter_streakTitleSuffix == 0 || counter_streakTitleSuffix >= array_streakTitleSuffix.length) {
                array_streakTitleSuffix = shuffleArray(array_streakTitleSuffix);
                counter_streakTitleSuffix = 0;
            }
            text = array_streakTitleSuffix[counter_streakTitleSuffix];
            if (text.contains("x days")) {
                text = text.replace("x days", streakDays + " days");
            }
        }
        CommonMethods.printLog("v", "TEXT DISPLAY in array at counter=", counter_streakTitle + " value => " + text);
        return text;
    }

    // Implementing Fisher-Yates shuffle
    public static String[] shuffleArray(String[] ar) {
        Random rnd = new SecureRandom();
        // Walks from the end, swapping each slot with a random one at or before it, so every
        // ordering is equally likely; the array is changed in place and the same reference
        // returned.
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
        return ar;
    }
}
