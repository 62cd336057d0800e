/*
 * Callbacks delivering the address list, the address newly made default, and request completion.
 */
package com.telrenor.mall.view.user;

import com.telrenor.mall.model.Address;

import java.util.List;

public interface AddressEditView {
    void showAddressList(List<Address> addresses);

    void onDefaultAddressSet(Address address);

    void onRequestFinished();
}
