/*
 * Builds the views of the ウラナビ list: two row builders for one UranaviMenu item and a titled sheet
 * to hold them. Each row shows the item's texts, launches its app with the item's menu ID when its
 * button is pressed, and shows a badge chosen from the NEW flag. Both row builders inflate the
 * same layout, so they produce identical rows.
 */
package jp.ne.telronor.apps.ami2.uranavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.ui.layout.LayoutUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;

/**
 * ウラナビ画面のレイアウトを作成するクラス
 */
public class UranaviLayoutUtils {

	/**
	 * UranaviMenuクラスの情報を元に行を一行生成
	 */
	public static View getRowViewLayout1(final Context context, final UranaviMenu uranaviMenu, final int requestCode)
	{
		final View view;
		
		// 行のレイアウトをインフレート
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller attaches the row.
		view = inflater.inflate(R.layout.row_uranavi_mini, null);

		((TextView)view.findViewById(R.id.text1)).setText(uranaviMenu.getText1());
		((TextView)view.findViewById(R.id.text2)).setText(uranaviMenu.getText2());
		
		// ランチャーボタンを押したときの動作
		((Button)view.findViewById(R.id.button_uranavi_app)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses the tag "uranavi" and passes the item's menu ID along with the app ID; the
				// request code is passed as a string.
				String redirectUrl = Functions.getStoreRedirectUrl(uranaviMenu.getAppID(), "uranavi");
				Functions.startApp(context, uranaviMenu.getAppID(), redirectUrl, uranaviMenu.getMenuID(), String.valueOf(requestCode));
			}
		});
		
		// NEWフラグがONの場合、そのバッチを表示する
		int badgeId = LayoutUtils.getBadgeResourceID(context, uranaviMenu.getNewFlg());
		// A resource ID of 0 means no badge applies, and the layout's image is left as it is.
		if (badgeId != 0) {
			ImageView image = view.findViewById(R.id.image_badge);
			image.setImageResource(badgeId);
		}
		
		return view;
	}

	/**
	 * UranaviMenuクラスの情報を元に行を一行生成
	 */
	public static View getRowViewLayout2(final Context context, final UranaviMenu uranaviMenu, final int requestCode)
	{
		final View view;
		
		// 行のレイアウトをインフレート
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same layout and ids as getRowViewLayout1, so the two methods build the same row.
		view = inflater.inflate(R.layout.row_uranavi_mini, null);

		((TextView)view.findViewById(R.id.text1)).setText(uranaviMenu.getText1());
		((TextView)view.findViewById(R.id.text2)).setText(uranaviMenu.getText2());
		
		// ランチャーボタンを押したときの動作
		((Button)view.findViewById(R.id.button_uranavi_app)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String redirectUrl = Functions.getStoreRedirectUrl(uranaviMenu.getAppID(), "uranavi");
				Functions.startApp(context, uranaviMenu.getAppID(), redirectUrl, uranaviMenu.getMenuID(), String.valueOf(requestCode));
			}
		});
		
		// NEWフラグがONの場合、そのバッチを表示する
		int badgeId = LayoutUtils.getBadgeResourceID(context, uranaviMenu.getNewFlg());
		if (badgeId != 0) {
			ImageView image = view.findViewById(R.id.image_badge);
			image.setImageResource(badgeId);
		}
		
		return view;
	}

	/**
	 * 見出し付きのシート行を生成
	 */
	public static View getSheetRowView(final Context context, final String text)
	{
		final View view;

		// シートのレイアウトをインフレート
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the title is set here; the caller adds the item rows inside this sheet.
		view = inflater.inflate(R.layout.row_uranavi_sheet, null);

		((TextView)view.findViewById(R.id.sheet_title)).setText(text);

		return view;
	}
}
