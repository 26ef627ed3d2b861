package com.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrora.utils.Constants;

/**
 * Base activity that returns to LoginActivity after the user has been idle longer than the session
 * timeout.
 */
public class SessionActivity extends Activity {
    long period, lastUsed;
    boolean stop;
    Thread checker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timeout is in minutes and is converted to milliseconds; a value of 15 gives 900,000
        // ms.
        period = Constants.LOGIN_SESSION_TIMEOUT * 60 * 1000;
    }

    @Override
    public void onResume() {
        super.onResume();
        touch(); // Initial touch when returning to the activity
        // One checking thread serves the activity; a resume starts one only when none is running.
        if (checker == null || !checker.isAlive()) {
            stop = false;
            processSession();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        touch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop = true;
    }

    public void touch() {
        lastUsed = System.currentTimeMillis(); // REFRESH lastUsed VALUE
    }

    public void processSession() {
        runOnUiThread(new Runnable() {
            public void run() {
                checker = new Thread(new Runnable() {
                    public void run() {
                        touch();
                        do {
                            // Return to login once the session has been idle too long
                            try {
                                Thread.sleep(5000); //check every 5 sec
                            } catch (InterruptedException e) {
                                stop = true;
                            }
                            long now = System.currentTimeMillis();
                            // diff is taken after the 5-second sleep, so a touch during the sleep
                            // counts.
                            long diff = now - lastUsed;
                            if (!stop && diff > period) {
                                Intent intent = new Intent(SessionActivity.this, LoginActivity.class);
                                // start the activity
                                finish();
                                startActivity(intent);
                                // Setting stop ends this loop.
                                stop = true;

                            }
                        } while (!stop);
                    }
                });
                checker.start();
            }
        });
    }
}
