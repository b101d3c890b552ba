package com.branoza.models;

/**
 * The goal part of a band workout's analysis. The band sends no goal values for the workouts
 * stored here, so it is kept empty; DataAnalysis leaves it null.
 */
public class Goaldata {
}
