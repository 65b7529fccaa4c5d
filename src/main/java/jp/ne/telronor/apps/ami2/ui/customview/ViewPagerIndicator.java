/*
 * A row of radio buttons used as page dots. setCount rebuilds the buttons and setCurrentPosition
 * checks one of them, leaving RadioGroup to uncheck the others.
 */
package jp.ne.telronor.apps.ami2.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.ne.telronor.apps.ami2.R;

public class ViewPagerIndicator extends RadioGroup {

    /**
     * Must equal the number of children, because setCurrentPosition uses it to bound getChildAt.
     */
    private int mCount;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this attribute constructor sets the horizontal, centred layout.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        this.mCount = count;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setButtonDrawable(R.drawable.button_indicator);
            addView(radioButton);
        }
        // -1 is clamped to the first dot, so after setCount(3) the dot at index 0 is checked.
        setCurrentPosition(-1);
    }

    public void setCurrentPosition(int position) {
        if (position >= mCount) {
            position = mCount - 1;
        }
        if (position < 0) {
            // With mCount at 0 the position becomes 1, which fails the range check below, so
            // nothing is checked. For example, setCurrentPosition(7) with 3 dots checks index 2.
            position = mCount > 0 ? 0 : 1;
        }
        if (position >= 0 && position < mCount) {
            ((RadioButton) getChildAt(position)).setChecked(true);
        }
    }
}
