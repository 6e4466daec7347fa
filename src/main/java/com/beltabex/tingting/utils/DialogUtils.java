/*
 * Builds centered dialogs from layout resources and shows them at once, returning nothing, so a
 * caller cannot close one later. showOneButton fills a title, a message and up to two buttons and
 * reports taps through the two listener interfaces; showQA offers only a closing button. Every
 * button closes its dialog before any callback runs, and touches outside the window are ignored.
 */
package com.beltabex.tingting.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltabex.tingting.R;

// 弹窗封装
public class DialogUtils {

    /**
     * 单个按钮的弹窗
     *
     * @param context                  上下文
     * @param titel                    弹窗标题
     * @param text                     弹窗内容
     * @param buttonRight              “√”按钮文案
     * @param buttonLift               “×”按钮文案，为 null 时隐藏
     * @param mOnButtonOkClickListener “√”按钮点击回调
     * @param mOnButtonNoClickListener “×”按钮点击回调
     */
    public static void showOneButton(Context context
            , String titel, String text, String buttonRight, String buttonLift
            , final OnButtonOkClickListener mOnButtonOkClickListener
            , final OnButtonNoClickListener mOnButtonNoClickListener) {

        //首先得到整个View
        final Dialog dialog = new Dialog(context, R.style.login_dialog_style);
        dialog.setContentView(R.layout.dialog_utils_onebutton);
        //设置显示的位置
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);

        TextView tv_titel = dialog.findViewById(R.id.tv_titel);
        final TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        final TextView tv_no = dialog.findViewById(R.id.tv_no);
        TextView tv_text = dialog.findViewById(R.id.tv_text);

        // A null title hides the title view; an empty string still leaves it visible, only blank.
        if (titel == null) {
            tv_titel.setVisibility(View.GONE);
        } else {
            tv_titel.setVisibility(View.VISIBLE);
            tv_titel.setText(titel);
        }

        // A null buttonLift removes the × button, which makes the dialog single-button; any text
        // shows it.
        if (buttonLift == null) {
            tv_no.setVisibility(View.GONE);
        } else {
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setText(buttonLift);
        }

        tv_ok.setText(buttonRight);
        tv_text.setText(text);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with this dialog already closed, so it
                // can open another one.
                dialog.dismiss();
                // Either listener may be null; the button then just closes the dialog.
                if (mOnButtonOkClickListener != null) {
                    mOnButtonOkClickListener.OnButtonOkClick();
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mOnButtonNoClickListener != null) {
                    mOnButtonNoClickListener.OnButtonNoClick();
                }
            }
        });
        // Only outside touches are blocked; cancelability through the back key is left at the
        // Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * QA提示弹窗
     *
     * @param context  上下文
     * @param titel    提示标题
     * @param text     提示内容
     */
    public static void showQA(Context context
            , String titel, String text) {

        //首先得到整个View
        final Dialog dialog = new Dialog(context, R.style.login_dialog_style);
        // Uses its own layout with a title, a message and one closing button, and reports no tap
        // to the caller.
        dialog.setContentView(R.layout.dialog_utils_qa);
        //设置显示的位置
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);

        TextView tv_titel = dialog.findViewById(R.id.tv_titel);
        final TextView tv_no = dialog.findViewById(R.id.tv_no);
        TextView tv_text = dialog.findViewById(R.id.tv_text);

        if (titel == null) {
            tv_titel.setVisibility(View.GONE);
        } else {
            tv_titel.setVisibility(View.VISIBLE);
            tv_titel.setText(titel);
        }

        tv_text.setText(text);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Called after the √ button has closed the dialog.
     */
    public interface OnButtonOkClickListener {
        void OnButtonOkClick();
    }

    /**
     * Called after the × button has closed the dialog; only reachable when buttonLift was not
     * null.
     */
    public interface OnButtonNoClickListener {
        void OnButtonNoClick();
    }
}
