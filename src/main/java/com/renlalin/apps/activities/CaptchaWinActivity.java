/*
 * Shows a six-character random code and credits the captcha task through the shared reward request
 * once the typed text matches. Each mismatch replaces the code, so guesses never carry over.
 */
package com.renlalin.apps.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalin.apps.R;

import java.util.Random;

/**
 * Shows a random code; typing it back earns the captcha coins. An empty or wrong entry is refused,
 * and a wrong one gets a new code.
 */
public class CaptchaWinActivity extends TaskRewardActivity {
    public TextView tv_captcha;
    public EditText et_captcha;
    public String captcha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_win);
        getSupportActionBar().setTitle("Captcha Win");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_captcha = findViewById(R.id.tv_captcha);
        et_captcha = findViewById(R.id.et_captcha);
        newCaptcha();
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Outer spaces are trimmed, but the comparison is case-sensitive, so a lowercase entry
            // counts as wrong.
            String typed = et_captcha.getText().toString().trim();
            if (typed.isEmpty()) {
                et_captcha.setError("Enter the code");
            } else if (!typed.equals(captcha)) {
                et_captcha.setError("Wrong code, try the new one");
                newCaptcha();
            } else {
                // The credit request carries 0 as the coin amount, leaving the value to the
                // server.
                addCoinsOfTask(0, "Captcha Rewards");
            }
        });
    }

    private void newCaptcha() {
        // The alphabet has 32 symbols without I, O, 0 and 1, so six picks give 32^6, about 1.07
        // billion, codes.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        captcha = code.toString();
        tv_captcha.setText(captcha);
    }
}
