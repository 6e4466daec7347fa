package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.beltabex.tingting.activity.MsgActivity;
import com.beltabex.tingting.activity.MsgListActivity;

import org.junit.Test;

import java.util.ArrayList;

public class MsgTest extends AppTest {

    private static boolean busy(MsgListActivity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.findViewById(R.id.refresh).findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /** Drags the list; the indicator shows and ends after about 2 s. */
    private static void pull(MsgListActivity a, float dy, String text) {
        ListView list = a.findViewById(R.id.list);
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = System.currentTimeMillis();
        drag(a.findViewById(R.id.refresh), dy);
        assertTrue(busy(a, text));
        waitFor(() -> !busy(a, text));
        assertTrue(System.currentTimeMillis() - t >= 1900);
    }

    @Test
    public void noticeRowsOpenTheirListsWithRefreshIndicators() {
        MsgActivity msg = start(MsgActivity.class);
        int[] rows = {R.id.system, R.id.audit, R.id.over};
        String[] titles = {"系统通知", "审核通知", "结算通知"};
        MsgListActivity list = null;
        for (int i = 0; i < 3; i++) {
            click(msg, rows[i]);
            Intent next = nextStarted(msg);
            assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i, next.getIntExtra("type", -1));
            list = start(MsgListActivity.class, next);
            assertEquals(titles[i], text(list, R.id.tv_title));
        }
        pull(list, 200, "正在刷新...");
        pull(list, -200, "正在加载...");
    }
}
