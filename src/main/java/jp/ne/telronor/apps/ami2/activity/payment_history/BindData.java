/*
 * Holds the values of one payment-history row; the adapter shows menuText, dateText and code, and
 * uses edit to choose the row icon.
 */
package jp.ne.telronor.apps.ami2.activity.payment_history;

public class BindData {
    String menuId;
    String menuText;
    String dateText;
    String code;

    boolean edit;

    public BindData(String menuId, String menuText, String dateText, String code, boolean edit) {
        this.menuId = menuId;
        this.menuText = menuText;
        this.dateText = dateText;
        this.code = code;
        this.edit = edit;
    }
}
