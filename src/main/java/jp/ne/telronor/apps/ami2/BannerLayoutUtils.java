/*
 * Inflates a banner row and wires its button_banner button so a click passes the captured context,
 * package name, link URL and tag to Functions.startApp, with null as the fourth argument. getRow
 * uses the row_banner layout and getIconRow uses row_banner_icon; otherwise the two methods match.
 */
package jp.ne.telronor.apps.ami2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import jp.ne.telronor.apps.ami2.utils.Functions;

public class BannerLayoutUtils {
	public static View getRow(final Context context, final String packageName, final String urlLink, final String tag) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the caller must attach the returned view; BannerManager
		// adds it to its banner area.
		View view = inflater.inflate(R.layout.row_banner, null);

		Button button = view.findViewById(R.id.button_banner);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Functions.startApp(context, packageName, urlLink, null, tag);
			}
		});

		return view;
	}

	public static View getIconRow(final Context context, final String packageName, final String urlLink, final String tag) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.row_banner_icon, null);

		Button button = view.findViewById(R.id.button_banner);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Functions.startApp(context, packageName, urlLink, null, tag);
			}
		});

		return view;
	}

}
