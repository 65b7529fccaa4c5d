/*
 * Builds the views of the recommendation screen: two row variants for one UranaviMenu item, and a
 * titled sheet that holds them. Each row shows the item's two texts, launches the item's app when
 * its button is pressed and shows a badge chosen from the item's NEW flag. The two row builders
 * differ only in layout file and text view ids.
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
 * おすすめ画面のレイアウトを作成するクラス
 */
public class OsusumeLayoutUtils {
	
	/**
	 * UranaviMenuクラスの情報を元に行を一行生成
	 */
	public static View getRowViewLayout1(final Context context, final UranaviMenu uranaviMenu, final int requestCode)
	{
		final View view;
		
		// 行のレイアウトをインフレート
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller attaches the row with addView.
		view = inflater.inflate(R.layout.row_osusume, null);

		((TextView)view.findViewById(R.id.text1)).setText(uranaviMenu.getText1());
		((TextView)view.findViewById(R.id.text2)).setText(uranaviMenu.getText2());
		
		// ランチャーボタンを押したときの動作
		((Button)view.findViewById(R.id.button_osususme_app)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The store redirect URL is built with the tag "uranavi_app", and no menu ID is
				// passed, unlike the ウラナビ rows; the request code is passed on as a string.
				String redirectUrl = Functions.getStoreRedirectUrl(uranaviMenu.getAppID(), "uranavi_app");
				Functions.startApp(context, uranaviMenu.getAppID(), redirectUrl, null, String.valueOf(requestCode));
			}
		});
		
		// NEWフラグがONの場合、そのバッチを表示する
		int badgeId = LayoutUtils.getBadgeResourceID(context, uranaviMenu.getNewFlg());
		// A resource ID of 0 means the flag has no badge, so the layout's default image is left
		// unchanged.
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
		// Same as getRowViewLayout1 except for the smaller row layout and its mini_text ids; the
		// button and badge ids are shared.
		view = inflater.inflate(R.layout.row_osusume_mini, null);

		((TextView)view.findViewById(R.id.mini_text1)).setText(uranaviMenu.getText1());
		((TextView)view.findViewById(R.id.mini_text2)).setText(uranaviMenu.getText2());
		
		// ランチャーボタンを押したときの動作
		((Button)view.findViewById(R.id.button_osususme_app)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String redirectUrl = Functions.getStoreRedirectUrl(uranaviMenu.getAppID(), "uranavi_app");
				Functions.startApp(context, uranaviMenu.getAppID(), redirectUrl, null, String.valueOf(requestCode));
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
		// The caller adds the item rows to the category_area inside this sheet.
		view = inflater.inflate(R.layout.row_osusume_sheet, null);

		((TextView)view.findViewById(R.id.sheet_title)).setText(text);


		return view;
	}
}
