/*
 * Keeps one shared ServerApiRepository for the process: the first getInstance call builds it under
 * the companion's lock, and every later call returns that same object.
 */
package jp.ne.telronor.apps.ami2.data.repository

import android.content.Context

class ServerApiRepository(context: Context) {

    companion object {
        private var instance: ServerApiRepository? = null
        fun getInstance(context: Context) = synchronized(this) {
            this.instance ?: ServerApiRepository(context).also {
                instance = it
            }
        }
    }
}
