/*
 * Covers the start of the app: the splash screen, the first-launch PIN dialog and the PIN lock
 * shown on later launches. A shared helper runs the splash through its lifecycle and advances the
 * main looper three seconds so its delayed step runs. Two preference files hold the state: prefs
 * keeps the firstStart flag and shared_prefs keeps the pincode.
 */
package com.veldador.projectmanager.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.andrognito.pinlockview.PinLockView;
import com.veldador.projectmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.veldador.projectmanager.TestSupport.fill;
import static com.veldador.projectmanager.TestSupport.latestDialog;
import static com.veldador.projectmanager.TestSupport.press;
import static com.veldador.projectmanager.TestSupport.typePin;
import static com.veldador.projectmanager.TestSupport.pressPositive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private SplashActivity splash() {
        // Only create runs at first, so the entrance animation can be checked on the image before
        // the activity goes on.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertNotNull("the image comes in", splash.findViewById(R.id.imageView).getAnimation());
        controller.start().resume().visible();
        // Three seconds of looper time lets the splash's delayed step fire. That step then shows
        // the first-PIN dialog or starts the lock screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void firstLaunchStoresPinAndOpensDashboard() {
        SplashActivity splash = splash();
        // On first launch, the entered PIN is saved under pincode and the dashboard opens.
        fill(R.id.etfirstPincode, "4321");
        pressPositive();
        assertEquals(DashBoardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4321", prefs("shared_prefs").getString("pincode", null));
    }

    @Test
    public void firstLaunchWithEmptyPinOpensNothing() {
        SplashActivity splash = splash();
        // Confirming with the field left empty shows a toast and starts no activity.
        pressPositive();
        assertEquals("Pincode is Empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void cancelledFirstLaunchAsksForPinAgain() {
        splash();
        // Cancelling must not mark the first start as done: a second splash shows the first-PIN
        // dialog again instead of opening the lock screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        SplashActivity again = splash();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.etfirstPincode));
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        // With firstStart false, the splash would open the lock screen after its delay. Leaving
        // and destroying it before the delay must keep that from happening.
        prefs("prefs").edit().putBoolean("firstStart", false).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchUnlocksWithStoredPinOnly() {
        // Both files are preset, so the splash takes the later-launch path to the lock screen.
        prefs("prefs").edit().putBoolean("firstStart", false).commit();
        prefs("shared_prefs").edit().putString("pincode", "2468").commit();
        Intent lock = shadowOf(splash()).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());

        // The lock screen is built from the exact intent the splash sent.
        PinActivity pinActivity = Robolectric.buildActivity(PinActivity.class, lock).setup().get();
        PinLockView pad = pinActivity.findViewById(R.id.pinLockView);
        // A wrong PIN keeps the lock screen open and makes the indicator dots shake. The stored
        // PIN opens the dashboard and finishes the lock screen.
        typePin(pad, "2461");
        assertNull(shadowOf(pinActivity).getNextStartedActivity());
        assertFalse(pinActivity.isFinishing());
        assertNotNull("the dots shake", pinActivity.findViewById(R.id.indicator_dots).getAnimation());
        typePin(pad, "2468");
        assertEquals(DashBoardActivity.class.getName(), shadowOf(pinActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pinActivity.isFinishing());
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
