// Stand-in for the Doodle library (cn.hzw.doodle, not served): the board tells its owner that it is
// ready (laid out) and hands over a saved picture.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    void onReady(IDoodle doodle);

    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
