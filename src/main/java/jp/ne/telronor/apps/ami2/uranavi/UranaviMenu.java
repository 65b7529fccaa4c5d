/*
 * Holds one row of data as plain mutable fields: a picture, two texts, an app id, a menu id and an
 * integer flag. Each field has a getter and setter with no validation, and each stays null, or 0
 * for newFlg, until set.
 */
package jp.ne.telronor.apps.ami2.uranavi;

/**
 * ウラナビ・おすすめアプリの1行分のデータ
 */
public class UranaviMenu {
	private String picture;
	private String text1;
	private String text2;
	private String appID;
	private String menuID;
	private int newFlg;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public int getNewFlg() {
		return newFlg;
	}

	public void setNewFlg(int newFlg) {
		this.newFlg = newFlg;
	}
}
