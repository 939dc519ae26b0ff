/*
 * Drives MainActivity through its buttons under Robolectric, starting it with the string extras
 * bestScore and tryCount that SplashActivity hands on. Helpers read the on-screen question to
 * press a right or wrong answer, and move the main looper's clock forward to reach the game-over
 * popup. Sign-in and unlocks are read from the "play_games" SharedPreferences that GoogleApiClient
 * and Achievements.unlock write, and SplashActivityTest.launch both signs in and returns the
 * intent the next start would get.
 */
package galtetec.example.leedh.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    /** Starts MainActivity with the extras that SplashActivity hands on. */
    private void start(Intent intent) {
        // setup() carries the activity to a resumed, visible state, so its views can be clicked at
        // once.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void start(String best, String tries) {
        start(new Intent().putExtra("bestScore", best).putExtra("tryCount", tries));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Reads the question and presses the button that is right, or the one that is wrong. */
    private void answer(boolean right) {
        // The question reads like "7 - 2" and the answer like " = 4", so tokens 0 and 2 are the
        // operands and substring(3) drops " = "; here 7 - 2 is 5, not 4, so answer(true) presses
        // false_btn.
        String[] q = text(R.id.text_q).split(" ");
        int a = Integer.parseInt(q[0]), b = Integer.parseInt(q[2]);
        boolean holds = (q[1].equals("+") ? a + b : a - b) == Integer.parseInt(text(R.id.text_a).substring(3));
        click(holds == right ? R.id.true_btn : R.id.false_btn);
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers wrong and waits for the popup. */
    private void lose() {
        answer(false);
        // 1500 ms is when the popup is first shown; at 1400 ms it is not yet.
        idleFor(1500);
    }

    private boolean unlocked(int achievement) {
        // Same file and key form that Achievements.unlock writes: "achievement/" plus the
        // resource's string.
        return main.getSharedPreferences("play_games", Context.MODE_PRIVATE)
                .getBoolean("achievement/" + main.getString(achievement), false);
    }

    @Test
    public void eachStartButtonStartsAGameAndCountsATry() {
        start("0", "0");
        int tries = 0;
        for (int button : new int[] {R.id.start_btn, R.id.replay_btn, R.id.start_btn2}) {
            // start_btn2 sits on the main menu, so home_btn first leaves the popup of the last
            // game.
            if (button == R.id.start_btn2) {
                click(R.id.home_btn);
            }
            click(button);
            assertTrue(shown(R.id.game_menu));
            assertFalse(shown(R.id.main_menu) || shown(R.id.popup_menu));
            // Operands are single digits 1 to 9, and the shown result carries no sign.
            assertTrue(text(R.id.text_q).matches("[1-9] [+-] [1-9]"));
            assertTrue(text(R.id.text_a).matches(" = [0-9]+"));
            lose();
            assertEquals("TRY " + ++tries, text(R.id.try_text));
        }
    }

    @Test
    public void rightAnswersClimbUntilAWrongOneEndsTheGame() {
        // Best 7 is above the 3 this game reaches, so BEST stays 7.
        start("7", "1");
        click(R.id.start_btn);
        for (int i = 0; i < 3; i++) {
            answer(true);
        }
        answer(false);
        // After the wrong answer both buttons are pressed, and the question must not change.
        String question = text(R.id.text_q) + text(R.id.text_a);
        click(R.id.true_btn);
        click(R.id.false_btn);
        assertEquals(question, text(R.id.text_q) + text(R.id.text_a));
        assertNotNull(main.findViewById(R.id.game_menu).getAnimation());
        // The popup appears between 1400 and 1500 ms after the losing press.
        idleFor(1400);
        assertFalse(shown(R.id.popup_menu));
        idleFor(100);
        assertTrue(shown(R.id.popup_menu));
        assertEquals("NEW : 3", text(R.id.new_text));
        assertEquals("BEST : 7", text(R.id.best_score_text));
    }

    @Test
    public void theCountdownEndsAnUnansweredGame() throws InterruptedException {
        start("0", "1");
        click(R.id.start_btn);
        // No button is pressed; time passes as a wall-clock sleep and on the looper, and the score
        // stays 0.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(1500);
        assertTrue(shown(R.id.popup_menu));
        assertEquals("NEW : 0", text(R.id.new_text));
    }

    @Test
    public void signedInGameOverIsHandedToTheNextLaunch() {
        // Launching the splash signs in; with 9 tries handed in, this game is the tenth, and two
        // right answers score 2.
        SplashActivityTest.launch();
        start("0", "9");
        click(R.id.start_btn);
        answer(true);
        answer(true);
        lose();
        assertTrue(unlocked(R.string.try_10_));

        // A fresh splash launch hands on the best score and try count recorded by the signed-in
        // game.
        Intent next = SplashActivityTest.launch();
        assertEquals("2", next.getStringExtra("bestScore"));
        assertEquals("10", next.getStringExtra("tryCount"));
        start(next);
        assertEquals("TRY 10", text(R.id.try_text));
        assertEquals("BEST 2", text(R.id.best_text));
    }

    @Test
    public void signedOutGameOverSubmitsNothing() {
        start("0", "9");
        click(R.id.start_btn);
        answer(true);
        lose();
        assertFalse(unlocked(R.string.try_10_));
        // Launching now signs in, yet hands on zeros because the signed-out game recorded nothing.
        Intent next = SplashActivityTest.launch();
        assertEquals("0", next.getStringExtra("bestScore"));
        assertEquals("0", next.getStringExtra("tryCount"));
    }

    @Test
    public void tenRightAnswersUnlockTheStageAchievement() {
        start(SplashActivityTest.launch());
        click(R.id.start_btn);
        // The achievement must stay locked through nine right answers and unlock on the tenth.
        for (int i = 0; i < 9; i++) {
            answer(true);
        }
        assertFalse(unlocked(R.string.achievement_10_));
        answer(true);
        assertTrue(unlocked(R.string.achievement_10_));
    }

    @Test
    public void rankAndAchievementButtonsSignInFirstThenOpenTheScreens() {
        start("0", "0");
        // Signed out, the first press only signs in and starts nothing; the second opens the
        // leaderboard for a result with request code 2.
        click(R.id.rank_btn);
        assertTrue(main.isSignedIn());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(R.id.rank_btn);
        ShadowActivity.IntentForResult rank = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, rank.requestCode);
        assertEquals(main.getString(R.string.leaderboard_), rank.intent.getStringExtra("leaderboardId"));
        click(R.id.achiv_btn);
        ShadowActivity.IntentForResult achievements = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, achievements.requestCode);
        assertTrue(achievements.intent.getAction().endsWith("ACHIEVEMENTS"));
    }

    @Test
    public void backAndHomeReturnToTheMenuAndBackThereLeaves() throws InterruptedException {
        start("0", "1");
        click(R.id.start_btn);
        // Back during a game returns to the main menu, and the waits after it show that no popup
        // follows once the game is left.
        main.onBackPressed();
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(1500);
        assertFalse(shown(R.id.popup_menu));
        assertTrue(shown(R.id.main_menu));
        assertFalse(shown(R.id.game_menu) || main.isFinishing());
        click(R.id.start_btn2);
        lose();
        click(R.id.home_btn);
        assertTrue(shown(R.id.main_menu));
        assertFalse(shown(R.id.game_menu) || shown(R.id.popup_menu));
        // On the main menu, unlike in a game, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anInterstitialLoadedAtEveryFifthTryShowsAtGameOver() {
        // With 4 tries handed in, the first game is the fifth try; its game-over opens nothing,
        // and the next game-over shows the interstitial as an Intent with
        // InterstitialAd.ACTION_SHOW.
        start("0", "4");
        click(R.id.start_btn);
        lose();
        assertNull(shadowOf(main).getNextStartedActivity());
        click(R.id.replay_btn);
        lose();
        assertEquals(InterstitialAd.ACTION_SHOW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
