/*
 * Immutable value carrying four display strings and a flag for unread notices.
 */
package jp.ne.telronor.apps.ami2.activity.menulist

data class InfoData(
    val pointCampaignMessage: String,
    val nextUpdateInfoMessage: String,
    val hasUnreadNotice: Boolean,
    val ownPointTitle: String,
    val ownPointForDisplay: String
)
