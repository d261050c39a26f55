// Stand-in for AndroidTagView (co.lujun.androidtagview, whilu), which is not served: one tag of a
// TagContainerLayout, a text view that hands its taps and long presses to the container's listener.
package co.lujun.androidtagview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
    }
}
