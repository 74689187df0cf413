package com.jallalor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps the RadioButtons inside it, at any depth, mutually exclusive, as a
 * RadioGroup does for its direct children: checking one unchecks the one checked before.
 */
public class RelativeRadioGroup extends RelativeLayout {

    /**
     * Told the id of the button that has just been checked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RelativeRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (!isChecked || button.getId() == checkedId) {
                return;
            }
            // Unchecking the previous button calls back here with isChecked false, which returns
            // above.
            View previous = checkedId == View.NO_ID ? null : findViewById(checkedId);
            checkedId = button.getId();
            if (previous instanceof RadioButton) {
                ((RadioButton) previous).setChecked(false);
            }
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(RelativeRadioGroup.this, checkedId);
            }
        }
    };

    public RelativeRadioGroup(Context context) {
        super(context);
    }

    public RelativeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * The id of the checked button, or View.NO_ID when none is checked.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        watch(child);
    }

    /**
     * Hooks every RadioButton of the added view's tree. A button checked in the layout becomes the
     * checked one; a button without an id gets one, since the group refers to buttons by id.
     */
    private void watch(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                View previous = checkedId == View.NO_ID ? null : findViewById(checkedId);
                if (previous instanceof RadioButton && previous != button) {
                    ((RadioButton) previous).setChecked(false);
                }
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }
}
