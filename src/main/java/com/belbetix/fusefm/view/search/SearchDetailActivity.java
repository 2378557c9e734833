/*
 * Shows the results of a submitted search in a grid. The header echoes the query passed in the
 * "search_txt" extra. The products are read back as JSON from the "product_list" entry of the
 * "Login" preferences, where the search view model stores them just before starting this screen.
 * Tapping a cell turns that product into a click event and hands it to the screen router, while
 * the back control only finishes the activity.
 */
package com.belbetix.fusefm.view.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbetix.fusefm.R;
import com.belbetix.fusefm.domain.model.Product;
import com.belbetix.fusefm.view.ScreenRouter;
import com.belbetix.fusefm.view.products.ProductClickActionEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchDetailActivity extends AppCompatActivity {

    private RelativeLayout bach_btn;
    private TextView header_title;
    private GridView gridView;
    private SharedPreferences preferences;
    private ArrayList<Product> productArrayList = new ArrayList<>();
    private SearchAdapter searchAdapter;
    String search_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);

        bach_btn = findViewById(R.id.bach_btn);
        header_title = findViewById(R.id.header_title);
        gridView = findViewById(R.id.search_itemlist);

        bach_btn.setOnClickListener(v -> finish());

        search_txt = getIntent().getStringExtra("search_txt");
        // Html.fromHtml turns the &ldquo; and &rdquo; entities into curly quotes around the query.
        header_title.setText(Html.fromHtml("Searched For &ldquo; "+search_txt+" &rdquo;"));

        preferences = getSharedPreferences("Login", android.content.Context.MODE_PRIVATE);
        // TypeToken captures the generic List<Product> type, which a plain class literal would
        // lose to erasure, so Gson can build a Product for each JSON element.
        Type listType = new TypeToken<List<Product>>() {}.getType();
        Gson gson = new Gson();
        productArrayList = gson.fromJson(preferences.getString("product_list", ""), listType);

        // The adapter holds this same list object, so the grid shows exactly what was decoded from
        // preferences.
        searchAdapter = new SearchAdapter(SearchDetailActivity.this, productArrayList);
        gridView.setAdapter(searchAdapter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {

            // getItemAtPosition returns the adapter's getItem result, which is the Product at that
            // grid position.
            Product product = (Product) parent.getItemAtPosition(position);
            ProductClickActionEvent productActionEvent = new ProductClickActionEvent(product.id, product.title, product.image, product.price);
            ScreenRouter.route(SearchDetailActivity.this, productActionEvent);
        });
    }
}
