/*
 * Runs the step that checks an SMS code before the user sets a payment password. It shows the
 * user's masked mobile number. A "get code" tap calls presenter.sendCheckCode, and onCodeSent then
 * starts a 60-second countdown on that button. A "next" tap with non-empty input calls
 * validateCheckCode, and onVerifySuccess opens SettingsPayPwdAct through goToPayPwd. goToPayPwd
 * sets toPayPwd so finish plays the enter animation instead of the exit one. A voice-code dialog
 * is offered as an alternative way to receive the code.
 */
package com.telrenor.mall.act.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.dialog.VoiceVerifyCodeDialog;
import com.telrenor.mall.presenter.VerifyCodePresenter;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.util.StringUtil;
import com.telrenor.mall.util.VerifyCodeTimer;
import com.telrenor.mall.util.KeyboardUtils;
import com.telrenor.mall.model.User;
import com.telrenor.mall.widget.LoadingView;
import com.telrenor.mall.view.setting.VerifyCodeView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

public class InputVerifyCodeAct extends BaseAct<VerifyCodePresenter> implements VerifyCodeView {

	@Bind(R.id.ic_mobile)
	TextView mShowText;
	@Bind(R.id.ic_code)
	EditText mInput;
	@Bind(R.id.ic_get_code)
	TextView mGetCode;
	@Bind(R.id.ic_next)
	TextView mNext;
	@Bind(R.id.ic_voice_verify_code)
	TextView mVoiceVerifyCode;
	@Bind(R.id.ic_loading)
	LoadingView mLoading;
	/**
	 * Created on the first onCodeSent, restarted on later ones, and cancelled in onDestroy.
	 */
	private VerifyCodeTimer countDownTimer;
	/**
	 * Set only by goToPayPwd, just before finish reads it to choose the transition.
	 */
	private boolean toPayPwd;
	private User user;
	private VoiceVerifyCodeDialog voiceVerifyDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.input_code;
	}

	@Override
	protected void initData() {
		setTitleText(R.string.spp_title);
		user = UserSession.getInstance().getUser();
		String mobile = user.mobile;
		// Keeps the first three characters and everything from index 7 onward, with four asterisks
		// in between. For example, "13812345678" is shown as "138****5678". The number must have
		// at least 7 characters or substring throws.
		String beginNum = mobile.substring(0, 3);
		String endNum = mobile.substring(7, mobile.length());
        Resources resources = getResources();
        String showText = StringUtil.concat(resources.getString(R.string.spp_input),beginNum, "****" , endNum , resources.getString(R.string.spp_msg));
		mShowText.setText(showText);
	}

	@Override
	protected void initListeners() {
		RxView.clicks(mNext).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Trimming means input made only of spaces counts as empty, and the tap is
						// ignored.
						String code = mInput.getText().toString().trim();
						if (!TextUtils.isEmpty(code)) {
							KeyboardUtils.hideKeyboard(InputVerifyCodeAct.this);
							mLoading.setText(R.string.ing_check_code);
							presenter.validateCheckCode(code);
						}
					}
				});
		RxView.clicks(mGetCode).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Hidden again by onCodeSent.
						mLoading.setVisibility(View.VISIBLE);
                        presenter.sendCheckCode(user.mobile);
					}
				});

        // The filter is used for its side effect, which restyles mNext on every text change. It
        // uses the active style when there is text and grey when empty. The empty subscriber only
        // keeps the stream running.
        RxTextView.textChanges(mInput).filter(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    mNext.setBackgroundResource(R.drawable.selector_btn_touch);
                    return true;
                } else {
                    mNext.setBackgroundResource(R.drawable.gray_color_circle_normal);//按钮变灰
                    return false;
                }
            }
        }).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

            }
        });

		RxView.clicks(mVoiceVerifyCode).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Void>() {
			@Override
			public void handleData(Void aVoid) {
				// The dialog is built once and reused. show is skipped while it is already on
				// screen, so repeated taps do not stack dialogs.
				if (voiceVerifyDialog == null) {
					voiceVerifyDialog = new VoiceVerifyCodeDialog(InputVerifyCodeAct.this, user.mobile);
				}
				if (!voiceVerifyDialog.isShowing()) {
					voiceVerifyDialog.show();
				}
			}

			@Override
			public void handleCompletion(boolean error) {

			}
		});
	}

	@Override
	protected void initPresenter() {
		presenter = new VerifyCodePresenter(this, this);
	}

	/**
	 * 跳到设置支付密码界面
	 */
	private void goToPayPwd() {
		toPayPwd = true;
		startAct(SettingsPayPwdAct.class);
		finish();
	}

	@Override
	public void finish() {
		// The transition is applied after super.finish, and it is chosen by whether the next
		// screen is the payment-password screen.
		super.finish();
		if (toPayPwd) {
			enterAnim();
		} else {
			exitAnim();
		}
	}

	@Override
	public void onCodeSent() {
		KeyboardUtils.hideKeyboard(this);
		mLoading.setVisibility(View.GONE);
		mGetCode.setTextColor(getResources().getColor(R.color.text_gray_small));
		if (countDownTimer == null) {
            // Counts down 60000 ms in 1000 ms ticks and is given mGetCode to update.
            countDownTimer = new VerifyCodeTimer(this, 60000, 1000, mGetCode);
        }
		countDownTimer.start();
	}

	@Override
	public void onVerifySuccess() {
		mLoading.setVisibility(View.GONE);
		goToPayPwd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would otherwise keep updating mGetCode after the screen is
		// gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

}
