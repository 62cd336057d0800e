/*
 * Collects a bank card's owner name and number, either typed or read from a camera photo, and
 * hands them to AddBankInfoAct. initView starts the card recognizer and a fresh BankCard.
 * initListeners keeps the submit button enabled only while both fields have text, and
 * submitBankCard checks the number before opening the next screen. A camera photo is saved to
 * pic.jpg in the app's files directory; onActivityResult runs recognition on that file and fills
 * in the number field, and onDestroy releases the recognizer.
 */
package com.telrenor.mall.act.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.widget.BankEditView;
import com.shiwangme.ocr.bankcard.BankCardRecognizer;
import com.shiwangme.ocr.bankcard.BankCardResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class AddBankAct extends BaseAct {

    /**
     * Created in initView and filled in steps: recognition sets bankName and cardNum, and
     * submitBankCard sets ownerName and the final cardNum.
     */
    private BankCard bankCard;

    @Bind(R.id.add_bank_person)
    EditText mPerson;
    @Bind(R.id.add_bank_num)
    BankEditView mBankNum;
    @Bind(R.id.add_bank_camera)
    ImageView mCamera;
    @Bind(R.id.add_bank_submit)
    TextView mSubmit;

    private void submitBankCard() {
        bankCard.ownerName = mPerson.getText().toString().trim();
        bankCard.cardNum = mBankNum.getText().toString().trim();

        // Spaces are removed before the length check. For example, 6222 0212 3456 7 becomes 13
        // digits and passes, while 6222 0212 has 8 and shows the error toast; only the passing
        // case stores the stripped number.
        String cardNum = bankCard.cardNum.replaceAll(" ", "");
        if (cardNum.length() < 11) {
            CustomToast.showToast(this, R.string.add_bank_num_error_hint, true);
        } else {
            bankCard.cardNum = cardNum;
            Intent intent = new Intent(this, AddBankInfoAct.class);
            intent.putExtra("bankCard", bankCard);
            // Request code 1000 is the same one openCamera uses, so onActivityResult's branch for
            // 1000 receives results from both screens.
            startActivityForResult(intent, 1000);
            enterAnim();
        }
    }

    private void requestCameraPermission() {
        RxPermissions.getInstance(this).request(Manifest.permission.CAMERA).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A denied permission emits false and nothing happens; the camera opens only when
                // permission is granted.
                if (aBoolean) {
                    openCamera();
                }
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(AddBankAct.this, CameraActivity.class);
        // Tells the camera screen to save to the same path that onActivityResult later reads
        // through getPicFile.
        intent.putExtra("outputFilePath", getPicFile().getAbsolutePath());
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, 1000);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.add_bank;
    }

    @Override
    protected void initView() {
        setTitleText(R.string.add_bank_title);
        BankCardRecognizer.init(this);
        bankCard = new BankCard();
    }

    @Override
    protected void initListeners() {
        // combineLatest waits until each field has emitted once, then checks both values again on
        // every change to either field.
        Observable.combineLatest(RxTextView.textChanges(mPerson), RxTextView.textChanges(mBankNum), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                String person = charSequence.toString();
                String bankNum = charSequence2.toString();
                if (!TextUtils.isEmpty(person) && !TextUtils.isEmpty(bankNum)) {
                    return true;
                }
                // The button is disabled here as a side effect, because the filter below drops
                // false values and the subscriber, which only enables the button, never sees them.
                mSubmit.setEnabled(false);
                mSubmit.setBackgroundResource(R.drawable.gray_color_circle_normal);
                return false;
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        }).compose(bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mSubmit.setEnabled(true);
                mSubmit.setBackgroundResource(R.drawable.shape_red_corner);
            }
        });

        RxView.clicks(mSubmit).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submitBankCard();
            }
        });

        RxView.clicks(mCamera).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                requestCameraPermission();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        super.finish();
        exitAnim();
    }

    public File getPicFile() {
        return new File(getApplicationContext().getFilesDir(), "pic.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Recognition reads the photo saved at getPicFile; its success callback
                    // switches to the UI thread before it touches the views and bankCard.
                    BankCardRecognizer.recognize(getPicFile().getAbsolutePath(), new BankCardRecognizer.Callback() {
                        @Override
                        public void onResult(final BankCardResult info) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bankCard.bankName = info.bankName;
                                    bankCard.cardNum = info.cardNumber;
                                    mBankNum.requestFocus();
                                    mBankNum.setText(bankCard.cardNum);
                                    mBankNum.setSelection(bankCard.cardNum.length());
                                }
                            });
                        }

                        @Override
                        public void onError(BankCardResult error) {
                            CustomToast.showToast(AddBankAct.this, R.string.add_bank_reg, true);
                        }
                    });
                    break;
                // A result code of 10 is passed on to this activity's caller, and the screen
                // closes.
                case 10:
                    setResult(resultCode);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer started with init in initView.
        BankCardRecognizer.release();
    }
}
