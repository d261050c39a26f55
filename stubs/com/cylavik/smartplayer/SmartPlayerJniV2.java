// Stand-in for the Daniu SmartPlayer SDK's SmartPlayerJniV2, a native and proprietary RTMP/RTSP
// player that is not served. It keeps each opened player's stream address; playing
// connects to the stream's host and port and reports, through the event callback, that it started,
// is connecting, and then connected or failed to connect; stopping closes that link and reports
// it. No video is decoded or drawn.
package com.cylavik.smartplayer;

import com.eventhandle.NTSmartEventCallbackV2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class SmartPlayerJniV2 {
    public static final int EVENT_STARTED = 0x1000001;
    public static final int EVENT_CONNECTING = 0x1000002;
    public static final int EVENT_CONNECTION_FAILED = 0x1000003;
    public static final int EVENT_CONNECTED = 0x1000004;
    public static final int EVENT_STOP = 0x1000006;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final AtomicLong handles = new AtomicLong();

    private final Map<Long, Player> players = new HashMap<>();

    private static final class Player {
        NTSmartEventCallbackV2 callback;
        String url;
        Socket stream;
    }

    public long SmartPlayerOpen(Object context) {
        long handle = handles.incrementAndGet();
        synchronized (players) {
            players.put(handle, new Player());
        }
        return handle;
    }

    private Player player(long handle) {
        synchronized (players) {
            return players.get(handle);
        }
    }

    public int SetSmartPlayerEventCallbackV2(long handle, NTSmartEventCallbackV2 callback) {
        Player player = player(handle);
        if (player == null) {
            return -1;
        }
        player.callback = callback;
        return 0;
    }

    public int SmartPlayerSetUrl(long handle, String url) {
        Player player = player(handle);
        if (player == null) {
            return -1;
        }
        player.url = url;
        return 0;
    }

    public int SmartPlayerStartPlay(final long handle) {
        final Player player = player(handle);
        if (player == null || player.url == null) {
            return -1;
        }
        new Thread(() -> {
            event(handle, player, EVENT_STARTED);
            event(handle, player, EVENT_CONNECTING);
            Socket socket = new Socket();
            try {
                URI uri = URI.create(player.url);
                int port = uri.getPort() > 0 ? uri.getPort() : 1935;
                socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT);
            } catch (IOException | IllegalArgumentException e) {
                event(handle, player, EVENT_CONNECTION_FAILED);
                return;
            }
            synchronized (player) {
                player.stream = socket;
            }
            event(handle, player, EVENT_CONNECTED);
        }, "smartplayer-" + handle).start();
        return 0;
    }

    public int SmartPlayerStopPlay(long handle) {
        Player player = player(handle);
        if (player == null) {
            return -1;
        }
        Socket stream;
        synchronized (player) {
            stream = player.stream;
            player.stream = null;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            event(handle, player, EVENT_STOP);
        }
        return 0;
    }

    public int SmartPlayerClose(long handle) {
        SmartPlayerStopPlay(handle);
        synchronized (players) {
            players.remove(handle);
        }
        return 0;
    }

    private static void event(long handle, Player player, int id) {
        NTSmartEventCallbackV2 callback = player.callback;
        if (callback != null) {
            callback.onNTSmartEventCallbackV2(handle, id, 0, 0, null, null, null);
        }
    }

    // the surface, the sound and the settings that only tune the native decoder and renderer
    public int SmartPlayerSetSurface(long handle, Object surface) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetMute(long handle, int mute) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetBuffer(long handle, int bufferMs) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetFastStartup(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSaveImageFlag(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetRTSPTimeout(long handle, int seconds) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetRTSPAutoSwitchTcpUdp(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetRenderScaleMode(long handle, int mode) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetHWRenderMode(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetAudioOutputType(long handle, int type) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerSetLowLatencyMode(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SetSmartPlayerVideoHevcHWDecoder(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SetSmartPlayerVideoHWDecoder(long handle, int on) {
        return player(handle) == null ? -1 : 0;
    }

    public int SmartPlayerUpdateHWRenderSurface(long handle) {
        return player(handle) == null ? -1 : 0;
    }
}
