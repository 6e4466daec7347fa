// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the layout's interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
