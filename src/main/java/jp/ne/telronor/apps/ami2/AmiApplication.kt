/*
 * Application entry point that hands itself to S.init during process start.
 */
package jp.ne.telronor.apps.ami2

import android.app.Application
import jp.ne.telronor.apps.ami2.utils.S

class AmiApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        S.init(this)
    }
}
