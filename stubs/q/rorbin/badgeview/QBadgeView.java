// Stand-in for BadgeView 1.1.x (q.rorbin.badgeview.QBadgeView), which is not served: a small red
// badge at the top right of the view it is bound to (bindTarget puts the target and the badge in a
// frame where the target stood); setBadgeNumber shows the count, a plain dot for a negative number,
// and nothing for 0.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class QBadgeView extends AppCompatTextView {

    public QBadgeView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                ? params.width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.END));
        setMinWidth(size);
        parent.addView(frame, index, params);
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        setVisibility(number == 0 ? GONE : VISIBLE);
        setText(number > 0 ? (number > 99 ? "99+" : String.valueOf(number)) : "");
        return this;
    }
}
