// Stand-in for lollipin's AppLockActivity: the PIN screen, built in code (the logo, a numeric
// field, a button). Extra "type": 0 sets a new PIN (typed twice), 2 changes it (the old one first),
// 4 asks for it and lets nothing past until it is right.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AppLockActivity extends Activity {
    private int type;
    private int attempts;
    private String firstPin;
    private TextView prompt;
    private EditText pinField;

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", AppLock.UNLOCK_PIN);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView logo = new ImageView(this);
        logo.setImageResource(LockManager.getInstance().getAppLock().getLogoId());
        prompt = new TextView(this);
        pinField = new EditText(this);
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button button = new Button(this);
        button.setText("Valider");
        button.setOnClickListener(v -> onPinEntered(pinField.getText().toString()));
        layout.addView(logo);
        layout.addView(prompt);
        layout.addView(pinField);
        layout.addView(button);
        setContentView(layout);
        prompt.setText(type == AppLock.ENABLE_PINLOCK ? "Nouveau code PIN" : "Code PIN");
    }

    private void onPinEntered(String pin) {
        AppLock appLock = LockManager.getInstance().getAppLock();
        pinField.setText("");
        // Any non-empty PIN of any length is accepted, entered through the button, whereas
        // lollipin's screen takes a fixed-length PIN from its own keypad.
        if (pin.isEmpty()) return;
        if (type == AppLock.ENABLE_PINLOCK) {
            if (firstPin == null) {
                firstPin = pin;
                prompt.setText("Confirmez le code PIN");
            } else if (firstPin.equals(pin)) {
                appLock.setPasscode(pin);
                succeed();
            } else {
                firstPin = null;
                prompt.setText("Les codes diffèrent, nouveau code PIN");
            }
        } else if (appLock.checkPasscode(pin)) {
            if (type == AppLock.CHANGE_PIN) {
                type = AppLock.ENABLE_PINLOCK;
                prompt.setText("Nouveau code PIN");
            } else {
                succeed();
            }
        } else {
            attempts++;
            prompt.setText("Code PIN erroné");
            onPinFailure(attempts);
        }
    }

    private void succeed() {
        LockManager.getInstance().getAppLock().setLastActive();
        onPinSuccess(attempts);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (type != AppLock.UNLOCK_PIN) super.onBackPressed();
    }
}
