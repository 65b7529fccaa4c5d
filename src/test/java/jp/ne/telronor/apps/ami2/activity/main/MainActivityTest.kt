package jp.ne.telronor.apps.ami2.activity.main

import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.idleUntil
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        TestServer.server
    }

    @Test
    fun freshStartShowsMenuUpdateDialog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("menuUpdate") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("menuUpdate"))
    }
}
