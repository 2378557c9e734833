/*
 * Robolectric tests of SearchListActivity against the StorefrontStub server that StoreTest starts;
 * typing into the SearchView sends live product queries whose results fill the RecyclerView. They
 * pin down the three-character minimum, paging on scroll, one results screen per submit with its
 * products saved under product_list in the Login preferences, opening a product from a row, the
 * clear button and SearchListAdapter's filter. FetchSearchProductsUseCase delivers through the
 * main looper with spacing, so each check waits with waitFor or settle, which move the looper's
 * clock, rather than asserting straight after a query.
 */
package com.belbetix.fusefm.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbetix.fusefm.R;
import com.belbetix.fusefm.StoreTest;
import com.belbetix.fusefm.domain.model.Product;
import com.belbetix.fusefm.view.products.ProductActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest extends StoreTest {

    private SearchListActivity activity;
    private SearchView searchView;
    private RecyclerView list;

    @Before
    public void open() {
        // setup() resumes the activity, so the views are attached for the scrolling and
        // child-count checks.
        activity = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        searchView = activity.findViewById(R.id.search);
        list = activity.findViewById(R.id.list);
    }

    private List<String> rows() {
        final List<String> titles = new ArrayList<>();
        // Reads only laid-out children, not the adapter's count, so it lists the rows the
        // RecyclerView shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_txt)).getText().toString());
        }
        return titles;
    }

    @Test
    public void opensWithHintAndHiddenListAndBackFinishes() {
        assertEquals("Find a product (min 3 characters)", searchView.getQueryHint().toString());
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.bach_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingThreeCharactersShowsMatchingRowsAndTwoFetchNothing() throws Exception {
        searchView.setQuery("sc", false);
        // Two characters must start no fetch; settle leaves time for one to arrive so the empty
        // checks mean something.
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());

        // Mixed case must still match: sCa finds Wool Scarf and Cashmere Scarf in the server's
        // order.
        searchView.setQuery("sCa", false);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Wool Scarf", "Cashmere Scarf"), rows());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        searchView.setQuery("shirt", false);
        // The first page holds 10 rows, the page size FetchSearchProductsUseCase asks for.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls well past the end so the listener sees dy > 0 with nothing below and asks for
        // the next page; one more match arrives, giving 11.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 10000);
        // The second scroll brings the appended row into view, since rows() reads only laid-out
        // children.
        assertTrue(rows().contains("Silk Shirt"));
    }

    @Test
    public void submittingAQueryStartsOneResultsScreenWithItsProducts() throws Exception {
        // A two-character submit must open no results screen.
        searchView.setQuery("sc", true);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Types the query one character at a time and waits for each to show its two rows, so
        // several searches have run before the submit.
        for (String query : new String[] {"sca", "scar", "scarf"}) {
            searchView.setQuery(query, false);
            waitFor(() -> list.getChildCount() == 2);
        }
        searchView.setQuery("scarf", true);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Leaves time for a second screen to start, so the assertNull below proves the submit
        // opened only one.
        settle();
        assertEquals("scarf", shadowOf(activity).getNextStartedActivity().getStringExtra("search_txt"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The activity hands the results on through the Login preferences as JSON, which Gson
        // reads back into Product objects here.
        final List<Product> products = new Gson().fromJson(activity.getSharedPreferences("Login", 0)
                .getString("product_list", null), new TypeToken<List<Product>>() {}.getType());
        assertEquals(2, products.size());
        assertEquals("Wool Scarf", products.get(0).title);
        assertEquals("Cashmere Scarf", products.get(1).title);
    }

    @Test
    public void tappingASuggestionOpensItsProductScreen() throws Exception {
        searchView.setQuery("polo", false);
        waitFor(() -> list.getChildCount() == 1);
        // Clicks the title view, not the whole row, so the row's click handler must sit on
        // title_txt.
        list.getChildAt(0).findViewById(R.id.title_txt).performClick();

        final Intent intent = shadowOf(activity).getNextStartedActivity();
        final ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        assertEquals("Polo Shirt", ((TextView) product.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void clearCollapsesAnEmptySearchAndEmptiesAQuery() {
        // With an empty query the clear button collapses the SearchView to its icon; with text it
        // only empties the query and hides the list.
        activity.findViewById(R.id.clear_txt).performClick();
        assertTrue(searchView.isIconified());

        searchView.setQuery("shirt", false);
        activity.findViewById(R.id.clear_txt).performClick();
        assertEquals("", searchView.getQuery().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void adapterFilterIgnoresCaseAndAnEmptyConstraintGivesAllBack() throws Exception {
        // activity.new is needed because SearchListAdapter is an inner class tied to its activity.
        final SearchListActivity.SearchListAdapter adapter =
                activity.new SearchListAdapter(activity, Arrays.asList("T-Shirt", "Scarf"));
        // Filter runs on a worker thread and publishes on the main looper, hence waitFor.
        adapter.getFilter().filter("shirt");
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("T-Shirt", adapter.getItem(0));
        // An empty constraint gives both items back.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() == 2);
    }
}
