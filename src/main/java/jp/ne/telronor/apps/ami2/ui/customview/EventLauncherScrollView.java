/*
 * A ScrollView that adds no behaviour; its two constructors let it be created in code or inflated
 * from XML with attributes.
 */
package jp.ne.telronor.apps.ami2.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EventLauncherScrollView extends ScrollView {

    private final static String TAG = "EventLauncherScrollView";

    public EventLauncherScrollView(Context context) {
        super(context);
    }

    public EventLauncherScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
