/*
 * Robolectric tests of SearchDetailActivity, which is opened with the query in the search_txt
 * extra and reads its products as JSON from the Login shared preferences under product_list. The
 * first test checks the header, one grid cell per product, the price, a struck-through compare
 * price with its discount, and the hidden views for a product without one. The second clicks a
 * cell, starts ProductActivity from the captured intent and checks the back button.
 */
package com.belbetix.fusefm.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belbetix.fusefm.R;
import com.belbetix.fusefm.view.products.ProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.text.NumberFormat;

@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest {

    private SearchDetailActivity activity;
    private GridView grid;

    @Before
    public void open() {
        // Written before the activity is built so it is there when setup() creates it; the second
        // product has no compareAtPrice.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("product_list",
                "[{title:'Cotton T-Shirt',price:40,compareAtPrice:50},{title:'Striped Shirt',price:35}]").commit();
        final Intent intent = new Intent().putExtra("search_txt", "shirt");
        // setup() takes the activity through create, start and resume, so the grid is filled when
        // get() returns.
        activity = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.search_itemlist);
    }

    private TextView cell(int position, int id) {
        // Passing null as the convert view makes the adapter build a fresh cell for that position
        // on every call.
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    @Test
    public void showsTheQueryAndACellPerProductWithPriceAndDiscount() {
        assertEquals("Searched For \u201c shirt \u201d", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Cotton T-Shirt", cell(0, R.id.title).getText().toString());
        assertEquals(NumberFormat.getCurrencyInstance().format(new BigDecimal(40)), cell(0, R.id.price).getText().toString());

        final TextView comparePrice = cell(0, R.id.compare_at_price);
        assertEquals(NumberFormat.getCurrencyInstance().format(50), comparePrice.getText().toString());
        assertTrue((comparePrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Traced from 40 against 50: (50 - 40) / 50 = 20%.
        assertEquals("20% off", cell(0, R.id.discount_percent).getText().toString());

        // Striped Shirt has no compareAtPrice, so its compare price keeps its space but is hidden,
        // while the discount takes none.
        assertEquals(View.INVISIBLE, cell(1, R.id.compare_at_price).getVisibility());
        assertEquals(View.GONE, cell(1, R.id.discount_percent).getVisibility());
    }

    @Test
    public void tappingACellOpensItsProductScreenAndBackFinishes() {
        shadowOf(grid).performItemClick(1);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        // The captured Intent is replayed into a real ProductActivity to check that it carries the
        // tapped product.
        final ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        assertEquals("Striped Shirt", ((TextView) product.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.bach_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
