/*
 * Tests of the car plate list screen: adding a plate through the dialog with its own keyboard,
 * colour choice and SMS code, turning auto pay on, failing to turn it off with an expired token,
 * deleting in edit mode, and validating the plate and code. openAddDialog opens the dialog from
 * the list's last row and shows the keyboard. keys sends key codes straight to the keyboard's
 * action listener. okToast presses OK and returns only the toast that press produced.
 */
package com.beltabex.tingting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.beltabex.tingting.activity.CarPlateListActivity;
import com.beltabex.tingting.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class PlateTest extends AppTest {

    /** Opens the add dialog from the footer row and touches the plate field (prefilled 黑). */
    private static Dialog openAddDialog(CarPlateListActivity a) {
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        // The last adapter row is the add row, so an empty list has a count of 1 and one plate
        // makes it 2.
        row(list, list.getAdapter().getCount() - 1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView plate = d.findViewById(R.id.dialog_add_car_et);
        assertEquals("黑", plate.getText().toString());
        // Touching the plate field brings up the custom keyboard in place of the system one.
        plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, d.findViewById(R.id.keyboard_view).getVisibility());
        return d;
    }

    private static void keys(Dialog d, int... codes) throws Exception {
        // KeyboardView's listener getter is not public, so reflection reaches it.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener l = (KeyboardView.OnKeyboardActionListener) m.invoke(d.findViewById(R.id.keyboard_view));
        for (int c : codes) {
            l.onKey(c, null);
        }
    }

    private static String okToast(Dialog d) {
        // The reset ensures the returned text comes from this press, or is null when the press
        // shows no toast.
        ShadowToast.reset();
        d.findViewById(R.id.dialog_add_car_okTv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addPlateTurnOnAutoPayThenUnbindAndDelete() throws Exception {
        login();
        CarPlateListActivity a = start(CarPlateListActivity.class);
        Dialog d = openAddDialog(a);
        // Seven keys after the prefilled 黑 give the eight-character plate 黑A123456.
        keys(d, 'A', '1', '2', '3', '4', '5', '6');
        d.findViewById(R.id.tv_plate_color_yellow).performClick();
        assertEquals("已选", ((TextView) d.findViewById(R.id.tv_plate_color_yellow)).getText().toString());
        d.findViewById(R.id.tv_msg_code).performClick();
        // The code the server sent for PHONE is typed into the code field.
        waitFor(() -> server.lastCode(PHONE) != null);
        ((TextView) d.findViewById(R.id.message_code)).setText(server.lastCode(PHONE));
        d.findViewById(R.id.dialog_add_car_okTv).performClick();
        // A valid submit closes the dialog, and the list then holds the plate plus the add row.
        assertFalse(d.isShowing());
        waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter().getCount() == 2);
        View plate = row(a.findViewById(R.id.list), 0);
        assertEquals("黑A123456", ((TextView) plate.findViewById(R.id.item_car_list_number_tv)).getText().toString());
        assertEquals(a.getDrawable(R.mipmap.chepai_bg_yellow).getConstantState(),
                plate.findViewById(R.id.item_car_list_layout).getBackground().getConstantState());

        ((Switch) a.findViewById(R.id.auto_pay_switch)).performClick();
        // Auto pay is turned on; a second screen then has to load the checked state from the
        // server.
        waitFor(() -> !a.loadingDialog.isShowing());
        CarPlateListActivity again = start(CarPlateListActivity.class);
        Switch autoPay = again.findViewById(R.id.auto_pay_switch);
        waitFor(autoPay::isChecked);
        // The real token is saved so it can be restored after the refusal.
        String token = AppConfig.Token;
        AppConfig.Token = "expired"; // the server refuses to turn auto pay off
        autoPay.performClick();
        waitForToast("请重新登录");
        // After the refusal the switch stays on.
        assertTrue(autoPay.isChecked());
        AppConfig.Token = token;

        // The edit button appears once plates are listed; pressing it changes its text to cancel
        // and shows each row's delete icon.
        waitFor(() -> again.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
        click(again, R.id.tv_right);
        assertEquals("取消", text(again, R.id.tv_right));
        View delete = row(again.findViewById(R.id.list), 0).findViewById(R.id.item_car_list_delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Confirming the delete dialog leaves only the add row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_car_okBtn).performClick();
        waitFor(() -> ((ListView) again.findViewById(R.id.list)).getAdapter().getCount() == 1);
    }

    @Test
    public void plateChecksAndAutoPayWithoutPlate() throws Exception {
        login();
        CarPlateListActivity a = start(CarPlateListActivity.class);
        ((Switch) a.findViewById(R.id.auto_pay_switch)).performClick();
        // With no plate bound, auto pay is refused with a toast.
        waitForToast("没有绑定任何车牌，不能开启此功能");
        Dialog d = openAddDialog(a);
        // 黑A1234 (6 characters) is rejected, and so is 黑A12345678 (10); the delete key code -5
        // removes one character, and the 9-character 黑A1234567 passes, so the next complaint is
        // the missing code.
        keys(d, 'A', '1', '2', '3', '4');
        assertEquals("请输入正确的车牌号码", okToast(d));
        keys(d, '5', '6', '7', '8');
        assertEquals("请输入正确的车牌号码", okToast(d));
        keys(d, -5);
        assertEquals("请输入验证码", okToast(d));
    }
}
