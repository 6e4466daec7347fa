package com.beltabex.tingting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltabex.tingting.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binds MoneyDetailActivity's views and click handlers from source. Each instance serves one bind,
 * and unbind must be called exactly once to release it.
 */
public class MoneyDetailActivity_ViewBinding<T extends MoneyDetailActivity> implements Unbinder {
  protected T target;

  private View ivLeftView;

  private View llCkView;

  private View downloadView;

  private View timeStartView;

  private View timeEndView;

  private View queryView;

  @UiThread
  public MoneyDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The quoted description is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    // The raw view is kept so unbind can still detach its listener after the target field has been
    // nulled.
    ivLeftView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this one handler, so onViewClicked must branch on the view
        // id.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler keep no field here, so unbind only clears their target fields.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'mIvMsg'", ImageView.class);
    target.mIvSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'mIvSet'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_ck, "field 'mLlCk' and method 'onViewClicked'");
    target.mLlCk = Utils.castView(view, R.id.ll_ck, "field 'mLlCk'", AutoLinearLayout.class);
    llCkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.iv_cb, "field 'mIvCb'", ImageView.class);
    target.mMoneyAll = Utils.findRequiredViewAsType(source, R.id.money_all, "field 'mMoneyAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'mDownload' and method 'onViewClicked'");
    target.mDownload = Utils.castView(view, R.id.download, "field 'mDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_start, "field 'mTimeStart' and method 'onViewClicked'");
    target.mTimeStart = Utils.castView(view, R.id.time_start, "field 'mTimeStart'", TextView.class);
    timeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_end, "field 'mTimeEnd' and method 'onViewClicked'");
    target.mTimeEnd = Utils.castView(view, R.id.time_end, "field 'mTimeEnd'", TextView.class);
    timeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.query, "field 'mQuery' and method 'onViewClicked'");
    target.mQuery = Utils.castView(view, R.id.query, "field 'mQuery'", TextView.class);
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound field, then detaches each click listener. A second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so reaching this guard means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mIvMsg = null;
    target.mIvSet = null;
    target.mList = null;
    target.mRefresh = null;
    target.mLlCk = null;
    target.mIvCb = null;
    target.mMoneyAll = null;
    target.mDownload = null;
    target.mTimeStart = null;
    target.mTimeEnd = null;
    target.mQuery = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // holds the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    llCkView.setOnClickListener(null);
    llCkView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    timeStartView.setOnClickListener(null);
    timeStartView = null;
    timeEndView.setOnClickListener(null);
    timeEndView = null;
    queryView.setOnClickListener(null);
    queryView = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
