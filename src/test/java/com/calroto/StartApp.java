/*
 * Launches LauncherActivity under Robolectric with native graphics while a local backend serves
 * port 18080. It prints the name of the first screen, and of any dialog showing over it, then
 * prints every non-empty visible text in that view tree. It lays the screen out 1080 pixels wide
 * and saves the result as a PNG image. The server is stopped in a finally block even when
 * launching or drawing throws.
 */
package com.calroto;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Starts the app as Android does (the launcher activity) under Robolectric, with the backend
 * replacement running, prints what the first screen shows and saves it to target/first-screen.png.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(18080);
        try {
            LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog is drawn in its own window over the activity, so its decor view is
            // what the user sees first.
            View screen = dialog != null && dialog.isShowing()
                    ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("First screen: " + activity.getClass().getSimpleName()
                    + (dialog != null && dialog.isShowing() ? " with " + dialog.getClass().getSimpleName() : ""));
            print(screen);
            // Width is fixed at 1080 px; an unspecified height lets the tree take its full content
            // height, not a screen height.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            // createBitmap throws on a zero dimension, so a screen that measured to height 0 still
            // gets a 1-pixel-high bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and the target directory
            // must already exist or FileOutputStream throws.
            File file = new File("target/first-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their texts are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
