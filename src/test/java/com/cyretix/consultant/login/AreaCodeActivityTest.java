/*
 * Exercises the country-code picker opened from the login and forgot-password screens. Helpers
 * open the picker from a screen's area-code field, read its adapter data, find a row's laid-out
 * view, read the section header shown on a row, and pick a row while handing the picker's result
 * back to the opener. One test checks the hot section, the alphabetical headers, the side-bar jump
 * and the search filter; the other checks that a picked code lands in each opener's area-code
 * field.
 */
package com.cyretix.consultant.login;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.R;
import com.cyretix.consultant.common.bean.CountryCodeItemBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaCodeActivityTest extends AppTest {

    private static AreaCodeActivity open(Activity from) {
        tap(from.findViewById(R.id.tv_area_code));
        AreaCodeActivity picker = next(from, AreaCodeActivity.class);
        // Callers get the picker back only once its list holds at least one row, so no caller
        // reads an empty list.
        waitFor(() -> rows(picker).size() > 0);
        return picker;
    }

    @SuppressWarnings("unchecked")
    private static List<CountryCodeItemBean> rows(AreaCodeActivity picker) {
        // Reads the adapter's current data, which the search filter replaces, so the result
        // reflects whatever filter is active.
        return ((BaseQuickAdapter<CountryCodeItemBean, ?>) ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** The row at position as laid out on the screen, once it is there; scrolled to first when asked. */
    private static View row(AreaCodeActivity picker, int position, boolean scroll) {
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // findViewByPosition returns null for rows that are not laid out, so off-screen rows need
        // the scroll first. The side-bar check passes false because the side bar itself must do
        // the scrolling there.
        if (scroll) list.scrollToPosition(position);
        waitFor(() -> lm.findViewByPosition(position) != null);
        return lm.findViewByPosition(position);
    }

    private static String header(View row) {
        TextView t = row.findViewById(R.id.item_employee_catalog_tv);
        // A hidden header yields null, so the asserts can tell a section's opening row from rows
        // further inside it.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /** Taps the row and hands the picker's answer back to the screen that opened it. */
    private static void pick(Activity from, AreaCodeActivity picker, int position) {
        tap(row(picker, position, true));
        assertTrue(picker.isFinishing());
        // Robolectric does not carry a result between activities on its own, so the picker's
        // result code and intent are fed to the opener by hand.
        shadowOf(from).receiveResult(new Intent(from, AreaCodeActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void listHotSectionSearchAndSideBar() {
        AreaCodeActivity picker = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        List<CountryCodeItemBean> all = rows(picker);
        // Seven hot entries come first, then 18 more. 英国 is in both parts, which is why it is
        // found again near the end under Y.
        assertEquals(18 + 7, all.size());
        String[] hot = {"中国", "中国香港", "中国澳门", "中国台湾", "美国", "英国", "新加坡"};
        for (int i = 0; i < hot.length; i++) {
            assertEquals(hot[i], all.get(i).getChineseName());
            // Only the first hot row carries the 热门 header; the other hot rows show none.
            assertEquals(i == 0 ? "热门" : null, header(row(picker, i, true)));
        }
        // Position 7 is the first sorted entry, 澳大利亚, and opens section A. Position 8 is in the
        // same section and shows no header.
        assertEquals("A", header(row(picker, 7, true)));
        assertEquals("澳大利亚", all.get(7).getChineseName());
        assertNull(header(row(picker, 8, true)));

        row(picker, 0, true);
        View sideBar = picker.findViewById(R.id.side_bar);
        // The side bar is split into 27 equal slots with "A" in the second one. "Y" is 24 letters
        // later, so the touch lands mid-slot 25.5; for example, a height of 270 gives y = 270 ×
        // 25.5 / 27 = 255.
        float y = sideBar.getHeight() * (1 + ('Y' - 'A') + 0.5f) / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // Searching from the end finds the sorted 英国 rather than the hot one at position 5.
        int yAt = all.size() - 1;
        while (!"英国".equals(all.get(yAt).getChineseName())) yAt--;
        // scroll is false, so this row is laid out only if the side-bar touch scrolled the list
        // there.
        assertEquals("Y", header(row(picker, yAt, false)));

        ((EditText) picker.findViewById(R.id.filter_user_et)).setText("Japan");
        // An English query must leave exactly one row, the one with +81, so the filter matches
        // more than the Chinese name.
        waitFor(() -> rows(picker).size() == 1);
        assertEquals("+81", rows(picker).get(0).getTelCode());
        ((EditText) picker.findViewById(R.id.filter_user_et)).setText("");
        // Clearing the text brings back all 25 rows.
        waitFor(() -> rows(picker).size() == 25);
    }

    @Test
    public void pickingReturnsTheCodeToLoginAndForgetPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AreaCodeActivity picker = open(login);
        ((EditText) picker.findViewById(R.id.filter_user_et)).setText("Japan");
        waitFor(() -> rows(picker).size() == 1);
        pick(login, picker, 0);
        assertEquals("+81", ((TextView) login.findViewById(R.id.tv_area_code)).getText().toString());

        tap(login.findViewById(R.id.tv_forget_pwd));
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // Position 1 in the unfiltered list is the second hot entry, 中国香港, whose code is +852.
        pick(forget, open(forget), 1);
        assertEquals("+852", ((TextView) forget.findViewById(R.id.tv_area_code)).getText().toString());
    }
}
