/*
 * Turns JSON response text into nested maps of strings, and also builds a digit-sum access key and
 * converts between bytes and hex text. Most converters read the top-level "jsondata" array and
 * branch on each entry's "name". Some fields, such as "body" and "subtitle", hold JSON text of
 * their own, which is parsed a second time by wrapping it in a {"data":...} object. All methods
 * are static and share no state. Any JSONException from the parsing is passed on to the caller,
 * and progress is written through Functions.debuglog.
 */
package jp.ne.telronor.apps.ami2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.ne.telronor.apps.ami2.utils.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 占いAPI API
 */
public class UranaiAPI {

	/**
	 * jsonデータをＭａｐに変換
	 *
	 * @param data
	 *            jsonデータ
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,Map<String,String>> convertFromJson(String data) throws JSONException {
		// _mrc is reassigned to a new map before each use, so no entry's map is shared with
		// another entry.
		Map<String,String> _mrc = null;
		Map<String,Map<String,String>> mapJson = new HashMap<String,Map<String,String>>();
		JSONArray params;

		// Throws JSONException when the text is not a JSON object or has no "jsondata" array.
		params = new JSONObject(data).getJSONArray("jsondata");
		int count = params!=null?params.length():0;
		for(int i=0;i<count;i++){
			JSONObject item = params.getJSONObject(i);
			String _name = item.getString("name");
			Functions.debuglog("UranaiAPI", "_name:"+_name);

			//各データのkey抽出
			if(_name.equals("control")){//control
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				// Keyed by the entry name, so a later entry with the same name replaces an earlier
				// one.
				mapJson.put(_name, _mrc);
			} else if(_name.equals("portal_info")){//portal_info
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				mapJson.put(_name, _mrc);
			} else if(_name.equals("app_info")){//app_info
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				mapJson.put(_name, _mrc);
			} else if(_name.equals("new_app")){//new_app
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				mapJson.put(_name, _mrc);
			} else if(_name.equals("menulist_info")){//menulist_info
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				mapJson.put(_name, _mrc);
			} else if(_name.equals("person")){//person
				String body = item.getString("body");
				// Here the body must already be a JSON array, because it is not wrapped in
				// brackets as in the default branch.
				JSONObject responses = new JSONObject("{\"data\":"+body+"}");
				JSONArray personList = responses.getJSONArray("data");
				Functions.debuglog("UranaiAPI", "length:"+String.valueOf(personList.length()));

				int personListCount = personList!=null?personList.length():0;
				for(int j=0;j<personListCount;j++){

					String _person = null;
					_mrc = new HashMap<String,String>();

					JSONObject j_person = personList.getJSONObject(j);
					Iterator iterPerson = j_person.keys();
					while (iterPerson.hasNext()) {
						String key = (String)iterPerson.next();
						String val = j_person.getString(key);
						if (key.equals("person")){
							_person = val;
						}

						// _mrc is new for each person element, so this check only skips keys
						// already seen in that same element.
						if(_mrc.get(key)==null){

							Functions.debuglog("UranaiAPI", "person:"+_person+":"+key+"="+val);
							_mrc.put(key,val);
						}
					}

					// Elements without a "person" key are dropped. Each kept element is stored as
					// "person" plus its value, so a person "3" is stored as "person3", and a
					// repeated value overwrites the earlier element.
					if (_person!=null){
						mapJson.put("person"+_person, _mrc);
					}
				}
			} else if(_name.equals("new_info")){//new_info
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				mapJson.put(_name, _mrc);
			} else if(_name.equals("update_info")){//update_info
				_mrc = new HashMap<String,String>();
				Iterator iterItem = item.keys();
				while (iterItem.hasNext()) {
					String key = (String)iterItem.next();
					_mrc.put(key, item.getString(key));
				}
				mapJson.put(_name, _mrc);
			} else{
				//body内解析（MSGのタグは改行・除去）
				String body = item.getString("body");
				Functions.debuglog("UranaiAPi", body);
				// Wrapping the body in brackets accepts a single object or several comma-separated
				// objects. For example, {"A":"1"},{"A":"2"} becomes a two-element array.
				JSONObject responses = new JSONObject("{\"data\":["+body+"]}");
				JSONArray bodyList = responses.getJSONArray("data");
				// One map collects keys from all body elements. Because of the null check below,
				// the first value seen for a key wins: "A" stays "1" in the example above.
				_mrc = new HashMap<String,String>();

				int bodyListCount = bodyList!=null?bodyList.length():0;
				for(int j=0;j<bodyListCount;j++){
					JSONObject j_body = bodyList.getJSONObject(j);
					Iterator iterBody = j_body.keys();
					while (iterBody.hasNext()) {
						String key = (String)iterBody.next();
						String val = j_body.getString(key);

						if(_mrc.get(key)==null){
							if(key.equals("MSG")){
								// These patterns contain no regex metacharacters, so replaceAll
								// matches them literally. Only the listed spellings of the tags
								// are handled.
								val = val.replaceAll("<BR>", "\r\n");
								val = val.replaceAll("<br>", "\r\n");
								val = val.replaceAll("<BR/>", "\r\n");
								val = val.replaceAll("<br/>", "\r\n");
								val = val.replaceAll("<BR />", "\r\n");
								val = val.replaceAll("<br />", "\r\n");
								val = val.replaceAll("<b>", "");
								val = val.replaceAll("</b>", "");
								val = val.replaceAll("<B>", "");
								val = val.replaceAll("</B>", "");
							}
							Functions.debuglog("UranaiAPi", key+"="+val);
							_mrc.put(key,val);
						}
					}
				}
				mapJson.put(_name, _mrc);
			}
		}

		return mapJson;
	}

    /**
     * jsonデータをＭａｐに変換
     *
     * @param data
     *            jsonデータ
     * @return Map
     */
    @SuppressWarnings("unchecked")
    public static Map<String,Map<String,String>> convertFromMenuJson(String data) throws JSONException {
        Map<String,String> _mrc = null;
        Map<String,Map<String,String>> mapJson = new HashMap<String,Map<String,String>>();
        JSONArray params;

        params = new JSONObject(data).getJSONArray("jsondata");
        int count = params!=null?params.length():0;
        for(int i=0;i<count;i++){
            JSONObject item = params.getJSONObject(i);
            String _name = item.getString("name");
            Functions.debuglog("UranaiAPI", "_name:"+_name);

            //各データのkey抽出
            if(_name.equals("control")){//control
                _mrc = new HashMap<String,String>();
                Iterator iterItem = item.keys();
                while (iterItem.hasNext()) {
                    String key = (String)iterItem.next();
                    Functions.debuglog("UranaiAPI", "control key:"+key+" = "+item.getString(key));
                    _mrc.put(key, item.getString(key));
                }
                mapJson.put(_name, _mrc);
            } else {
                //body内解析。
                String body = item.getString("body");
                // As in the default branch of convertFromJson, the body is wrapped in brackets.
                // Here, though, keys from all elements are merged with no check, so a later
                // element's value overwrites an earlier one.
                JSONObject responses = new JSONObject("{\"data\":["+body+"]}");
                JSONArray bodyList = responses.getJSONArray("data");
                _mrc = new HashMap<String,String>();

                int bodyListCount = bodyList!=null?bodyList.length():0;
                for(int j=0;j<bodyListCount;j++){
                    JSONObject j_body = bodyList.getJSONObject(j);
                    Iterator iterBody = j_body.keys();
                    while (iterBody.hasNext()) {
                        String key = (String)iterBody.next();
                        String val = j_body.getString(key);

                        Functions.debuglog("UranaiAPI", "key:"+key+"="+val);
                        _mrc.put(key,val);
                    }
                }
                mapJson.put(_name, _mrc);
            }
        }

        return mapJson;
    }

	/**
	 * _name がcontrol以外(menuID1つごと)、中のsubtitle(SUB_NO)ごとにまとめる
	 * @param data
	 *            jsonデータ
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,Map<String,Map<String,String>>> convertFromMenuJsonSubtitle(String data) throws JSONException {
		Map<String,String> _mrcSubtitle = null;
		Map<String,Map<String,String>> _mrcMenu = null;
		Map<String,Map<String,Map<String,String>>> mapJson = new HashMap<String,Map<String,Map<String,String>>>();
		JSONArray menuList;

		menuList = new JSONObject(data).getJSONArray("jsondata");
		int menuListCount = menuList!=null?menuList.length():0;
		for(int i=0;i<menuListCount;i++){
			JSONObject menu = menuList.getJSONObject(i);
			String _name = menu.getString("name");
			Functions.debuglog("UranaiAPI", "_name:"+_name);

			//controlは対象外
			if(!_name.equals("control")){
				//中のsubtitle抽出
				String subtitle = menu.getString("subtitle");
				// The subtitle text must be a JSON array, because it is placed under "data"
				// without brackets.
				JSONObject responses = new JSONObject("{\"data\":"+subtitle+"}");
				JSONArray subtitleList = responses.getJSONArray("data");
				_mrcMenu = new HashMap<String,Map<String,String>>();

				int subtitleListCount = subtitleList!=null?subtitleList.length():0;
				for(int j=0;j<subtitleListCount;j++){
					// 各項目抽出
					_mrcSubtitle = new HashMap<String,String>();
					JSONObject j_subtitle = subtitleList.getJSONObject(j);
					Iterator iterSubtitle = j_subtitle.keys();
					while (iterSubtitle.hasNext()) {
						String key = (String)iterSubtitle.next();
						String val = j_subtitle.getString(key);

						Functions.debuglog("UranaiAPI", "key:"+key+"="+val);
						_mrcSubtitle.put(key,val);
					}

					// menuの中へsubtitle単位でネスト
					_mrcMenu.put(_mrcSubtitle.get("SUB_NO"), _mrcSubtitle);
				}

				// Entries named "control" never reach this point, so the result holds only menu
				// entries keyed by their name.
				mapJson.put(_name, _mrcMenu);
			}
		}

		return mapJson;
	}

	/**
	 * _name がcontrol以外(menuID1つごと)、中のbodyの項目を連番ごとにまとめる
	 * @param data
	 *            jsonデータ
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,Map<String,Map<String,String>>> convertFromMenuJsonOsusume(String data) throws JSONException {
		Map<String,String> _mrcSubtitle = null;
		Map<String,Map<String,String>> _mrcMenu = null;
		Map<String,Map<String,Map<String,String>>> mapJson = new HashMap<String,Map<String,Map<String,String>>>();
		JSONArray menuList;

		menuList = new JSONObject(data).getJSONArray("jsondata");
		int menuListCount = menuList!=null?menuList.length():0;
		for(int i=0;i<menuListCount;i++){
			JSONObject menu = menuList.getJSONObject(i);
			String _name = menu.getString("name");
			Functions.debuglog("UranaiAPI", "_name:"+_name);

			// A fresh outer map is made for every entry, whether it is "control" or a menu.
			_mrcMenu = new HashMap<String,Map<String,String>>();

			//各データのkey抽出
			if(_name.equals("control")){//control
				_mrcSubtitle = new HashMap<String,String>();
				Iterator iterMenu = menu.keys();
				while (iterMenu.hasNext()) {
					String key = (String)iterMenu.next();
					_mrcSubtitle.put(key, menu.getString(key));
				}

				// menuの中へネスト
				_mrcMenu.put("1", _mrcSubtitle);

				mapJson.put(_name, _mrcMenu);

			} else {
				//bodyを取得
				String body = menu.getString("body");
				// The body must be a JSON array, because no brackets are added here.
				JSONObject responses = new JSONObject("{\"data\":"+body+"}");
				JSONArray osusumeList = responses.getJSONArray("data");

				int osusumeListCount = osusumeList!=null?osusumeList.length():0;
				for(int j=0;j<osusumeListCount;j++){
					// 各項目抽出
					_mrcSubtitle = new HashMap<String,String>();
					JSONObject j_osusume = osusumeList.getJSONObject(j);
					Iterator iterSubtitle = j_osusume.keys();
					while (iterSubtitle.hasNext()) {
						String key = (String)iterSubtitle.next();
						String val = j_osusume.getString(key);
						_mrcSubtitle.put(key,val);
					}
					Functions.debuglog("UranaiAPi", String.valueOf(j)+"="+_mrcSubtitle.get("TEXT1"));

					// menuの中へ連番単位でネスト
					_mrcMenu.put(String.valueOf(j), _mrcSubtitle);
				}

				// 「インデックス_menuID」としてmapに格納
				mapJson.put(String.valueOf(i) + "_" + _name, _mrcMenu);
			}
		}

		return mapJson;
	}

	/**
	 * jsonデータをＭａｐに変換
	 *
	 * @param data
	 *            jsonデータ
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,String> convertFromADBannerJson(String data) throws JSONException {
		Map<String,String> _mrc = null;
		 JSONArray params;

		//複数行になっているのを1行に直す。
		data = data.replace("\r", "").replace("\n", "");

		data = "{\"data\":["+data+"]}";

		// Unlike the other converters, this expects no "jsondata" wrapper. The raw text must be
		// one or more comma-separated JSON objects.
		params = new JSONObject(data).getJSONArray("data");
		_mrc = new HashMap<String,String>();

		int paramscount = params!=null?params.length():0;
		for(int i=0;i<paramscount;i++){
			JSONObject item = params.getJSONObject(i);
			Iterator iterItem = item.keys();
			while (iterItem.hasNext()) {
				String key = (String)iterItem.next();
				// All objects are merged into one flat map, so a key that appears in a later
				// object overwrites the earlier value.
				_mrc.put(key,item.getString(key));
				Functions.debuglog("JSON", key+"="+item.getString(key));
			}
		}

		return _mrc;
	}

	/***
	 * 各桁の数字の合計を、2桁以下になるまで繰り返し求める。
	 *
	 * @param data
	 *            数字の文字列
	 * @return アクセスキー
	 */
	public static String getAccessKey(String data) {

		int c = 0;
		// Every character must be a digit, otherwise Integer.valueOf throws NumberFormatException.
		// An empty string leaves c at 0 and returns "0".
		for(int i=0;i<data.length();i++) {
			c = c + Integer.valueOf(data.substring(i, i+1));
		}

		// c is a sum of non-negative digits, so the value is unchanged unless the sum has
		// overflowed.
		int a = Math.abs(c);

		// The loop repeats digit summing only while the value has three or more digits. For
		// example, fourteen 9s sum to 126, which becomes 1+2+6=9 and is returned as "9", while 45
		// is returned as-is.
		while (true) {
			String s = Integer.toString(a);

			// 桁数をチェック
			if (s.length() <= 2) {
				return String.valueOf(a);
			}

			a = 0;
			for(int i=0;i<s.length();i++) {
				a = a + Integer.valueOf(s.substring(i, i+1));
			}
		}
	}

	/**
	 * Produces two lowercase hex characters per byte, in order. For example, the bytes {10, -1}
	 * give "0aff".
	 */
	public static String bytes2Hexs(byte b[]){
        StringBuffer buf = new StringBuffer( b.length*2 );
        for( int i=0; i<b.length; i++){
            // Masking turns a byte such as -1 into 255, so it prints as "ff" rather than a
            // sign-extended "ffffffff".
            int intValOfByte = b[i]&0x000000FF;//負の値になった１バイトを符号なしにする。
            if(intValOfByte<0x10)   // １桁の場合は前に0を付ける
                buf.append("0");
            buf.append( Integer.toHexString(intValOfByte) );
        }
        return buf.toString();
    }

    /**
     * Reads two characters per byte. An odd final character is ignored, and any non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hexs2Bytes(String s){
        byte[] buf = new byte[s.length()/2];
        for(int i=0; i<buf.length; i++){
            // parseInt accepts either letter case. Values above 127 wrap when cast to byte, so
            // "ff" gives -1, which is the inverse of bytes2Hexs.
            buf[i]=(byte )Integer.parseInt(s.substring(i*2,(i+1)*2),16);
        }
        return buf;
  }
}
