/*
 * Shows the favorite items stored in TableFashion as a two-column grid, filtered by the search
 * text. It never uses the network, so pulling to refresh only reloads from the table. Like taps
 * toggle an item's flag, write it back and reload, then tell UpdateDataHelper so the registered
 * listener can refresh as well. onUpdateData reloads the list when the other screen changes data.
 */
package com.vd.fashion.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vd.fashion.R;
import com.vd.fashion.adapter.AdapterFashion;
import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.base.BaseFragment;
import com.vd.fashion.database.TableFashion;
import com.vd.fashion.listener.OnUpdateFragmentListener;
import com.vd.fashion.listener.UpdateDataHelper;
import com.vd.fashion.utils.SpacesItemDecoration;

import java.util.ArrayList;

public class FavoriteFashionFragment extends BaseFragment implements AdapterFashion.OnItemClickListener, OnUpdateFragmentListener {

    private static final String TAG = FavoriteFashionFragment.class.getSimpleName();

    @BindView(R.id.rvFavoriteFashion)
    RecyclerView rvFavoriteFashion;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private AdapterFashion mAdapterFashion;

    /**
     * Empty at start, so the first load returns every favorite.
     */
    String strQuery = "";
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;


    public static FavoriteFashionFragment newInstance() {

        return new FavoriteFashionFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreate, so the search menu is requested only after the view
        // exists.
        setHasOptionsMenu(true);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload reads the table directly on this thread, so the spinner can be
                    // stopped right after it.
                    setDataList();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        initViews();
        // Registers for callbacks from UpdateDataHelper; onUpdateData then reloads this list.
        UpdateDataHelper.getInstance().setOnUpdateFragmentListener(this);
    }

    private void initViews() {
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        mAdapterFashion = new AdapterFashion(getContext());
        rvFavoriteFashion.setLayoutManager(gridLayoutManager);
        rvFavoriteFashion.addItemDecoration(new SpacesItemDecoration(6));
        rvFavoriteFashion.setAdapter(mAdapterFashion);
        mAdapterFashion.setOnItemClickListener(this);
        tvNoData.setText(getString(R.string.no_favorite_Fashion_found));
        // Fills the grid immediately from the table, since this screen has no fetch step.
        setDataList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled the same way as a text change.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                strQuery = newText;
                setDataList();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setDataList() {
        if (getContext() == null) return;
        // Local list, unlike the static field in AllFashionFragment, so each reload stands on its
        // own.
        ArrayList<ModelFashion> fashions;
        if (strQuery.length() > 0) {
            // Lowercases and trims the query before searching. A query of only spaces still takes
            // this branch, with an empty string.
            fashions = TableFashion.getInstance(getContext()).getFashionFavoriteList(strQuery.toLowerCase().trim());
        } else {
            fashions = TableFashion.getInstance(getContext()).getFashionFavoriteList();
        }
        // On a null or empty result the no-data panel is shown, and the adapter keeps the items it
        // already had.
        if (fashions != null && fashions.size() > 0) {
            mAdapterFashion.setItems(fashions);
            llNoData.setVisibility(View.GONE);
            rvFavoriteFashion.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            rvFavoriteFashion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, ModelFashion modelFashion, int position) {
        switch (view.getId()) {
            case R.id.fablike:
                // Flips 1 to 0 and any other value to 1; the reload that follows reads the flag
                // back from the table.
                int fav = modelFashion.getFavorite() == 1 ? 0 : 1;
                modelFashion.setFavorite(fav);
                TableFashion.getInstance(getContext()).insert(modelFashion);
                setDataList();
                UpdateDataHelper.getInstance().notifyData();
                break;


        }

    }

    @Override
    public void onUpdateData() {
        setDataList();
    }
}
