/*
 * Static helpers used across the app: a network check, a modal alert, an install check, and app or
 * screen launching. Others build a store redirect URL, send tracking parameters on a background
 * thread, save a bitmap as a JPEG registered with MediaStore, run alpha animations, turn marker
 * text into inline bitmap spans, and sort body keys numerically. Each endpoint getter passes its
 * URL through server(), which swaps the scheme and host when the "ami2.server" system property is
 * set. debuglog has an empty body, so every call to it produces no output.
 */
package jp.ne.telronor.apps.ami2.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.activity.input.InputActivity;
import jp.ne.telronor.apps.ami2.activity.main.MainActivity;
import jp.ne.telronor.apps.ami2.api.deprecated.APITrackingClient;
import jp.ne.telronor.apps.ami2.consts.Const;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils;

@Deprecated
public class Functions {
    /**
     * ネットワーク接続チェック
     */
    public static boolean isConnected(Context context){
    	// Returns false when there is no active network.
    	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    	if(connectivityManager.getActiveNetworkInfo() != null){
    		return connectivityManager.getActiveNetworkInfo().isConnected();
    	}

    	return false;
    }

    public static boolean alertDialog(Context context, String message, DialogInterface.OnClickListener listener){
    	AlertDialog.Builder alertDialog;

    	// The dialog has no title and one OK button that runs the listener. Because it is not
    	// cancelable, back and outside taps do not dismiss it. The method always returns true.
    	alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog);

    	alertDialog.setTitle(null);
    	alertDialog.setMessage(message);
    	alertDialog.setPositiveButton("OK", listener);
    	alertDialog.setCancelable(false);
    	alertDialog.create().show();

    	return true;
    }

    /**
     * 全角チェック
     */
    public static boolean isZenkaku(String textString) {
    	// Returns false at the first character in U+0000–U+007E, U+00A5, U+203E or U+FF61–U+FF9F,
    	// and true otherwise, so "ＡＢ" gives true, "Aｱ" stops at 'A', and an empty string gives
    	// true.
    	for (int idx = 0; idx < textString.length(); idx++) {
    		char c = textString.charAt(idx);
    		if (c <= '\u007e' || c == '\u00a5' || c == '\u203e' ||
    				(c >= '\uff61' && c <= '\uff9f')) {
    			return false;
    		}
    	}

    	return true;
	}

    /**
     * アプリケーションインストール済みチェック
     */
    public static boolean isInstalled(Context context, String packageName){
    	PackageManager packageManager = context.getPackageManager();

    	try {
    		// A missing package makes this throw NameNotFoundException, which becomes false.
    		packageManager.getApplicationInfo(packageName, 0);
    		return true;
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}

    }

    /**
     * アプリ起動
     */
    public static void startApp(Context context, String appID, String linkURL, String menuID, String requestCode) {

    	Functions.debuglog("Functions", "startApp. packageName is:"+appID+" urlLink is:"+linkURL+" menuID is:"+menuID+" requestCode is:"+requestCode);

    	// The branches are tried in order: a null appID with an http link opens the browser, then
    	// this app's own package opens an internal screen, and then an installed package is
    	// launched or else the link or store is opened.
    	if(appID == null && linkURL != null && linkURL.startsWith("http")) {
    		Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
    		urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		context.startActivity(urlIntent);
    		return;
    	}

        if("jp.ne.telronor.apps.ami2".equals(appID)) {

            Intent inputIntent = null;

            // With a non-empty menuID the input screen opens for that menu. Otherwise requestCode
            // "5" returns without launching anything, and any other code reuses the main screen
            // through CLEAR_TOP|SINGLE_TOP. On that path requestCode is compared with equals, so
            // it must not be null.
            if(menuID != null && menuID.length() != 0) {
                inputIntent = InputActivity.Companion.createIntent(context, menuID);
            } else {
                if(requestCode.equals("5")) {
                    return;
                }
                inputIntent = MainActivity.Companion.createIntent(context);
                inputIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                		Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            try {
                // Any exception from the tag lookup is caught and only passed to debuglog, so the
                // screen still opens without the extra.
                inputIntent.putExtra("tracking_prev",Const.TRACKING_TAG.get(requestCode));
            } catch (Exception ex) {
                debuglog("Functions", "no Tracking Tag. Requestcd is:"+requestCode);
            }

            context.startActivity(inputIntent);
            return;
        }

    	if(Functions.isInstalled(context, appID)) {
    		PackageManager packageManager = context.getPackageManager();
    		// The launched app receives menuID, possibly null, as the "call_menu_id" extra.
    		Intent intent = packageManager.getLaunchIntentForPackage(appID);
    		intent.putExtra("call_menu_id", menuID);
    		context.startActivity(intent);
    	} else {
    		try {
    			// For an app that is not installed, an http link opens in the browser and anything
    			// else opens the store page by package ID. Exceptions are swallowed, so a failure
    			// opens nothing.
    			if(linkURL != null &&  linkURL.startsWith("http")) {
    				Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
    				urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(urlIntent);
    			} else {
    				Uri appUri = Uri.parse("market://details?id=" + appID);
    				context.startActivity(new Intent(Intent.ACTION_VIEW, appUri));
    			}
    		} catch (Exception e) {
    		}
    	}
    }

    /**
     * ストアリダイレクトURLのリダイレクト加工を行う
     */
    public static String getStoreRedirectUrl(String storeID, String tag) {
		String redirectUrl = "";
		// Returns the empty string when storeID is null or starts with "http". Otherwise storeID
		// "com.x" with tag "t" gives the redirect base plus
		// "?ua_kind=android&from_appid=jp.ne.telronor.apps.ami2&to_appid=com.x&tag=t&ver=1", with
		// values appended as given.
		if(storeID != null && ! storeID.startsWith("http")) {
			redirectUrl = getStoreRedirectURL()+"?ua_kind=android";
			redirectUrl = redirectUrl + "&from_appid=" + "jp.ne.telronor.apps.ami2";
			redirectUrl = redirectUrl + "&to_appid=" + storeID;
			redirectUrl = redirectUrl + "&tag=" + tag;
			redirectUrl = redirectUrl + "&ver=1";
		}
		return redirectUrl;
    }

    /**
     * タグ送信ルーチン
     */
    public static void tracking(final Context context, final Map<String, String> params) {
    	// Returns at once; each entry of params becomes a request parameter, and a null map sends
    	// the request with none.
    	new Thread(){
    		public void run(){
    			APITrackingClient api = new APITrackingClient(context);
    			if(params != null) {
    				for (String key : params.keySet()) {
    					api.putParam(key, params.get(key));
    				}
    			}
    			api.getData(null);
    		}
    	}.start();
    }

	/**
	 * 年月日時分秒で日時フォーマット
	 */
	public static String formatDate(long time) {
        // Uses 24-hour time with zero-padded fields in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
        Date date=new Date(time);
        return sdf.format(date);
	}

	/**
	 * ストアレビュー表示判定
	 */
	public static boolean isStoreReview(Context context) {
		PackageManager packageManager = context.getPackageManager();

		// Any exception from reading the preference yields false.
		try {
			return PreferenceUtils.getBoolean(context,"store_review");
		} catch (Exception e) {
		}

		return false;
	}

	public static void saveStoreReview(Context context, boolean storeReview) {
		PackageManager packageManager = context.getPackageManager();
		PreferenceUtils.saveBoolean(context,"store_review",storeReview);
	}

	// 保存処理
	public static String saveBitmap(Context context, Bitmap bmp) throws IOException{
		// SDカードにフォルダを作成
		File file = new File( Environment.getExternalStorageDirectory().getPath() + "/");
		// The folder is the root of external storage; a SecurityException while creating it makes
		// the method return null.
		try {
			if (! file.exists()){
				file.mkdir();
			}
		} catch( SecurityException e ) {
			e.printStackTrace();
			return null;
		}
		Date date = new Date();
		// The name has one-second resolution, so two saves within the same second write to the
		// same file.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String dateString = simpleDateFormat.format(date);
		String fileName = dateString + ".jpg"; // ファイル名
		String attachName = file.getAbsolutePath() + "/" + fileName;
		// The JPEG is written at quality 100; an IOException returns null before MediaStore is
		// touched.
		try (FileOutputStream fileOutputStream = new FileOutputStream(attachName)) {
			// jpegで保存
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}

		// Registers the written path through the DATA column, then returns that absolute path.
		ContentValues contentValues = new ContentValues();
		ContentResolver contentResolver = context.getContentResolver();
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		contentValues.put(MediaStore.Images.Media.TITLE, fileName);
		contentValues.put(MediaStore.Images.Media.DATA, attachName);
		Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

		return attachName;
	}

	public static void StartAlphaAnimation(View target, float fromAlpha, float toAlpha, long durationMillis , long startOffset) {
        AlphaAnimation alphaAnimation = null;
        // Plays once, and fillAfter keeps the view at toAlpha after the animation ends.
        alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setStartOffset(startOffset);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(true);
        target.startAnimation(alphaAnimation);
	}

	public static void StartAlphaAnimation(View target, float fromAlpha, float toAlpha, long durationMillis , long startOffset, Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = null;
        alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setStartOffset(startOffset);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(listener);
        target.startAnimation(alphaAnimation);
	}

	public static void StartAlphaAnimation(View target, float fromAlpha, float toAlpha, long durationMillis , long startOffset, boolean yoyo) {
        AlphaAnimation alphaAnimation = null;
        // Repeats without end, reversing direction each cycle. The yoyo argument only selects this
        // overload and is not read.
        alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setStartOffset(startOffset);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        target.startAnimation(alphaAnimation);
	}

	/**
	 * 「<bokashi>」記号の部分をBitmapに置換する
	 */
	public static void TextReplaceBitmap(Context context, TextView textView, Bitmap bmp, String text) {
        // Every "*" in the result becomes an image, including any that were in the input before
        // the replacement.
        text = text.replaceAll("<bokashi>", "*");

		// ascent() is negative, so negating it gives the icon's side length: an ascent of -20
		// gives a 20×20 bitmap.
		int textSize = (int) -textView.getPaint().ascent();
		// 任意のサイズにリサイズ
		Bitmap resized = Bitmap.createScaledBitmap(bmp, textSize, textSize, true);
		SpannableString spannableString = new SpannableString(text);
		// 「*」記号の正規表現を定義
		final Pattern pattern = Pattern.compile("\\*");
		final Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			ImageSpan imageSpan = new ImageSpan(context, resized, ImageSpan.ALIGN_BASELINE);
			spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannableString);
	}

	/**
	 * 「<sp bokashi>　</sp>」記号の部分をBitmapに置換する
	 */
	public static void TextReplaceBitmap_ba(Context context, TextView textView, Bitmap bmp, String text) {
	     // Opening and closing tags both become "@", so the markers pair up in order.
	     text = text.replaceAll("<sp bokashi>", "@");
	     text = text.replaceAll("</sp>", "@");

	        // 最初の@の組に挟まれた文字数で置換方法を変える
	        int intS = text.indexOf("@");
	        // The first pair's inner length decides the case for every pair. "a@xy@b" gives intL =
	        // 4 - 1 - 1 = 2 and becomes "a**b". With no "@", both indices are -1, intL is -1 and
	        // no case matches. Lengths above 4 keep the original inner text with only the markers
	        // removed.
	        int intE = text.indexOf("@", (intS + 1));
	        int intL = (intE - intS) -1;
	        switch(intL) {
	        case 1:
	            text = text.replaceAll("@.*?@", "*");
	            break;
	        case 2:
	            text = text.replaceAll("@.*?@", "@**@");
	            String[] str2 = text.split("@", -1);
	            // Only a second marked span is shortened; a single span keeps its stars.
	            if (str2.length > 4) text = str2[0] + str2[1] + str2[2] +str2[3].replace("**", "*")  + str2[4];
	            break;
	        case 3:
	            text = text.replaceAll("@.*?@", "@***@");
	            String[] str3 = text.split("@", -1);
	            // Only a second marked span is shortened; a single span keeps its stars.
	            if (str3.length > 4) text = str3[0] + str3[1] + str3[2] +str3[3].replace("***", "*")  + str3[4];
	            break;
	        case 4:
	            text = text.replaceAll("@.*?@", "@****@");
	            String[] str4 = text.split("@", -1);
	            // Only a second marked span is shortened; a single span keeps its stars.
	            if (str4.length > 4) text = str4[0] + str4[1] + str4[2] +str4[3].replace("****", "*")  + str4[4];
	            break;
	        }

	        text = text.replaceAll("@", "");

		int textSize = (int) -textView.getPaint().ascent();
		// 任意のサイズにリサイズ
		Bitmap resized = Bitmap.createScaledBitmap(bmp, textSize, textSize, true);
		SpannableString spannableString = new SpannableString(text);
		// 「*」記号の正規表現を定義
		final Pattern pattern = Pattern.compile("\\*");
		final Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			ImageSpan imageSpan = new ImageSpan(context, resized, ImageSpan.ALIGN_BASELINE);
			spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannableString);
	}

	/**
	 * Body系ID配列ソート
	 */
	public static String[] sortBody(Map<String, Map<String, String>> bodyArray) {
		// The first four characters of each key are compared with the Body key. Shorter keys
		// throw, and a non-numeric remainder makes parseInt throw.
		StringBuffer bodyIndex = new StringBuffer();

		// "body"ではじまるString配列を作成
		Iterator<Map.Entry<String, Map<String, String>>> it = bodyArray.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Map<String, String>> entry = it.next();
			if(entry.getKey().substring(0, 4).equals(D.JsonResult.Body.getKey())) {
				bodyIndex.append(entry.getKey());
				bodyIndex.append(",");
			}
		}

		// int型に変換
		String[] bodyArrayStr = bodyIndex.length() == 0 ? new String[0] : bodyIndex.toString().split(",");
		int[] bodyArrayInt = new int[bodyArrayStr.length];
		for(int i=0; i < bodyArrayStr.length; i++) {
			bodyArrayInt[i] = Integer.parseInt(bodyArrayStr[i].replace(
					D.JsonResult.Body.getKey(), ""));
		}

		// Sorting as ints puts K2 before K10, where a string sort would not. A padded K07 comes
		// back as K7.
		Arrays.sort(bodyArrayInt);

		// 並び替え後のHashMapのキーを詰めバージョンで用意
		String[] sortedBodyArray = new String[bodyArrayInt.length];
		for(int i=0; i < bodyArrayInt.length; i++) {
			sortedBodyArray[i] = D.JsonResult.Body.getKey() + bodyArrayInt[i];
			debuglog("StringUtils", "sortedBodyArray[i]:"+sortedBodyArray[i]);
		}

		return sortedBodyArray;
	}

	/**
	 * デバッグログ出力（何も出力しない）
	 */
	public static void debuglog(String tag, String message) {
	}

	private static String server(String url) {
		String base = System.getProperty("ami2.server");
		return base == null ? url : url.replaceFirst("^http://[^/]+", base);
	}

	public static String getPushURL() {
		return server("http://app.service.example/android/api/pushRegist.html");
	}

	public static String getResultURL() {
		return server("http://app.service.example/android/api/result.html");
	}

	public static String getInfoURL() {
		return server("http://app.service.example/android/api/info.html");
	}

	public static String getMenuURL() {
		return server("http://app.service.example/android/api/menu.html");
	}

	public static String getOsusumeURL() {
		return server("http://portal.service.example/api/leaflets.html");
	}

	public static String getUranaviURL() {
		return server("http://portal.service.example/api/portal.html");
	}

	public static String getADBannerURL() {
		return server("http://portal.service.example/adv/getAD.html");
	}

	public static String getTrackingURL() {
		return server("http://app.service.example/android/api/tracking.html");
	}

	public static String getStoreRedirectURL() {
		return server("http://portal.service.example/api/storeRedirect.html");
	}

	public static String getIDFAURL() {
		return server("http://app.service.example/android/api/idfaRegist.html");
	}

	/**
	 * Unlike the other endpoints, this one ends in a slash, so the result is a directory-style
	 * base.
	 */
	public static String getResultDownloadURL() {
		return server("http://app.service.example/android/api/recovery/");
	}
}
