package com.belbetix.fusefm.view.search;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.belbetix.fusefm.BaseApplication;
import com.belbetix.fusefm.core.UseCase;
import com.belbetix.fusefm.domain.model.Product;
import com.belbetix.fusefm.util.Util;
import com.belbetix.fusefm.view.base.BasePaginatedListViewModel;
import com.belbetix.fusefm.view.base.ListItemViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewModel extends BasePaginatedListViewModel<Product> {

    private String search_text = null;
    private Context context = null;
    private String action = null;

    /**
     * Static, so every instance shares it. Each mapping rebuilds it from the mapped list, which
     * holds every page so far.
     */
    public static List<Product> product_list = new ArrayList();

    public SearchListViewModel(Context context, String search_query, String action){
        this.search_text = search_query;
        this.action = action;
        this.context = context;
    }

    private final LiveData<List<ListItemViewModel>> items = Transformations.map(
            data(), list -> {

                product_list.clear();

                final List<ListItemViewModel> rows = Util.reduce(
                    list,
                    (acc, product) -> {

                        product_list.add(product);

                        // With "text_change", products become rows. Any other action gives an
                        // empty row list.
                        if("text_change".equalsIgnoreCase(action)){

                            acc.add(new SearchListItemViewModel(product));
                        }

                        return acc;
                    },
                    new ArrayList<>());

                // With "text_submit", the results screen starts once, carrying the query and action
                // "text_change", when the results hold at least one product; it reads them from the
                // "Login" preferences.
                if("text_submit".equalsIgnoreCase(action) && !product_list.isEmpty()){
                    context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                            .putString("product_list", new Gson().toJson(product_list)).apply();
                    Intent intent = new Intent(context , SearchDetailActivity.class);
                     intent.putExtra("search_txt", search_text);
                     intent.putExtra("action", "text_change");
                    context.startActivity(intent);
                }

                return rows;
            });

    @NonNull
    public LiveData<List<ListItemViewModel>> items() {

        return items;
    }

    @Override
    protected UseCase.Cancelable onFetchData(@NonNull List<Product> items) {

        // The reduce keeps the last item's cursor, so it is null for an empty list and the first
        // page is fetched without a cursor.
        final String cursor = Util.reduce(items, (result, item) -> item.cursor, null);

        return useCases()
                .fetchSearchProducts()
                .execute(search_text, cursor, BaseApplication.only_deliver_once_every, this);
    }
}
