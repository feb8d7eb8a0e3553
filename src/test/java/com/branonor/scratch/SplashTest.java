/*
 * Follows a new user's path through the app: the launcher intent opens Splash, which after its
 * delay passes to LogIn, which records the sign-in and opens Scratch_Activity. A second Splash
 * started from the same intent must then go straight to the main screen, because the flag LogIn
 * stored persists within the test. next() advances the main looper and checks where each screen
 * went, and print() writes the main screen's texts and visible cards to standard output.
 */
package com.branonor.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts the app from its launcher, as a new user does, and prints the screen it reaches. */
    @Test
    public void firstStartSignsInThenLaterStartsOpenTheMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Nothing may start within 1.5 s, and by 2 s in total the splash must have opened LogIn,
        // which bounds its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent logIn = next(splash, LogIn.class, Duration.ofMillis(500));

        LogIn login = Robolectric.buildActivity(LogIn.class, logIn).setup().get();
        // LogIn starts the main screen inside onCreate, so no waiting is needed.
        Intent main = next(login, Scratch_Activity.class, Duration.ZERO);
        Scratch_Activity screen = Robolectric.buildActivity(Scratch_Activity.class, main).setup().get();
        System.out.println("The app opens Scratch_Activity, which shows:");
        print(screen.findViewById(R.id.MainInterface));
        assertEquals("0", ((TextView) screen.findViewById(R.id.txtBalance)).getText().toString());

        // The "nextflow" flag that LogIn set makes this second splash open the main screen instead
        // of LogIn.
        next(Robolectric.buildActivity(Splash.class, launch).setup().get(), Scratch_Activity.class,
                Duration.ofSeconds(2));
    }

    private static Intent next(Activity activity, Class<?> expected, Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Each hand-off must also finish the screen that made it.
        assertTrue(activity.isFinishing());
        return intent;
    }

    private static void print(View view) {
        if (view instanceof ViewGroup) {
            // Walks the tree depth first, so the output follows the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            String id = view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        } else if (view.isShown() && ((View) view.getParent()).getId() == R.id.lenTxt) {
            System.out.println("  a scratch card over the prize above");
        }
    }
}
