/*
 * Shows a two-column grid of fashion items read from the local TableFashion store, and fetches new
 * items from the network when the table is empty or the user pulls to refresh. Fetched items pass
 * through FavoriteDataHelper and are written to the table. setDataList then reloads the grid,
 * applying the current search text, and UpdateDataHelper is told so it can notify its registered
 * listener. Tapping an item's like button toggles its favorite flag, writes it back and reloads
 * the same way. Network subscriptions are collected in mCompositeDisposable, which is created in
 * onCreate and disposed in onDestroy.
 */
package com.vd.fashion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vd.fashion.R;
import com.vd.fashion.adapter.AdapterFashion;
import com.vd.fashion.api.ApiFactory;
import com.vd.fashion.api.RxApiCallHelper;
import com.vd.fashion.api.RxApiCallback;
import com.vd.fashion.api.response.FashionResponse;
import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.api.service.FashionService;
import com.vd.fashion.base.BaseFragment;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.database.FavoriteDataHelper;
import com.vd.fashion.database.TableFashion;
import com.vd.fashion.listener.OnUpdateFragmentListener;
import com.vd.fashion.listener.UpdateDataHelper;
import com.vd.fashion.utils.NetworkUtils;
import com.vd.fashion.utils.PreferenceHelper;
import com.vd.fashion.utils.SpacesItemDecoration;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class AllFashionFragment extends BaseFragment implements AdapterFashion.OnItemClickListener, OnUpdateFragmentListener {

    private static final String TAG = AllFashionFragment.class.getSimpleName();

    @BindView(R.id.rvFashionList)
    RecyclerView rvFashionList;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private AdapterFashion mAdapterFashion;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Request code matched in onActivityResult to reload the list when a started screen returns.
     */
    private static final int REQUEST_CODE_FAVORITE = 123;
    /**
     * Static list holding whatever setDataList last loaded, so it is shared by every instance of
     * this fragment.
     */
    public static ArrayList<ModelFashion> fashions;
    ProgressBar progressBar;
    /**
     * Starts empty so the first load in setDataList takes the unfiltered branch.
     */
    String strQuery = "";
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;

    public static AllFashionFragment newInstance() {

        return new AllFashionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu, so the search view would not
        // be added.
        setHasOptionsMenu(true);
        // Created before any view exists, so callGetFashionApi can always add subscriptions to it.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Registers this fragment as the listener that UpdateDataHelper calls back through
        // onUpdateData.
        UpdateDataHelper.getInstance().setOnUpdateFragmentListener(this);
    }

    private void initViews() {

        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        mAdapterFashion = new AdapterFashion(getContext());
        rvFashionList.setLayoutManager(gridLayoutManager);

        rvFashionList.addItemDecoration(new SpacesItemDecoration(6));
        rvFashionList.setAdapter(mAdapterFashion);
        mAdapterFashion.setOnItemClickListener(this);
        tvNoData.setText(getString(R.string.no_Fashion_found));
        // An empty table means nothing has been downloaded yet, so a fetch is started; otherwise
        // the stored rows are shown without using the network.
        if (TableFashion.getInstance(getContext()).getCount() == 0) {
            callGetFashionApi();
        } else {
            setDataList();
        }

        // SwipeRefreshLayout
        if (mSwipeRefreshLayout != null) {
            // Each pull fetches again, reading the table's latest id at the time of the pull.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callGetFashionApi();
                }
            });
        }

    }

    private void callGetFashionApi() {

        // With no connection only a toast is shown and no request is made.
        if (!NetworkUtils.isInternetAvailable(getContext())) {
            showToast("No Internet");
        } else {
            showDialog();
            FashionService fashionService = ApiFactory.newInstance(getContext()).providesService(FashionService.class);
            // The request sends the highest id already stored, as a string, alongside the fixed
            // collection name.
            final int id = TableFashion.getInstance(getContext()).getLastId();

            mCompositeDisposable.add(RxApiCallHelper.call(fashionService.getFashion("new_girl_shoes_collection", String.valueOf(id)), new RxApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                    hideDialog();
                    FashionResponse fashionResponse = new Gson().fromJson(result, FashionResponse.class);
                    // Items are stored only when the status is "1" and the data list is non-empty;
                    // any other reply leaves the table unchanged but still stops the refresh
                    // spinner below.
                    if (fashionResponse.getStatus().equals("1") && fashionResponse.getData().size() > 0) {
                        ArrayList<ModelFashion> fashionArrayList = new ArrayList<>(fashionResponse.getData());
                        FavoriteDataHelper.setFavoriteData(getContext(),fashionArrayList);
                        TableFashion.getInstance(getContext()).insert(fashionArrayList);

                        // Stores the id that was read before the request under
                        // KEY_LAST_UPDATE_TIME.
                        PreferenceHelper.getInstance(getContext()).setValue(Constants.KEY_LAST_UPDATE_TIME, id);
                        setDataList();
                        UpdateDataHelper.getInstance().notifyData();
                    }
                    // Runs on every successful reply, whatever its status, so the pull-to-refresh
                    // spinner always stops.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailed(Throwable exception) {
                    // A failed call clears both the progress dialog and the refresh spinner, and
                    // the list keeps its current contents.
                    hideDialog();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled exactly like typing, so both paths filter the list the
                // same way.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Saving the text here lets later reloads, such as after a fetch or a like, keep
                // the same filter.
                strQuery = newText;
                setDataList();
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setDataList() {
        // Returns without touching views when the fragment has no context, for example when a
        // callback arrives after it has detached.
        if (getContext() == null) return;
        // The length is checked before trimming, so a query of only spaces takes the filtered
        // branch with an empty string.
        if (strQuery.length() > 0) {
            fashions = TableFashion.getInstance(getContext()).getFashionList(strQuery.toLowerCase().trim());
        } else {
            fashions = TableFashion.getInstance(getContext()).getFashionList();
        }
        // On a null or empty result the no-data panel replaces the grid, and the adapter keeps its
        // previous items.
        if (fashions != null && fashions.size() > 0) {
            mAdapterFashion.setItems(fashions);
            llNoData.setVisibility(View.GONE);
            rvFashionList.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            rvFashionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, ModelFashion modelFashion, int position) {
        switch (view.getId()) {
            case R.id.fablike:
                // Toggles the flag: 1 becomes 0, and any other value, such as 0, becomes 1.
                int fav = modelFashion.getFavorite() == 1 ? 0 : 1;
                modelFashion.setFavorite(fav);
                // Writes the item back with its toggled flag, so the reload that follows reads the
                // new value from the table.
                TableFashion.getInstance(getContext()).insert(modelFashion);
                setDataList();
                // Lets the other registered screen refresh its own view of the flag.
                UpdateDataHelper.getInstance().notifyData();

                break;


        }

    }

    /**
     * Shows a popup anchored to the given view, whose items are handled by
     * MyMenuItemClickListener.
     */
    private void showPopupMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.like_share_download, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Like and Share show a short toast and return true to mark the click as handled. Download
     * shows a long toast but returns false, as does any other item.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.Like:
                    Toast.makeText(getActivity(), "Like", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.Share:
                    Toast.makeText(getActivity(), "Share", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.Download:
                    Toast.makeText(getActivity(), "Download", Toast.LENGTH_LONG).show();
                    return false;
                default:
                    return false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FAVORITE) {
            setDataList();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Disposing cancels pending calls, so their callbacks cannot touch views after the
            // fragment is destroyed.
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onUpdateData() {
        setDataList();
    }
}
