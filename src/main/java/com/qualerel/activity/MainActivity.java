/*
 * Runs a wheel-of-fortune screen: each spin costs 300 points, picks a random landing angle,
 * animates the wheel image to it, and when the animation ends adds the prize for that angle to a
 * score kept in Prefs under "scoredata". The spin button's touch listener counts how long it is
 * held on a background thread, and the count read at release sets how long and how far the wheel
 * turns. The activity is its own animation listener, so onAnimationStart locks the button and
 * onAnimationEnd pays out, plays a coin sound and unlocks it after a delay. A looping background
 * track follows the lifecycle: it is stopped on pause, recreated on resume and released on
 * destroy.
 */
package com.qualerel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.common.listeners.CancelClickListener;
import app.common.listeners.OkClickListener;
import app.common.tools.Prefs;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.qualerel.R;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener, View.OnClickListener, MediaPlayer.OnErrorListener {
    public Activity activity;
    public Context context;
    public MediaPlayer bgMusic;
    public ImageView spinButton;
    public ImageView resetButton;
    public ImageView wheelImage;
    public TextView scoreView;
    public int savedScore;
    public TextView info;
    public ImageView coinView;
    public LottieAnimationView animationView;
    public MediaPlayer coinSound;
    /**
     * Written by the hold-counting thread and read on the UI thread in spin(), hence volatile.
     */
    public volatile int spinCount = 0;
    /**
     * Set true on touch down and false on release or cancel; it is the counting thread's loop
     * condition, so clearing it ends that thread.
     */
    public volatile boolean touchHeld;
    public Handler handler;
    public int defaultScore = 3000;
    /**
     * Twelve entries, so each covers 360 / 12 = 30 degrees of the random angle drawn in spin().
     */
    public int[] wheelValues = {200, 1000, 200, 1000, 200, 400, 400, 200, 3000, 400, 1000, 400};//Wheel values
    /**
     * Both results are set in spin() before the animation starts and read back in onAnimationEnd.
     */
    public int spinResult;
    public float spinRotation;
    public long animDuration;
    public String lastResultText="N/A";
    /*{@link android.view.View.OnClickListener#onClick(android.view.View)}
     * {@purpose : write action when button will be clicked} */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_spinbtn:
                spin();
                break;
            case R.id.btn_reset:
                //Reset Dialog Box
                final Dialog dialog = new Dialog(activity);

                dialog.setContentView(R.layout.layout_dialog);

                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back and outside taps cannot close the dialog, so only the two buttons below,
                // whose listeners receive it, act on it.
                dialog.setCancelable(false);

                TextView ok = dialog.findViewById(R.id.tv_ok);
                TextView cancel = dialog.findViewById(R.id.tv_cancel);

                ok.setOnClickListener(new OkClickListener(this, dialog));
                cancel.setOnClickListener(new CancelClickListener(this, dialog));
                dialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        activity = this;
        handler = new Handler();
        bgMusic = MediaPlayer.create(this, R.raw.backgroundmusic);
        if (bgMusic != null) {
            /*{@link MediaPlayer#setOnErrorListener(MediaPlayer.OnErrorListener)}
             * {@purpose : Listener for any error occurs}*/
            bgMusic.setOnErrorListener(this);
            /*{@link MediaPlayer#setLooping(boolean)}
             * {@purpose : continue the music again and again}*/
            bgMusic.setLooping(true);
            bgMusic.setVolume(100, 100);
            /*{@link MediaPlayer#start()}
             * {@purpose : play the audio}*/
            bgMusic.start();
        }

        /*{@link android.view.Window}
         *{@purpose : Multiple Android platform version status bar handling}*/
        Window window = this.getWindow();
        // Window.setStatusBarColor exists only from API 21, so older versions keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar));
        }

        /*{@link android.app.Activity#findViewById(int)}
         * {@purpose : get view from layout file}
         * @param int R.id.{id}
         * @return View*/
        spinButton = findViewById(R.id.iv_spinbtn);
        scoreView = findViewById(R.id.tv_score);
        resetButton = findViewById(R.id.btn_reset);
        wheelImage = findViewById(R.id.iv_rotationwheel);
        info = findViewById(R.id.tv_info);
        coinView = findViewById(R.id.iv_coinanim);
        animationView = findViewById(R.id.animation_view);
        /*{@link LottieAnimationView#setImageAssetsFolder(String)}
         * {@purpose : Initializing the lottie animation from the assets folder}
         * @param String "images"*/
        animationView.setImageAssetsFolder("images");
        /*{@link LottieAnimationView#setAnimation(String)}
         * {@purpose : set the lottie animation file from the assets folder}
         * @param String "light.json"*/
        animationView.setAnimation("light.json");
        /*{@link LottieAnimationView#loop(boolean)}
         * {@purpose : Repeat the animation again and again}*/
        animationView.loop(true);
        /*{@link LottieAnimationView#playAnimation()}
         * {@purpose : play the animation continue}*/
        animationView.playAnimation();
        //Touch listener mode for spin button
        spinButton.setOnTouchListener(new SpinTouchListener());


        /*{@link com.bumptech.glide.RequestBuilder}
         * {@purpose : to display gif in imageview}*/
        Glide.with(context).asGif().load(R.raw.coin)
                .apply(RequestOptions.signatureOf(ApplicationVersionSignature.obtain(context))).into(coinView);

        /*{@link Prefs#putInt(Context, String, int)}
         * {@purpose : set data into user saving data}*/
        savedScore = Prefs.getInt(context, "scoredata");
        // A stored 0 is treated as no saved score and replaced by the 3000 default, which is also
        // written back.
        if (savedScore == 0) {
            scoreView.setText(String.valueOf(defaultScore));
            Prefs.putInt(context, "scoredata", defaultScore);
        } else {
            scoreView.setText(String.valueOf(savedScore));
            Prefs.putInt(context, "scoredata", savedScore);
        }
        spinButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

    }


    //spin method
    public void spin() {
        int presentScore = Prefs.getInt(context, "scoredata");
        // Each spin costs 300, charged and saved before the wheel moves; nothing here stops the
        // score going below zero.
        presentScore = presentScore - 300;
        scoreView.setText(String.valueOf(presentScore));
        Prefs.putInt(context, "scoredata", presentScore);
        spinRotation = 3600;
        animDuration = 5000;
        //Increase speed of rotation according spin count
        if (spinCount >= 30) {
            animDuration = 10000;
            spinRotation = 7200;
        }
        if (spinCount >= 60) {
            animDuration = 15000;
            spinRotation = 10800;
        }
        int degree = (int) Math.floor(Math.random() * 360);
        // Example: degree 95 gives 95 / 30 = 3, plus 5 is 8, and 8 % 12 = 8, so the prize is
        // wheelValues[8] = 3000; the +5 shifts which entry sits under angle 0.
        int index = ((degree / (360 / wheelValues.length)) + 5) % wheelValues.length;
        spinResult = wheelValues[index];
        lastResultText = String.valueOf(wheelValues[index]);
        // The rotation pivots on the image centre and always starts from 0, adding whole turns
        // (3600 degrees is ten) to the random angle so the landing point is degree.
        RotateAnimation rotate = new RotateAnimation(0, spinRotation + degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setRepeatCount(0);
        rotate.setDuration(animDuration);
        rotate.setAnimationListener(this);
        // Keeps the wheel drawn at its final angle after the animation, so the prize sector stays
        // in view.
        rotate.setFillAfter(true);
        wheelImage.startAnimation(rotate);

    }

    @Override
    public void onAnimationStart(Animation animation) {
        /*{@link TextView#setText(int)}
         * {@purpose : For display the text into textview}*/
        info.setText(R.string.spinning);
        // Disabling the button blocks another spin until the delayed runnable in onAnimationEnd
        // turns it back on.
        spinButton.setAlpha(0.5f);
        spinButton.setClickable(false);
        spinButton.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //auto score calculate
        int savedScore = Prefs.getInt(context, "scoredata");
        savedScore = savedScore + spinResult;
        scoreView.setText(String.valueOf(savedScore));
        Prefs.putInt(context, "scoredata", savedScore);

        info.setText(lastResultText);

        try {
            // Any failure creating or starting the coin sound is caught here, so scoring and the
            // coin animation below still run.
            coinSound = MediaPlayer.create(getApplicationContext(), R.raw.coinsound);
            coinSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Each coin sound gets a fresh player, released when playback finishes so
                    // repeated spins do not pile up players.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    coinSound = null;
                }
            });

            coinSound.start();
        } catch (Exception e) {

        }
        coinView.setVisibility(View.VISIBLE);
        // After 1900 ms the coin image hides, the button unlocks and the info text resets to "0".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                coinView.setVisibility(View.GONE);
                spinButton.setAlpha(1.0f);
                spinButton.setClickable(true);
                spinButton.setEnabled(true);
                info.setText("0");
            }
        }, 1900);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public class SpinTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                // Each press resets the count and starts a new counting thread that runs until
                // touchHeld is cleared.
                case MotionEvent.ACTION_DOWN:
                    touchHeld = true;
                    spinCount = 0;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            while (touchHeld) {
                                spinCount++;
                                // At 100 the thread pauses 100 ms and restarts from 0, so
                                // spinCount stays in 0..99.
                                if (spinCount == 100) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    spinCount = 0;
                                }
                                // Each tick posts the current count to the activity's handler as
                                // arg1.
                                Message msg = new Message();
                                msg.arg1 = spinCount;
                                handler.sendMessage(msg);
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

                    // Returning true consumes the press, so the view keeps receiving this
                    // gesture's later events.
                    return true;
                // Releasing stops the counter and starts a spin with whatever spinCount has
                // reached.
                case MotionEvent.ACTION_UP:
                    touchHeld = false;
                    spin();
                    return true;
                // A cancelled gesture only stops the counter; no spin and no charge happen.
                case MotionEvent.ACTION_CANCEL:
                    touchHeld = false;
                    return true;
            }
            return false;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bgMusic != null && bgMusic.isPlaying()) {
            // A stopped MediaPlayer would need preparing again before it could start, so onResume
            // builds a new one instead.
            bgMusic.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Release the previous player so only one background track plays
        if (bgMusic != null) {
            bgMusic.release();
        }
        bgMusic = MediaPlayer.create(this, R.raw.backgroundmusic);
        if (bgMusic != null) {
            bgMusic.setOnErrorListener(this);
            bgMusic.setLooping(true);
            bgMusic.setVolume(100, 100);
            bgMusic.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player held by the background track.
        if (bgMusic != null) {
            bgMusic.release();
        }
    }

}
