/*
 * Runs the start-up flow in virtual time and dumps what the home screen shows, asserting nothing.
 * It idles one second so the hand-off is recorded, builds SplashActivity from that intent, idles
 * one more second, then prints the visible texts and renders the decor view to a PNG.
 */
package com.elrovik.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would (README: "Start the app"): StartActivity, its one-second hand-off
 * to the home screen, then prints what the home screen shows and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // If no launch is recorded by the one-second mark, next is null and the following line
        // throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
        Activity home = Robolectric.buildActivity(SplashActivity.class, next.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = home.getWindow().getDecorView();
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        print(root, "  ");

        // 720 by 1280 pixels is the configured 360dp by 640dp at the xhdpi factor of 2; EXACTLY
        // specs plus layout fix the decor view to that size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints the text of each visible TextView depth first; an invisible or gone view cuts off its
     * whole subtree. The indent is passed down unchanged, so nesting does not show in the output.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
