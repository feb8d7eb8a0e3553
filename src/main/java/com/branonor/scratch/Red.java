package com.branonor.scratch;

import android.support.v7.app.AppCompatActivity;

/** The screen that the Redeem button opens. */
public class Red extends AppCompatActivity {
}
