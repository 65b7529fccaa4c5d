/*
 * Fetches menu and subtitle data from the repository's API once, as soon as the view model is
 * created. When the API's last-update value differs from the one saved in app info, it replaces
 * the stored menus and subtitles. Progress and errors go out on two LiveData streams that the UI
 * observes. The whole update runs in one coroutine in viewModelScope. Stored data is only replaced
 * after every tag's menu and subtitles were built without an exception.
 */
package jp.ne.telronor.apps.ami2.ui.fragment

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Subtitle
import jp.ne.telronor.apps.ami2.utils.S

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MenuUpdateViewModel(application: Application): AndroidViewModel(application) {

    private val app: Application = application
    private val repository: Repository = Repository.getInstance(app)

    private val _progressMessage = MutableLiveData<String>() // 進捗
    private val _errorMessage = MutableLiveData<String>()    // エラー

    /**
     * Exposed as read-only LiveData; new values arrive through the two setup methods below.
     */
    val progressMessage: LiveData<String> get() = _progressMessage
    val errorMessage: LiveData<String> get() = _errorMessage

    fun setupProgressMessage(message: String) {
        // postValue is used because updateMenu calls this from a Dispatchers.IO thread; several
        // quick posts before the main thread runs can collapse into the last one.
        _progressMessage.postValue(message)
    }

    fun setupErrorMessage(message: String) {
        _errorMessage.postValue(message)
    }

    init {
        // Each new instance runs exactly one update, started from the constructor.
        updateMenu()    // メニュー更新開始
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    // ----- private fun ----------------------------------------------------------

    // メニューの更新
    private fun updateMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            // APIから最新のメニュー情報を取得
            setupProgressMessage("メニュー更新確認中...")
            val (menu, subtitle) = repository.getMenuApi()
            // A null in either half of the pair ends the update with error (1) before any stored
            // data is touched.
            if (menu == null || subtitle == null) {
                setupErrorMessage("メニューの更新に失敗しました。(1)")
                return@launch
            }

            // API側のMenuLastUpdateとDB内のMenuLastUpdateが一致(更新いらない)の場合は何もせずに終了
            val control = menu.getValue(D.JsonMenu.Control.key)
            val apMenuLastUpdate = repository.appInfo?.menuLastUpdate
            val waMenuLastUpdate = control.getValue(D.JsonMenu.MenuLastUpdate.key)
            // If appInfo is null, apMenuLastUpdate is null and cannot equal the string from the
            // map, so the update goes on.
            if (waMenuLastUpdate == apMenuLastUpdate) {
                delay(1000)
                setupProgressMessage("メニューは最新です。")
                return@launch
            }

            delay(1000)

            // タグ数とメニュー数(制御情報を除く)が一致しない場合はエラーで終了
            setupProgressMessage("処理中...")
            val menuTagName: List<String> = control.getValue(D.JsonMenu.Tags.key).split(D.Strings.Slash.value)
            val size = menuTagName.size
            // Tags lists every menu entry except the control entry, which menu also holds; for
            // example, Tags "a/b/c" needs menu to have 4 entries.
            if (size != (menu.size - 1)) {
                setupErrorMessage("メニューの更新に失敗しました。(2)")
                return@launch
            }

            val waMenu = ArrayList<Menu>()
            val waSubtitle = ArrayList<Subtitle>()
            var isMenuOk = true
            var isSubtitleOk = true
            var subtitleId = 0
            S.log("MenuUpdateDialog.", "Start : ${S.millisToStr(System.currentTimeMillis(), D.Date.HHmmss)}")
            // JSONを成形
            for ((i, tagName) in menuTagName.withIndex()) {
                // i is zero-based, so with 3 tags the messages read 0/3, 1/3 and 2/3.
                setupProgressMessage("処理中...(${i}/${size})")

                // 制御情報は処理しないようにする
                if (tagName == D.JsonMenu.Control.key) continue

                // Menu
                val menuInfo: Map<String, String> = menu[tagName].orEmpty()
                // menuId is read outside the try so the subtitles of this tag can use it; a missing
                // entry or id fails inside the tries below.
                val menuId  = menuInfo[D.JsonMenu.MenuId.key]
                // The tag's position i becomes the Menu's first field. A missing key or a
                // non-numeric value only clears isMenuOk, and the loop still builds the remaining
                // tags.
                try {
                    waMenu.add(Menu(
                        i,
                        menuId!!,
                        menuInfo.getValue(D.JsonMenu.MenuTitle.key),
                        menuInfo.getValue(D.JsonMenu.MenuLead.key),
                        menuInfo.getValue(D.JsonMenu.CategoryId.key).toInt(),
                        menuInfo.getValue(D.JsonMenu.LayoutCategoryId.key).toInt(),
                        menuInfo.getValue(D.JsonMenu.InputLayoutType.key).toInt(),
                        menuInfo.getValue(D.JsonMenu.PayPrice.key).toInt(),
                        menuInfo.getValue(D.JsonMenu.ExclusiveUseAppId.key),
                        menuInfo.getValue(D.JsonMenu.BadgeFlag.key).toInt(),
                    ))
                } catch (e: Exception) {
                    isMenuOk = false
                }

                // Subtitle
                try {
                    // A tag's subtitles sit under the same tagName in subtitle; each inner entry's
                    // key is ignored and only its value map is read.
                    val json = subtitle.getValue(tagName)
                    for ((_, submenu) in json) {
                        waSubtitle.add(
                            Subtitle(
                                subtitleId,
                                menuId!!,
                                submenu.getValue(D.JsonMenu.SubNo.key).toInt(),
                                submenu.getValue(D.JsonMenu.Subtitle.key),
                                submenu.getValue(D.JsonMenu.LayoutType.key).toInt(),
                                submenu.getValue(D.JsonMenu.PreviewLayoutType.key).toInt(),
                            ))
                        // subtitleId runs across all tags, so Subtitle ids are unique over the whole
                        // list. It is not advanced for a subtitle that failed.
                        subtitleId++
                    }
                } catch (e: Exception) {
                    isSubtitleOk = false
                }
            }

            // Storage changes only if every tag was built cleanly. Otherwise the tables and
            // menuLastUpdate stay as they were, so the next run tries again.
            if (isMenuOk && isSubtitleOk) {
                // DBをクリアして登録し直す
                repository.deleteMenus()
                repository.insertMenuList(waMenu)
                repository.deleteSubtitles()
                repository.insertSubtitleList(waSubtitle)

                // 情報を更新する
                val appInfo = repository.appInfo!!
                // Saving the API's value makes the next run stop at the equality check above until
                // the API reports a different value.
                appInfo.menuLastUpdate = waMenuLastUpdate // APIより取得したMenuとSubtitleの最終更新日を記録
                repository.updateAppInfo(appInfo)

                setupProgressMessage("メニューの更新が完了しました。")
            } else {
                // The error code is 3 whenever a menu failed, even if subtitles failed too, and 4
                // when only subtitles failed.
                setupErrorMessage("メニューの更新に失敗しました。(${if (!isMenuOk) "3" else "4" })")
            }
            S.log("MenuUpdateDialog.", "End : ${S.millisToStr(System.currentTimeMillis(), D.Date.HHmmss)}")
        }
    }
}
