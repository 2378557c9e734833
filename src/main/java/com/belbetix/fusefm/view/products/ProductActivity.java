/*
 * onCreate reads the ProductClickActionEvent that ScreenRouter puts in the intent and fills the
 * title, price and image views. The price is formatted as currency for the device's default
 * locale, and the image is loaded with Glide under URLs.Glide_Timeout.
 */
package com.belbetix.fusefm.view.products;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbetix.fusefm.R;
import com.belbetix.fusefm.Utils.URLs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.NumberFormat;

/** The product screen: the image, title and price of the product it is opened with. */
public class ProductActivity extends AppCompatActivity {

    public static final String EXTRA_PRODUCT = "product";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the list row layout, so that layout must hold views with the ids title, price and
        // image.
        setContentView(R.layout.product_list_item);

        // The activity must be started with EXTRA_PRODUCT set; without it product is null and the
        // next line throws.
        final ProductClickActionEvent product = (ProductClickActionEvent) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        ((TextView) findViewById(R.id.title)).setText(product.title);
        ((TextView) findViewById(R.id.price)).setText(NumberFormat.getCurrencyInstance().format(product.price));
        // A product with no image leaves the ImageView as the layout draws it.
        if (product.image != null) {
            Glide.with(this).load(product.image).apply(new RequestOptions().timeout(URLs.Glide_Timeout))
                    .into((ImageView) findViewById(R.id.image));
        }
    }
}
