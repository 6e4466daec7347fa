/*
 * Single-line edit text that paints a clear icon at its right edge while it holds text and empties
 * itself when that area is touched. onTextChanged sets isShowDeleteBtn from whether the text is
 * empty and requests a redraw; onDraw then paints the bitmap and records the icon bounds and view
 * size, which onTouchEvent uses to hit-test.
 */
package com.beltabex.tingting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.beltabex.tingting.R;

/**
 *带删除按钮
 */

public class ExtendEditText extends AppCompatEditText implements TextWatcher{
    /**
     * 是否显示删除按钮. No initializer: the parent constructor may already have set it through
     * onTextChanged for text given in the layout, and an initializer would reset it afterwards.
     */
    public boolean isShowDeleteBtn;

    // 输入框尺寸与删除按钮位置
    private int editTextWidth;
    /**
     * These bounds are written by onDraw whenever the icon is drawn and read by onTouchEvent, so
     * the hit area follows the last drawn size.
     */
    private int editTextHeight;
    private int circleLeft;
    private int circleTop;
    private int circleRight;
    private int circleBottom;


    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one onTextChanged method serves both as the TextView override and as this
        // TextWatcher callback.
        this.addTextChangedListener(this);
        this.setLines(1);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(this);
        this.setLines(1);
    }

    public ExtendEditText(Context context) {
        super(context);
        this.addTextChangedListener(this);
        this.setLines(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowDeleteBtn) {// isShowDeleteBtn根据业务需求决定是否显示按钮
            // The bitmap is decoded again on every draw while the icon shows.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.close_3);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            editTextWidth = this.getWidth();// 获得输入框的宽
            editTextHeight = this.getHeight();

            // The icon sits 5 px from the right edge and is centred vertically: a 40 px bitmap in
            // a 100 px view spans top 30 to bottom 100 - 30 = 70.
            circleLeft = editTextWidth - bitmapWidth - 5;
            circleTop = editTextHeight / 2 - bitmapHeight / 2;
            circleRight = editTextWidth;
            circleBottom = editTextHeight - (editTextHeight - bitmapHeight) / 2;

            canvas.drawBitmap(bitmap, circleLeft, circleTop, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowDeleteBtn) {
            float eventX = event.getX();
            float eventY = event.getY();

            // The hit area reaches 15 px left of the icon and covers the full height; a hit clears
            // the text and hides the icon.
            if (eventX > (circleLeft - 15) && eventX < editTextWidth
                    && eventY > 0 && eventY < editTextHeight) {
                this.setText("");
                hideDeleteBtn();
            }
        }
        // The event still goes to the parent after clearing, so normal focus and cursor handling
        // happen.
        return super.onTouchEvent(event);// 交给父类继续处理
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Null or empty text hides the icon and anything else shows it; either way invalidate
        // makes onDraw reflect the new state.
        if (TextUtils.isEmpty(text)) {// 没有内容时
            hideDeleteBtn();
        } else {
            showDeleteBtn();
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * 显示删除按钮
     */
    private void showDeleteBtn() {
        isShowDeleteBtn = true;
        invalidate(); // 要求重绘
    }
    /** 隐藏删除按钮 */
    public void hideDeleteBtn() {
        isShowDeleteBtn = false;
        invalidate(); // 要求重绘
    }
}
