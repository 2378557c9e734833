/*
 * Hosts the product search box and its suggestion list. A query of three or more characters binds
 * a new search view model to the list view. Typing uses the "text_change" action, which fills
 * suggestion rows, while submitting uses "text_submit", which opens the results screen. Shorter
 * queries bind nothing, and an empty query hides the list. On creation, a view model with an empty
 * query is bound before any typing happens. The nested filterable adapter narrows a string list by
 * case-insensitive substring match.
 */
package com.belbetix.fusefm.view.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbetix.fusefm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchListActivity extends AppCompatActivity {

    HashSet<String> search_Set = new HashSet<>();
    List<String> search_arrayList = new ArrayList<>();

    @BindView(R.id.bach_btn) ImageView bach_btn;
    @BindView(R.id.clear_txt) ImageView clear_txt;
    @BindView(R.id.search) SearchView searchView;
    @BindView(R.id.list) RecyclerView list;
    @BindView(R.id.search_list_view) SearchListView searchListView;

    private String action;
    SearchListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        ButterKnife.bind(this);

        bach_btn = findViewById(R.id.bach_btn);
        clear_txt = findViewById(R.id.clear_txt);
        searchView = findViewById(R.id.search);
        list = findViewById(R.id.list);
        searchListView = findViewById(R.id.search_list_view);

        bach_btn.setOnClickListener(v -> finish());

        // The list starts hidden until a query long enough to search is typed.
        if(searchView.getQuery().length() == 0){
            list.setVisibility(View.GONE);
        }

        // The clear button works in two steps: with text present it hides the list and empties the
        // query without submitting, and with no text it collapses the search view to its icon.
        clear_txt.setOnClickListener(view -> {

            if(searchView.getQuery().length() == 0){
                searchView.setIconified(true);
            }else {

                list.setVisibility(View.GONE);
                searchView.setQuery("", false);
            }
        });

        searchView.setQueryHint("Find a product (min 3 characters)");
        // Expanding and de-iconifying opens the search field at once, and clearFocus keeps the
        // keyboard from popping up on entry.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // action is a field, so the value set here is what later view models and calls see
                // until the next callback changes it.
                action = "text_submit";

                // A length above 2 is the three-character minimum named in the hint; shorter
                // submits do nothing.
                if(searchView.getQuery().length()>2) {

                    searchListView.bindViewModel(new SearchListViewModel(SearchListActivity.this, query, action));
                }
                // Returning false lets the SearchView also carry on with its own default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Emptying the box hides the list; showing the clear button and the list happens
                // below only from the third character on.
                if(searchView.getQuery().length() == 0){
                    list.setVisibility(View.GONE);
                }

                action = "text_change";

                // Each accepted keystroke binds a brand-new view model, so every change from the
                // third character on starts its own search.
                if(searchView.getQuery().length()>2) {
                    clear_txt.setVisibility(View.VISIBLE);
                    list.setVisibility(View.VISIBLE);

                    searchListView.bindViewModel(new SearchListViewModel(SearchListActivity.this, query, action));
                }

                return false;
            }
        });

        // No listener has fired yet, so action is still null here; with a null action the view
        // model neither builds rows nor opens the results screen.
        initViewModels("", action);
    }

    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }

    private void initViewModels(@Nullable String search_text, @Nullable String action) {

        // The provider returns the model it already holds for this activity if there is one,
        // calling the factory only the first time; the factory captures the arguments of this
        // call.
        final SearchListViewModel viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {

            @SuppressWarnings("ConstantConditions")
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

                // Only SearchListViewModel is built by this factory.
                if (modelClass.equals(SearchListViewModel.class)) {

                    return (T) new SearchListViewModel(SearchListActivity.this, search_text, action);
                } else {

                    return null;
                }
            }
        }).get(SearchListViewModel.class);

        searchListView.bindViewModel(viewModel);
    }

   public class SearchListAdapter extends BaseAdapter implements Filterable {

       ValueFilter valueFilter;
       private Context context;
       List<String> mData;
       List<String> mStringFilterList;
       private TextView title_txt;
       private LayoutInflater inflater;

         /**
          * mStringFilterList starts as the very same list object as mData; filtering always
          * searches it, while mData is replaced by each filter result.
          */
         public SearchListAdapter(Context context, List<String> mData){
              this.context = context;
              this.mData = mData;
              mStringFilterList = mData;
              inflater = LayoutInflater.from(context);
         }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final View root = inflater.inflate(R.layout.search_list_item, null, false);

            title_txt = root.findViewById(R.id.title);

            String itemString = mData.get(position);
            title_txt.setText(itemString);

            return root;
        }

        @Override
        public Filter getFilter() {

            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }

            return valueFilter;

        }

        private class ValueFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // Matching uppercases both sides, so "shi" matches "T-Shirt"; a null or empty
                // constraint restores the whole source list.
                if (constraint != null && constraint.length() > 0) {
                    List<String> filterList = new ArrayList<String>();
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        if ((mStringFilterList.get(i).toUpperCase())
                                .contains(constraint.toString().toUpperCase())) {
                            filterList.add(mStringFilterList.get(i));
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The unchecked cast holds because performFiltering only ever stores List<String>
                // values.
                mData = (List<String>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }
}
