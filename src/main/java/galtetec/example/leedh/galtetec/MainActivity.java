/*
 * Runs a timed true-or-false arithmetic game. Each round shows a one-digit sum or difference with
 * a proposed answer, which is either the real result or a random digit, and the player judges it
 * before a short countdown ends. The screens are three layouts switched by visibility; pageNum
 * tracks which screen is active, and gameState tracks whether answers still count. A Timer thread
 * drives the countdown and posts MSG_WORK to the main-thread handler, which calls gameOver; a
 * correct judgement calls gameInit for the next round instead. The best score and try count arrive
 * as strings in the launching Intent and stay strings, and they are sent to Play Games
 * leaderboards and achievements when the player is signed in.
 */
package galtetec.example.leedh.galtetec;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    /**
     * Created and loaded by getAD, then shown by displayInterstitial after a game ends; it stays
     * null until the first load.
     */
    private InterstitialAd interstitial;

    // final variable
    private static final int GAME_TIME = 120;

    // Message what
    private static final int MSG_WORK = 1;
    /**
     * MSG_SCORESET and MSG_TRYCOUNTSET both just refresh the labels through setGameInfo.
     */
    private static final int MSG_SCORESET = 2;
    private static final int MSG_TRYCOUNTSET = 3;

    //set Timer
    private TimerTask mTask;

    // etc..
    int tickCount = 0;
    /**
     * Both are decimal strings parsed with Integer.parseInt wherever arithmetic is needed, so they
     * must always hold digits; a non-numeric value would throw in setGameInfo or gameBaseSet.
     */
    String maxScoreStr;
    String tryCountStr;
    /**
     * True when the displayed answer is the real result; the pressed button is compared against
     * it.
     */
    boolean resultChk;
    /**
     * Number of correctly answered questions in the current game; gameBaseSet sets -1 so that the
     * first gameInit brings it to 0.
     */
    int stageCount = 0;
    ProgressDialog dia;
    LinearLayout trueBtn, falseBtn;
    TextView qText, aText, sText, nText, bText, tryText,bestScoreText, kindText;
    SeekBar progressBar;
    LinearLayout mainMenu, gameMenu, popupMenu;
    ImageButton rankBtn, achivBtn, replayBtn, homeBtn;
    //gameState 0 : play, 1 : gameOver,
    int gameState = 0;
    //pageNum 1 : main, 2 : game,
    int pageNum = 0;
    /**
     * runProgressBar replaces this with a new Timer for each question; it is null until the first
     * game starts.
     */
    private Timer mTimer = null;
    /**
     * Created on the main thread, so messages sent from the Timer thread are handled on the main
     * thread, where views may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WORK:
                    gameOver();
                    break;
                case MSG_SCORESET:
                    setGameInfo();
                    break;
                case MSG_TRYCOUNTSET:
                    setGameInfo();
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // Both extras are expected as digit strings; SplashActivity supplies them.
        maxScoreStr = intent.getExtras().getString("bestScore");
        tryCountStr = intent.getExtras().getString("tryCount");

        mainMenu = findViewById(R.id.main_menu);
        gameMenu = findViewById(R.id.game_menu);
        popupMenu = findViewById(R.id.popup_menu);
        trueBtn = findViewById(R.id.true_btn);
        falseBtn = findViewById(R.id.false_btn);
        rankBtn = findViewById(R.id.rank_btn);
        achivBtn = findViewById(R.id.achiv_btn);
        homeBtn = findViewById(R.id.home_btn);
        replayBtn = findViewById(R.id.replay_btn);
        qText = findViewById(R.id.text_q);
        aText = findViewById(R.id.text_a);
        sText = findViewById(R.id.text_score);
        nText = findViewById(R.id.new_text);
        bText = findViewById(R.id.best_score_text);
        tryText = findViewById(R.id.try_text);
        bestScoreText = findViewById(R.id.best_text);
        kindText = findViewById(R.id.kind);

        progressBar = findViewById(R.id.progressBar);

        // The bar advances one step per 10 ms tick, so with GAME_TIME 120 it is full after roughly
        // 1.2 seconds.
        progressBar.setMax(GAME_TIME);

        progressBar.getProgressDrawable().setColorFilter(
                Color.WHITE,
                PorterDuff.Mode.SRC_IN);

        // the bar only shows the remaining time, so touches are swallowed
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // game_menu and main_menu have no case in the switch, so clicks on them do nothing,
        // although the listener makes these layouts clickable.
        findViewById(R.id.rank_btn).setOnClickListener(mClickListener);
        findViewById(R.id.achiv_btn).setOnClickListener(mClickListener);
        findViewById(R.id.game_menu).setOnClickListener(mClickListener);
        findViewById(R.id.main_menu).setOnClickListener(mClickListener);
        findViewById(R.id.true_btn).setOnClickListener(mClickListener);
        findViewById(R.id.false_btn).setOnClickListener(mClickListener);
        findViewById(R.id.start_btn).setOnClickListener(mClickListener);
        findViewById(R.id.start_btn2).setOnClickListener(mClickListener);
        findViewById(R.id.home_btn).setOnClickListener(mClickListener);
        findViewById(R.id.replay_btn).setOnClickListener(mClickListener);

        // Starts on the main menu; setGameInfo shows the passed-in best score and try count, with
        // stageCount still 0.
        pageNum = 1;
        setGameInfo();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start_btn:
                    gameBaseSet();
                    break;
                case R.id.start_btn2:
                    gameBaseSet();
                    break;
                case R.id.rank_btn:
                    if (isSignedIn()) {
                        // Opens the leaderboard screen with request code 2 (achievements use 1);
                        // without a signed-in player, sign-in is started instead and no screen
                        // opens.
                        startActivityForResult(Games.Leaderboards
                                        .getLeaderboardIntent(getApiClient(),
                                                getString(R.string.leaderboard_)),
                                2);
                    } else {
                        beginUserInitiatedSignIn();
                    }

                    break;
                case R.id.achiv_btn:
                    if (isSignedIn()) {
                        startActivityForResult(Games.Achievements
                                .getAchievementsIntent(getApiClient()), 1);
                    } else {
                        beginUserInitiatedSignIn();
                    }
                    break;


                // A press counts only while gameState is 0; after gameOver sets it to 1, both
                // buttons are ignored until gameBaseSet resets it. A press that matches resultChk
                // advances to the next question, and any other press ends the game.
                case R.id.true_btn:
                    //if game on
                    if (gameState == 0) {
                        if (true == resultChk) {
                            gameInit();
                        } else {
                            gameOver();
                        }
                    }


                    break;
                case R.id.false_btn:
                    //if game on
                    if (gameState == 0) {
                        if (false == resultChk) {
                            gameInit();
                        } else {
                            gameOver();
                        }
                    }
                    break;
                case R.id.replay_btn:
                    gameBaseSet();
                    break;
                case R.id.home_btn:
                    // Returns to the main menu; pageNum 1 lets the next back press leave the
                    // activity.
                    pageNum =1;
                    popupMenu.setVisibility(LinearLayout.INVISIBLE);
                    gameMenu.setVisibility(LinearLayout.INVISIBLE);
                    mainMenu.setVisibility(LinearLayout.VISIBLE);
                    break;

            }
        }
    };

    /**
     * Starts a new game: it counts the try, resets the stage and tick counters, shows the game
     * layout and asks the first question. getAD runs before the increment, so an ad is requested
     * when the try count so far is a multiple of 5, for example 0, 5 or 10.
     */
    public void gameBaseSet() {
        getAD();
        popupMenu.setVisibility(LinearLayout.INVISIBLE);
        gameMenu.setVisibility(LinearLayout.VISIBLE);
        mainMenu.setVisibility(LinearLayout.INVISIBLE);
        stageCount = -1;
        tickCount = 0;
        // The try is counted when the game starts, so an abandoned game still counts; gameOver
        // submits the total.
        tryCountStr = String.valueOf(Integer.parseInt(tryCountStr) + 1);
        gameState = 0;
        gameInit();
        pageNum =2;
    }


    /**
     * Moves to the next question. It increments stageCount (unlocking a stage achievement at a
     * milestone), picks the operands, builds the displayed equation, records in resultChk whether
     * that equation is true, and restarts the countdown.
     */
    public void gameInit() {

        stageCount++;
        incStage();
        Random mRand = new Random();

        // Each value is 1 to 9.
        int value1 = Math.abs(mRand.nextInt(9) + 1);
        int value2 = Math.abs(mRand.nextInt(9) + 1);
        int wrongValue = Math.abs(mRand.nextInt(9) + 1);

        // num picks addition (1) or subtraction (0); when chkWrong is 1, wrongValue is shown
        // instead of the computed result.
        int num = Math.abs(mRand.nextInt(2));
        int chkWrong = Math.abs(mRand.nextInt(2));

        int resultval;

        // Only one countdown may run, so the previous question's timer, and a time-out it has
        // already sent, are stopped first.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeMessages(MSG_WORK);


        if (num == 1) {
            String question = " + ";
            if (1 == chkWrong) {
                resultval = wrongValue;
            } else {
                resultval = value1 + value2;
            }
            // resultChk is found by comparison rather than from chkWrong, because wrongValue can
            // equal the real result: 3 + 4 with wrongValue 7 still shows a true equation, and
            // resultChk is true.
            resultChk = (value1 + value2 == resultval);
            qText.setText(value1 + question + value2);
            aText.setText(" = " + resultval);
        } else {
            String question = " - ";
            // Swapping puts the larger operand first, so the difference is 0 to 8 and never
            // negative; 2 - 7 becomes 7 - 2.
            if (value1 < value2) {
                int tempval = value1;
                value1 = value2;
                value2 = tempval;
            }
            if (1 == chkWrong) {
                resultval = wrongValue;
            } else {
                resultval = value1 - value2;
            }
            resultChk = (value1 - value2 == resultval);
            qText.setText(value1 + question + value2);
            aText.setText(" = " + resultval);
        }

        // The bar and tickCount restart at 0 for each question, so every answer gets the full
        // time.
        progressBar.setProgress(0);
        tickCount = 0;
        runProgressBar();

    }

    /**
     * Counts tickCount up every 10 ms on a Timer thread. Reaching GAME_TIME ends the game.
     */
    public void runProgressBar() {
        mTask = new TimerTask() {
            @Override
            public void run() {
                // The check runs before the increment. The first run is immediate with tickCount
                // 0, and the run that sees 120, about 1.2 s later, cancels the timer and asks the
                // main thread to end the game.
                if (tickCount >= GAME_TIME) {
                    mTimer.cancel();
                    handler.sendEmptyMessage(MSG_WORK);
                }
                tickCount++;
                progressBar.setProgress(tickCount);
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTask, 0, 10);
    }


    /**
     * Ends the game, either after a wrong answer or when the timer message arrives. It locks the
     * answer buttons, submits stageCount and the try count when signed in, shakes the game layout,
     * and stops the countdown and any queued MSG_WORK so that a time-out already sent does not end
     * the game again. After 1500 ms it shows the result popup and any loaded interstitial.
     */
    public void gameOver() {
        gameState = 1;

        if (isSignedIn()) {
            Games.Leaderboards.submitScoreImmediate(getApiClient(), getString(R.string.leaderboard_), stageCount).setResultCallback(new myLeaderBoardSubmitScoreCallback());
            Games.Leaderboards.submitScoreImmediate(getApiClient(), getString(R.string.trycount_), Integer.parseInt(tryCountStr)).setResultCallback(new myLeaderBoardSubmitScoreCallback());
            // This runs only when signed in; a try achievement unlocks only when tryCountStr is
            // exactly "10", "20", "30", "40", "50" or "100".
            incTry();

        }
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        findViewById(R.id.game_menu).startAnimation(shake);
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeMessages(MSG_WORK);
        Runnable mRunnable;
        Handler mHandler = new Handler();

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after the shake; setGameInfo records a new best if
                // stageCount exceeds the stored one.
                setGameInfo();
                popupMenu.setVisibility(LinearLayout.VISIBLE);
                displayInterstitial();
            }
        };
        mHandler.postDelayed(mRunnable, 1500);
    }

    @Override
    public void onBackPressed(){
        // On the main menu, back works as usual; from the game screen it returns to the main menu
        // instead.
        if(pageNum ==1){
            super.onBackPressed();
        }
        else  {
            pageNum=1;
            // Leaving the game stops its countdown, so it doesn't end the game behind the menu.
            mTimer.cancel();
            handler.removeMessages(MSG_WORK);
            popupMenu.setVisibility(LinearLayout.INVISIBLE);
            gameMenu.setVisibility(LinearLayout.INVISIBLE);
            mainMenu.setVisibility(LinearLayout.VISIBLE);
        }
    }
    /**
     * Refreshes all score labels and raises the best when stageCount passes it: with best "7" and
     * stageCount 9, the best becomes "9".
     */
    public void setGameInfo() {
        if (stageCount > Integer.parseInt(maxScoreStr)) {
            maxScoreStr = String.valueOf(stageCount);
        }
        nText.setText("NEW : " + stageCount);
        bText.setText("BEST : " + maxScoreStr);
        tryText.setText("TRY " + tryCountStr);
        bestScoreText.setText("BEST "+maxScoreStr);
    }


    /**
     * gameInit calls this after incrementing stageCount, so achievements unlock when stageCount
     * equals 10, 20, 30, 40, 50 or 100. Any other count leaves achievementResource at 0, and
     * nothing is sent.
     */
    private void incStage(){
        int achievementResource = 0;
        switch (stageCount){
            case 10 : achievementResource = R.string.achievement_10_; break;
            case 20 : achievementResource = R.string.achievement_20_; break;
            case 30 : achievementResource = R.string.achievement_30_; break;
            case 40 : achievementResource = R.string.achievement_40_; break;
            case 50 : achievementResource = R.string.achievement_50_; break;
            case 100 : achievementResource = R.string.achievement_100_; break;
            default: break;
        }

        // Android resource IDs are positive, so a value above 0 means a milestone matched.
        if(isSignedIn() && achievementResource > 0){
            Games.Achievements.unlock(getApiClient(), getString(achievementResource));
        }
    }



    private void incTry(){
        int achievementResource = 0;
        // The switch matches the string itself, so only those exact decimal texts unlock anything.
        switch (tryCountStr){
            case "10" : achievementResource = R.string.try_10_; break;
            case "20" : achievementResource = R.string.try_20_; break;
            case "30" : achievementResource = R.string.try_30_; break;
            case "40" : achievementResource = R.string.try_40_; break;
            case "50" : achievementResource = R.string.try_50_; break;
            case "100" : achievementResource = R.string.try_100_; break;
            default: break;
        }

        if(isSignedIn() && achievementResource > 0){
            Games.Achievements.unlock(getApiClient(), getString(achievementResource));
        }
    }

    /**
     * Callback for both score submissions; onResult ignores the outcome.
     */
    class myLeaderBoardSubmitScoreCallback implements ResultCallback<Leaderboards.SubmitScoreResult> {

        @Override
        public void onResult(Leaderboards.SubmitScoreResult submitScoreResult) {

        }
    }

    public void getAD(){
        // Each qualifying call builds a new InterstitialAd, so an earlier ad that was never shown
        // is replaced.
        if(Integer.parseInt(tryCountStr)%5==0){
            Log.e("test", "GET AD   ");
            String str_AdUnitID = "ca-app-pub-0000000000000000/0000000000";

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(str_AdUnitID);

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }
    public void displayInterstitial() {
        // Shows the ad only if one has finished loading; otherwise the game-over popup appears
        // without it.
        if (interstitial != null &&  interstitial.isLoaded()) {
            Log.e("test","SHOW AD");
            interstitial.show();
            Log.e("test", "ccccc      "+gameState);
        } else {
            Log.e("test", "AD NULL");
        }
    }
}
