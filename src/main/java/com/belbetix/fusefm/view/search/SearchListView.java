/*
 * bindViewModel subscribes the adapter to the view model's items() and asks for the first page;
 * each new list replaces the adapter's items wholesale. Rows come from ListItemViewModel
 * instances: the layout id doubles as the RecyclerView view type, the model creates its own
 * ListItemViewHolder, and ButterKnife wires that holder to the inflated row. A tap reaches
 * onItemClick, which turns the row's Product payload into a ProductClickActionEvent for
 * ScreenRouter. bindViewModel must run before the list can be scrolled, since the scroll listener
 * calls viewModel.
 */
package com.belbetix.fusefm.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belbetix.fusefm.R;
import com.belbetix.fusefm.domain.model.Product;
import com.belbetix.fusefm.util.Util;
import com.belbetix.fusefm.view.ScreenRouter;
import com.belbetix.fusefm.view.base.ListItemViewHolder;
import com.belbetix.fusefm.view.base.ListItemViewModel;
import com.belbetix.fusefm.view.products.ProductClickActionEvent;

import java.util.Collections;
import java.util.List;

/**
 * Shows the rows of the bound SearchListViewModel in its RecyclerView, and fetches the next page
 * when the list is scrolled to its end.
 */
public class SearchListView extends FrameLayout {

    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * Kept in a field so bindViewModel can remove this same observer from the previous view model.
     */
    private final Observer<List<ListItemViewModel>> observer = adapter::setItems;
    private SearchListViewModel viewModel;

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs a child with id list, so this view is meant to be inflated from XML with that
        // child.
        final RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is 0 when a new layout, not the user, moved the list.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) is false once the bottom is reached; this can fire on
                    // many scroll events in a row.
                    viewModel.fetchNextPage();
                }
            }
        });
    }

    public void bindViewModel(SearchListViewModel viewModel) {
        if (this.viewModel != null) {
            // Detaches from the old model so its updates no longer reach this adapter.
            this.viewModel.items().removeObserver(observer);
        }
        this.viewModel = viewModel;
        // The view must live in a LifecycleOwner such as an AppCompatActivity; LiveData drops the
        // observer when that owner is destroyed.
        viewModel.items().observe((LifecycleOwner) getContext(), observer);
        // Asks for the first page at once; a model that already holds items also hands them to the
        // observer once the owner is started.
        viewModel.fetchNextPage();
    }

    private void onItemClick(ListItemViewModel<?> model) {
        // Every row's payload is taken to be a Product; any other payload throws
        // ClassCastException here.
        final Product product = (Product) model.payload();
        ScreenRouter.route(getContext(), new ProductClickActionEvent(product.id, product.title, product.image, product.price));
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {

        /**
         * Typed raw, so a holder for any model type fits; RecyclerView reuses a RowHolder only for
         * rows of the same view type, that is, the same layout.
         */
        final ListItemViewHolder itemHolder;

        RowHolder(View view, ListItemViewHolder itemHolder) {
            super(view);
            this.itemHolder = itemHolder;
        }
    }

    private final class ItemAdapter extends RecyclerView.Adapter<RowHolder> {

        private List<ListItemViewModel> items = Collections.emptyList();

        void setItems(List<ListItemViewModel> items) {
            this.items = items;
            // No diffing: every visible row is bound again.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id is the view type, so rows with the same layout share holders.
            return items.get(position).layoutId();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
            // RecyclerView passes only the view type, so the first item with that layout id is
            // used to create the holder: for items with layouts A, B, A and type A, the reducer
            // keeps item 0 and ignores item 2. Its createViewHolder is assumed to suit every row
            // with that layout; if no item matched, model would be null.
            final ListItemViewModel model = Util.reduce(items, (found, item) -> found == null && item.layoutId() == layoutId ? item : found, null);
            final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            final ListItemViewHolder itemHolder = model.createViewHolder(SearchListView.this::onItemClick);
            // Binds after inflating, so the holder's annotated fields and click handlers point at
            // this row view.
            ButterKnife.bind(itemHolder, view);
            return new RowHolder(view, itemHolder);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // bindModel stores the row's model in the holder, so its clicks report the current
            // item.
            holder.itemHolder.bindModel(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
