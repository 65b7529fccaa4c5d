/*
 * Fetches an ad banner in the background and shows it in a given LinearLayout. setBanner starts a
 * thread that asks APIADBannerClient for data with app_id and tag, and the reply reaches
 * handlerData. handlerData starts a second thread that parses the JSON, keeps the link URL and app
 * id in fields, and downloads the image. The decoded bitmap is posted to the caller's handler as a
 * SetBannerRow, which builds the row through BannerLayoutUtils and replaces the layout's children.
 */
package jp.ne.telronor.apps.ami2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import jp.ne.telronor.apps.ami2.api.deprecated.APIADBannerClient;
import jp.ne.telronor.apps.ami2.utils.Functions;

import org.json.JSONException;

public class BannerManager {
	private Context mContext = null;
	private Handler mHandler = null;
	private LinearLayout mLayout = null;
	private String mTag = null;
	
	private String mResponeMsg = null;
	private String mLinkUrl = null;
	private String mAppID = null;
	
	private boolean mIconType = false;

	public BannerManager(Context context, Handler handler, LinearLayout layout) {
		mContext = context;
		mHandler = handler;
		mLayout = layout;
	}

	public void setIconBanner(String tag) {
		// The flag is never cleared, so later setBanner calls on this instance also use the icon
		// layout.
		mIconType = true;
		setBanner(tag);
	}
	
	public void setBanner(final String tag) {

		mTag = tag;

		// Without a connection nothing is requested and the layout keeps its current contents.
		if (Functions.isConnected(mContext.getApplicationContext())) {

			new Thread() {

				@Override
				public void run() {
					APIADBannerClient client = new APIADBannerClient(mContext);
					client.putParam("app_id", "ami2");
					client.putParam("tag", tag);
					client.getData(handlerData);
				}
			}.start();

		}
	}

	/**
	 * Built with the no-argument constructor as a field initializer, so it runs on the looper of
	 * the thread that constructs the BannerManager.
	 */
	private final Handler handlerData = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			Bundle bundle = msg.getData();
			String response = bundle.getString("RESPONSE");
			Functions.debuglog("BannerManager " + mTag, "getAD res:" + response);

			// Also kept in a field; the worker thread below reads this reply's own value.
			mResponeMsg = response;

			try {
				new Thread() {
					@Override
					public void run() {

						Map<String,String> map = null;

						try {
							map = UranaiAPI.convertFromADBannerJson(response);

							mLinkUrl = map.get("link_url");
							mAppID = map.get("ad_app_id");
						} catch (JSONException e) {
						}

						Functions.debuglog("BannerManager " + mTag, "setBanner run");

						try {
							// If parsing failed, map is still null and map.get throws
							// NullPointerException, which the catch below logs, so no banner is
							// shown.
							if(map.get("image_url") != null){
								URL imageUrl = new URL(map.get("image_url"));

								try (InputStream in = imageUrl.openStream()) {
									Bitmap bmp = BitmapFactory.decodeStream(in);
									SetBannerRow row = new SetBannerRow(mLayout, bmp);
									// Posted to mHandler so the view changes happen on that
									// handler's thread rather than on this worker.
									mHandler.post(row);
								} catch (IOException e) {
									Functions.debuglog("BannerManager " + mTag, "IOException");
								}
							}
						} catch (NullPointerException e) {
							Functions.debuglog("BannerManager " + mTag, "NullPointerException");
						} catch (MalformedURLException e) {
							Functions.debuglog("BannerManager " + mTag, "MalformedURLException");
						}
					}
				}.start();

			} catch (Exception e) {
				Functions.debuglog("BannerManager " + mTag, "Exception");
			}
	
		}
	};

	private class SetBannerRow implements Runnable {

		private LinearLayout banner_area = null;
		private Bitmap bmp = null;
		
		public SetBannerRow(LinearLayout layout, final Bitmap bimap) {
			banner_area = layout;
			bmp = bimap;
		}

		@Override
		public void run() {
			try {
				View view = null;
				
				// mAppID, mLinkUrl and mTag are read when this runs, not when the row was created,
				// so a later reply can change what the row links to.
				if (mIconType) {
					view = BannerLayoutUtils.getIconRow(mContext, mAppID, mLinkUrl, mTag);
				} else {
					view = BannerLayoutUtils.getRow(mContext, mAppID, mLinkUrl, mTag);
				}				
											
				ImageView imageView = view.findViewById(R.id.image_banner);
				imageView.setImageBitmap(bmp);
	
				// Clearing first leaves exactly one banner row in the area after each run, however
				// often setBanner is called.
				banner_area.removeAllViews();
				banner_area.addView(view);
				banner_area.invalidate();
			} catch (Exception e) {
				Functions.debuglog("BannerManager " + mTag, "setBanner SetBannerRow Exception");
			}			
		}		
	}
}
