/*
 * Lets the user add a new address or edit an existing one, with the mode taken from the "flag"
 * extra: 20 adds, 21 edits and shows the delete row, and any other value closes the screen.
 * saveAddress checks the form, packs it into an Address and hands it to AddressPresenter, which
 * answers through the AddressView callbacks at the end. onAddressSaved returns the address with
 * the flag as result code and onAddressDeleted with 22, and both close the screen. In edit mode
 * the Address read from the intent is changed in place and sent back.
 */
package com.telrenor.mall.act.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.dialog.CommonAlertDialog;
import com.telrenor.mall.listener.SilentSubscriber;
import com.telrenor.mall.model.Address;
import com.telrenor.mall.picker.ReportView;
import com.telrenor.mall.presenter.AddressPresenter;
import com.telrenor.mall.util.CityPicker;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.KeyboardUtils;
import com.telrenor.mall.util.StringUtil;
import com.telrenor.mall.util.ValidateUtil;
import com.telrenor.mall.view.user.AddressView;
import com.telrenor.mall.widget.LoadingView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class HandlerAddressAct extends BaseAct<AddressPresenter> implements AddressView {

    @Bind(R.id.address_person)
    EditText mPerson;
    @Bind(R.id.address_mobile)
    EditText mMobile;
    @Bind(R.id.address_detail)
    EditText mDetail;
    @Bind(R.id.address_city)
    TextView mCity;
    @Bind(R.id.address_save)
    TextView mSave;
    @Bind(R.id.address_delete_con)
    LinearLayout mDeleteCon;
    @Bind(R.id.address_delete)
    TextView mDelete;
    @Bind(R.id.address_loading)
    LoadingView mLoading;

    /**
     * Null when adding until saveAddress creates it; in edit mode it comes from the intent and
     * fillForm reads it, so flag 21 needs a non-null address with a non-null username.
     */
    private Address mAddress;
    /**
     * Defaults to -1 when the extra is absent; it is also reused as the result code in
     * onAddressSaved.
     */
    private int flag;
    /**
     * Confirmation dialog for deletion, created in initData; initListeners calls its setters, so
     * it must already exist by then.
     */
    private CommonAlertDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.handler_address;
    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", -1);
        mAddress = (Address) getIntent().getSerializableExtra("address");

        switch (flag) {
            case 20:
                setTitleText(R.string.address_add_);
                break;
            case 21:
                setTitleText(R.string.address_edit);
                fillForm();
                mDeleteCon.setVisibility(View.VISIBLE);
                break;

            default:
                finish();
                break;
        }
        // The dialog is created after the switch, even after an early finish(), because
        // initListeners sets its buttons in every mode.
        mDialog = new CommonAlertDialog(this).build();
        mDialog.setContent(R.string.address_dialog_content);
    }

    private void fillForm() {
        mPerson.setText(mAddress.username);
        mMobile.setText(mAddress.mobile);
        // Shows the region as province, city and district joined by single spaces, the same format
        // saveAddress later splits.
        mCity.setText(StringUtil.concat(
                mAddress.province, " ",
                mAddress.city, " ",
                mAddress.district));
        mDetail.setText(mAddress.detail);

        mPerson.setSelection(mAddress.username.length());
    }

    @Override
    protected void initListeners() {
        // select the province, city and area
        RxView.clicks(mCity)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Void>() {
                    @Override
                    public void handleNext(Void aVoid) {
                        pickCity();
                    }
                });

        // save the address
        RxView.clicks(mSave)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Void>() {
                    @Override
                    public void handleNext(Void aVoid) {
                        saveAddress();
                    }
                });

        // delete the address
        RxView.clicks(mDelete)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Void>() {
                    @Override
                    public void handleNext(Void aVoid) {
                        mDialog.show();
                    }
                });
        // Deletion starts only after the user confirms. The loading view stays visible until the
        // presenter calls onRequestFinished or onAddressDeleted.
        mDialog.setRightButton(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoading.setVisibility(View.VISIBLE);
                // Sends the id of the address the screen was opened with; the delete row is made
                // visible only in edit mode, where that address was filled in.
                presenter.deleteAddress(mAddress.id);
            }
        });
        mDialog.setLeftButton(R.string.cancel, null);
    }

    @Override
    protected void initPresenter() {
        presenter = new AddressPresenter(this, this);
    }

    /**
     * Save the modified address information
     */
    private void saveAddress() {
        // Values are trimmed before the checks, so a field holding only spaces counts as empty.
        String person = mPerson.getText().toString().trim();
        String mobile = mMobile.getText().toString().trim();
        String city = mCity.getText().toString().trim();
        String detail = mDetail.getText().toString().trim();

        // Checks run in a fixed order and only the first failing one shows a toast; nothing
        // reaches the presenter until all pass. For example, an empty name together with a bad
        // number reports only the empty name.
        if (TextUtils.isEmpty(person)) {
            CustomToast.showToast(this, R.string.address_empty_username, true);
        } else if (TextUtils.isEmpty(mobile)) {
            CustomToast.showToast(this, R.string.address_empty_mobile, true);
        } else if (!ValidateUtil.isValidMobile(mobile)) {
            CustomToast.showToast(this, R.string.mobile_input_error_hint, true);
        } else if (TextUtils.isEmpty(city)) {
            CustomToast.showToast(this, R.string.address_empty_city, true);
        } else if (TextUtils.isEmpty(detail)) {
            CustomToast.showToast(this, R.string.address_empty_detail, true);
        } else {
            // Adding starts with no address, so one is created here; a second save on the same
            // screen reuses that object.
            if (mAddress == null) {
                mAddress = new Address();
            }

            // The city text is read as "province city district" separated by single spaces, as
            // written by fillForm and pickCity. For example, "A B C" gives province A, city B and
            // district C; read untrimmed, "A B " gives an empty district.
            String[] array = mCity.getText().toString().split(" ", -1);

            mAddress.province = array[0];
            mAddress.city = array[1];
            mAddress.district = array[2];

            mAddress.username = person;
            mAddress.mobile = mobile;
            mAddress.detail = detail;

            boolean isAdd = false;

            // Only flag 20 marks the request as an add; in edit mode the presenter receives false.
            if (flag == 20) {
                isAdd = true;
            }

            presenter.saveAddress(mAddress, isAdd);
        }
    }

    /**
     * Select the address
     */
    private void pickCity() {
        // Hides the soft keyboard left open by the text fields before the picker is shown.
        KeyboardUtils.hideKeyboard(this);
        // Only showDialog does anything: it receives the chosen province, city and district and
        // writes them in the space-separated form saveAddress parses. The other callbacks are left
        // empty.
        CityPicker.show(this, new ReportView() {
            @Override
            public void showDialog(int defaultSelectOptionIndex, String dPro, String dCity, String dCoun) {
                mCity.setText(StringUtil.concat(dPro, " ", dCity, " ", dCoun));
            }

            @Override
            public void showMessage(int type, String msg) {

            }

            @Override
            public void showDate(int type, Date date) {

            }

            @Override
            public void showTimeRange(int type, int h, int m, int mNum) {

            }
        }, 6);
    }

    @Override
    public void finish() {
        // Every finish path runs exitAnim, including the early exit in initData.
        super.finish();
        exitAnim();
    }

    @Override
    public void onRequestFinished() {
        // mLoading may already be null if the views were unbound before the request finished.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAddressSaved() {
        // The result code is the flag, 20 or 21, so the caller can tell an added address from an
        // edited one.
        Intent intent = new Intent();
        intent.putExtra("address", mAddress);
        setResult(flag, intent);
        finish();
    }

    @Override
    public void onAddressDeleted() {
        Intent intent = new Intent();
        intent.putExtra("address", mAddress);
        // 22 marks deletion; the returned address still holds all its fields, including the id
        // that was deleted.
        setResult(22, intent);
        finish();
    }

}
