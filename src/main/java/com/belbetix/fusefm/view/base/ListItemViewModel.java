package com.belbetix.fusefm.view.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * A list row's model: its payload, the layout of its row, and the holder that binds the two.
 */
public abstract class ListItemViewModel<T> {

    private final T payload;
    private final int layoutId;

    protected ListItemViewModel(@NonNull T payload, @LayoutRes int layoutId) {
        this.payload = payload;
        this.layoutId = layoutId;
    }

    @NonNull
    public T payload() {
        return payload;
    }

    @LayoutRes
    public int layoutId() {
        return layoutId;
    }

    @NonNull
    public abstract ListItemViewHolder<T, ListItemViewModel<T>> createViewHolder(@NonNull ListItemViewHolder.OnClickListener onClickListener);

    public abstract boolean equalsById(@NonNull ListItemViewModel other);

    public abstract boolean equalsByContent(@NonNull ListItemViewModel other);
}
