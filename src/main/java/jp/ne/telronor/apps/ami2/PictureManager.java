/*
 * Keeps process-wide static maps from URL to Bitmap and from URL to a millisecond value, shared by
 * every caller. The two maps are filled independently: addPicture sets no time, and
 * setPictureCacheTime needs no bitmap. Nothing here compares the stored time to a clock; callers
 * only read it back.
 */
package jp.ne.telronor.apps.ami2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

import jp.ne.telronor.apps.ami2.utils.Functions;

public class PictureManager {

	private static HashMap<String, Bitmap> mPicCache = new HashMap<String, Bitmap>();
	private static HashMap<String, Long> mPicCacheTime = new HashMap<String, Long>();

	public final static void addPicture(String url, Bitmap bmp){
		Functions.debuglog("PictureManager", "addPicture key="+url);
		mPicCache.put(url, bmp);
	}

	public final static Bitmap getPicture(String url){
		Functions.debuglog("PictureManager", "getPicture key="+url);

		// A missing key gives null, but so does a key stored with a null bitmap.
		if(mPicCache.containsKey(url) == false){
			return null;

		} else {
			return mPicCache.get(url);

		}
	}

	public final static void deletePicture(String url){
		// A time set for a URL that has no bitmap survives this call; deleteAllPicture clears
		// those entries in its second loop.
		if(mPicCache.containsKey(url)){
			mPicCache.remove(url);
			mPicCacheTime.remove(url);
		}
	}

	public final static void deleteAllPicture(){

		for(String key : new ArrayList<String>(mPicCache.keySet())){
			deletePicture(key);
		}

		for(String key : new ArrayList<String>(mPicCacheTime.keySet())){
			mPicCacheTime.remove(key);
		}
	}

	public final static void setPictureCacheTime(String url, long milisecond){
		Functions.debuglog("PictureManager", "setPictureCacheTime key="+url+" time:"+String.valueOf(milisecond));
		mPicCacheTime.put(url, milisecond);
	}

	public final static long getPictureCacheTime(String url){
		Functions.debuglog("PictureManager", "getPictureCacheTime key="+url);

		if(mPicCacheTime.containsKey(url) == false){
			return 0;

		} else {
			return mPicCacheTime.get(url);

		}

	}

}
