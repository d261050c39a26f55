package com.zenreren.ijkplayer.play;

/** The ijkplayer decoder that MainApplication registers by class name as PlayerBase decoder plan 1 (no native player here). */
public class IjkPlayer {
}
