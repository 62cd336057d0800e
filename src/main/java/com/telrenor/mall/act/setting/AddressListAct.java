/*
 * Shows the user's addresses from the presenter in a list the adapter shares, so showAddressList
 * refills that list in place. The add button and the adapter's edit action both open
 * HandlerAddressAct through openHandler, differing only in flag and address. The adapter's select
 * action asks the presenter to make an address the default.
 */
package com.telrenor.mall.act.setting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.adapter.ReceiptAddressAdapter;
import com.telrenor.mall.model.Address;
import com.telrenor.mall.presenter.AddressEditPresenter;
import com.telrenor.mall.view.user.AddressEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's receipt addresses: set the default, add (flag 20) or edit (flag 21) through
 * HandlerAddressAct, which answers 20, 21 or 22 (deleted); the list is loaded again after each.
 */
public class AddressListAct extends BaseAct<AddressEditPresenter>
        implements AddressEditView, ReceiptAddressAdapter.AddressActionListener {
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private List<Address> addresses = new ArrayList<>();
    private ReceiptAddressAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.address_list;
    }

    @Override
    protected void initPresenter() {
        presenter = new AddressEditPresenter(this, this);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.setting_address);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.address_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReceiptAddressAdapter(this, addresses, R.layout.address_list_item);
        adapter.setListener(this);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter.loadAddressList();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.address_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHandler(20, null);
            }
        });
    }

    private void openHandler(int flag, Address address) {
        Intent intent = new Intent(this, HandlerAddressAct.class);
        intent.putExtra("flag", flag);
        // For add the address is null, so HandlerAddressAct gets a null address extra.
        intent.putExtra("address", address);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
        enterAnim();
    }

    @Override
    public void onEdit(Address address) {
        openHandler(21, address);
    }

    @Override
    public void onSelect(Address address) {
        presenter.setDefaultAddress(address);
    }

    @Override
    public void showAddressList(List<Address> list) {
        addresses.clear();
        addresses.addAll(list);
        adapter.notifyDataSetChanged();
    }

    // the server moves the default mark, so the list is read again
    @Override
    public void onDefaultAddressSet(Address address) {
        presenter.loadAddressList();
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three answers reloads; a return with another code leaves the list as it is.
        if (requestCode == 1 && resultCode >= 20 && resultCode <= 22) {
            presenter.loadAddressList();
        }
    }
}
