// Stand-in for Android-PickerView (com.contrarywind, package com.bigkoo.pickerview): the builder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title = "";

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Only the title and listener reach the picker, unlike the library's builder, which carries
     * further options.
     */
    public TimePickerView build() {
        return new TimePickerView(context, title, listener);
    }
}
