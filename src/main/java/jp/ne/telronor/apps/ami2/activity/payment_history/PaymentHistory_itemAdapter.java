/*
 * Turns BindData items into list rows, inflating the row layout only when no recycled view is
 * given and keeping its child views in a Holder tag so reuse skips the lookups. Each row shows the
 * menu text as its title and the date joined with the code below it. The icon is the delete
 * drawable, faded in when the item is in edit mode, or payment_histry_yajirushi otherwise.
 */
package jp.ne.telronor.apps.ami2.activity.payment_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.ne.telronor.apps.ami2.R;

/**
 * 支払い済の履歴データのアダプタクラスです。
 *
 */
public class PaymentHistory_itemAdapter extends ArrayAdapter<BindData> {
    private LayoutInflater inflater;

    public PaymentHistory_itemAdapter(Context context, List<BindData> objects) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout
        // instead of using ArrayAdapter's resource.
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_payment_history_item, parent, false);
            holder = new Holder();
            holder.titleView = convertView.findViewById(R.id.list_payment_title);
            holder.dateView = convertView.findViewById(R.id.list_payment_date);
            holder.imageView = convertView.findViewById(R.id.deleteImageView);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        BindData item = getItem(position);

        holder.titleView.setText(item.menuText);
        // For example, dateText X and code 12 are shown as "X id:12".
        holder.dateView.setText(item.dateText + " id:" + item.code);

        if (item.edit) {
            holder.imageView.setImageResource(R.drawable.payment_histry_delete);

            // ちょっと点滅させる
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.00f, 1.00f);
            // Fades the icon from fully transparent to opaque over 500 ms each time an edit-mode
            // row is bound, so it replays whenever the row is rebound on scroll.
            alphaAnimation.setDuration(500);
            holder.imageView.startAnimation(alphaAnimation);
        } else {
            holder.imageView.setImageResource(R.drawable.payment_histry_yajirushi);
        }

        return convertView;
    }
}
