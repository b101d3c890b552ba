/*
 * Declares an empty class with no fields or methods in the weather package.
 */
package com.galridex.models.weather;

public class JsonObjectGalriDex {

}
