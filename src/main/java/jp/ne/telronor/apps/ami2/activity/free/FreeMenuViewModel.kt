/*
 * Holds the state of a free menu screen as read-only LiveData, each backed by a private mutable
 * value that is posted from IO coroutines. On creation, setup first waits for a timed release
 * step, then starts three independent coroutines: one reloads the menu list, one picks the top
 * message and one reports whether any menu is still waiting to open. The timed step opens the next
 * menu only when the last opened one has been read and its wait has run out. executeAllRelease
 * opens every remaining status at once, saves them, reruns setup and posts a dialog message.
 */
package jp.ne.telronor.apps.ami2.activity.free

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.utils.S

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FreeMenuViewModel(application: Application) : AndroidViewModel(application) {

    private val app = application
    private val repository: Repository = Repository.getInstance(app)

    private val _menuEntityList = MutableLiveData<List<Menu>>()
    val menuEntityList: LiveData<List<Menu>> get() = _menuEntityList

    private val _isProcessing = MutableLiveData<Boolean>()
    val isProcessing: LiveData<Boolean> get() = _isProcessing

    private val _isAllReleased = MutableLiveData<Boolean>()
    val isAllReleased: LiveData<Boolean> get() = _isAllReleased

    private val _topMessage = MutableLiveData<String>()
    val topMessage: LiveData<String> get() = _topMessage

    /**
     * First holds the dialog title, second its body, as set by setupDialogMessage.
     */
    private val _showMessage = MutableLiveData<Pair<String, String>>()
    val showMessage: LiveData<Pair<String, String>> get() = _showMessage

    init {
        setProgress(false)
        setup()
    }

    private fun setupDialogMessage(title: String, message: String) {
        _showMessage.postValue(Pair(title, message))
    }

    private fun loadMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            // Progress is on only while the repository read runs, not while the other setup steps
            // run.
            setProgress(true)
            val menuList: List<Menu> = repository.allMenu
            _menuEntityList.postValue(menuList)
            setProgress(false)
        }
    }

    private fun updateMessage() {
        viewModelScope.launch(Dispatchers.IO) {
            val startingMessages: Array<out String> = app.resources.getStringArray(R.array.free_starting_messages)
            val finishedMessages: Array<out String> = app.resources.getStringArray(R.array.free_finished_messages)

            val openMenu: FreeMenuStatus? = repository.getNextOpenMenu()
            // If no menu has been opened yet, nothing is posted, so topMessage keeps its earlier
            // value.
            val openedMenu: FreeMenuStatus = repository.getLastOpenedMenu() ?: return@launch

            // The text is chosen by sortOrderId, for example id 3 unread gives startingMessages[2]
            // and id 3 read gives finishedMessages[2]. When the menu is read and none is left to
            // open, the last finished message is used. Each sortOrderId must lie within the array
            // sizes.
            val message: String = if(openMenu == null && openedMenu.isRead) {
                finishedMessages[finishedMessages.size - 1]
            } else {
                if(openedMenu.isRead) {
                    finishedMessages[openedMenu.sortOrderId - 1]
                } else {
                    startingMessages[openedMenu.sortOrderId - 1]
                }
            }
            val msg: String = S.replaceNametag(message)
            _topMessage.postValue(msg)
        }
    }

    fun setProgress(loading: Boolean) {
        _isProcessing.postValue(loading)
    }

    private fun checkAllReleased() {
        viewModelScope.launch(Dispatchers.IO) {
            val menu: FreeMenuStatus? = repository.getNextOpenMenu()
            _isAllReleased.postValue(menu == null)
        }
    }

    /**
     * Returns the launched Job instead of suspending until the work is done, so callers must join
     * it.
     */
    suspend fun menuReleaseIfNeeded() = viewModelScope.launch(Dispatchers.IO) {
        if(repository.getNextOpenMenu() == null) return@launch
        val freeMenuStatus: FreeMenuStatus = repository.getLastOpenedAndReadMenu()?: return@launch
        if(!freeMenuStatus.isRead) return@launch

        val remainingTime = repository.getRemainingTimeUntilNextRelease()

        // 指定時間が過ぎている場合に開放処理
        if(remainingTime != -1L && remainingTime <= 0L) {
            // For example, if the last read menu has id 2, status 3 is opened and stamped with
            // server time.
            val target: FreeMenuStatus = repository.getFreeMenuStatus(freeMenuStatus.sortOrderId + 1)?: return@launch
            target.isOpened = true
            target.openedDate = repository.getServerTimeMillis()
            repository.updateMenuStatus(target)
        }
    }

    fun setup() {
        viewModelScope.launch(Dispatchers.IO) {
            // Joining first means the list and message that follow include any menu this step just
            // opened.
            val releaseTask = menuReleaseIfNeeded()
            releaseTask.join()
            loadMenu()
            updateMessage()
            checkAllReleased()
        }
    }
    
    fun executeAllRelease(context: Context) {
        setProgress(true)
        viewModelScope.launch(Dispatchers.IO) {
            // All newly opened statuses share one timestamp, and statuses that were already open
            // keep their dates.
            val currentTime = repository.getServerTimeMillis()
            val freeMenuStatusList: List<FreeMenuStatus> = repository.getFreeMenuStatusList()
            
            freeMenuStatusList.forEach { status ->
                if(!status.isOpened) {
                    status.isOpened = true
                    status.openedDate = currentTime
                }
            }

            repository.updateMenuStatus(freeMenuStatusList)
            // setup is started but not awaited, so the dialog and the progress-off value may be
            // posted before the reload ends.
            setup()

            setupDialogMessage("無料メニュー開放", "全ての無料メニューを開放しました")
            setProgress(false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
