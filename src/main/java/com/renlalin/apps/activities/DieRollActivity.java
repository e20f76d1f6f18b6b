/*
 * Rolls once, shows the number and sends it as the coin amount of the die task; the reward dialog
 * then closes the screen.
 */
package com.renlalin.apps.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.renlalin.apps.R;

import java.util.Random;

/**
 * Rolls a die once; the rolled number is earned as coins.
 */
public class DieRollActivity extends TaskRewardActivity {
    public TextView tv_die;
    public Button btn_roll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_die_roll);
        getSupportActionBar().setTitle("Die Roll");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_die = findViewById(R.id.tv_die);
        btn_roll = findViewById(R.id.btn_roll);
        btn_roll.setOnClickListener(v -> {
            // nextInt(6) yields 0 to 5, so the face is 1 to 6.
            int value = new Random().nextInt(6) + 1;
            tv_die.setText(String.valueOf(value));
            // One roll per visit.
            btn_roll.setEnabled(false);
            addCoinsOfTask(value, "Die Roll Rewards");
        });
    }
}
