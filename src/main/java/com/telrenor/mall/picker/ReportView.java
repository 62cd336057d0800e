package com.telrenor.mall.picker;

import java.util.Date;

/**
 * Screen callbacks for report results; showDialog gets what CityPicker picked, the other
 * methods take the ret code first.
 */
public interface ReportView {

    void showTimeRange(int ret, int userId, int parentUserId, int roomId);

    void showMessage(int ret, String msg);

    void showDialog(int index, String province, String city, String district);

    void showDate(int ret, Date date);
}
