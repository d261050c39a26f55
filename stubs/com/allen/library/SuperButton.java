// Stand-in for SuperTextView 2.4.x's SuperButton (com.allen.library.SuperButton), not served: a
// plain button; the library's shape attributes are left to the layout's background.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SuperButton extends AppCompatButton {

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
