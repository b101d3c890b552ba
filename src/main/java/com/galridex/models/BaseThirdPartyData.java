/*
 * Data type with no fields or methods, so it holds nothing.
 */
package com.galridex.models;

public class BaseThirdPartyData {
}
