/*
 * Shows the activity_esecret layout and nothing more; it keeps no state and handles no input.
 */
package com.zennolio.usee.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zennolio.usee.R;

public class ESecretActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esecret);
    }
}
