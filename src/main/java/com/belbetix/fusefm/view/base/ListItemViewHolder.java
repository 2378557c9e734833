package com.belbetix.fusefm.view.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

/**
 * Binds a row view to the model it shows. The row's fields and click handlers are bound with
 * ButterKnife, which finds the holder's generated binding.
 */
public abstract class ListItemViewHolder<T, M extends ListItemViewModel<T>> {

    private final OnClickListener onClickListener;
    private M itemModel;

    protected ListItemViewHolder(@NonNull OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void bindView(@NonNull View view) {
        ButterKnife.bind(this, view);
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
