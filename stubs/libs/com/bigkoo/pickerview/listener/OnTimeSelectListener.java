// Stand-in for Android-PickerView (com.contrarywind, package com.bigkoo.pickerview): the pick listener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
