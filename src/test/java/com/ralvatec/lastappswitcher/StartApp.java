/*
 * Runs the app once on Robolectric with native graphics, prints what the main screen shows and
 * saves it as a PNG. Usage access is granted before MainActivity is taken through its full setup.
 * The first service the activity asked for is then created as FloaterService and sent one start
 * command. Any showing start-up dialog has its message printed and is dismissed. Last, the visible
 * text of the window is printed and its decor view is drawn into a bitmap.
 */
package com.ralvatec.lastappswitcher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): Robolectric stands in for Android. Launches MainActivity as the launcher
 * does, with usage access granted, creates the bubble service it asks for, prints the main screen
 * and saves it as target/main-screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Fixtures.grantUsageAccess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first requested service is taken; if the activity asked for none, the bubble
        // step is skipped.
        android.content.Intent service = shadowOf(activity).getNextStartedService();
        if (service != null) {
            // The intent is handed to FloaterService whatever component it names; startCommand
            // passes flags 0 and start id 1.
            Robolectric.buildService(FloaterService.class, service).create().startCommand(0, 1);
            System.out.println("Bubble shown: " + FloaterService.floaterView.isAttachedToWindow());
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Start-up dialog: "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            dialog.dismiss();
        }
        System.out.println("Main screen:");
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view; Bitmap.createBitmap throws if
        // either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target directory does not exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree. Buttons are TextViews, so their labels print too, with "(dimmed)" added when alpha
     * is below 1.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + (view.getAlpha() < 1 ? "  (dimmed)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
