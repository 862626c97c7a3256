/*
 * Disables a button for a given number of seconds and shows the seconds left on it, then restores
 * the button to its enabled verification-code state.
 */
package com.dratatix.sjswene.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.base.MyApplication;

public class CountdownUtil {
    //按钮倒计时开始
    public static void StartCountdown(long finalCountdown, Button button) {

        // Seconds are converted to milliseconds and the timer ticks once a second; for example, 60
        // gives 60,000 ms.
        CountDownTimer timer = new CountDownTimer(finalCountdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms remaining shows as 59秒.
                button
                        .setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.button2_corner);
                button.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.colorPrimary));
                button.setText("获取验证码");
            }
        };

        // The button is disabled and grayed before the timer starts, so it cannot be pressed again
        // while the countdown runs.
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.button2_corner_gray);
        button.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.colorButton_un));
        timer.start();

    }
}
