// Stand-in for Android-PickerView (com.contrarywind, package com.bigkoo.pickerview): a plain dialog
// with the title, an android DatePicker (tag "date_picker") and a "确定" button (tag "confirm");
// confirming hands the picked day (00:00:00) to the listener and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final String title;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, String title, OnTimeSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void show() {
        // Shown as a Dialog here; the real TimePickerView, unless set to dialog mode, adds its
        // view to the activity's decor view instead.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(20, 20, 20, 20);
        root.addView(titleView);
        final DatePicker picker = new DatePicker(context);
        picker.setTag("date_picker");
        root.addView(picker);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setTag("confirm");
        root.addView(confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dialog.dismiss();
                listener.onTimeSelect(c.getTime(), null);
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
