package com.cyretix.consultant.work;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.R;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the Home and Work tests: the Work tab, fields, list rows, toasts. */
public abstract class WorkTest extends AppTest {

    /** Shows the Work tab; returns its view once the day summary has come. */
    public static View workTab(MainActivity main) {
        tap(main.findViewById(R.id.main_tab_work));
        main.getSupportFragmentManager().executePendingTransactions();
        View work = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        waitFor(() -> !text(work, R.id.tv_value1).equals("--"));
        return work;
    }

    /** Taps a tile of the Work tab and opens the screen it starts. */
    public static <T extends Activity> T open(MainActivity main, int tile, Class<T> screen) {
        tap(workTab(main).findViewById(tile));
        return next(main, screen);
    }

    public static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The row at an adapter position, scrolled to as a user would. */
    public static View cell(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each tile starts its screen; each of the others only toasts. */
    public static void tiles(MainActivity main, View root, int[] tiles, Class<?>[] screens, String toast, int... others) {
        for (int i = 0; i < tiles.length; i++) {
            tap(root.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        for (int id : others) {
            toast(() -> tap(root.findViewById(id)), toast);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** Taps a button of the screen and waits for the toast. */
    public static void press(Activity a, int button, String text) {
        toast(() -> tap(a.findViewById(button)), text);
    }

    /** Runs the action and waits for the toast. */
    public static void toast(Runnable action, String text) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
