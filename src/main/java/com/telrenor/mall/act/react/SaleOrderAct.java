/*
 * Reads the day and state extras, sets the title and adapter mode from state, and loads sales
 * through the presenter with a shared Pager. Pull-to-refresh resets to page 1 and load-more raises
 * the page before sending the same request. showSaleOrders reads pageNum to choose between
 * replacing and appending.
 */
package com.telrenor.mall.act.react;

import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.adapter.SaleOrderAdapter;
import com.telrenor.mall.model.Pager;
import com.telrenor.mall.model.SaleInfo;
import com.telrenor.mall.model.SaleOrder;
import com.telrenor.mall.presenter2.SaleOrderPresenter;
import com.telrenor.mall.util.XRecyclerHelper;
import com.telrenor.mall.view.SaleOrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales of the last "day" days, paged: orders for "state" 1, commission for 2.
 */
public class SaleOrderAct extends BaseAct<SaleOrderPresenter> implements SaleOrderView {
    private XRecyclerView mRecycler;
    private SaleOrderAdapter adapter;
    private final List<SaleInfo> saleInfos = new ArrayList<>();
    /**
     * Passed to the presenter on every load; its pageNum is what showSaleOrders reads to tell a
     * refresh from a load-more.
     */
    private final Pager pager = new Pager();
    private int day;
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.sale_order;
    }

    @Override
    protected void initPresenter() {
        presenter = new SaleOrderPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Missing extras give day 0 and state 1, the order view.
        day = getIntent().getIntExtra("day", 0);
        state = getIntent().getIntExtra("state", 1);
        setTitleText(state == 2 ? R.string.sale_order_comm_title : R.string.sale_order_title);
        mRecycler = (XRecyclerView) findViewById(R.id.sale_order_recycler);
        adapter = new SaleOrderAdapter(this, saleInfos, R.layout.sale_order_item);
        // The same state decides the title and which figures the rows show.
        adapter.setMode(state);
        XRecyclerHelper.setupWithLoadMore(mRecycler, new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter.loadSaleOrders(pager, day, state);
    }

    @Override
    protected void initListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so the reply clears the list before adding rows.
                pager.pageNum = 1;
                presenter.loadSaleOrders(pager, day, state);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so the reply finds pageNum above 1 and appends.
                pager.pageNum++;
                presenter.loadSaleOrders(pager, day, state);
            }
        });
    }

    /**
     * Page 1 replaces the list, later pages append; a short page means there is no more.
     */
    @Override
    public void showSaleOrders(SaleOrder saleOrder) {
        if (pager.pageNum == 1) {
            saleInfos.clear();
            mRecycler.refreshComplete();
        } else {
            mRecycler.loadMoreComplete();
        }
        saleInfos.addAll(saleOrder.data);
        adapter.notifyDataSetChanged();
        // If pageSize were 10, a reply of 7 rows turns load-more off; exactly 10 leaves it on, and
        // an empty next page then ends it.
        mRecycler.setNoMore(saleOrder.data.size() < pager.pageSize);
    }
}
