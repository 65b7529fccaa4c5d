/*
 * Exercises Repository against its Room databases as they are on a fresh install: app info, menus
 * and subtitles, free menu status, notices, payment and browsing history, and points. Each test
 * runs its body through io, which moves Room calls off the main thread and blocks until they end,
 * so assertions and failures still reach the test. setUp fetches the repository singleton for the
 * current Robolectric application. Several checks rely on the rows the databases start with, such
 * as one free menu status per D.Free value and an own point total of zero.
 */
package jp.ne.telronor.apps.ami2.data.repository

import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Notice
import jp.ne.telronor.apps.ami2.database.entity.Payment
import jp.ne.telronor.apps.ami2.database.entity.PointHistory
import jp.ne.telronor.apps.ami2.database.entity.Subtitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private lateinit var repo: Repository

    @Before
    fun setUp() {
        repo = Repository.getInstance(RuntimeEnvironment.getApplication())
    }

    /** Room refuses the main thread, which is the test's thread under Robolectric. */
    private fun io(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun freshInstallOpensEachDatabaseFromItsAsset() = io {
        val appInfo = repo.appInfo!!
        assertEquals("", appInfo.menuLastUpdate)
        appInfo.menuLastUpdate = "2024/05/01 00:00:00"
        repo.updateAppInfo(appInfo)
        assertEquals("2024/05/01 00:00:00", repo.appInfo!!.menuLastUpdate)
        // The starting free menu status rows follow D.Free order one for one.
        assertEquals(D.Free.values().map { it.menuId }, repo.getFreeMenuStatusList().map { it.menuId })
        assertEquals(0, repo.getOwnPoint())
        assertTrue(repo.allNotice.isEmpty() && repo.allHistory.isEmpty() && repo.allPaymentHistory.isEmpty())
    }

    @Test
    fun menusAndSubtitlesAreReplacedAndReadByLayoutCategory() = io {
        fun menu(id: Int, menuId: String, layout: Int) = Menu(id, menuId, "題", "リード", 1, layout, 1, 0, "", 0)
        // update replaces rather than merges: it deletes every row before inserting, so nothing
        // from the first call may survive the second.
        fun update(menus: List<Menu>, subtitles: List<Subtitle>) {
            repo.deleteMenus(); repo.insertMenuList(menus); repo.deleteSubtitles(); repo.insertSubtitleList(subtitles)
        }
        update(listOf(menu(1, "old", 2)), listOf(Subtitle(0, "old", 1, "旧", 3, 3)))
        update(listOf(menu(1, "m1", 2), menu(2, "m2", 3), menu(3, "m3", 2)),
            listOf(Subtitle(0, "m1", 2, "二", 3, 3), Subtitle(1, "m1", 1, "一", 3, 3)))
        // Only the layout category 2 menus come back, m1 then m3. The m1 subtitles are read back
        // as 一 then 二, the reverse of the order they were inserted in, so the read sorts them and
        // does not keep insert order.
        assertEquals(listOf("m1", "m3"), repo.getMenuByLayoutCategory(2).map { it.menuId })
        assertNull(repo.getMenu("old"))
        assertTrue(repo.getSubtitleList("old").isEmpty())
        assertEquals(listOf("一", "二"), repo.getSubtitleList("m1").map { it.subtitle })
    }

    @Test
    fun nextFreeMenuIsOpenedAndReadDateKept() = io {
        // On a fresh install free01 is the last opened menu; marking it read with readDate 1000
        // makes it the last opened and read menu.
        val first = repo.getLastOpenedMenu()!!
        assertEquals("free01", first.menuId)
        first.isRead = true
        first.readDate = 1000L
        repo.updateMenuStatus(first)
        val next = repo.getNextOpenMenu()!!
        // The next menu to open is the free status whose sortOrderId is one past that of the last
        // opened and read menu.
        assertEquals(repo.getFreeMenuStatus(repo.getLastOpenedAndReadMenu()!!.sortOrderId + 1), next)
        // Opening the next menu, free02, moves the last opened menu to it and the next one to
        // free03, while the last opened and read menu stays free01 with readDate 1000.
        next.isOpened = true
        next.openedDate = 2000L
        repo.updateMenuStatus(next)
        assertEquals("free02", repo.getLastOpenedMenu()!!.menuId)
        assertEquals("free03", repo.getNextOpenMenu()!!.menuId)
        assertTrue(repo.isOpened("free02") && repo.isRead("free01") && !repo.isRead("free02"))
        assertEquals(1000L, repo.getLastOpenedAndReadMenu()!!.readDate)
    }

    @Test
    fun noticeIsInsertedOnceAndMarkedRead() = io {
        // The notice is inserted with the number 5 but looked up by the string "5"; after it is
        // marked read its read_flg is 1 and no unread notice remains.
        assertFalse(repo.isExistNotice("5"))
        repo.insertNotice(Notice(5, "お知らせ", "本文"))
        assertTrue(repo.isExistNotice("5") && repo.hasUnreadNotice())
        repo.noticeReadUpdate(repo.getNotice("5")!!)
        assertFalse(repo.hasUnreadNotice())
        assertEquals(listOf(1), repo.allNotice.map { it.read_flg })
    }

    @Test
    fun resultRowsAddUpAcrossInserts() = io {
        // Only the code and the menu id vary between the payment rows.
        fun payment(code: String, menuId: String) = Payment(0, "u", "ok", code, "t", menuId, "題", 300, "{}")
        repo.insertPaymentHistory(payment("c1", "m1"))
        repo.insertPaymentHistory(payment("c2", "m2"))
        assertTrue(repo.existPaymentHistory("m1"))
        assertEquals("m1", repo.getPaymentHistory("c1")!!.menuId)
        // Deleting by code c1 removes the only row for m1, so existPaymentHistory for m1 turns
        // false and only c2 is left.
        repo.deletePaymentHistory("c1")
        assertFalse(repo.existPaymentHistory("m1"))
        assertEquals(listOf("c2"), repo.allPaymentHistory.map { it.code })

        // Browsing history keeps duplicates: two inserts for m1 give two rows, and a menu never
        // browsed gives null.
        repo.insertBrowsingHistroy(BrowsingHistroy(0, "m1"))
        repo.insertBrowsingHistroy(BrowsingHistroy(0, "m1"))
        assertEquals(2, repo.allHistory.size)
        assertNull(repo.getBrowsingHistroy("m2"))
    }

    @Test
    fun pointsAreGrantedAndSpent() = io {
        // Two point history rows with add type 0 and different timestamps; getPointHistoryAddType
        // looks a row up by its timestamp and gives null for one never inserted.
        repo.insertPointHistory(PointHistory(0, 0, 0, 0, "2024/05/01 12:00:00"))
        repo.insertPointHistory(PointHistory(0, 0, 0, 0, "2024/05/01 12:00:01"))
        assertEquals(0, repo.getPointHistoryAddType("2024/05/01 12:00:00"))
        assertNull(repo.getPointHistoryAddType("2024/05/02 12:00:00"))
        // updateOwnPoint stores an absolute total, so each change reads the current total first: 0
        // + 100 - 30 leaves 70. updatePointHistory then sets the add type of the row with that
        // timestamp to -30.
        repo.updateOwnPoint(repo.getOwnPoint() + 100)
        repo.updateOwnPoint(repo.getOwnPoint() - 30)
        repo.updatePointHistory(-30, "2024/05/01 12:00:00")
        assertEquals(70, repo.getOwnPoint())
        assertEquals(-30, repo.getPointHistoryAddType("2024/05/01 12:00:00"))
    }
}
