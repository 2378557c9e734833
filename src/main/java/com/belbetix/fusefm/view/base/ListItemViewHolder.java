package com.belbetix.fusefm.view.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

/**
 * Binds a row view to the model it shows. ButterKnife.bind(holder, view) binds its fields and
 * click handlers to the row view.
 */
public abstract class ListItemViewHolder<T, M extends ListItemViewModel<T>> {

    private final OnClickListener onClickListener;
    private M itemModel;

    protected ListItemViewHolder(@NonNull OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @CallSuper
    public void bindModel(M model, int position) {
        itemModel = model;
    }

    protected M itemModel() {
        return itemModel;
    }

    protected OnClickListener onClickListener() {
        return onClickListener;
    }

    public interface OnClickListener {
        void onClick(ListItemViewModel<?> model);
    }
}
