/*
 * Opens ProductActivity from any Context, passing the tapped product as a Serializable extra under
 * EXTRA_PRODUCT, which onCreate reads back.
 */
package com.belbetix.fusefm.view;

import android.content.Context;
import android.content.Intent;

import com.belbetix.fusefm.view.products.ProductActivity;
import com.belbetix.fusefm.view.products.ProductClickActionEvent;

public final class ScreenRouter {

    public static void route(Context context, ProductClickActionEvent event) {
        context.startActivity(new Intent(context, ProductActivity.class).putExtra(ProductActivity.EXTRA_PRODUCT, event));
    }
}
