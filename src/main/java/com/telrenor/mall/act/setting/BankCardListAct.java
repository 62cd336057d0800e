/*
 * Loads bank cards page by page into a list the adapter shares. Refresh and delete both go back to
 * page 1, while load-more raises pageNum first. showBankCards replaces the list on page 1, appends
 * otherwise, and turns load-more off on a short page. The add button opens AddBankAct for a result
 * and reloads when it answers 10.
 */
package com.telrenor.mall.act.setting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.adapter.BankCardListAdapter;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.model.Pager;
import com.telrenor.mall.picker.PageView;
import com.telrenor.mall.presenter.BankCardListPresenter;
import com.telrenor.mall.util.XRecyclerHelper;
import com.telrenor.mall.view.wallet.BankCardListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bank cards, a page at a time. The adapter reports a tapped card through onItemClick
 * and a swiped-away one through onItemDelete. With "isForResult" the tapped card goes back in
 * the "bankCard" extra.
 */
public class BankCardListAct extends BaseAct<BankCardListPresenter> implements BankCardListView, PageView {
    private XRecyclerView mRecycler;
    private BankCardListAdapter adapter;
    /**
     * The adapter holds this same list, so rows change by clearing and adding, never by replacing
     * it.
     */
    private List<BankCard> bankCards = new ArrayList<>();
    private Pager pager = new Pager();
    /**
     * When false, tapping a card does nothing.
     */
    private boolean isForResult;

    @Override
    protected int getLayoutId() {
        return R.layout.bank_card_list;
    }

    @Override
    protected void initPresenter() {
        presenter = new BankCardListPresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.setting_bank_card);
        isForResult = getIntent().getBooleanExtra("isForResult", false);
        mRecycler = (XRecyclerView) findViewById(R.id.bank_card_list_recycler);
        XRecyclerHelper.setupWithLoadMore(mRecycler, new LinearLayoutManager(this));
        adapter = new BankCardListAdapter(this, bankCards, R.layout.bank_card_list_item, this);
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    @Override
    protected void initListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so showBankCards sees a page above 1 and appends.
                pager.pageNum++;
                presenter.loadBankCardList(pager);
            }
        });
        findViewById(R.id.bank_card_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is what onActivityResult matches.
                startActivityForResult(new Intent(BankCardListAct.this, AddBankAct.class), 1000);
                enterAnim();
            }
        });
    }

    private void loadFirstPage() {
        // Resetting first makes showBankCards clear the old rows when the reply arrives.
        pager.pageNum = 1;
        presenter.loadBankCardList(pager);
    }

    @Override
    public void showBankCards(List<BankCard> cards) {
        if (pager.pageNum == 1) {
            bankCards.clear();
            mRecycler.refreshComplete();
        } else {
            mRecycler.loadMoreComplete();
        }
        bankCards.addAll(cards);
        adapter.notifyDataSetChanged();
        // If pageSize were 10, 3 cards on page 2 mark the end of the list.
        mRecycler.setNoMore(cards.size() < pager.pageSize);
    }

    @Override
    public void onDeleteSuccess() {
        // Reloading from page 1 drops the deleted card and restarts paging.
        loadFirstPage();
    }

    // a card row was tapped
    @Override
    public void onItemClick(int position) {
        if (isForResult) {
            Intent intent = new Intent();
            // BankCard goes as a Serializable extra, the way AddBankInfoAct reads it.
            intent.putExtra("bankCard", bankCards.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // a card row's delete button was tapped
    @Override
    public void onItemDelete(int position) {
        // The list is not touched here; onDeleteSuccess reloads it.
        presenter.deleteBankCard(bankCards.get(position).id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddBankAct answers 10 once a card is added
        if (requestCode == 1000 && resultCode == 10) {
            loadFirstPage();
        }
    }
}
