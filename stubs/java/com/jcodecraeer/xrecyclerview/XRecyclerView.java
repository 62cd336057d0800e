// Stand-in for the XRecyclerView library (not served by a registry): a RecyclerView that asks its
// LoadingListener for the next page when scrolled to the end, and refreshes on refresh().
// It draws no pull header or footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean noMore;
    private LoadingListener loadingListener;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This setter and the next two are ignored here, since the stub draws no header or footer;
     * XRecyclerView applies these styles and the arrow image to them.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            noMore = false;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        loadingData = false;
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layout = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingData || noMore
                || !(layout instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) layout).findLastVisibleItemPosition() >= layout.getItemCount() - 1) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
