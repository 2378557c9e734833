/*
 * Supplies grid cells for a list of products. Each getView call inflates a fresh product_list_item
 * row, loads the product image with Glide under a request timeout, and fills in the title and a
 * currency-formatted price. When the compare-at price is nonzero, it also shows that price struck
 * through, plus a rounded discount percentage. The position doubles as the item id. The view
 * fields are reassigned on every getView call, so they only refer to the row currently being
 * built.
 */
package com.belbetix.fusefm.view.search;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belbetix.fusefm.R;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.domain.model.Product;
import com.belbetix.fusefm.view.widget.image.ShopifyDraweeView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

class SearchAdapter extends BaseAdapter {

    private Context context;
    List<Product> product_list;
    private TextView comparePriceView;
    private TextView discountPercentView;
    private TextView priceView;
    private TextView titleView;
    private ShopifyDraweeView imageView;
    private LinearLayout linear_layout;
    private LayoutInflater inflater;

    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /**
     * The list is held by reference, so changes the caller makes to it show up on the next
     * getCount or getView.
     */
    public SearchAdapter(Context context, ArrayList<Product> product_list){
        this.context = context;
        this.product_list = product_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return product_list.size();
    }

    @Override
    public Object getItem(int position) {
        return product_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates with no parent and never reads convertView, so every call builds a brand-new
        // row.
        final View root = inflater.inflate(R.layout.product_list_item, null, false);

        imageView = root.findViewById(R.id.image);
        titleView = root.findViewById(R.id.title);
        priceView = root.findViewById(R.id.price);
        comparePriceView = root.findViewById(R.id.compare_at_price);
        discountPercentView = root.findViewById(R.id.discount_percent);

        final Product product = product_list.get(position);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.timeout(URLs.Glide_Timeout);
        // A null or empty image or title leaves the layout's defaults in place;
        // equalsIgnoreCase("") serves only as an emptiness test.
        if (product.image != null && !product.image.equalsIgnoreCase("")) {
            Glide.with(context).load(product.image)
                    .apply(requestOptions)
                    .into(imageView);
        }


        if (product.title != null && !product.title.equalsIgnoreCase("")) {
            titleView.setText(product.title);
        }

        // Both the price and the compare-at price use the currency format of the device's default
        // locale.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        String formattedPrice = formatter.format(product.price);
        priceView.setText(formattedPrice);

        double comparePrice = product.compareAtPrice;
        BigDecimal compare_at_Price = new BigDecimal(comparePrice);

        // A compare-at price of exactly zero means no markdown: the old price becomes invisible
        // but keeps its space, and the discount badge is removed from layout.
        if(compare_at_Price.compareTo(BigDecimal.ZERO)!=0){
            comparePriceView.setVisibility(View.VISIBLE);
            String formattedComparePrice = formatter.format(compare_at_Price);
            comparePriceView.setText(formattedComparePrice);
            // OR-ing in the strike-through flag keeps any paint flags already set on the view.
            comparePriceView.setPaintFlags(comparePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            discountPercentView.setVisibility(View.VISIBLE);

            // The price goes through its string form to get a double for the discount arithmetic.
            double product_price = Double.parseDouble(String.valueOf(product.price));
            double diff = comparePrice - product_price;

            // The percentage is taken of the compare-at price: compare 50 and price 40 give diff
            // 10, then 10/50*100 = 20, shown as "20% off"; a price of 39.99 gives 20.02, which
            // rounds to 20.
            double discountPercentage = diff/comparePrice*100;

            int intPercentage = (int) Math.round(discountPercentage);

            String discountString = intPercentage + "% off";
            discountPercentView.setText(discountString);

        } else {

            comparePriceView.setVisibility(View.INVISIBLE);
            discountPercentView.setVisibility(View.GONE);
        }

        return root;
    }
}
