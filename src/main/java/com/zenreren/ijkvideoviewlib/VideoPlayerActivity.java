/*
 * Title-less activity that plays one video described by a Config parcelable passed in the
 * launching intent under the "config" key. onCreate builds a VideoController from that config and
 * starts playback, or shows a toast when no URL is given. Pause, resume, destroy, configuration
 * changes and the back key are then forwarded to the controller when it exists.
 */
package com.zenreren.ijkvideoviewlib;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

public class VideoPlayerActivity extends Activity {
    VideoController player;

    /**
     * Launch options carried in the intent; writeToParcel and the Parcel constructor must keep the
     * same field order: scale, hardware flag, timeout, title, url, full-screen flag.
     */
    public static class Config implements Parcelable {
        /**
         * Aspect-ratio name for setAspectRatioByName; null or empty falls back to "fitParent".
         */
        private String scale;
        private boolean enableHardware;
        /**
         * Passed to setErrorRetryDelay, in milliseconds.
         */
        private long timeoutMs = 5000;
        private String title;
        private String url;
        /**
         * Drives both setFullScreen and setFinishVisible.
         */
        private boolean fullScreenEnabled = true;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flag) {
            dest.writeString(scale);
            // Booleans travel as single bytes and are read back as true when nonzero.
            dest.writeByte((byte) (enableHardware ? 1 : 0));
            dest.writeLong(timeoutMs);
            dest.writeString(title);
            dest.writeString(url);
            dest.writeByte((byte) (fullScreenEnabled ? 1 : 0));
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel source)
            {
                return new Config(source);
            }

            @Override
            public Config[] newArray(int size)
            {
                return new Config[size];
            }
        };

        private Config(Parcel source) {
            scale = source.readString();
            enableHardware = source.readByte()!=0;
            timeoutMs = source.readLong();
            title = source.readString();
            url = source.readString();
            fullScreenEnabled = source.readByte()!=0;
        }
    }

    @Override
    public void onBackPressed() {
        // The controller consumes the back press when it leaves landscape; otherwise the activity
        // handles it as usual.
        if (null != player && player.exitLandscapeIfNeeded()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != player) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_video_player);

        Config config = getIntent().getParcelableExtra("config");
        // With no config or an empty url, no controller is created, and the null checks in every
        // lifecycle method then skip forwarding.
        if (null != config && !TextUtils.isEmpty(config.url)){
            player = new VideoController(this);
            player.setTitle(config.title);
            player.setErrorRetryDelay(config.timeoutMs);
            player.setFullScreen(config.fullScreenEnabled);
            player.setAspectRatioByName(TextUtils.isEmpty(config.scale) ? "fitParent" : config.scale);
            player.setTitle(TextUtils.isEmpty(config.title) ? "" : config.title);
            player.setFinishVisible(config.fullScreenEnabled);
            player.playUrl(config.url);
        } else {
            Toast.makeText(this, R.string.ijk_url_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != player) {
            player.onHostDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != player) {
            player.onHostPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != player) {
            player.onHostResume();
        }
    }
}
