/*
 * Shows the help screen from its layout and does nothing else, with no state and no actions.
 */
package com.norrivo.mylatestapps.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norrivo.mylatestapps.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
    }
}
