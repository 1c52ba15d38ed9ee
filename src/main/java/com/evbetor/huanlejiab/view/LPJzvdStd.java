/*
 * A video player view built on JzvdStd with its own layout, a mute toggle icon and double-tap
 * pause. Starting from init(), the view sets the system music stream to 0 and saves the old level.
 * The first entry to the playing state after that puts the saved level back. Separately, the
 * volumeOpen flag drives the player's own volume through mediaInterface.setVolume, both when the
 * icon is tapped and on every entry to the playing state. Touches on the surface feed the gesture
 * detector, the Wi-Fi prompt is skipped, and on completion the start button is shown instead of
 * the replay text.
 */
package com.evbetor.huanlejiab.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.evbetor.huanlejiab.R;

public class LPJzvdStd extends JzvdStd {
    /**
     * Only touches on surface_container reach this detector, through onTouch; a double tap calls
     * pausePlay().
     */
    protected GestureDetector gestureDetector = new GestureDetector(this.getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("JZVD", "doublClick [" + this.hashCode() + "] ");

            // pausePlay() acts only in the state its comment marks as playing, so in other states
            // a double tap only logs.
            pausePlay();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!mChangePosition && !mChangeVolume) {
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    });
    AudioManager audioManager;
    /**
     * Starts false, so the player's volume is 0 even after the system stream level has been put
     * back; only the volume icon turns it on.
     */
    boolean volumeOpen = false;
    boolean isFrist;
    /**
     * Written by muteAudio() before it zeroes the stream, and read back by restoreAudio().
     */
    int savedVolume;
    ImageView ivVolume;

    public LPJzvdStd(Context context) {
        super(context);
    }

    public LPJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Must be set before muteAudio() runs, since muteAudio() does nothing when audioManager is
        // null.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ivVolume = findViewById(R.id.volume);
        // Routes taps on the volume icon to onClick() below.
        ivVolume.setOnClickListener(this);
        // Sets the system music stream to 0 and sets isFrist, so the first onStatePlaying() restores
        // its earlier level.
        muteAudio();

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lp_viode;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.volume) {
            volumeOpen = !volumeOpen;
            if (mediaInterface != null) {
                // Both channels get the same value, for example turning volumeOpen from false to
                // true gives setVolume(1, 1). If mediaInterface is null, only the flag and the
                // icon change.
                mediaInterface.setVolume(volumeOpen ? 1 : 0, !volumeOpen ? 0 : 1);
            }
            ivVolume.setImageResource(volumeOpen ? R.drawable.ic_open_voice : R.drawable.ic_close_voice);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:


                    break;
            }
            gestureDetector.onTouchEvent(event);
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
            }


        }
        // Returns true for every view, so each touch is consumed here.
        return true;
    }

    @Override
    public void showWifiDialog() {
        // Marks the prompt as already shown and starts playback at once, so the user never sees
        // the dialog.
        WIFI_TIP_DIALOG_SHOWED = true;
        startVideo();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();


        //播放完成时显示开始按钮，隐藏重播文字
        if (state == 7) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_play_selector);

            replayTextView.setVisibility(View.GONE);
        }
    }

    public void pausePlay() {
        //播放中
        if (state == 5) {

            // The click goes through the base start button handler; then the controls are cleared
            // and the start button is kept visible.
            startButton.performClick();
            changeUiToPlayingClear();
            startButton.setVisibility(View.VISIBLE);

        }
    }

    //播放状态下激活声音
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        if (mediaInterface != null) {
            if(isFrist){
                isFrist=false;

                // Runs once per muteAudio() call. It sets the stream back to its level before
                // muting.
                restoreAudio();
            }

            // Puts the icon's mute choice back on every entry to the playing state, so the sound
            // always matches ivVolume.
            mediaInterface.setVolume(volumeOpen ? 1 : 0, !volumeOpen ? 0 : 1);

        }
    }

    //静音只在面打开时调用一次
    //静音
    private void muteAudio() {
        // If audioManager is null, isFrist stays false, so restoreAudio() is never triggered.
        if (audioManager != null) {
            isFrist=true;
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // 将音量设为0
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);

        }

    }

    //恢复音量
    private void restoreAudio() {
        if (audioManager != null) {
            // Restores the level captured by the last muteAudio() call.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);

        }

    }
}
