// Stand-in for the gesture-lock library's listener (com.liumengqiang.gesturelock), not served:
// told when a drawing starts, each point it passes, and the pattern when the finger lifts.
package com.liumengqiang.gesturelock;

import java.util.List;

public interface GestureListener {

    void onComplete(List<Integer> list);

    void onTooFewPoints();

    void onPointSelected(int i);

    void onStart();
}
