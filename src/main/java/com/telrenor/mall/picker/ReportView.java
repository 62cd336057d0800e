package com.telrenor.mall.picker;

import java.util.Date;

/**
 * Screen callbacks for report results; every method takes the ret code first.
 */
public interface ReportView {

    void showTimeRange(int ret, int userId, int parentUserId, int roomId);

    void showMessage(int ret, String msg);

    void showDialog(int ret, String userType, String errMsg, String desc);

    void showDate(int ret, Date date);
}
