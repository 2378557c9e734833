/*
 * Subclasses start the real request in onFetchData and return its Cancelable; the view model is
 * itself a Callback to hand to that request. onResult uses setValue, so results must arrive on the
 * main thread, which FetchSearchProductsUseCase does by posting there. running is both the busy
 * flag checked by fetchNextPage and the handle cancelled in onCleared.
 */
package com.belbetix.fusefm.view.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belbetix.fusefm.core.UseCase;
import com.belbetix.fusefm.core.UseCases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list fetched page by page: each page that arrives is appended to data(). Nothing is fetched
 * while a fetch runs, nor after an empty page.
 */
public abstract class BasePaginatedListViewModel<T> extends ViewModel implements UseCase.Callback<List<T>> {

    private final MutableLiveData<List<T>> data = new MutableLiveData<>();
    private final UseCases useCases = new UseCases();
    /**
     * Non-null exactly while a fetch started by fetchNextPage is outstanding.
     */
    private UseCase.Cancelable running;
    private boolean lastPageReached;

    @NonNull
    public LiveData<List<T>> data() {
        return data;
    }

    @NonNull
    protected UseCases useCases() {
        return useCases;
    }

    protected abstract UseCase.Cancelable onFetchData(@NonNull List<T> items);

    public void fetchNextPage() {
        if (running == null && !lastPageReached) {
            // Receives the current list, which is empty before the first page.
            running = onFetchData(itemsSoFar());
        }
    }

    @Override
    public void onResult(List<T> page) {
        running = null;
        // An empty page ends paging for good, as nothing resets the flag; a short but non-empty
        // page, such as 2 of 10, does not stop it, only the next, empty one does.
        lastPageReached = page.isEmpty();
        // Copies rather than appending in place, so observers get a new list object and the
        // previous value is left as it was.
        final List<T> items = new ArrayList<>(itemsSoFar());
        items.addAll(page);
        data.setValue(items);
    }

    @Override
    public void onError(Throwable error) {
        // The list and lastPageReached are kept, so a later fetchNextPage asks for the same page
        // again.
        running = null;
    }

    @Override
    protected void onCleared() {
        if (running != null) {
            // Keeps the pending delivery from reaching this cleared view model.
            running.cancel();
        }
    }

    private List<T> itemsSoFar() {
        return data.getValue() == null ? Collections.emptyList() : data.getValue();
    }
}
