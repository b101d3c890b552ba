/*
 * Wraps one Product for a product details reply.
 */
package com.galridex.models.thyrocare;

public class ThyrocareProductDetailsData {
    private Product product;

    public Product getProduct() {
        return product;
    }
}
