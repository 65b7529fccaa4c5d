/*
 * Bundles a Menu and its id with mutable free, preview, point-pay and redownload flags, plus an
 * optional billing Purchase and result string.
 */
package jp.ne.telronor.apps.ami2.activity.input

import com.android.billingclient.api.Purchase

import jp.ne.telronor.apps.ami2.database.entity.Menu

data class InputData(
    val menuEntity: Menu,
    val menuId: String,
    var isFree: Boolean,
    var isPreview: Boolean,
    var isPointPay: Boolean,
    var reDownload: Boolean,
    var notComsumedPurchase: Purchase? = null,
    var resuldJson: String? = null
)
