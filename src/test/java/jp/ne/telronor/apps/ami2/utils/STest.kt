package jp.ne.telronor.apps.ami2.utils

import android.content.Context
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.data.repository.Repository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class STest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun serverTimeIsParsedFromCurrentTime() {
        val millis = runBlocking { Repository.getInstance(context).getServerTimeMillis() }!!
        assertTrue(Math.abs(System.currentTimeMillis() - millis) < 60_000)
        val expected = Calendar.getInstance().apply { clear(); set(2024, Calendar.MAY, 1, 12, 34, 56) }.timeInMillis
        assertEquals(expected, S.dateStrToMillis("2024/05/01 12:34:56"))
    }

    @Test
    fun nameTagIsReplacedWithAppName() {
        assertEquals("ようこそ${context.getString(R.string.app_name)}へ", S.replaceNametag("ようこそ--NAME--へ"))
    }

    @Test
    fun newAppRecordIsSavedAndReadBack() {
        S.saveNewAppInfo("jp.example.app", "301", "jp.example.old", 1234L)
        val info = S.newAppInfo
        assertEquals(listOf("jp.example.app", "301", "jp.example.old", 1234L),
            listOf(info.newAppId, info.requestTag, info.lastDisplayedAppId, info.lastDisplayedTimeMillis))
    }

    @Test
    fun deviceIdIsKeptAcrossCalls() {
        val id = S.getDeviceId()
        assertTrue(id.isNotEmpty())
        assertEquals(id, S.getDeviceId())
    }
}
