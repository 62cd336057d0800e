/*
 * First-run guide pager with one page and one dot per entry of PAGE_COLORS. A page-change listener
 * keeps the dots in step and shows the enter button only on the last page. The enter button sends
 * a logged-out user to WxLoginAct and a logged-in one to MainAct with the session in the extras.
 * Either way the guide then finishes, so back does not return to it.
 */
package com.telrenor.mall.act;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrenor.mall.R;
import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.config.AppConfig;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.DensityUtil;
import com.telrenor.mall.util.RadioGroupHelper;

/**
 * First-run guide: a page of colour each, a dot each, and on the last page the way on, which
 * goes where WelcomeAct would after the guide.
 */
public class GuideAct extends BaseAct {
    /**
     * Its length sets both the page count and the dot count, so adding an entry adds a page and a
     * dot.
     */
    private static final int[] PAGE_COLORS = {0xFFFF5A5F, 0xFFFF8A00, 0xFF4A90E2};
    private ViewPager mPager;
    private RadioGroup mDots;
    private View mEnter;

    @Override
    protected int getLayoutId() {
        return R.layout.guide;
    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.guide_pager);
        mDots = (RadioGroup) findViewById(R.id.guide_dots);
        mEnter = findViewById(R.id.guide_enter);
        // Built from the same length, so dot i matches page i.
        RadioGroupHelper.buildRadioButtons(this, mDots, DensityUtil.dpToPx(this, 8f), PAGE_COLORS.length);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(GuideAct.this);
                page.setBackgroundColor(PAGE_COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem, so pages the pager lets go leave the
                // container.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initListeners() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mDots.getChildAt(position)).setChecked(true);
                // With three colours only position 2 shows the enter button, and swiping back
                // hides it again.
                mEnter.setVisibility(position == PAGE_COLORS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    private void goNext() {
        if (!UserSession.getInstance().isLoggedIn()) {
            startAct(WxLoginAct.class);
            enterAnim();
        } else {
            Bundle bundle = new Bundle();
            // These are the same three extras LoginAct.goMainAct sends to MainAct.
            bundle.putString("componentName", AppConfig.appName);
            bundle.putString("userStatus", AppConfig.ChannelCodes.platformType);
            bundle.putString("accessToken", UserSession.getInstance().getUser().sessionId);
            startAct(MainAct.class, bundle);
            overridePendingTransitionFade();
        }
        finish();
    }
}
