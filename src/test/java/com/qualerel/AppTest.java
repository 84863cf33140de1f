/*
 * Drives the app's activities under Robolectric, with time on the main looper advanced by hand.
 * The tests cover the splash-to-game launch, saved scores, tap and hold spins, the reset dialog,
 * music across pause and resume, and the web screen. All but the last test build a MainActivity,
 * which reads and writes the "scoredata" preference that the tests inspect through Prefs. Delays
 * and animations move only through idle and waitFor. Before each test, ShadowMediaPlayer is told
 * that every media source lasts 600000 ms and needs no preparation delay, so players can be
 * prepared and started.
 */
package com.qualerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.common.tools.Prefs;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.qualerel.activity.MainActivity;
import com.qualerel.activity.SplashActivity;
import com.qualerel.activity.Spectacle;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void tellHostTheMedia() {
        // MediaInfo(600_000, 0) is the duration in ms and the preparation delay; the music test
        // later swaps in a provider that returns null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    private static void idle(Duration duration) {
        // Moves the main looper's clock forward by duration and runs each message that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 25 ms of real time apart (about 5 s), running due main-thread
        // messages each round. It then fails if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity startGame() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the screen is ready to use.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String score(MainActivity game) {
        return game.scoreView.getText().toString();
    }

    /** The README's start command: the launcher entry, the splash, then the game screen. */
    @Test
    public void launcherOpensSplashThenGame() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // Queued AsyncTask work waits in this executor until runAll, so the test decides when the
        // splash's task runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.qualerel");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView shown = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), shown.getText().toString());
        // runAll counts the tasks it ran. None exists at 2900 ms, and exactly one is queued by
        // 3000 ms, so the splash starts its task after three seconds.
        idle(Duration.ofMillis(2900));
        assertEquals(0, background.runAll());
        idle(Duration.ofMillis(100));
        assertEquals(1, background.runAll());
        // The task's completion is posted to the main looper, so this idle lets onPostExecute
        // start the game and finish the splash.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With nothing saved, the game shows 3000 and also writes 3000 to storage on start.
        assertEquals("3000", score(game));
        assertEquals(3000, Prefs.getInt(game, "scoredata"));
        assertTrue(game.bgMusic.isPlaying());
        assertTrue(game.bgMusic.isLooping());
        assertEquals(game.getColor(R.color.statusbar), game.getWindow().getStatusBarColor());
        // the host plays an endless animation through once
        waitFor(() -> game.animationView.getComposition() != null && game.animationView.getProgress() == 1f);
        // The coin GIF is loaded, but the coin view stays hidden until a spin pays out.
        waitFor(() -> game.coinView.getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, game.coinView.getVisibility());
    }

    @Test
    public void savedScoreShowsOnNextStart() {
        // Written before any activity exists, so the game must read it during startup.
        Prefs.putInt(RuntimeEnvironment.getApplication(), "scoredata", 1234);
        assertEquals("1234", score(startGame()));
    }

    @Test
    public void tapSpinCostsTurnsThenPays() {
        MainActivity game = startGame();
        // frames only as the clock moves, so the turn can be seen midway
        ShadowChoreographer.setPaused(true);
        // A tap takes 300 points at once (3000 to 2700) and gives a 5000 ms turn.
        game.spinButton.performClick();
        assertEquals("2700", score(game));
        assertEquals(5000, game.animDuration);
        // 20 ms into the turn, the info text shows the spinning string and the button stays
        // disabled until the turn ends.
        idle(Duration.ofMillis(20));
        assertEquals(game.getString(R.string.spinning), game.info.getText().toString());
        assertFalse(game.spinButton.isEnabled());

        // 5100 ms passes the end of the 5000 ms turn. The random win spinResult is added to 2700,
        // shown and saved, and the coin appears with its sound.
        idle(Duration.ofMillis(5100));
        int paid = 2700 + game.spinResult;
        assertEquals(String.valueOf(paid), score(game));
        assertEquals(paid, Prefs.getInt(game, "scoredata"));
        assertEquals(String.valueOf(game.spinResult), game.info.getText().toString());
        assertEquals(View.VISIBLE, game.coinView.getVisibility());
        assertTrue(game.coinSound.isPlaying());

        // 1900 ms more hides the coin, enables the button again and sets the info text to 0.
        idle(Duration.ofMillis(1900));
        assertEquals(View.GONE, game.coinView.getVisibility());
        assertTrue(game.spinButton.isEnabled());
        assertEquals("0", game.info.getText().toString());
    }

    @Test
    public void holdSpinsLongerTheLongerHeld() throws Exception {
        MainActivity game = startGame();
        long now = SystemClock.uptimeMillis();
        game.spinButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A press cancelled at once counts as no hold and costs nothing.
        game.spinButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertFalse(game.touchHeld);
        assertEquals("3000", score(game));

        game.spinButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // spinCount rises only while the press lasts, so waitFor gives it real time to climb.
        waitFor(() -> game.spinCount > 0);
        // Release ends the hold and starts one spin, charged 300 like a tap, and the wheel now
        // carries an animation.
        game.spinButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(game.touchHeld);
        assertEquals("2700", score(game));
        assertTrue(game.wheelImage.getAnimation() != null);

        // Worked pairs: spinCount 30 gives 10000 ms and rotation 7200, and spinCount 60 gives
        // 15000 ms and rotation 10800.
        game.spinCount = 30;
        game.spin();
        assertEquals(10000, game.animDuration);
        assertEquals(7200, game.spinRotation, 0);
        game.spinCount = 60;
        game.spin();
        assertEquals(15000, game.animDuration);
        assertEquals(10800, game.spinRotation, 0);
    }

    @Test
    public void resetOkRestoresDefaultAndCancelKeepsScore() {
        MainActivity game = startGame();
        game.spinButton.performClick();
        // Ten seconds covers the 5000 ms turn and the coin display afterwards, so the score has
        // settled.
        idle(Duration.ofSeconds(10));
        String spun = score(game);

        game.resetButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the spun score as it was.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(spun, score(game));

        game.resetButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // OK brings back 3000 both on screen and in storage.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3000", score(game));
        assertEquals(3000, Prefs.getInt(game, "scoredata"));
    }

    @Test
    public void musicStopsOnPauseAndOneTrackLoopsOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer first = controller.get().bgMusic;
        controller.pause();
        assertFalse(first.isPlaying());
        // Resume creates a new player, and the one stopped on pause has been released, which its
        // shadow reports as END.
        controller.resume();
        MediaPlayer second = controller.get().bgMusic;
        assertNotSame(first, second);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());
        assertTrue(second.isLooping());

        // With a provider that knows no media, the game still starts, and bgMusic stays null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        assertNull(startGame().bgMusic);
    }

    @Test
    public void spectacleShowsUrlAndFollowsLinksInPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Spectacle.class)
                .putExtra("url", "http://localhost/start.html");
        WebView web = Robolectric.buildActivity(Spectacle.class, intent).setup().get().findViewById(R.id.webv);
        assertEquals("http://localhost/start.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getLoadsImagesAutomatically());
        // Returning true, with the page then holding the new URL, means links open inside this
        // WebView instead of leaving the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/next.html"));
        assertEquals("http://localhost/next.html", shadowOf(web).getLastLoadedUrl());
    }
}
