/*
 * MsgActivity's three notice rows each open MsgListActivity with the row index (0 to 2) as its
 * type extra and the matching title; refresh and load-more on the last list each run for at least
 * 1900 ms.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltabex.tingting.activity.MsgActivity;
import com.beltabex.tingting.activity.MsgListActivity;

import org.junit.Test;

public class MsgTest extends AppTest {

    @Test
    public void noticeRowsOpenTheirListsWithRefreshIndicators() {
        MsgActivity msg = start(MsgActivity.class);
        int[] rows = {R.id.system, R.id.audit, R.id.over};
        String[] titles = {"系统通知", "审核通知", "结算通知"};
        MsgListActivity list = null;
        for (int i = 0; i < 3; i++) {
            list = open(msg, rows[i], MsgListActivity.class);
            // A default of -1 makes the check fail when the type extra is missing.
            assertEquals(i, list.getIntent().getIntExtra("type", -1));
            assertEquals(titles[i], text(list, R.id.tv_title));
        }
        // each indicator ends after about 2 s
        assertTrue(pull(list, 200) >= 1900);
        // The pull up (load more) indicator has the same minimum duration as the refresh.
        assertTrue(pull(list, -200) >= 1900);
    }
}
