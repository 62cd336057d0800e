package com.telrenor.mall.view.wallet;

import com.telrenor.mall.model.IdCard;

import java.util.List;

public interface IdCardView {
    void showIdCardTypes(List<String> types);

    void showIdCard(IdCard idCard);

    void onSubmitSuccess();

    void hideLoading();
}
