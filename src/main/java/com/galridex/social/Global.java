/*
 * Holds app-wide static values: step and karma targets, the target type, the current clan's
 * details and a group member list.
 */
package com.galridex.social;

import java.util.ArrayList;

public abstract class Global {

    public static String stepsTarget;
    public static String karmaTarget;
    public static String targetType;
    public static String clanId;
    public static String clanName;
    public static String clanImage;
    public static String checkgrp;
    public static ArrayList arr_groupmembers = new ArrayList();
}
