/*
 * One accessories order in a support order list, holding the order id and status and the product's
 * id, image and title. Serializable, so an entry can be passed between screens in an Intent.
 */
package com.galridex.models.support;

import java.io.Serializable;

public class OrderListData implements Serializable {
    private String accessoriesOrderId;
    private String orderStatus;
    private String productId;
    private String productImage;
    private String productTitle;

    public String getAccessoriesOrderId() {
        return accessoriesOrderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductTitle() {
        return productTitle;
    }
}
