/*
 * Keyboard view that, after the standard KeyboardView drawing, paints every key again with its own
 * background drawable and, for most keys, a centred label. onDraw picks the drawable from the
 * key's first code: the delete key and the codes -10 and -11 get an image only, mode-change and
 * cancel keys get a gray or blue background with white text, and all other keys a plain background
 * with key_text coloured text. Both drawKeyBackground overloads place the drawable over the key's
 * rectangle shifted down by the top padding read at construction, and the Paint configured in
 * onDraw carries text size and colour into them.
 */
package com.beltabex.tingting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.beltabex.tingting.R;
import com.beltabex.tingting.utils.StringUtil;

import java.util.List;

/**
 * 自定义键盘
 */

public class CustomKeyboardView extends KeyboardView {
    private Context context;
    /**
     * Read once during field initialisation, so later padding changes are not picked up; both draw
     * overloads add it to each key's vertical position.
     */
    private int paddingTop = getPaddingTop();
    /**
     * Recreated in each onDraw and read by drawKeyBackground when drawing text, so its colour at
     * that moment decides the label colour.
     */
    private Paint paint;
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    @Override
    public void onDraw(Canvas canvas) {
        // The parent draws first, so everything below paints over its key rendering.
        super.onDraw(canvas);

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        paint = new Paint();
        // 16dp in pixels, for example 48 px at density 3.0.
        paint.setTextSize(StringUtil.dip2px(context, 16));
        paint.setAntiAlias(true);
        Rect mBounds=new Rect();
        for (Keyboard.Key key : keys) {
            //删除按钮
            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_delete);
                Drawable drawable_press = getResources().getDrawable(R.drawable.keyboard_delete);
                drawKeyBackground(canvas, key, drawable, drawable_press);
            } else if (key.codes[0] == -10) {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_back);
                Drawable drawable_press = getResources().getDrawable(R.drawable.keyboard_back);
                drawKeyBackground(canvas, key, drawable, drawable_press);
            } else if (key.codes[0] == -11) {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_delete_small);
                Drawable drawable_press = getResources().getDrawable(R.drawable.keyboard_delete_small);
                drawKeyBackground(canvas, key, drawable, drawable_press);
            } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_bg_gray);
                Drawable drawable_press = getResources().getDrawable(R.drawable.keyboard_bg_gray);

                paint.setColor(context.getResources().getColor(R.color.white));
                paint.getTextBounds(key.label.toString(), 0, key.label.length(), mBounds);
                // Centres the label horizontally from the summed glyph widths and puts the
                // baseline half the text bounds height below the key's middle; key.width / 2 is
                // integer division, so a 75 px key centres on 37.
                float textOffsetX = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                float textOffsetY = key.height / 2 + mBounds.height() / 2;
                drawKeyBackground(canvas, key, drawable, drawable_press, key.label.toString(), textOffsetX, textOffsetY);

            } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_bg_blue);
                Drawable drawable_press = getResources().getDrawable(R.drawable.keyboard_bg_blue);

                paint.setColor(context.getResources().getColor(R.color.white));
                paint.getTextBounds(key.label.toString(), 0, key.label.length(), mBounds);
                float textOffsetX = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                float textOffsetY = key.height / 2 + mBounds.height() / 2;
                drawKeyBackground(canvas, key, drawable, drawable_press, key.label.toString(), textOffsetX, textOffsetY);

            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.keyboard_bg);
                Drawable drawable_press = getResources().getDrawable(R.drawable.keyboard_bg);

                paint.setColor(context.getResources().getColor(R.color.key_text));

                float textOffsetX;
                float textOffsetY;
                // Digits and capital letters measure a fixed reference glyph, so all digit keys
                // share one baseline and all letter keys another, each 4 px lower; other labels
                // measure their first character, and every label here must be non-null and
                // non-empty or charAt throws.
                if (Character.isDigit(key.label.charAt(0))) {
                    paint.getTextBounds("8", 0, 1, mBounds);
                    textOffsetY = key.height / 2 + mBounds.height() / 2+4;
                } else if (key.label.charAt(0) <= 'Z' && key.label.charAt(0) >= 'A') {
                    paint.getTextBounds("W", 0, 1, mBounds);
                    textOffsetY = key.height / 2 + mBounds.height() / 2+4;
                } else {
                    paint.getTextBounds(key.label.toString(), 0, 1, mBounds);
                    textOffsetY = key.height / 2 + mBounds.height() / 2;
                }
                textOffsetX = key.width / 2 - getTextWidth(paint, key.label.toString()) / 2;
                drawKeyBackground(canvas, key, drawable, drawable_press, key.label.toString(), textOffsetX, textOffsetY);
            }
        }
    }

    /**
     * Adds each character's advance width from getTextWidths; an empty string gives 0.
     */
    private float getTextWidth(Paint p, String string) {
        float mTextWidth = 0;
        float[] widths = new float[string.length()];
        p.getTextWidths(string, 0, string.length(), widths);
        for (int i = 0; i < string.length(); i++) {
            mTextWidth += widths[i];
        }
        return mTextWidth;
    }

    /**
     * 指定键的背景图
     */
    private void drawKeyBackground(Canvas canvas, Keyboard.Key key, Drawable drawable, Drawable drawable_press) {
        // Empty text makes the full overload skip drawText.
        drawKeyBackground(canvas, key, drawable, drawable_press, "", 0, 0);
    }

    /**
     * 指定键的背景图和文本
     */
    private void drawKeyBackground(Canvas canvas, Keyboard.Key key, Drawable drawable, Drawable drawable_press, String str, float textOffsetX, float textOffsetY) {
        // Both drawables get the key's rectangle moved down by paddingTop so they line up with the
        // padded drawing area.
        drawable.setBounds(key.x, key.y + paddingTop, key.x + key.width, key.y + key.height + paddingTop);
        drawable_press.setBounds(key.x, key.y + paddingTop, key.x + key.width, key.y + key.height + paddingTop);

        if (key.pressed) {
            drawable_press.draw(canvas);
        } else {
            drawable.draw(canvas);
        }
        if (!TextUtils.isEmpty(str)) {
            // The text goes down by only half the top padding, while the background uses all of
            // it.
            canvas.drawText(str, key.x + textOffsetX, key.y + textOffsetY + (paddingTop / 2), paint);
        }
    }
}
