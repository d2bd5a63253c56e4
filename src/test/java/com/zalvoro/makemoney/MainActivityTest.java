/*
 * Robolectric tests drive MainActivity through clicks, main-looper idling and lifecycle calls,
 * then check the points label, the latest toast and the nine-line "data" file in the app's files
 * directory. The save helper writes that file before start builds the activity, so a test can
 * begin from chosen points, videos seen, action count, month, daily points and validity flag,
 * while a start with no saved file shows 7000 points. Point changes from a click reach the label
 * only after idling the main looper for about two seconds, so idle must come between the click and
 * reading pts.
 */
package com.zalvoro.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Read once when the class loads, so MONTH, the day written by save and the expected file
     * lines all come from one instant.
     */
    private static final Calendar today = Calendar.getInstance();
    private static final int MONTH = today.get(Calendar.MONTH);

    private static File dataFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "data");
    }

    /** Saves the nine lines of closeData, on today's day of the given month, as a returning user. */
    private static void save(int pts, int rwdsSeen, int actions, int month, int dailyPts, boolean valid)
            throws Exception {
        // Line order is points, videos seen, actions, month, today's day, a fixed 0, daily points,
        // a fixed 1 and the flag; for example, save(7000, 20, 0, MONTH + 1, 1, false) writes 7000,
        // 20, 0, MONTH + 1, the day, 0, 1, 1 and false.
        String data = pts + "\n" + rwdsSeen + "\n" + actions + "\n" + month + "\n"
                + today.get(Calendar.DAY_OF_MONTH) + "\n0\n" + dailyPts + "\n1\n" + valid + "\n";
        Files.write(dataFile().toPath(), data.getBytes());
    }

    private static MainActivity start() {
        // setup runs create, start and resume, so the saved file has been read and the views are
        // filled before get returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given delay; idle(0) runs only those already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String pts(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.PtsView)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstStartShowsBonusWithToolbarAndSettingsMenu() {
        MainActivity activity = start();
        assertEquals("7000pts", pts(activity));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is read only after tasks already posted to the main looper have run.
        idle(0);
        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
    }

    @Test
    public void dailyRewardOncePerDayThenCounted() {
        MainActivity activity = start();
        click(activity, R.id.dailyButton);
        assertEquals("Daily reward of 100 points", toast());
        // The toast shows at once, but the label keeps the old total until the two-second idle
        // below.
        assertEquals("7000pts", pts(activity));
        idle(2000);
        assertEquals("7100pts", pts(activity));
        click(activity, R.id.dailyButton);
        assertEquals("Come back tomorrow for the next daily reward", toast());
    }

    @Test
    public void progressIsSavedOnPauseAndReadOnTheNextStart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.dailyButton);
        idle(2000);
        controller.pause();
        // Expected file after one daily reward from a first start: 7000 + 100 = 7100 points, no
        // videos, one action, daily points 1 and the flag still false.
        List<String> expected = Arrays.asList("7100", "0", "1", "" + MONTH,
                "" + today.get(Calendar.DAY_OF_MONTH), "0", "1", "1", "false");
        assertEquals(expected, Files.readAllLines(dataFile().toPath()));
        MainActivity next = start();
        assertEquals("7100pts", pts(next));
        click(next, R.id.dailyButton);
        assertEquals("Come back tomorrow for the next daily reward", toast());
    }

    @Test
    public void aNewDayResetsTheDailyRewardAndTheVideosSeen() throws Exception {
        // A saved month other than the current one counts as a new day, so the 20 videos seen no
        // longer block a video.
        save(7000, 20, 0, MONTH + 1, 1, false);
        MainActivity activity = start();
        click(activity, R.id.dailyButton);
        assertEquals("Daily reward of 100 points", toast());
        click(activity, R.id.videoButton);
        assertTrue(toast().startsWith("You earned "));
    }

    @Test
    public void withdrawIsRefusedUnder40000() {
        MainActivity activity = start();
        click(activity, R.id.withdrawButton);
        assertEquals("Withdraw available at 40000pts", toast());
    }

    @Test
    public void crossing40000MakesPointsValidForWithdrawAndTheNextStart() throws Exception {
        // 39950 + 100 from the daily reward = 40050, past 40000, so withdraw gets the payment
        // message instead of the under-40000 refusal.
        save(39950, 0, 0, MONTH, 0, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.dailyButton);
        click(controller.get(), R.id.withdrawButton);
        assertEquals("Due to a problem the payment is not available at the moment", toast());
        controller.pause();
        MainActivity next = start();
        assertEquals("40050pts", pts(next));
        // The next start shows the payment message by itself, with no click.
        assertEquals("Due to a problem the payment is not available at the moment", toast());
    }

    @Test
    public void unearnedPointsFrom40000AreACheat() throws Exception {
        // 45000 is saved with the flag false, so the start treats the points as unearned and sets
        // them to 0.
        save(45000, 0, 0, MONTH, 0, false);
        MainActivity activity = start();
        assertEquals("You try to cheat!", toast());
        assertEquals("0pts", pts(activity));
    }

    @Test
    public void pointsInfoShowsAtOnceAndHidesAfterTwoAndAHalfSeconds() {
        MainActivity activity = start();
        View infos = activity.findViewById(R.id.ptsInfos);
        assertEquals(View.GONE, infos.getVisibility());
        click(activity, R.id.PtsView);
        idle(0);
        assertEquals(View.VISIBLE, infos.getVisibility());
        idle(2500);
        assertEquals(View.GONE, infos.getVisibility());
    }

    @Test
    public void rewardedVideoAddsItsAmountToAmountPlusFive() {
        MainActivity activity = start();
        click(activity, R.id.videoButton);
        String earned = toast();
        // Accepts 10 to 15; split(" ")[2] takes the number, so "You earned 12 points" expects
        // "7012pts".
        assertTrue(earned, earned.matches("You earned 1[0-5] points"));
        idle(2000);
        assertEquals((7000 + Integer.parseInt(earned.split(" ")[2])) + "pts", pts(activity));
    }

    @Test
    public void noVideoAfterTwentyADay() throws Exception {
        save(7000, 20, 0, MONTH, 0, false);
        MainActivity activity = start();
        click(activity, R.id.videoButton);
        assertEquals("No more videos for today come back tomorrow", toast());
    }

    @Test
    public void aFailedVideoLoadAsksForANewOne() {
        MainActivity activity = start();
        // A fresh video that is not loaded is put in the activity's field by reflection, so
        // isLoaded turning true shows the failure callback asked for a new load.
        RewardedVideoAd video = new RewardedVideoAd();
        video.setRewardedVideoAdListener(activity);
        ReflectionHelpers.setField(activity, "mRewardedVideoAd", video);
        activity.onRewardedVideoAdFailedToLoad(3);
        assertTrue(video.isLoaded());
    }

    @Test
    public void theFifthActionShowsTheInterstitialAndResetsTheCount() throws Exception {
        // Four saved actions make the withdraw click the fifth, and after the idle the saved
        // action count, the third line, is back to 0.
        save(7000, 0, 4, MONTH, 0, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.withdrawButton);
        idle(2000);
        controller.pause();
        assertEquals("0", Files.readAllLines(dataFile().toPath()).get(2));
    }
}
