/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.galridex.healthstore;

public abstract class ProductDetailActivity$$ExternalSyntheticApiModelOutline0 {
}
