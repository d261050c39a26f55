package projection;

/**
 * What a screen hears from ScreenProjectionManager: onStart once the screen capture is granted
 * (the caller then starts recording), onMessage with the text of a refused permission, and fail
 * when the link to the big screen is lost.
 */
public interface ErrorListener {

    void fail();

    void onStart();

    void onMessage(String msg);
}
