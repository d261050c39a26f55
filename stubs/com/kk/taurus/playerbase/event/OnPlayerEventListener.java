// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.event.OnPlayerEventListener), not served
// here: the player's events, with the codes PlayerBase gives them.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_PREPARED = -99018;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
