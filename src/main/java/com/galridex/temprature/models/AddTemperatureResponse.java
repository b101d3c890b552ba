/*
 * Declares an empty abstract type with no fields or methods to inherit.
 */
package com.galridex.temprature.models;

public abstract class AddTemperatureResponse {

}
