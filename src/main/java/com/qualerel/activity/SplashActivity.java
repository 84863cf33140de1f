package com.qualerel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.common.tools.StartupTask;

import com.qualerel.R;

public class SplashActivity extends AppCompatActivity {
    public Context context;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context=this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start the background task after the splash delay
                new StartupTask(context).execute();
            }
        },3000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left or rotated before the delay opens no game
        handler.removeCallbacksAndMessages(null);
    }
}
