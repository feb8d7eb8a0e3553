package com.branonor.scratch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stands in for the sign-in, which is not rebuilt here: records the sign-in in "nextflow"/"i",
 * the flag Splash reads, so the next start skips it, and opens the main screen.
 */
public class LogIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor editor = getSharedPreferences("nextflow", MODE_PRIVATE).edit();
        editor.putInt("i", 1);
        editor.commit();
        startActivity(new Intent(LogIn.this, Scratch_Activity.class));
        finish();
    }
}
