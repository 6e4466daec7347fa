// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a container around one list.
// A drag down started while the list is at its top calls onRefresh (on release); a drag up started
// while the list shows its end calls onLoadMore. Each shows a text indicator until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView header;
    private final TextView footer;
    private OnRefreshLoadMoreListener listener;
    private float downY;
    private boolean atTop;
    private boolean atEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        header = indicator(context, "正在刷新...");
        footer = indicator(context, "正在加载...");
    }

    private static TextView indicator(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(0xFF888888);
        v.setBackgroundColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 20, 0, 20);
        v.setVisibility(GONE);
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicators();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addIndicators();
    }

    private void addIndicators() {
        if (header.getParent() == null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            View list = getChildAt(0);
            atTop = list == null || list == header || !list.canScrollVertically(-1);
            atEnd = list == null || list == header || !list.canScrollVertically(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            boolean busy = header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE;
            // The refresh or load starts only on release, once the drag passes the touch slop, and
            // nothing follows the finger. The library instead pulls the header along and needs a
            // drag past its height.
            if (!busy && listener != null && Math.abs(dy) > slop) {
                if (dy > 0 && atTop) {
                    header.setVisibility(VISIBLE);
                    listener.onRefresh(this);
                } else if (dy < 0 && atEnd) {
                    footer.setVisibility(VISIBLE);
                    listener.onLoadMore(this);
                }
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Hides the indicator at once, unlike the library, which animates the header closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        header.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        footer.setVisibility(GONE);
        return this;
    }
}
