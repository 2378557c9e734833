/*
 * Tests BasePaginatedListViewModel's paging rules through a SearchListViewModel that counts
 * onFetchData calls, and FetchSearchProductsUseCase's spacing and cancellation, all against the
 * StorefrontStub server. The model searches for scarf, which the server matches with two products,
 * so the first page is short and the second empty.
 */
package com.belbetix.fusefm.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.belbetix.fusefm.StoreTest;
import com.belbetix.fusefm.Utils.URLs;
import com.belbetix.fusefm.core.UseCase;
import com.belbetix.fusefm.core.UseCases;
import com.belbetix.fusefm.domain.FetchSearchProductsUseCase;
import com.belbetix.fusefm.domain.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchListViewModelTest extends StoreTest {

    /**
     * JUnit makes a new instance for each test, so this starts at 0 each time.
     */
    private int fetches;

    private SearchListViewModel model() {
        // Counts before delegating, so real fetches still run.
        return new SearchListViewModel(RuntimeEnvironment.getApplication(), "scarf", "text_change") {
            @Override
            protected UseCase.Cancelable onFetchData(@NonNull List<Product> items) {
                fetches++;
                return super.onFetchData(items);
            }
        };
    }

    @Test
    public void fetchesNothingWhileAFetchRunsNorAfterAnEmptyPage() throws Exception {
        final SearchListViewModel model = model();
        model.fetchNextPage();
        // Comes while the first fetch runs and must start nothing, so fetches stays 1.
        model.fetchNextPage();
        assertEquals(1, fetches);
        waitFor(() -> model.data().getValue() != null);
        final List<Product> firstPage = model.data().getValue();
        assertEquals(2, firstPage.size());

        model.fetchNextPage();
        // Waits for a new list object: onResult always copies, so even an empty page replaces the
        // value.
        waitFor(() -> model.data().getValue() != firstPage);
        // The second page is empty, so the two items stay and lastPageReached is set.
        assertEquals(2, model.data().getValue().size());
        model.fetchNextPage();
        // After the empty page fetchNextPage starts nothing, leaving two fetches.
        assertEquals(2, fetches);
    }

    @Test
    public void aFailureLeavesTheListAsItWas() throws Exception {
        // Nothing is expected to listen on port 1, so each fetch ends in onError.
        URLs.STOREFRONT_URL = "http://127.0.0.1:1/";
        final SearchListViewModel model = model();
        // Calling fetchNextPage inside the condition retries after each failure; reaching a second
        // fetch shows onError cleared running.
        waitFor(() -> {
            model.fetchNextPage();
            return fetches == 2;
        });
        // onError leaves data untouched, so it is still null.
        assertNull(model.data().getValue());
    }

    @Test
    public void deliveriesComeTheIntervalApartAndACanceledOneNever() throws Exception {
        final List<Long> deliveries = new ArrayList<>();
        final UseCase.Callback<List<Product>> callback = new UseCase.Callback<List<Product>>() {
            @Override
            public void onResult(List<Product> result) {
                deliveries.add(SystemClock.uptimeMillis());
            }

            @Override
            public void onError(Throwable error) {
            }
        };
        final FetchSearchProductsUseCase useCase = new UseCases().fetchSearchProducts();
        // Three calls with a 1000 ms interval: the second is cancelled at once but still takes a
        // slot in the shared schedule, so with slots at T, T+1000 and T+2000 the two delivered
        // ones come 1000 or 2000 apart.
        useCase.execute("scarf", null, 1000, callback);
        useCase.execute("scarf", null, 1000, callback).cancel();
        useCase.execute("scarf", null, 1000, callback);

        waitFor(() -> deliveries.size() == 2);
        // Leaves time for a late third delivery, so the count shows the cancelled one never came.
        settle();
        assertEquals(2, deliveries.size());
        assertTrue(deliveries.get(1) - deliveries.get(0) >= 1000);
    }
}
