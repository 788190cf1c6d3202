/*
 * Two checks of the app shell. One opens every activity the manifest registers under the app's
 * package, passing the extras that the item screens need. It fails with a list naming each screen
 * that threw, or that is a BaseActivity and set no layout. The other taps each of Main's four tabs
 * and checks that exactly the matching fragment is visible and has content.
 */
package com.cyretix.consultant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import com.cyretix.consultant.common.Contacts;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    @Test
    public void everyRegisteredScreenOpensWithItsLayout() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The activity list comes from the installed manifest, so new screens are covered without
        // editing the test.
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : activities) {
            // Activities from libraries, outside the app's package, are skipped.
            if (!info.name.startsWith("com.cyretix.consultant.")) continue;
            Intent intent = new Intent(app, Class.forName(info.name));
            // the two screens that are only ever opened with an item: what their callers pass
            intent.putExtra(Contacts.INSTANCE.getINTENT_ID(), "o1").putExtra(Contacts.INSTANCE.getINTENT_IMG_URL(), "/nowhere.png");
            try {
                Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                ViewGroup content = a.findViewById(android.R.id.content);
                // Only BaseActivity screens must have put a layout into the content frame; any
                // other screen counts as opened once setup succeeds.
                if (content.getChildCount() > 0 || !(a instanceof com.cyretix.consultant.common.base.BaseActivity)) opened++;
                else failed.append(info.name).append(": no layout\n");
            } catch (Throwable e) {
                // Unwrapping to the root cause gives a short line per failure; catching here lets
                // the loop try every screen before failing.
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.append(info.name).append(": ").append(c).append(" at ").append(c.getStackTrace().length > 0 ? c.getStackTrace()[0] : "").append('\n');
            }
        }
        // The failure list is both message and compared value, so one run names every broken
        // screen.
        assertEquals(failed.toString(), "", failed.toString());
        // More than 60 opened screens guards against a manifest read that returned almost nothing.
        assertTrue(opened > 60);
    }

    @Test
    public void mainShowsEachTabWhenTapped() {
        // Built without signing in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_work, R.id.main_tab_msg, R.id.main_tab_mine};
        String[] fragments = {"HomeFragment", "WorkFragment", "MsgFragment", "MineFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Tab switches are committed at once so the fragment state can be read right after the
            // tap.
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment counts as shown when it is not hidden and has a view; finding a
                // second one fails the test.
                if (!f.isHidden() && f.getView() != null) {
                    assertNull("two tabs shown", shown);
                    shown = f;
                }
            }
            assertNotNull(shown);
            // fragments is in the same order as tabs, so the simple names are matched by index.
            assertEquals(fragments[i], shown.getClass().getSimpleName());
            assertEquals(View.VISIBLE, shown.getView().getVisibility());
            // A non-empty root shows the tab inflated its content.
            assertTrue(((ViewGroup) shown.getView()).getChildCount() > 0);
        }
    }
}
