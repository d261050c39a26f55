// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary), which is not served: the
// orientations the browser can be shown in.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType { Screenorientation_Default, Screenorientation_Portrait, Screenorientation_Landscape }
}
