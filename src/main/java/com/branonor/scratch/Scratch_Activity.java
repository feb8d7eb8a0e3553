/*
 * Runs a scratch-card coin game in which each card hides a coin amount from 1 to 10, and
 * scratching more than 30 percent of a card credits that amount to a running total. The total is
 * kept in shared preferences and shown on screen. The Get button counts presses in a second
 * preference file and lays a new card. That press count decides when an interstitial ad is loaded
 * (every even press) and when a rewarded video worth 50 coins is loaded. The activity itself
 * listens for interstitial callbacks and shows each interstitial as soon as it finishes loading.
 */
package com.branonor.scratch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import in.myinnos.androidscratchcard.ScratchCard;

public class Scratch_Activity extends AppCompatActivity implements InterstitialAdListener {
    Button btnGet,btnReedom;
    LinearLayout MainInterface,lenTxt;
    TextView txtearnRs;
    public TextView txtBalance;
    /**
     * Coin amount for the current card; once drawn it lies between 1 and 10.
     */
    int randomNumber;
    /**
     * Completed scratches in this activity instance; it decides whether a new amount is drawn
     * after a scratch.
     */
    int scratchCount=0;
    /**
     * Get-button presses, restored from adsflow/iii in onCreate so the ad cadence carries across
     * launches.
     */
    int adCount=0;
    /**
     * Coin balance held statically, loaded from mytotal/totall in onCreate and written back after
     * every credit.
     */
    public static int tot=0;
    RequestQueue requestQueue;
    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitial;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_activity);
        MainInterface = findViewById(R.id.MainInterface);
        btnGet = findViewById(R.id.btnGet);
        btnReedom = findViewById(R.id.btnReedom);
        txtearnRs = findViewById(R.id.txtearnRs);
        txtBalance = findViewById(R.id.txtBalance);
        btnGet.setOnClickListener(new GetButtonClickListener());
        requestQueue = Volley.newRequestQueue(this);
        rewardedVideoAd = new RewardedVideoAd(this, "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID");
        // On a new instance scratchCount is 0, so the first amount is drawn here. Math.random() is
        // in [0, 1), so times 10 plus 1 lies in [1, 11), and the int cast yields 1 to 10.
        if(scratchCount==0)
            randomNumber = (int)(Math.random() * 10 + 1);
        btnReedom.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                MediaPlayer mediaPlayer = MediaPlayer.create(Scratch_Activity.this,R.raw.s_repeat);
                // A new player is created on every click, so each one releases itself when its
                // sound ends.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                // Loading is asynchronous: the Red activity starts at once, and the interstitial
                // appears from onAdLoaded whenever its load completes.
                showFBFull();
                startActivity(new Intent(Scratch_Activity.this, Red.class));
            }
        });


        // The first card only needs randomNumber, so it can be laid before the saved totals are
        // read on the next lines.
        GenerateNextPrise();
        tot = getSharedPreferences("mytotal",MODE_PRIVATE).getInt("totall", 0);
        adCount=getSharedPreferences("adsflow",MODE_PRIVATE).getInt("iii", 0);
        txtBalance.setText(String.valueOf(tot));

        // Instantiate an AdView view

        adView = new AdView(this, getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is placed in its container before the listener is set and the load is
        // started.
        adContainer.addView(adView);

        // Set the AdListener
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Initiate a request to load an ad.
        adView.loadAd();



    }
    @Override
    protected void onDestroy() {
        // The banner is released before the activity finishes being destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Credits the current card: randomNumber is added to tot only when a network is available,
     * otherwise a toast is shown and tot stays the same. In both cases tot is saved with commit
     * and redrawn, so the label always matches the stored value. Example: tot 12 and randomNumber
     * 7 while online give 12 + 7 = 19 saved and shown.
     */
    private void CalculateScreen() {
        if (isOnline()) {
            tot = tot + randomNumber;
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.s_done);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        } else {
            Toast.makeText(this, "Error: No network connection", Toast.LENGTH_SHORT).show();
        }
        SharedPreferences pref = getSharedPreferences("mytotal", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("totall",tot);
        editor.commit();
        txtBalance.setText(""+tot);
        Log.d("win", "" + randomNumber);
        if (randomNumber == 0) {

            txtearnRs.setText("Better Luck Next time");
        } else {

            txtearnRs.setText("You Won " + randomNumber + " Coins");
        }

    }
    /**
     * Handles Get by playing a sound, incrementing and saving adCount, and laying a new card, with
     * an interstitial loaded first on even counts. Example: a saved count of 3 becomes 4, so an
     * interstitial loads. At 5 only a card is laid.
     */
    class GetButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v)
        {
            MediaPlayer mediaPlayer = MediaPlayer.create(Scratch_Activity.this,R.raw.s_repeat);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
            adCount=adCount+1;
            SharedPreferences pref = getSharedPreferences("adsflow", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("iii",adCount);
            // commit writes synchronously, so the new count is stored before the card is laid and
            // before the scratch listener reads adCount.
            editor.commit();
            if (adCount % 2 == 0) {
                showFBFull();
                GenerateNextPrise();
            } else {
                GenerateNextPrise();
            }

        }

    }

    /**
     * Get Next Prise
     */
    private void GenerateNextPrise()
    {
        // The text is set to the amount the card will credit before the card is added. Each call
        // adds one more card view to lenTxt instead of reusing an earlier one.
        txtearnRs.setText("You Won " + randomNumber + " Coins");
        lenTxt = findViewById(R.id.lenTxt);
        // Each card keeps its own listener, which credits whatever randomNumber holds when that
        // card passes the threshold.
        final ScratchCard mScratchCard = new ScratchCard(this);
        lenTxt.addView(mScratchCard);


        mScratchCard.setVisibility(View.VISIBLE);
        mScratchCard.setScratchDrawable(ContextCompat.getDrawable(this, R.drawable.scratch_bg));
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // visiblePercent is a fraction, so 0.3 means 30 percent uncovered. The card is
                // hidden and credited before a new amount is drawn, so the credit matches the
                // amount that was shown.
                if (visiblePercent > 0.3) {
                    mScratchCard.setVisibility(View.GONE);
                    CalculateScreen();
                    // New amounts are drawn only from the second completed scratch onward. The
                    // first scratch keeps the amount from onCreate, so the second card shows and
                    // credits that same value.
                    if(scratchCount > 0)
                    {
                        randomNumber = (int)(Math.random() * 10 + 1);
                    }
                    scratchCount++;
                    // A rewarded video is offered only when the click count is odd and a multiple of 5
                    if (adCount % 2 == 0) {

                    } else {
                        // Example: adCount 5 or 15 loads a rewarded video. A count of 10 fails the
                        // odd test, and 3 is odd but not a multiple of 5.
                        if (adCount % 5 == 0) {
                            // The one rewarded ad created in onCreate gets a fresh listener each
                            // time this branch runs, replacing the earlier one.
                            rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Rewarded video ad failed to load

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Rewarded video ad is loaded and ready to be displayed
                                    Toast.makeText(Scratch_Activity.this, "Watch Full Video And Get 50 Coins", Toast.LENGTH_SHORT).show();
                                    // Show the ad
                                    rewardedVideoAd.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Rewarded video ad clicked

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Rewarded Video ad impression
                                }

                                @Override
                                public void onRewardedVideoClosed() {
                                    // The Rewarded Video ad was closed

                                }

                                @Override
                                public void onRewardedVideoCompleted() {
                                    // The rule matches CalculateScreen: the 50 coins are added
                                    // only when online, but the total is saved and redrawn either
                                    // way.
                                    if (isOnline()) {
                                        tot = tot + 50;
                                        final MediaPlayer mediaPlayer = MediaPlayer.create(Scratch_Activity.this, R.raw.s_done);
                                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                                        mediaPlayer.start();

                                    } else {
                                        Toast.makeText(Scratch_Activity.this, "Error: No network connection", Toast.LENGTH_SHORT).show();
                                    }
                                    SharedPreferences pref = getSharedPreferences("mytotal", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putInt("totall", tot);
                                    editor.commit();
                                    txtBalance.setText("" + tot);
                                }
                            });

                            // Load an ad
                            rewardedVideoAd.loadAd();
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns true when there is an active network that is connected or connecting. It returns
     * false when no network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    void showFBFull() {
        // A new interstitial replaces the field on every call. The activity is its listener, so
        // loading is asynchronous and the ad is shown from onAdLoaded.
        interstitial = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitial.setAdListener(this);
        interstitial.loadAd();
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    /**
     * Shows the interstitial the field holds when this callback runs.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        // Show the ad
        interstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
