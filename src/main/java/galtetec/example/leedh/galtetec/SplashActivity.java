/*
 * Shows a splash screen while the player's all-time public scores load from two Play Games
 * leaderboards: the best stage score and the try count. Each load's callback stores its value as a
 * string and posts a message to the main-thread handler, which calls dataCheck. When both results
 * are in, dataCheck launches MainActivity with them as extras and closes the splash. A missing
 * score becomes "0", and a player who is not signed in gets "0" for both.
 */
package galtetec.example.leedh.galtetec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class SplashActivity extends BaseActivity {
    private static final int MSG_SCORESET = 2;
    private static final int MSG_TRYCOUNTSET = 3;


    /**
     * Counts finished leaderboard loads; reaching 2 triggers the launch.
     */
    int tempCount = 0;
    String maxScoreStr, tryCountStr;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCORESET:
                    dataCheck();
                    break;
                case MSG_TRYCOUNTSET:
                    dataCheck();
                    break;
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);



        // updateLeaderBoard runs in both branches, so both loads are requested whether or not
        // sign-in has finished.
        if (!isSignedIn()) {
            beginUserInitiatedSignIn();
            updateLeaderBoard();

        } else {
            updateLeaderBoard();
        }
    }

    // starts the main screen once both leaderboard results have arrived
    public void dataCheck(){
        tempCount++;
        // The test is for equality, so the launch happens only on the second result; finish
        // removes the splash, so back from the game does not return to it.
        if(tempCount==2){
            Intent intent = new Intent(this, MainActivity.class);
            if (!isSignedIn()){
                intent.putExtra("bestScore", "0");
                intent.putExtra("tryCount", "0");
            }else {
                intent.putExtra("bestScore", maxScoreStr);
                intent.putExtra("tryCount", tryCountStr);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.normal);
            finish();

        }

    }


    private void updateLeaderBoard() {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(),
                getString(R.string.leaderboard_), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                // A null score is stored as "0", which MainActivity can still parse.
                if (result.getScore() != null) {
                    maxScoreStr = String.valueOf(result.getScore().getRawScore());

                } else {
                    maxScoreStr = "0";
                }
                handler.sendEmptyMessage(MSG_SCORESET);
            }
        });
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(),
                getString(R.string.trycount_), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult result) {

                if (result.getScore() != null) {
                    tryCountStr = String.valueOf(result.getScore().getRawScore());
                } else {
                    tryCountStr = "0";
                }
                handler.sendEmptyMessage(MSG_TRYCOUNTSET);

            }
        });

    }

}
