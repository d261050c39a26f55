// Stand-in for the Doodle library (cn.hzw.doodle, not served): the board's settings, as the app
// sets and reads them.
package cn.hzw.doodle;

import java.io.Serializable;

public class DoodleParams implements Serializable {
    public String mImagePath;
    public String mSavePath;
    public boolean mSavePathIsDir;
    public boolean mIsDrawableOutside;
    /** Milliseconds after which the tool panel hides while a finger draws; 0: never. */
    public long mChangePanelVisibilityDelay;
    public float mZoomerScale;
    public boolean mIsFullScreen;
    public float mPaintPixelSize = -1;
    public float mPaintUnitSize = -1;
    public float mMinScale = 1;
    public float mMaxScale = 1;
    public int mPaintColor;
    public boolean mSupportScaleItem = true;
    public boolean mOptimizeDrawing = true;
}
