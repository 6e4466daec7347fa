/*
 * Drives an on-screen licence-plate keyboard for one or more EditTexts: the keyboard_view shows
 * either the province layout or the letters-and-digits layout, and every key goes to whichever
 * field has focus. After a province is typed it switches to letters; deleting back to the start,
 * or showing the keyboard with the cursor at the start, brings the province layout back.
 * isProvince always matches the layout shown, since only switchKeyboard changes either after
 * construction.
 */
package com.beltabex.tingting.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.beltabex.tingting.R;
import com.beltabex.tingting.view.CustomKeyboardView;

/**
 * 车牌键盘：先省份，再字母数字
 */
public class KeyboardUtil {
    private CustomKeyboardView keyboardView;
    private Keyboard provinceKeyboard;// 省份
    private Keyboard lettersKeyboard;// 字母数字
    private EditText[] editTexts;
    private boolean isProvince = true;

    /**
     * The root view must contain a CustomKeyboardView with id keyboard_view, and at least one
     * EditText must be passed, since getEditText falls back to the first.
     */
    public KeyboardUtil(View rootView, Context context, EditText... editTexts) {
        this.editTexts = editTexts;
        provinceKeyboard = new Keyboard(context, R.xml.keyboard_province);
        lettersKeyboard = new Keyboard(context, R.xml.keyboard_letters);
        keyboardView = (CustomKeyboardView) rootView.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // listener is a field initializer, so it is already assigned when the constructor body
        // runs.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            EditText editText = getEditText();
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {// 删除
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
                // Checked after the delete, so erasing the first character, e.g. the province,
                // returns to the province layout.
                if (editText.getSelectionStart() == 0) {
                    switchKeyboard(true);
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 切换
                switchKeyboard(!isProvince);
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 完成
                hideKeyboard();
            } else {
                // The key's code is taken as a character and inserted at the cursor.
                editable.insert(start, Character.toString((char) primaryCode));
                // 输入省份后切换到字母
                if (isProvince) {
                    switchKeyboard(false);
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * 当前获得焦点的输入框
     */
    private EditText getEditText() {
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return editText;
            }
        }
        // With no field focused, input goes to the first one.
        return editTexts[0];
    }

    private void switchKeyboard(boolean province) {
        isProvince = province;
        keyboardView.setKeyboard(province ? provinceKeyboard : lettersKeyboard);
    }

    public void showKeyboard() {
        // 光标在开头时输入省份，否则字母数字
        switchKeyboard(getEditText().getSelectionStart() <= 0);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }
}
