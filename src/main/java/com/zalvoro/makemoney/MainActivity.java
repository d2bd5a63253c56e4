package com.zalvoro.makemoney;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.Scanner;

/**
 * Points are mirrored in ptsMirror and must be updated together, or checkParam treats the mismatch
 * as cheating and sets Pts to 0.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    // Defining attributes
    private int Pts = 0;   // To memory points
    private CountDownTimer mTimer; // The CountDown
    private int RwdsSeen = 0; // The Videos you watched (resets everyday)
    private InterstitialAd mInterstitialAd; // ads that appears in full screen
    private RewardedVideoAd mRewardedVideoAd; // rewarded videos
    private int Actions=0; // actions since the last Interstitial
    /**
     * Daily bonus flag, 0 or 1; the daily reset in checkParam sets it back to 0.
     */
    private int dailyPts = 0; // 1 once the daily reward has been taken
    private int hours = 0; // hours (saved but unused)
    private int day = 0;  // day of the last daily reset
    private int month = 0; // month of the last daily reset
    private int firstT = 0; // if the app is opened for the first time or not
    private Toast mToast; // Information
    private int ptsMirror = 0; // memory of Pts
    private boolean isOk = false; // if you get rewarded
    private boolean valid = false; // Valid points
    /**
     * Read once when the activity is created; later date checks in the same session compare
     * against that moment.
     */
    private Calendar cal = Calendar.getInstance(); // The calendar


    // Define the app
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialize the AdMob
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Loading  the ads in AdMob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Prepare the next Interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Get the instance of the rewarded video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this); // Set it
        loadRewardedVideoAd(); // prepare the rewarded video
        // Get all data saved
        try {
            // A missing file on first run is a FileNotFoundException, an IOException, so every
            // field keeps its default and firstT stays 0.
            openData();
        } catch (IOException e) {
            // no saved data yet
        }
        // Check parameter
        checkParam();
        // Show the points
        TextView count = findViewById(R.id.PtsView);
        count.setText(Integer.toString(Pts) + "pts");
    }

    // Save the data when the app is paused
    @Override
    protected void onPause() {
        // Saves before super.onPause so the current values reach the file before the activity can
        // be stopped.
        closeData();
        super.onPause();
        mRewardedVideoAd.pause(this);
    }

    // Destroy the app
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRewardedVideoAd.destroy(this);
    }
// Menu inflater
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

// Menu click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // resume the rewarded video when the app comes back
    @Override
    protected void onResume(){
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    // Check if some parameters are right
    private void checkParam(){
        // check if someone try to cheat
        if (ptsMirror != Pts || Pts >= 40000 && !valid){
            Toast.makeText(MainActivity.this, "You try to cheat!", Toast.LENGTH_SHORT).show();
            Pts = 0;
            ptsMirror = Pts;
        }
        // check the time and date
        if(month != cal.get(Calendar.MONTH) || day != cal.get(Calendar.DAY_OF_MONTH)){
            RwdsSeen = 0;
            dailyPts = 0;
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        // The 7000 starting bonus comes after the cheat check and sets ptsMirror too, so it never
        // trips that check.
        if(firstT == 0){
            firstT = 1;
            Pts += 7000;
            ptsMirror=Pts;
        }
    }

    private void checkLife(){
        Actions+=1;
        // show an interstitial every 5 actions
        if (Actions >= 5){
            affInter();
        }
        TextView count = findViewById(R.id.PtsView);
        count.setText(Integer.toString(Pts) + "pts");
    }

    // Get the data that been saved
    private void openData() throws IOException {

        String ptsdata = "0";
        String rwdsseen="0";
        String actions = "0";
        String month_ = "0";
        String day_= "0";
        String hours_= "0";
        String dailyPts_ = "0";
        String firstT_ = "0";
        String valid_ = "0";

        // Reads one value per line in the order closeData writes them; a missing line keeps "0".
        FileInputStream fis = openFileInput("data");
        Scanner read = new Scanner(fis);
        if (read.hasNextLine()) {
            ptsdata = read.nextLine();
        }
        if (read.hasNextLine()) {
            rwdsseen = read.nextLine();
        }
        if (read.hasNextLine()) {
            actions = read.nextLine();
        }
        if (read.hasNextLine()) {
            month_ = read.nextLine();
        }
        if (read.hasNextLine()) {
            day_ = read.nextLine();
        }
        if (read.hasNextLine()) {
            hours_ = read.nextLine();
        }
        if (read.hasNextLine()) {
            dailyPts_ = read.nextLine();
        }
        if (read.hasNextLine()) {
            firstT_ = read.nextLine();
        }
        if (read.hasNextLine()) {
            valid_ = read.nextLine();
        }
        fis.close();
        // Each numeric line must hold a decimal int, or Integer.parseInt throws
        // NumberFormatException.
        Pts = Integer.parseInt(ptsdata);
        RwdsSeen = Integer.parseInt(rwdsseen);
        Actions = Integer.parseInt(actions);
        day = Integer.parseInt(day_);
        hours = Integer.parseInt(hours_);
        month = Integer.parseInt(month_);
        dailyPts = Integer.parseInt(dailyPts_);
        firstT = Integer.parseInt(firstT_);
        ptsMirror=Integer.parseInt(ptsdata);
        // Boolean.parseBoolean gives true only for "true", ignoring case, so the default "0" reads
        // as false.
        valid = Boolean.parseBoolean(valid_);

    }
    // Get the data that to be saved
    private void closeData(){
        // Line order here must match the read order in openData.
        String data = "";
        // datas
        data+=Integer.toString(Pts)+"\n";
        data+=Integer.toString(RwdsSeen)+"\n";
        data+=Integer.toString(Actions)+"\n";
        data+=Integer.toString(month) + "\n";
        data+=Integer.toString(day) + "\n";
        data+=Integer.toString(hours) + "\n";
        data+=Integer.toString(dailyPts) + "\n";
        data+=Integer.toString(firstT) + "\n";
        data+=Boolean.toString(valid)+"\n";
        // creating the file to be saved
        try{
            // MODE_PRIVATE replaces the whole file on each save.
            FileOutputStream fos = openFileOutput("data", MODE_PRIVATE);
            try{
                // write data
                fos.write(data.getBytes());
                fos.close();
            }finally{
                fos.close();
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    // Load a rewarded videos
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    // get points by click on 100pts button
    public void dailyAct(View view){
        checkParam(); // check if params are right

        // Check if a daily reward has been done
        if(dailyPts == 0){
            // valid becomes true only on the award that crosses 40000, e.g. 39950 + 100 = 40050.
            if ( Pts + 100 >= 40000 && Pts < 40000 )
                valid = true;
            Pts+=100;
            ptsMirror=Pts;
            dailyPts = 1;
            Toast.makeText(this, "Daily reward of 100 points", Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(this, "Come back tomorrow for the next daily reward", Toast.LENGTH_SHORT).show();
        }
        // checkLife runs when the 2000 ms total ends; each click starts a new timer without
        // cancelling the last, so each one counts an action.
        mTimer = new CountDownTimer(2000, 9000){
            public void onTick(long millisUntilFinished){

            }
            public void onFinish(){
                checkLife(); // count the action and refresh the points
            }
        };
        mTimer.start();
    }
    // Withdraw Button
    public void withdraw(View view){
        // Show if you can withdraw or not
        if (Pts < 40000)
            Toast.makeText(this, "Withdraw available at 40000pts",Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "Due to a problem the payment is not available at the moment", Toast.LENGTH_SHORT).show();
        mTimer = new CountDownTimer(2000, 9000){
            public void onTick(long millisUntilFinished){

            }
            public void onFinish(){
                checkLife(); // count the action and refresh the points
            }
        };
        mTimer.start();
    }

    public void ptsClick(View view){
        // The points info popup is hidden again and the action counted when the 2500 ms total
        // ends.
        mTimer = new CountDownTimer(2500, 1000){
            // show the points info
            public void onTick(long millisUntilFinished){
                View popup = findViewById(R.id.ptsInfos);
                popup.setVisibility(View.VISIBLE);
            }
            public void onFinish(){
                View popup = findViewById(R.id.ptsInfos);
                popup.setVisibility(View.GONE);
                checkLife(); // count the action and refresh the points
            }
        };
        mTimer.start();
    }

    // Show the interstitinal
    private void affInter(){
        // if the interstitital are loaded show them
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // reload the interstitial
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed(){
                    // when we close the interstitial we load the next
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Actions = 0; // Resets the number or actions
                }

            });
        }else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    // Show a rewarded video
    public void seeRewarded(View view){
        checkParam();
        // if the number of video watched is smaller than 20 show the video
        if (mRewardedVideoAd.isLoaded() && RwdsSeen  < 20) {
            mRewardedVideoAd.show();
        }
        // The toast appears only at exactly 20; below that with no ad loaded, nothing happens.
        if(RwdsSeen == 20){
            Toast.makeText(this, "No more videos for today come back tomorrow", Toast.LENGTH_SHORT).show();
        }
    }

    // Our rewarded video events
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd(); // prepare a rewardedVideo
        // is Ok? show a toast and wait
        if(isOk) {
            mToast.show();
            mTimer = new CountDownTimer(2000, 9000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    checkLife(); // count the action and refresh the points
                }
            };
            mTimer.start();
        }
        isOk=false; // reset isOk boolean
    }

    // Retry loading when the rewarded video fails
    @Override
    public void onRewardedVideoAdFailedToLoad(int error){
        // Requests a new ad at once after each load failure.
        loadRewardedVideoAd();
    }

    // Give the points
    @Override
    public void onRewarded(RewardItem reward){
        Random rnd = new Random();
        // select randomly between the amount and the amount + 5
        int pts = rnd.nextInt(reward.getAmount()+5-reward.getAmount()+1)+reward.getAmount();
        // Add earned points
        if (Pts + pts >= 40000 && Pts < 40000 )
            valid = true;
        Pts += pts;
        ptsMirror=Pts;
        // add points watched
        RwdsSeen++;
        // And show to the user how many rewards he earned
        mToast=Toast.makeText(this, "You earned " + Integer.toString(pts) + " " + reward.getType(), Toast.LENGTH_SHORT);
        isOk=true;
    }
    @Override
    public void onRewardedVideoAdLeftApplication(){
        return;
    }
    @Override
    public void onRewardedVideoAdLoaded(){
        return;
    }
    @Override
    public void onRewardedVideoAdOpened(){
        return;
    }
    @Override
    public void onRewardedVideoStarted(){
        return;
    }

}
