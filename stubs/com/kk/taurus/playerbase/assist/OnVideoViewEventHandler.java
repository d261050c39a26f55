// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.assist.OnVideoViewEventHandler), not
// served here: what a BaseVideoView does with its cover views' events; the app's subclass adds to it.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public void onPlayerEvent(BaseVideoView videoView, int eventCode, Bundle bundle) {
    }
}
