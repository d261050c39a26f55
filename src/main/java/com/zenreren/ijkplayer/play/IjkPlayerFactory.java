package com.zenreren.ijkplayer.play;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Makes the receiver group that the app's PlayerBase video views share: the cover views' settings
 * start with the controller's top bar and the screen switch shown, for the screen to turn off.
 */
public class IjkPlayerFactory {
    private static final IjkPlayerFactory instance = new IjkPlayerFactory();

    private IjkPlayerFactory() {
    }

    public static IjkPlayerFactory getInstance() {
        return instance;
    }

    public ReceiverGroup createReceiverGroup(Context context) {
        ReceiverGroup group = new ReceiverGroup();
        group.getGroupValue().putBoolean("controller_top_enable", true);
        group.getGroupValue().putBoolean("screen_switch_enable", true);
        return group;
    }
}
