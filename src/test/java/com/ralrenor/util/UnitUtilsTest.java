/*
 * Checks that distances default to kilometres and that storing "Miles" switches both the labels
 * and the converted figures.
 */
package com.ralrenor.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GPS tracker's units: its stored distance setting decides every figure it shows. */
@RunWith(RobolectricTestRunner.class)
public class UnitUtilsTest {

    @Test
    public void kilometresUntilTheStoredSettingSaysOtherwise() {
        // Robolectric's fresh application has no stored unit setting, so the kilometre defaults
        // apply.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("km", UnitUtils.getDistanceUnit(context));
        assertEquals("min/km", UnitUtils.getDistanceSuffix(context, 3));
        assertEquals(5.0f, UnitUtils.getDistanceFromMetres(context, 5000f), 1e-6);

        UnitUtils.setDistanceUnit(context, "Miles");
        assertEquals("mi/hr", UnitUtils.getDistanceSuffix(context, 2));
        // Suffix type 4 gives an empty string under miles, while types 2 and 3 select the speed
        // and pace labels.
        assertEquals("", UnitUtils.getDistanceSuffix(context, 4));
        assertEquals(22.356f, UnitUtils.getSpeed(context, 10f), 1e-3);
    }
}
