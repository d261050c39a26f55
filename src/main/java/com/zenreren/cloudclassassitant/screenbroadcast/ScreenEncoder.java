package com.zenreren.cloudclassassitant.screenbroadcast;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.zenreren.cloudclassassitant.common.ConstDefine;
import logging.AppLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed by a virtual display on the MediaProjection. It hands each encoded frame to
 * FrameListener as a byte array.
 */
public class ScreenEncoder {
    private static final String TAG = "a";
    private MediaCodec codec;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    MediaCodec.BufferInfo info = (MediaCodec.BufferInfo) msg.obj;
                    ByteBuffer buffer = codec.getOutputBuffer(msg.arg1);
                    codec.releaseOutputBuffer(msg.arg1, false);
                    dispatchOutput(buffer, info);
                }
                break;
                case 2: {
                    Log.i(TAG, "handleMessage: ");
                }
                break;
            }
        }
    };
    private FrameListener listener;
    private int width;
    private int height;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private HandlerThread handlerThread = new HandlerThread(ScreenEncoder.class.getSimpleName());
    private byte[] configBytes;

    public ScreenEncoder(int width, int height, MediaProjection projection) {
        this.width = width;
        this.height = height;
         this.projection = projection;
    }

    private void dispatchOutput(ByteBuffer buffer, MediaCodec.BufferInfo info) {

        int nalHeaderIndex = 3;
        // Expects Annex B output: a 3-byte start code puts the NAL header at index 3, and a 4-byte
        // one puts it at index 4.
        if (buffer.get(2) != 1) {
            nalHeaderIndex = 4;
        }
        // NAL 单元类型：7 为 SPS，1 为非关键帧，5 为关键帧（前接保存的 SPS 数据）
        int type = buffer.get(nalHeaderIndex) & 0x1f;

        // The whole config buffer (info.size bytes) is kept, not just the SPS unit. NAL types
        // other than 7, 1 and 5 are dropped.
        if (type == 7) {
            configBytes = new byte[info.size];
            buffer.get(configBytes);


        } else if (type == 1) {
            byte[] data = new byte[info.size];
            buffer.get(data);



            if (listener != null) {
                listener.onFrame(data);
            }
        } else if (type == 5) {
            // Keyframes are sent with the saved config bytes in front, so a receiver can begin
            // decoding at any keyframe.
            byte[] data = new byte[info.size];
            buffer.get(data);

            byte[] iframe = new byte[info.size+ configBytes.length];
            System.arraycopy(configBytes, 0, iframe, 0, configBytes.length);
            System.arraycopy(data, 0, iframe, configBytes.length, data.length);

            if (listener != null) {
                listener.onFrame(iframe);
            }
        }
    }

    private void createEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // Input comes from a Surface, so onInputBufferAvailable has nothing to do.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        // ConstDefine.bit_bate is read here, so a later change takes effect only on the next
        // start().
        format.setInteger(MediaFormat.KEY_BIT_RATE, ConstDefine.bit_bate);

        // At 20 fps with a keyframe every 3 seconds, that is about one keyframe per 60 frames.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);

        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);

        MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
        codec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {

            }

            @Override
            public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                // The buffer is read before releaseOutputBuffer, since it is no longer valid after
                // release.
                ByteBuffer buffer = codec.getOutputBuffer(index);
                dispatchOutput(buffer, info);
                buffer.flip();
                codec.releaseOutputBuffer(index, false);
            }

            @Override
            public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                AppLog.d();
                Log.e(TAG, "onError: ", e);

            }

            @Override
            public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {

            }
        });
        // createInputSurface must come after configure and before start.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface surface = codec.createInputSurface();
        // The virtual display has the encoder's size, so the screen is rendered at the encoded
        // resolution.
        virtualDisplay = projection.createVirtualDisplay("-display", width, height, 1, 16,
                surface, null, null);
        this.codec = codec;
    }

    public interface FrameListener {
        void onFrame(byte[] frame);
    }

    public void start() {
        try {


            createEncoder();
            startEncoder();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws unless createEncoder has run first, as start() does.
     */
    public void startEncoder() {
        if (codec == null) {
            throw new RuntimeException("请初始化视频编码器");
        }
        if (running) {
            throw new RuntimeException("必须先停止");
        }
        codec.start();
    }

    /**
     * Nulls codec and virtualDisplay, so a second call leaves both alone.
     */
    public synchronized void stop() {
        AppLog.d();
        running = false;
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }


    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }
}
