// Stand-in for MNImageBrowser's ImageBrowserConfig (com.maning.imagebrowserlibrary.model), not
// served: only the screen orientation the browser shows in (as the app names it), or the default.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType {
        Screenorientation_Default,
        Screenorientation_Landscape
    }
}
