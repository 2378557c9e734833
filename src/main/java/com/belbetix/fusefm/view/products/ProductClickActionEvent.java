/*
 * Carries the tapped product's id, title, image URL and price between screens; Serializable, with
 * String and BigDecimal fields, so it fits in an Intent extra.
 */
package com.belbetix.fusefm.view.products;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductClickActionEvent implements Serializable {

    public final String id;
    public final String title;
    public final String image;
    public final BigDecimal price;

    public ProductClickActionEvent(String id, String title, String image, BigDecimal price) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.price = price;
    }
}
