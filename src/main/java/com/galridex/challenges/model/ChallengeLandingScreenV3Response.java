/*
 * An empty class with no fields or methods, so any instance carries no data.
 */
package com.galridex.challenges.model;

public class ChallengeLandingScreenV3Response {
}
