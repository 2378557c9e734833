/*
 * One search result as filled by FetchSearchProductsUseCase; its public fields are set one by one.
 */
package com.belbetix.fusefm.domain.model;

import java.math.BigDecimal;

public class Product {

    public String id;
    public String title;
    public String image;
    public BigDecimal price;
    /** 0 when the store gives no compare price. */
    public double compareAtPrice;
    public String cursor;

    /**
     * Compares ids only; needs this product's id to be non-null.
     */
    public boolean equalsById(Product other) {
        return other != null && id.equals(other.id);
    }
}
