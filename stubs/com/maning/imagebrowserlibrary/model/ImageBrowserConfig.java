// Stand-in for MNImageBrowser's ImageBrowserConfig (com.maning.imagebrowserlibrary.model), not
// served: only the screen orientation the browser shows in.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType {
        Screenorientation_Default,
        ScreenOrientation_Portrait,
        Screenorientation_Landscape
    }
}
