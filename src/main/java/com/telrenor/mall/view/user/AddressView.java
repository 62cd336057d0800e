/*
 * Callbacks for a saved or deleted address and for request completion.
 */
package com.telrenor.mall.view.user;

public interface AddressView {
    void onAddressSaved();

    void onAddressDeleted();

    void onRequestFinished();
}
