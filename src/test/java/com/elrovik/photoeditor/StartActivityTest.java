/*
 * Drives StartActivity under Robolectric's paused main looper, stepping virtual time to check when
 * its timed hand-off to SplashActivity fires and what follows. One test starts it with an extra,
 * checks the notification channel once setup is done, steps the clock around the one-second mark,
 * opens the launched screen and answers the launch; the other presses back first.
 */
package com.elrovik.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dreamcode.hot.girl.app.bikinis.models.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensHomeScreenAfterOneSecondAndFinishesOnItsResult() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("notify_open", "x")).setup();
        StartActivity start = controller.get();
        assertNotNull(start.getSystemService(NotificationManager.class)
                .getNotificationChannel(start.getString(R.string.default_notification_channel_id)));

        ShadowActivity shadow = shadowOf(start);
        // At 900 ms the one-second delay has not passed, so no launch may be recorded yet; the
        // next 200 ms reaches 1100 ms, past the mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadow.peekNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Unlike the peek before it, this call takes the recorded launch off the list.
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), next.intent.getComponent().getClassName());
        // The extra given to StartActivity must be passed on to the next screen.
        assertTrue(next.intent.hasExtra("notify_open"));

        // The home screen the hand-off opens shows its buttons.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, next.intent).setup().get();
        for (int id : new int[]{R.id.img_start, R.id.img_mycreation, R.id.img_rateus, R.id.img_shareapp,
                R.id.img_feedback, R.id.img_more_apps, R.id.txt_privacy_policy}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }

        // Answering the launch with RESULT_OK must make StartActivity finish itself.
        shadow.receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void backBeforeTheSecondCancelsTheHandOff() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        // Two seconds is well past the delay, so a hand-off still scheduled would already have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
