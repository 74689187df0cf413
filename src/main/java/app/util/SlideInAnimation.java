package app.util;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A one-shot slide that starts as soon as it is built. When it ends, it moves the container for
 * real through its left margin.
 */
public class SlideInAnimation extends TranslateAnimation implements Animation.AnimationListener {

    private LinearLayout container;


    int leftMargin;

    /**
     *
     * Creates the translating animation in X and Y and starts it on the container.
     *
     * @param container View to animate.
     * @param leftMargin Left margin applied to the container when the animation ends.
     * @param fromXType Move from X relative type.
     * @param fromXValue Move from X value.
     * @param toXType Move to X relative type.
     * @param toXValue Move to X value.
     * @param fromYType Move from Y relative type.
     * @param fromYValue Move from Y value.
     * @param toYType Move to Y relative type.
     * @param toYValue Move to Y value.
     * */
    public SlideInAnimation(LinearLayout container, int leftMargin, int fromXType, float fromXValue,
                       int toXType, float toXValue,
                       int fromYType, float fromYValue,
                       int toYType, float toYValue){

        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.container = container;


        this.leftMargin=leftMargin;
        // 400 ms.
        setDuration(400);
        // Off, so the view does not keep the translated position. The final place comes from the
        // margin set in onAnimationEnd.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        this.container.startAnimation(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The container's parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)container.getLayoutParams();
        params.leftMargin = leftMargin;
        params.gravity = Gravity.LEFT;
        // Drops the finished animation so that only the new margin positions the view.
        container.clearAnimation();
        container.setLayoutParams(params);
        container.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
