/*
 * Immutable value holding a new app id, its request tag, and the last displayed app id with its
 * time in milliseconds.
 */
package jp.ne.telronor.apps.ami2.data

data class NewAppInfo(val newAppId: String, val requestTag: String, val lastDisplayedAppId: String, val lastDisplayedTimeMillis: Long)
