/*
 * Builds a screen of menu rows, grouped into sheets, from a JSON response that is fetched on a
 * background thread. It then downloads each row's icon on a second thread and sets the bitmaps on
 * the UI thread. onCreate starts the fetch only when a network is active. handlerJson converts the
 * response into mJsonValue and calls setLayout, which builds the views and fills mUranaviMenuList
 * and mIconViewList; getIcon then reads both collections. Bitmaps go into a static PictureManager
 * keyed by picture URL and shared by every instance, so an icon already cached is not fetched
 * again.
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

import jp.ne.telronor.apps.ami2.BannerManager;
import jp.ne.telronor.apps.ami2.PictureManager;
import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.UranaiAPI;
import jp.ne.telronor.apps.ami2.api.deprecated.APIUranaviClient;
import jp.ne.telronor.apps.ami2.consts.Const;
import jp.ne.telronor.apps.ami2.utils.Functions;

import org.json.JSONException;

public class UranaviView extends Activity {
	private Context mContext;

	/**
	 * Filled by setLayout in display order and iterated by the icon thread, which getIcon starts
	 * only after setLayout has returned.
	 */
	private ArrayList<UranaviMenu> mUranaviMenuList;
	/**
	 * Three levels: sheet key, then row index as a decimal string ("0", "1", …), then field name
	 * such as APPID or PICTURE, then the value.
	 */
	private Map<String, Map<String, Map<String, String>>> mJsonValue;
	private Handler mHandler;

	/**
	 * Maps each row's icon view to that row's picture URL, so several views that share one URL all
	 * receive the same cached bitmap.
	 */
	private HashMap<ImageView, String> mIconViewList;

	private static PictureManager pictureManager = new PictureManager();

	/**
	 * Volatile because onDestroy writes it on the UI thread while the icon thread reads it between
	 * downloads.
	 */
	private volatile boolean mPictureThread;

	private ProgressBar mProgressBar;


	public UranaviView() {
		mUranaviMenuList = null;
		mJsonValue = null;
		// A no-argument Handler binds to the constructing thread's Looper, so SetBmp posts and the
		// banner run on the UI thread.
		mHandler = new Handler();

		mIconViewList = null;

		mPictureThread = false;

		mProgressBar = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uranavi);

		mContext = this;
		UranaviUtils.saveNewBadge(mContext, "0");

		// ローディング
		mProgressBar = this.findViewById(R.id.progressbar);

		// Created before the fetch thread starts, because handlerJson's call to setLayout adds to
		// them.
		mUranaviMenuList = new ArrayList<UranaviMenu>();
		mIconViewList = new HashMap<ImageView, String>();

		// APIクライアント起動
		if(Functions.isConnected(mContext.getApplicationContext())) {
			// The network call runs off the UI thread; its result comes back through handlerJson
			// as a Message.
			new Thread(){
				public void run(){
					APIUranaviClient api = new APIUranaviClient(mContext);
					api.getData(handlerJson);
				}
			}.start();
		} else {
			// With no network, only the error dialog appears and the spinner is hidden; the lists
			// stay empty and getIcon never runs.
			Functions.alertDialog(mContext, getString(R.string.error_msg_connect), null);
			mProgressBar.setVisibility(View.GONE);
		}

		BannerManager adBanner = new BannerManager(mContext, mHandler, (LinearLayout)findViewById(R.id.banner_top));
		adBanner.setBanner(Const.BANNER_TAG_URANAVI_TOP);
	}

	public String getValue(String str) {
		// Returns the text after the first underscore, so "01_Love" gives "Love". With no
		// underscore, indexOf gives -1 + 1 = 0, so the whole string is returned.
		return str.substring(str.indexOf("_") + 1, str.length());
	}

	private void getIcon() {
		// Set before the thread starts so that a stop from onDestroy, which clears it, is not
		// overwritten later.
		mPictureThread = true;

		new Thread() {
			@Override
			public void run() {
				for(UranaviMenu menu : mUranaviMenuList) {
					if(pictureManager.getPicture(menu.getPicture()) == null) {
						// The stop flag is checked only before a download, so views of an already
						// cached icon are still updated after a stop.
						if(!mPictureThread) {
							break;
						}

						URL url = null;
						// A malformed URL or a failed open leaves img null, and that null is still
						// passed to addPicture under the URL.
						try {
							url = new URL(menu.getPicture());
						} catch (MalformedURLException e) {}

						InputStream is = null;
						try {
							if (url != null) is = url.openStream();
						} catch (IOException e) {}
						Bitmap img = is == null ? null : BitmapFactory.decodeStream(is);
						try {
							if (is != null) is.close();
						} catch (IOException e) {}

						pictureManager.addPicture(menu.getPicture(), img);
					}

					// アイコンセット
					for(ImageView key : mIconViewList.keySet()) {
						if(key != null && menu.getPicture().equals(mIconViewList.get(key))) {
							pictureManager.getPicture(mIconViewList.get(key));

							SetBmp setBmp = new SetBmp(key, menu);
							mHandler.post(setBmp);
						}
					}
				}

				// Cleared when the loop ends, so the flag also shows that no icon thread is
				// running.
				mPictureThread = false;
			}
		}.start();
	}

	/**
	 * Looks up the bitmap by URL when it runs on the UI thread, not when it is created; any
	 * exception from setting it is ignored.
	 */
	private class SetBmp implements Runnable {
        private ImageView imageView;
        private String pictureUrl;
        private String id;

        public SetBmp(ImageView imageView, UranaviMenu menu) {
            this.imageView = imageView;
            this.pictureUrl = menu.getPicture();
        }
        public void run() {
        	try {
        		imageView.setImageBitmap(pictureManager.getPicture(pictureUrl));
        	} catch (Exception e) {

        	}
        }
    }

	// JSON結果処理ハンドラ
	private final Handler handlerJson = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Reads the "RESPONSE" string that the API client put into the message's Bundle.
			String response = null;
			Bundle bundle = msg.getData();
			response = bundle.getString("RESPONSE");

			Functions.debuglog("UranaviView", "Uranavi JSON:" + response);

			try {
				mJsonValue = UranaiAPI.convertFromMenuJsonOsusume(response);
				// setLayout must run before getIcon, because getIcon iterates the lists that
				// setLayout fills. The finally block hides the spinner on both success and
				// JSONException.
				setLayout();
				getIcon();
			} catch (JSONException e) {
				Functions.alertDialog(mContext, getString(R.string.error_msg_data), null);
			} finally {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	};

	private void setLayout() {
		LinearLayout uranaviLayout = findViewById(R.id.uranavi_area);

		try {
			// Sheet keys are sorted as strings, so "10_x" comes before "2_y". The key "control" is
			// skipped, and each other sheet gets a title from getValue.
			Object[] sheetBase = mJsonValue.keySet().toArray();

			Arrays.sort(sheetBase);

			for(int i = 0; i < sheetBase.length; i++) {
				if(!sheetBase[i].equals("control")) {
					View sheetView = UranaviLayoutUtils.getSheetRowView(mContext, getValue(sheetBase[i].toString()));
					LinearLayout layout = sheetView.findViewById(R.id.category_area);

					// Only the number of row keys is used. Rows are then fetched as "0" to n-1, so
					// row indices must be contiguous from zero.
					Object[] categoryBase =  mJsonValue.get(sheetBase[i]).keySet().toArray();

					for(int j=0; j < categoryBase.length; j++) {
						UranaviMenu menu = new UranaviMenu();
						menu.setAppID(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("APPID"));
						// MENUID is set only when it is non-empty; otherwise the menu keeps its
						// default.
						if(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("MENUID") != null
								&& mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("MENUID").length() > 0 ) {
							menu.setMenuID(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("MENUID"));
						}
						menu.setPicture(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("PICTURE"));
						menu.setText1(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("TEXT1"));
						menu.setText2(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("TEXT2"));
						String newFlg = mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("NEW");
						// NEW is parsed as an int: "3" gives 3, while a missing, empty or
						// non-numeric value gives 0.
						if(newFlg != null && newFlg.length() != 0) {
							try {
								menu.setNewFlg((Integer.parseInt(newFlg)));
							} catch(NumberFormatException e) {
								menu.setNewFlg(0);
							}
						} else {
							menu.setNewFlg(0);
						}
						// The menu is listed before its LAYOUT is checked, so a row skipped below
						// still has its icon downloaded but gets no view.
						mUranaviMenuList.add(menu);

						View menuItemView;

						// LAYOUT "1" or "2" picks the row builder and any other value skips the
						// row. A missing LAYOUT throws, and the outer catch then silently ends the
						// build, keeping the sheets already added.
						if(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("LAYOUT").equals("1")) {
							menuItemView = UranaviLayoutUtils.getRowViewLayout1(mContext, menu, 6);
						} else if(mJsonValue.get(sheetBase[i]).get(String.valueOf(j)).get("LAYOUT").equals("2")) {
							menuItemView = UranaviLayoutUtils.getRowViewLayout2(mContext, menu, 6);
						} else {
							continue;
						}

						ImageView iconImage = menuItemView.findViewById(R.id.app_icon);

						mIconViewList.put(iconImage, menu.getPicture());

						layout.addView(menuItemView);
					}
					uranaviLayout.addView(sheetView);
				}
			}
		} catch (Exception e) {

		}
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the icon thread at its next download check; a download already in progress still
		// completes.
		mPictureThread = false;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
