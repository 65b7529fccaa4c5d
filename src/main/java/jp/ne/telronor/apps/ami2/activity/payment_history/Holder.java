/*
 * Caches one row's child views; it is stored as the row view's tag for reuse.
 */
package jp.ne.telronor.apps.ami2.activity.payment_history;

import android.widget.ImageView;
import android.widget.TextView;

public class Holder {
    TextView titleView;
    TextView dateView;
    TextView textView3;
    ImageView imageView;
}
