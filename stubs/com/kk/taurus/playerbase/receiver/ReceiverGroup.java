// Stand-in for PlayerBase 3.x (com.kk.taurus.playerbase.receiver.ReceiverGroup), not served here:
// the group of cover views of a BaseVideoView; it holds the settings they share (the controller's
// top bar, the screen switch). No cover view is drawn.
package com.kk.taurus.playerbase.receiver;

public class ReceiverGroup {
    private final GroupValue groupValue = new GroupValue();

    public GroupValue getGroupValue() {
        return groupValue;
    }
}
