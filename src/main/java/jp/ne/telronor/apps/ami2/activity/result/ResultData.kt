/*
 * Holds one result screen's data: raw JSON, parsed maps for results, control, persons, menu and
 * messages, and flags for preview, free, history and point payment.
 */
package jp.ne.telronor.apps.ami2.activity.result

import java.io.Serializable

/**
 * Only isPreview and isPointPay are declared var.
 */
data class ResultData(
    val purchaseOrderId: String?,
    val resultJson: String,
    val resultMap: Map<String, Map<String, String>>,
    val menuId: String,
    val categoryId: Int,
    val controlMap: Map<String, String>,
    val personMap: Map<String, Map<String, String>?>,
    val menuMap: Map<String, String>,
    val messageMap: Map<String, String>,
    val bodyList: List<Map<String, String>>,
    var isPreview: Boolean,
    val isFree: Boolean,
    val isHistory: Boolean,
    val pointCreated: String,
    var isPointPay: Boolean
) : Serializable
