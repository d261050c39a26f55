package insets;

import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * A full-screen window does not resize for the soft keyboard: this pads the window's content by
 * the keyboard's height, so what the content holds at its bottom stays above the keyboard.
 */
public class WindowInsetsHelper {

    public static void apply(Window window) {
        View content = window.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            view.setPadding(0, 0, 0, ime.bottom);
            return insets;
        });
    }
}
