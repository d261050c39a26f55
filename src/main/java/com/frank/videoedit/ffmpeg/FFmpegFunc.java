/*
 * Runs ffmpeg jobs through the shared RxFFmpegInvoke instance. Each operation builds a command as
 * one space-separated string, splits it on spaces into arguments and starts it asynchronously;
 * compress, crop and addTxt pass finish, cancel and error events to an FFmpegFunCallback when one
 * is given. Because of that split, paths passed in must not contain spaces. The single instance
 * also holds a mute flag that later crop calls read, so setIsMute affects every caller until it is
 * changed again. getMediaInfo returns its result directly, turning the library's key=value text
 * into an FFmpegVideoInfo by way of JSON.
 */
package com.frank.videoedit.ffmpeg;

import android.content.Context;
import android.util.Log;

import com.frank.videoedit.bean.FFmpegVideoInfo;
import com.frank.videoedit.utils.LibFFmpegGsonUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FFmpegFunc implements FFmpegFuncApi {


    private static final class SingleHolder {
        private static final FFmpegFunc mInstance = new FFmpegFunc();
    }

    public static FFmpegFunc getInstance() {
        return SingleHolder.mInstance;
    }


    /**
     * Read only by crop; when true, the cut output has no audio track.
     */
    private boolean mIsMute = false;

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
        RxFFmpegInvoke.getInstance().exit();

    }

    public void setIsMute(boolean isMute) {
        mIsMute = isMute;
    }

    /**
     * Walks up to the first existing ancestor, creates each missing directory on the way back
     * down, then creates the file or directory itself. For out/clips/a.mp4 with only out present,
     * it makes out/clips and then an empty a.mp4. An IOException is printed and otherwise ignored.
     */
    public static void createFile(File file, boolean isFile) {
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                createFile(file.getParentFile(), false);
            }
            if (isFile) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.mkdir();
            }
        }
    }

    public void VideoToPics(String videoPath,String outPutPath,FFmpegCallback listener){
        // With -r 0.5 one frame is taken every two seconds, so a 10-second video gives about five
        // images named 1.jpg, 2.jpg and so on in outPutPath; -y overwrites images already there.
        String[] commandLine = ("ffmpeg -y -i " + videoPath + " -f image2 -r 0.5 -q:v 10 -preset superfast " + new File(outPutPath, "%d.jpg").getPath()).split(" ");
        // Only completion reaches the listener, which must not be null; errors and cancellation
        // are not reported to it.
        RxFFmpegInvoke.getInstance().runCommandAsync(commandLine, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                listener.VideoToPicFinish();
                Log.i("ContentValues", "onFinish: " );
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.i("ContentValues", "onProgress: " + progress);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    public interface FFmpegCallback{
        void VideoToPicFinish();
    }

    @Override
    public void compress(String inFilePath, final String outFilePath, final FFmpegFunCallback listener) {
        // Re-encodes the video with libx264 at CRF 28 using the ultrafast preset and copies the
        // audio stream; -strict -2 allows experimental codecs.
        String cmd = "ffmpeg -y -threads 2 -i " +
                inFilePath +
                " -strict -2 -vcodec libx264 -preset ultrafast " +
                "-crf 28 -acodec copy -ac 2 " +
                outFilePath;
        final String[] commandLine = cmd.split(" ");
        RxFFmpegInvoke.getInstance().runCommandAsync(commandLine, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.success(outFilePath);
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.e("FFmpegFunc", "onProgress：" + progress);

            }

            @Override
            public void onCancel() {
                if(null != listener) {
                    listener.cancel();
                }
            }

            @Override
            public void onError(String message) {
                if(null != listener) {
                    listener.failed(message);
                }

            }
        });



    }

    @Override
    public void crop(String inFilePath, String startTime, String endTime, final String outFilePath, final FFmpegFunCallback listener) {
        String cmd;
        // Placing -ss before -i seeks in the input, and endTime is passed to -t, which ffmpeg
        // reads as a duration: a start of 5 and an end of 10 give a clip from 5 s to 15 s, not
        // from 5 s to 10 s.
        if (mIsMute){
            // -an drops the audio track
            cmd = "ffmpeg -y -ss " + startTime + " -t " + endTime  + " -accurate_seek" + " -i " + inFilePath + " -codec copy -avoid_negative_ts 1 " + "-an " + outFilePath;
        }else {
            // -codec copy cuts without re-encoding, and -avoid_negative_ts 1 shifts timestamps so
            // the output does not start at a negative time.
            cmd = "ffmpeg -y -ss " + startTime + " -t " + endTime  + " -accurate_seek" + " -i " + inFilePath + " -codec copy -avoid_negative_ts 1 " + outFilePath;

        }
        File file = new File(outFilePath) ;
        // Creates the output file and any missing parent folders first; ffmpeg then overwrites the
        // empty file because of -y.
        createFile(file,true);

        final String[] commandLine = cmd.split(" ");

        RxFFmpegInvoke.getInstance().runCommandAsync(commandLine, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                if(null != listener) {
                    listener.success(outFilePath);
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                if(null != listener) {
                    listener.cancel();
                }
            }

            @Override
            public void onError(String message) {
                if(null != listener) {
                    listener.failed(message);
                }
            }
        });

    }

    @Override
    public void addTxt(String inFilePath, String imagePath, final String outFilePath, final FFmpegFunCallback listener) {


        File file = new File(outFilePath) ;
        createFile(file,true);
        // imagePath becomes the second -i input, so it must be a path to an overlay image, not
        // literal text. 0,0 pins the overlay to the top-left corner.
        String[] commandLine = executeOverLayVideoFrame(inFilePath,imagePath,outFilePath,0,0);


        RxFFmpegInvoke.getInstance().runCommandAsync(commandLine, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                if(null != listener) {
                    listener.success(outFilePath);
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
               Log.e("FFmpegFunc addTxt","onProgress："+progress);

            }

            @Override
            public void onCancel() {
                if(null != listener) {
                    listener.cancel();
                }
            }

            @Override
            public void onError(String message) {
                if(null != listener) {
                    listener.failed(message);
                }
            }
        });

    }
    /**
     * x and y become the overlay offsets, so x=10 and y=20 produce overlay=10:20 in the filter
     * argument.
     */
    public String[]  executeOverLayVideoFrame(String videoPath, String imagePath, String out, int x, int y) {
        StringBuilder commandLine = new StringBuilder("ffmpeg -y -threads 2 -i ")
                .append(videoPath)
                .append(" -i ")
                .append(imagePath)
                .append(" -filter_complex ")
                .append(String.format(Locale.getDefault(), "overlay=%d:%d", x, y))
                .append(" -preset superfast ")
                .append(out);
        return commandLine.toString().split(" ");
    }

    @Override
    public FFmpegVideoInfo getMediaInfo(String filePath) {
        // Waits for the library's media description, which is parsed below as key=value pairs
        // separated by semicolons.
        final String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(filePath);
        if (null == mediaInfo) {
            return null;
        }
        String[] splitRes = mediaInfo.split(";");
        if (splitRes.length == 0) {
            return null;
        }
        Map<String, String> metaMap = new HashMap<>();
        for (String segment: splitRes) {

            // Splitting at the first = keeps any later ones in the value, so a=1;b=x=y gives a→1
            // and b→x=y. A segment without = makes the whole result null, which also covers an
            // empty description. A repeated key keeps its last value.
            int index = segment.indexOf("=");
            if (index == -1) {
                return null;
            }
            metaMap.put(segment.substring(0, index), segment.substring(index + 1));
        }

        // The map is turned into JSON so the utility can fill FFmpegVideoInfo fields from the
        // keys; a parse failure is printed and gives null.
        String jsonStr = LibFFmpegGsonUtils.getJsonStr(metaMap);
        try {
            return LibFFmpegGsonUtils.getClassByStr(jsonStr, FFmpegVideoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
