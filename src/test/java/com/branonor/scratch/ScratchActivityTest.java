/*
 * Drives Scratch_Activity under Robolectric and checks, through its views and two preference
 * files, how scratching a card, the next-card button, the click count and the network state change
 * the coin balance and the ads. Each test builds the activity with start() and acts on buttons or
 * on the first card in the lenTxt layout. It then reads the balance text, the stored total and the
 * click counter, and reads the activity's private interstitial field by reflection. Sound players
 * are collected as they are created, so a test can require that all of them have ended.
 */
package com.branonor.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Preference file holding the balance under "totall"; the tests expect the activity to show
     * the stored value on start and to write each credit back here.
     */
    private final SharedPreferences total = context.getSharedPreferences("mytotal", Context.MODE_PRIVATE);
    /**
     * Counts next-card clicks under "iii"; the tests below expect its value to decide when ads
     * load and when the rewarded coins apply.
     */
    private final SharedPreferences clicks = context.getSharedPreferences("adsflow", Context.MODE_PRIVATE);
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();
    private Scratch_Activity activity;

    @Before
    public void giveTheSoundsALength() {
        // Every sound source gets a length of 100 ms and no preparation delay, so one second of
        // idling is enough for each sound to play to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Keeps the shadow of every player the activity creates, so all of them can be checked
        // afterwards.
        ShadowMediaPlayer.setCreateListener((player, sound) -> sounds.add(sound));
    }

    @Test
    public void scratchingPastAThirdRevealsTheCardAndCreditsItsPrizeOnce() {
        total.edit().putInt("totall", 10).commit();
        View card = start().getChildAt(0);
        // Scratching only a fifth of each side must not reveal the card: it stays visible and the
        // balance is unchanged.
        swipe(card, card.getWidth() / 5f, card.getHeight() / 5f);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("10", text(R.id.txtBalance));

        // Sweeping the whole card reveals it. The prize is read from the label, so the expected
        // sum holds whatever amount the card carries.
        swipe(card, card.getWidth(), card.getHeight());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(String.valueOf(10 + prize()), text(R.id.txtBalance));
        assertEquals(10 + prize(), total.getInt("totall", 0));
        assertTheSoundsAreReleasedOncePlayed();
    }

    @Test
    public void nextCardCountsTheClicksAndLoadsAnInterstitialOnEvenOnes() throws Exception {
        // Starting from 1, the first click makes 2, an even count that must load an interstitial.
        // The second click makes 3 and must keep that same object, which assertSame checks.
        clicks.edit().putInt("iii", 1).commit();
        start();
        activity.findViewById(R.id.btnGet).performClick();
        assertEquals(2, clicks.getInt("iii", 0));
        // Each click also adds a card to lenTxt: one at start, two after one click, three after
        // two.
        assertEquals(2, cards().getChildCount());
        Object interstitial = interstitial();
        assertNotNull(interstitial);

        activity.findViewById(R.id.btnGet).performClick();
        assertEquals(3, clicks.getInt("iii", 0));
        assertEquals(3, cards().getChildCount());
        assertSame(interstitial, interstitial());
        assertTheSoundsAreReleasedOncePlayed();
    }

    @Test
    public void aRevealAfterTheFifthClickAddsTheRewardedVideosFiftyCoins() {
        fiveClicksThenReveal();
        assertEquals(String.valueOf(prize() + 50), text(R.id.txtBalance));
        assertEquals(prize() + 50, total.getInt("totall", 0));
    }

    @Test
    public void offlineNeitherARevealNorTheRewardedVideoAddsCoins() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        fiveClicksThenReveal();
        assertEquals(View.GONE, cards().getChildAt(0).getVisibility());
        assertEquals("0", text(R.id.txtBalance));
        // The default of -1 means a result of 0 proves the total was written, not merely absent.
        assertEquals(0, total.getInt("totall", -1));
        // The rewarded-video prompt still appears offline, but the latest toast must be the
        // network error.
        assertTrue(ShadowToast.showedToast("Watch Full Video And Get 50 Coins"));
        assertEquals("Error: No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemLoadsAnInterstitialAndOpensRed() throws Exception {
        start();
        activity.findViewById(R.id.btnReedom).performClick();
        assertNotNull(interstitial());
        assertEquals(Red.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private LinearLayout start() {
        activity = Robolectric.buildActivity(Scratch_Activity.class).setup().get();
        return cards();
    }

    private void fiveClicksThenReveal() {
        View card = start().getChildAt(0);
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.btnGet).performClick();
        }
        swipe(card, card.getWidth(), card.getHeight());
    }

    /** Drags one finger back and forth over the card, from its top left to (right, bottom). */
    private static void swipe(View card, float right, float bottom) {
        // All events share one timestamp. For a bottom of 100 the rows are y = 0, 20, ..., 100:
        // six passes, each a move to the left edge and then across to right, so the brush also
        // runs diagonally back to the start of each new row. A bottom below 20 gives a single row.
        long time = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (float y = 0; y <= bottom; y += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, right, y, 0));
        }
    }

    private void assertTheSoundsAreReleasedOncePlayed() {
        // Idles the main looper for a second, so each 100 ms sound completes; END is the state a
        // player reaches once it is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ShadowMediaPlayer sound : sounds) {
            assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        }
    }

    private Object interstitial() throws Exception {
        // The field is private, so it is opened by reflection; the tests take a non-null value as
        // a loaded interstitial.
        Field field = Scratch_Activity.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return field.get(activity);
    }

    private int prize() {
        // Keeps only the digits of the prize label, so a text such as "Rs 25" gives 25; a label
        // without digits makes parseInt throw NumberFormatException.
        return Integer.parseInt(text(R.id.txtearnRs).replaceAll("\\D", ""));
    }

    private LinearLayout cards() {
        return activity.findViewById(R.id.lenTxt);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
