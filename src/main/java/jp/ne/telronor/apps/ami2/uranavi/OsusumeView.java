/*
 * Activity that downloads the recommendation list, builds one titled sheet of app rows per
 * category, then fills in each row's icon. onCreate starts a worker thread whose API client posts
 * the JSON to handlerJson. That handler runs on the main thread, converts the JSON into a nested
 * map, calls setLayout and then getIcon, and hides the progress bars. getIcon runs another worker
 * that downloads uncached pictures into a cache shared by all instances and posts SetBmp runnables
 * that set them on the main thread. mPictureThread lets onDestroy stop the download loop.
 */
package jp.ne.telronor.apps.ami2.uranavi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.ne.telronor.apps.ami2.PictureManager;
import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.UranaiAPI;
import jp.ne.telronor.apps.ami2.api.deprecated.APIOsusumeClient;
import jp.ne.telronor.apps.ami2.consts.Const;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

import org.json.JSONException;

/**
 * おすすめオブジェクトの表示を行う画面
 */
public class OsusumeView extends Activity    {
	
	/**
	 * おすすめメニューのリスト
	 */
	private ArrayList<UranaviMenu> mUranaviMenuList = null;
	/**
	 * Static, so downloaded pictures stay cached across instances of this screen and are not
	 * fetched again.
	 */
	private static PictureManager pictureManager = new PictureManager();

	/**
	 * JSONのデータ
	 */
	private Map<String, Map<String, Map<String, String>>> mJsonValue = null;
	
	private Context mContext;
	/**
	 * Created while the activity is built on the main thread, so the runnables posted to it run
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Maps each row's icon ImageView to the picture URL it should show; setLayout fills it before
	 * the icon worker reads it.
	 */
	private HashMap<ImageView, String> mIconViewList = null;
	/**
	 * Volatile because onDestroy writes it on the main thread while the icon worker reads it.
	 */
	private volatile boolean mPictureThread = false;
	private ProgressBar mProgressBar = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// タイトルを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_osusume);

		mContext = OsusumeView.this;
		mProgressBar = findViewById(R.id.progressbar);
		
		mUranaviMenuList = new ArrayList<UranaviMenu>();
		mIconViewList = new HashMap<ImageView, String>();
		
		// Without a connection, only an alert is shown and the progress bar is hidden; the list
		// stays empty.
		if (Functions.isConnected(mContext.getApplicationContext())) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					// データ取得を行いJSONをハンドラに返す
					APIOsusumeClient client = new APIOsusumeClient(mContext);
					// The result arrives later through handlerJson, not as a return value.
					client.getData(handlerJson);
				}
			};

			thread.start();
		} else {
			Functions.alertDialog(mContext, getString(R.string.error_msg_connect), null);
			mProgressBar.setVisibility(View.GONE);
		}
		
		// mJsonValue is still null at this point, so setLayout catches the resulting exception and
		// adds nothing; the rows are built when handlerJson calls it again.
		setLayout();
		
		S.INSTANCE.responsiveScreen(this);
	}

	/**
	 * おすすめ画像を取得する
	 */
	private void getIcon() {
		// 画像取得を行うスレッドがスタートしたことをセット
		mPictureThread = true;

		// スレッドでアイコン取得実行
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Every stored menu is visited, including items whose LAYOUT produced no row; a
				// picture is downloaded only when the cache holds none for its URL.
				for (UranaviMenu menu : mUranaviMenuList) {
					// The stop flag is tested only before a download, so cached pictures are still
					// posted after it is cleared, until the next uncached one ends the loop.
					if (OsusumeView.pictureManager.getPicture(menu.getPicture()) == null) {
						// 画像取得を中断
						if (!mPictureThread) break;

						URL url = null;
						InputStream is = null;
						// URLクラス取得
						try {
							// A malformed URL, a failed open or a failed decode each leave bitmap
							// null, and the null is still stored under the URL.
							url = new URL(menu.getPicture());
						} catch (MalformedURLException e) {
						}

						// URLのストリームを開く
						try {
							if (url != null) is = url.openStream();
						} catch (IOException e) {
						}

						// Bitmap変換
						Bitmap bitmap = is == null ? null : BitmapFactory.decodeStream(is);
						try {
							if (is != null) is.close();
						} catch (IOException e) {
						}

						// 取得した画像をセットに追加
						OsusumeView.pictureManager.addPicture(menu.getPicture(), bitmap);
					}
					
					// 画像を対応するViewに転送するRunnableクラス追加
					for (ImageView view : mIconViewList.keySet()) {
						// Several rows may share one picture URL, and each matching view gets its
						// own SetBmp.
						if (view != null && menu.getPicture().equals(mIconViewList.get(view))) {

							Bitmap bitmap = OsusumeView.pictureManager.getPicture(mIconViewList.get(view));
							
							// 画像セット処理クラス作成
							SetBmp setbmp = new SetBmp(view, menu);
							
							// ハンドラに登録
							mHandler.post(setbmp);
						}
					}
				}

				// 画像取得スレッドが終了したことをセット
				mPictureThread = false;
			}
		};
		thread.start();
	}

	/**
	 * レイアウトを完成させる
	 */
	private void setLayout() {

		// idのレイアウトを取得
		LinearLayout objectView = findViewById(R.id.uranavi_area);

		// Any exception, such as a null map or a missing field, silently stops the build; sheets
		// that were already completed stay on screen.
		try {
			// 並び替えるためキーを配列で取得
			Object[] key = mJsonValue.keySet().toArray();
			Arrays.sort(key);

			// カテゴリごとに一シートずつ表示
			for (int i = 0; i < key.length; i++) {

				// controlは表示しない
				if (key[i].equals("control"))  continue;

				// The sheet title is the key text after its first underscore; for example,
				// "2_news" gives "news".
				View row = OsusumeLayoutUtils.getSheetRowView(mContext, getValue(key[i].toString()));
				LinearLayout category = row.findViewById(R.id.category_area);

				// Only the number of children is used: items are then read by the keys "0" up to
				// count-1. With a gap such as "0","2", the lookup of "1" is null and the
				// NullPointerException ends the whole build through the outer catch.
				Object[] child = mJsonValue.get(key[i]).keySet().toArray();
				for (int j = 0; j < child.length; j++) {
					UranaviMenu menu = new UranaviMenu();

					menu.setAppID(mJsonValue.get(key[i]).get(String.valueOf(j)).get("APPID"));
					menu.setPicture(mJsonValue.get(key[i]).get(String.valueOf(j)).get("PICTURE"));
					menu.setText1(mJsonValue.get(key[i]).get(String.valueOf(j)).get("TEXT1"));
					menu.setText2(mJsonValue.get(key[i]).get(String.valueOf(j)).get("TEXT2"));
					
					// NEWフラグ
					String newFlg  = mJsonValue.get(key[i]).get(String.valueOf(j)).get("NEW");
					// A missing, empty or non-numeric NEW value becomes 0.
					if (newFlg != null && newFlg.length() != 0) {
						try {
							menu.setNewFlg(Integer.parseInt(newFlg));
						} catch (NumberFormatException e) {
							menu.setNewFlg(0);
						}
					} else {					
						menu.setNewFlg(0);
					}
					
					// Added before the LAYOUT check, so getIcon still fetches pictures for skipped
					// items.
					mUranaviMenuList.add(menu);
					
					// ランチャーボタン行を追加
					View menuRow;
					// Only LAYOUT "1" and "2" produce a row. Any other value skips the item, and
					// both layouts pass this screen's request code.
					if (mJsonValue.get(key[i]).get(String.valueOf(j)).get("LAYOUT").equals("1")) {
						menuRow = OsusumeLayoutUtils.getRowViewLayout1(mContext, menu, Const.REQUEST_OSUSUMEVIEW);
					} else if (mJsonValue.get(key[i]).get(String.valueOf(j)).get("LAYOUT").equals("2")) {
						menuRow = OsusumeLayoutUtils.getRowViewLayout2(mContext, menu, Const.REQUEST_OSUSUMEVIEW);
					} else {
						continue;
					}
					
					// 画像を更新するViewをセットに追加
					ImageView icon = menuRow.findViewById(R.id.app_icon);
					mIconViewList.put(icon, menu.getPicture());

					category.addView(menuRow);
				}
				
				objectView.addView(row);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 破棄時に画像取得スレッドを止めるフラグを下ろす
	 */
	@Override
	protected void onDestroy() {
		// Ends the icon loop before its next download; a download already in progress still
		// completes.
		mPictureThread = false;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 取得済みの画像をUIスレッドからViewにセットするRunnable
	 */
	private class SetBmp implements Runnable {
		
		private ImageView imageView;
		private String pictureUrl;
		private String id;


		public SetBmp(ImageView imageView, UranaviMenu menu) {
			this.imageView = imageView;
			this.pictureUrl = menu.getPicture();
		}
		
		// マルチスレッドから画像をViewに設定するメソッド
		@Override
		public void run() {
			try {

				// Reads the bitmap from the cache when it runs, so it shows whatever is stored for
				// the URL at that moment, which may be null; any exception is ignored.
				imageView.setImageBitmap(pictureManager.getPicture(pictureUrl));
				
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * おすすめのJSONを受け取るハンドラ
	 */
	private final Handler handlerJson = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 取得されたJSONを受け取る
			Bundle b = msg.getData();
			// The JSON text is read from the RESPONSE key of the message data.
			String json = b.getString("RESPONSE");

			// JSONデバッグ表示
			Functions.debuglog("OsusumeView", "OSUSUME JSON:" + json);

			// JSONをデータ構造体に変換
			try {
				// setLayout must run before getIcon, because getIcon walks the menu list and icon
				// views that setLayout fills.
				mJsonValue = UranaiAPI.convertFromMenuJsonOsusume(json);

				// 画像付きレイアウトの作成開始
				setLayout();

				// 画像の取得
				getIcon();

			} catch (JSONException e) {
				// JSONのまま表示するより親切な表示
				Functions.alertDialog(mContext, getString(R.string.error_msg_data), null);
			} finally {
				// Runs after both success and a parse failure, so the progress display is removed
				// once any response arrives.
				mProgressBar.setVisibility(View.GONE);
				((LinearLayout)((Activity)mContext).findViewById(R.id.progressbar_area)).setVisibility(View.GONE);
			}
		}
	};
	
	public String getValue(String sheet) {
		
		// Returns the text after the first underscore; with none, indexOf gives -1 and the whole
		// string is returned.
		return sheet.substring(sheet.indexOf("_")+1, sheet.length());
	}

}
