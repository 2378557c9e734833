/*
 * Wraps one Product as a search suggestion row using the search_list_item layout. Its holder shows
 * the product title in title_txt and reports a tap on it to the click listener, passing the row's
 * model. Identity and content comparisons only match other SearchListItemViewModel instances:
 * identity defers to Product.equalsById, and content defers to Product.equals.
 */
package com.belbetix.fusefm.view.search;

import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.belbetix.fusefm.R;
import com.belbetix.fusefm.domain.model.Product;
import com.belbetix.fusefm.view.base.ListItemViewHolder;
import com.belbetix.fusefm.view.base.ListItemViewModel;

public class SearchListItemViewModel extends ListItemViewModel<Product> {

    SearchListItemViewModel(@NonNull Product product) {

        super(product, R.layout.search_list_item);
    }

    @NonNull
    @Override
    public ListItemViewHolder<Product, ListItemViewModel<Product>> createViewHolder(@NonNull ListItemViewHolder.OnClickListener onClickListener) {

        return new ItemViewHolder(onClickListener);
    }

    @Override
    public boolean equalsById(@NonNull ListItemViewModel other) {

        // A row of another model type never counts as the same item, even when it wraps the same
        // product.
        if (!(other instanceof SearchListItemViewModel)) {

            return false;
        }

        final Product otherPayload = ((SearchListItemViewModel) other).payload();

        return payload().equalsById(otherPayload);
    }

    @Override
    public boolean equalsByContent(@NonNull ListItemViewModel other) {

        // Same type check as equalsById, so mixed row types always compare as different content.
        if (!(other instanceof SearchListItemViewModel)) {

            return false;
        }

        final Product otherPayload = ((SearchListItemViewModel) other).payload();

        return payload().equals(otherPayload);
    }

    static final class ItemViewHolder extends ListItemViewHolder<Product, ListItemViewModel<Product>> {

        @BindView(R.id.title_txt)
        TextView titleView;

        ItemViewHolder(@NonNull OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<Product> model, int position) {

            super.bindModel(model, position);

            final Product product = model.payload();
            // The title is written on every bind, because holders can be reused for a different
            // product.
            titleView.setText(product.title);
        }

        @OnClick(R.id.title_txt)
        void onClick() {

            // Reached through the binding's debounced click listener; hands the listener given at
            // construction this holder's current item model.
            onClickListener().onClick(itemModel());
        }
    }
}
