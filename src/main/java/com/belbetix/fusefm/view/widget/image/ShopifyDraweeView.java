/*
 * Only passes the XML constructor through, so layouts can inflate it; Glide can load into it as
 * into any ImageView.
 */
package com.belbetix.fusefm.view.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A product image, filled by Glide. */
public class ShopifyDraweeView extends AppCompatImageView {

    public ShopifyDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
