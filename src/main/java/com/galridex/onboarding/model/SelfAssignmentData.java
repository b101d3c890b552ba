package com.galridex.onboarding.model;

/**
 * One entry of the self-assignment reply; the coach fields are read from the reply's JSON by
 * ListParser.
 */
public class SelfAssignmentData {
}
