/*
 * Shows a captcha in which a SeekBar moves the slide image over the background. Each progress
 * change redraws a copy of the background with the slide drawn at x = progress. Releasing the bar
 * reports that progress to the Listener. The Listener drives the state: it calls setVerifying or
 * setRefreshing while a request runs and updateCaptcha with new images. The images are decoded in
 * the constructor, before onCreate makes the views, so showCaptcha and updateState do nothing
 * until the views exist, and onCreate then shows the first captcha.
 */
package com.dratatix.sjswene.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratatix.sjswene.R;
import com.dratatix.sjswene.newapi.CaptchaData;

/**
 * 滑块验证码弹窗：把拼图块拖到背景图的缺口处，松手后把拼图块左边距（背景图像素）交给 Listener 校验。
 * background / slide 为 base64 图片（可带 data:image/...;base64, 前缀），slide 与背景等高。
 */
public class SliderCaptchaDialog extends Dialog {

    /**
     * onVerify gets the slide's left edge in background pixels; onRefresh is called from the
     * refresh button.
     */
    public interface Listener {
        void onVerify(SliderCaptchaDialog dialog, int slideX);

        void onRefresh(SliderCaptchaDialog dialog);
    }

    private final Listener listener;
    /**
     * The view fields stay null until onCreate runs.
     */
    private ImageView imageView;
    private SeekBar seekBar;
    private TextView statusView;
    private Button refreshButton;
    private Bitmap background;
    private Bitmap slide;
    /**
     * While either flag is set the SeekBar is disabled; refreshing also disables the refresh
     * button.
     */
    private boolean verifying;
    private boolean refreshing;

    public SliderCaptchaDialog(Activity activity, CaptchaData captchaData, Listener listener) {
        super(activity);
        this.listener = listener;
        // Only decodes here; views do not exist yet, so nothing is drawn until onCreate.
        setCaptcha(captchaData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slider_captcha);
        setTitle("请完成滑块验证");
        imageView = findViewById(R.id.captcha_image);
        seekBar = findViewById(R.id.captcha_seekbar);
        statusView = findViewById(R.id.captcha_status);
        refreshButton = findViewById(R.id.captcha_refresh);
        refreshButton.setOnClickListener(v -> listener.onRefresh(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Redraws on every change, including the reset to 0 in showCaptcha.
                drawPuzzle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Verification runs once per release, with the final position.
                listener.onVerify(SliderCaptchaDialog.this, bar.getProgress());
            }
        });
        showCaptcha();
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
        updateState();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        updateState();
    }

    public void updateCaptcha(CaptchaData captchaData) {
        setCaptcha(captchaData);
        // New images clear both busy flags, so the bar and button are enabled again.
        verifying = false;
        refreshing = false;
        showCaptcha();
    }

    private void setCaptcha(CaptchaData captchaData) {
        background = decode(captchaData.getBackground());
        slide = decode(captchaData.getSlide());
    }

    private static Bitmap decode(String image) {
        // Everything after the first comma is the base64 payload; a string without a comma is
        // decoded as it is.
        String base64 = image.contains(",") ? image.substring(image.indexOf(',') + 1) : image;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void showCaptcha() {
        // A null SeekBar means onCreate has not run; the new bitmaps are kept for it to show.
        if (seekBar == null) {
            return;
        }
        // The bar can move the slide until its right edge meets the background's; a 300px
        // background with a 60px slide gives max 240, and a slide wider than the background gives
        // 0.
        seekBar.setMax(Math.max(0, background.getWidth() - slide.getWidth()));
        seekBar.setProgress(0);
        drawPuzzle();
        updateState();
    }

    private void drawPuzzle() {
        // A mutable copy is drawn on, so the decoded background stays clean for the next redraw.
        Bitmap puzzle = background.copy(Bitmap.Config.ARGB_8888, true);
        // y stays 0 because the slide is as tall as the background.
        new Canvas(puzzle).drawBitmap(slide, seekBar.getProgress(), 0, null);
        imageView.setImageBitmap(puzzle);
    }

    private void updateState() {
        if (seekBar == null) {
            return;
        }
        seekBar.setEnabled(!verifying && !refreshing);
        refreshButton.setEnabled(!refreshing);
        // Refreshing takes precedence over verifying in the status text.
        statusView.setText(refreshing ? "正在刷新..." : verifying ? "验证中..." : "拖动滑块，使拼图块与缺口重合");
    }
}
