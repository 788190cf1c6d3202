/*
 * Follows the app's own launch path for at most three screens, taking each next screen from the
 * intent the previous one started. Each round builds the activity, lets the main looper run, and
 * then captures either the showing dialog or the activity's window. Capturing a dialog also taps
 * its confirm button and runs the looper again, so the screen reached after agreeing is started.
 * write numbers its files with the shots counter shared across rounds and also prints the
 * collected text.
 */
package com.cyretix.consultant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity against the backend stand-in and writes what each window shows
 * (target/app-start/N-screen.png and .txt). On a first start it taps 同意 in the agreement, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    /**
     * Relative to the test's working directory.
     */
    private final File out = new File("target/app-start");
    /**
     * Counts captures so far; write increments it first, so files are numbered from 1.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        out.mkdirs();
        // Stops after three rounds, or earlier as soon as a screen starts nothing.
        for (int screen = 0; intent != null && screen < 3; screen++) {
            // setup runs create, start and resume before the screen is inspected.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Two seconds of looper time let work posted with a delay during startup run before
            // the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so only one still showing is
            // captured.
            if (dialog != null && dialog.isShowing()) {
                write(activity, dialog.getWindow().getDecorView());
                View agree = dialog.findViewById(R.id.dialog_tv_confirm);
                // A dialog without this confirm button is captured but left alone.
                if (agree != null) agree.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            } else {
                write(activity, activity.getWindow().getDecorView());
            }
            // Takes the intent this screen started; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private void write(Activity activity, View root) throws Exception {
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        collectText(root, text);
        shots++;
        Files.write(new File(out, shots + "-screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        // createBitmap rejects a zero size, so a root not yet laid out at 0 by 0 gives a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, shots + "-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println(text);
    }

    private static void collectText(View v, StringBuilder out) {
        // isShown also checks ancestors, so a hidden container skips its whole subtree.
        if (!v.isShown()) return;
        // Only non-empty text is kept, one view per line, in tree order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
