/*
 * Shows a splash layout for two seconds, then opens either the login screen or the scratch game,
 * depending on a saved flag.
 */
package com.branonor.scratch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // Reads nextflow/i, which defaults to -1 when it was never saved. Any value below 1 leads
        // to LogIn.
        final int signedIn = getSharedPreferences("nextflow",MODE_PRIVATE).getInt("i",-1);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                if(signedIn < 1)
                {
                    Splash.this.startActivity(new Intent(Splash.this, LogIn.class));
                    // Each branch finishes the splash so that Back does not return to it.
                    Splash.this.finish();
                }
                else
                {
                    Splash.this.startActivity(new Intent(Splash.this, Scratch_Activity.class));
                    Splash.this.finish();
                }
            }
        }, 2000);
    }
}
