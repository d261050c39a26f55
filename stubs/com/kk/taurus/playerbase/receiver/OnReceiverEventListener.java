// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.receiver.OnReceiverEventListener), not
// served here: the events of the cover views (back, error, ...).
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
