/*
 * Builds a 400 ms eased translate animation for a linear layout and starts it on that layout
 * straight from the constructor, so creating an instance is enough to run it. The layout's margins
 * are zeroed first, and the layout's params must be FrameLayout params or the cast fails.
 */
package app.hijri;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlideAnimation extends TranslateAnimation implements Animation.AnimationListener {

    private LinearLayout layout;

    public SlideAnimation(LinearLayout linearLayout, int leftMargin, int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.layout = linearLayout;

        setDuration(400);
        // Without fill-after, the view returns to its laid-out position when the animation ends.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.rightMargin = -0;
        params.leftMargin = 0;
        layout.setLayoutParams(params);
        layout.requestLayout();

        layout.startAnimation(this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not used
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Not used
    }
}
