/*
 * Runs the main screen's start-up and reports it to the screen through LiveData. On creation it
 * checks connectivity, then on an IO coroutine it stores an advertising id, initializes new-app
 * info once and fetches notices from the repository. Every value is set with postValue, so
 * background coroutines can publish a progress flag, a dialog title/message pair, toast text and
 * an initialized flag. The fetched response is read in three sections: notice, new-app info and
 * app info. Failures in the first two become toasts, and the third decides isInitialized.
 */
package jp.ne.telronor.apps.ami2.activity.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Notice
import jp.ne.telronor.apps.ami2.utils.S
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application
    private val repository = Repository.getInstance(application)
    private val prefRepository = PrefRepository.getInstance(app)

    val isProcessing: LiveData<Boolean> get() = _isProcessing
    val showMessage: LiveData<Pair<String, String>> get() = _showMessage
    val toastMessage: LiveData<String> get() = _toastMessage
    val isInitialized: LiveData<Boolean> get() = _isInitialized

    private val _isProcessing = MutableLiveData<Boolean>()
    private val _showMessage = MutableLiveData<Pair<String, String>>()
    private val _toastMessage = MutableLiveData<String>()
    private val _isInitialized = MutableLiveData<Boolean>()

    /**
     * Read from preferences on each access rather than cached, so it always reflects the latest
     * saved status.
     */
    val tutorialStatus: D.TutorialStatus get() = prefRepository.getTutorialStatus(app)

    init {
        setProgress(true)
        // When offline, only the dialog is posted and initialize is never called, so isInitialized
        // gets no value. Progress is cleared on the main looper, after the screen's own onCreate.
        if (!(S.isNetworkConnected(app))) {
            setupDialogMessage("ネットワークエラー", "ネットワークの接続状態を確認してください。")
            viewModelScope.launch(Dispatchers.Main) { setProgress(false) }
        } else {
            initialize()
        }
    }

    private fun initialize() {
        setProgress(true)

        // Runs on IO because AdvertisingIdClient.getAdvertisingIdInfo must not be called on the
        // main thread. Anything thrown here and not caught inside becomes the error dialog, and
        // finally clears progress on both paths.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // FirebaseIdの取得(確認)
                val unusedFireBaseInstanceId = S.firebaseInstanceId

                // AdIDの取得
                val adInfo = try {
                    val ai = AdvertisingIdClient.getAdvertisingIdInfo(app)
                    if (ai.isLimitAdTrackingEnabled) {
                        ai.id
                    } else {
                        D.Strings.Empty.value
                    }
                } catch (e: Exception) {
                    D.Strings.Empty.value
                }
                // Saved on every launch, so the stored value is overwritten each time.
                prefRepository.saveIdfa(app, adInfo)

                //新着アプリ情報の初期化
                if (!initNewAppInfo()) {
                    showToast("新着お知らせの初期化処理に失敗しました。")
                }

                // Joined so that progress is cleared only once the notices are fetched.
                getInfo().join()
            } catch (e: Exception) {
                setupDialogMessage("エラー", "初期処理に失敗しました。")
            } finally {
                setProgress(false)
            }
        }
    }

    /**
     * postValue makes this callable from any thread. If several values are posted before the main
     * thread runs, only the last one reaches observers.
     */
    fun setProgress(isProcessing: Boolean) {
        _isProcessing.postValue(isProcessing)
    }

    fun setupDialogMessage(title: String, message: String) {
        _showMessage.postValue(Pair(title, message))
    }

    /**
     * お知らせ情報を取得
     */
    @Suppress("UNCHECKED_CAST")
    private fun getInfo(): Job {
        // Returns its Job so that initialize can wait on it before clearing progress.
        return viewModelScope.launch(Dispatchers.IO) {
            // リポジトリからお知らせ情報を取得
            val response = repository.getInfo()

            // A null response ends the job before any section is read, so isInitialized receives
            // no value on this path.
            if (response == null) {
                //oops 取得APIの取得に失敗したとき
                setupDialogMessage("エラーが発生しました。", "${D.Error.InfoApiResultError.message} (${D.Error.InfoApiResultError.code})")
                return@launch
            }

            // お知らせ情報の取得
            try {
                val newInfo = (response.getValue(D.JsonInfo.NewInfo.key) as Map<String, String?>)
                // 新しいお知らせが存在し、まだ保存されていない場合は保存、それ以外は何もしない
                val infoId = newInfo.getValue(D.JsonInfo.InfoId.key)
                // The isExistNotice check means each notice id is inserted at most once.
                if (infoId != null
                    && !repository.isExistNotice(infoId)
                ) {
                    // A non-numeric id throws NumberFormatException here, and a missing title or
                    // text throws at the !! below. Both go to the toast in the catch.
                    val id = newInfo.getValue(D.JsonInfo.InfoId.key)?.toInt()
                    val title = newInfo.getValue(D.JsonInfo.InfoTitle.key)
                    val description = newInfo.getValue(D.JsonInfo.InfoText.key)

                    val notice = Notice(id!!, title!!, description!!)
                    repository.insertNotice(notice)
                }
            } catch (e: Exception) {
                //お知らせの取得に失敗した場合はトーストで通知
                _toastMessage.postValue("お知らせの更新に失敗しました。")
            }

            // 新着アプリお知らせ情報の取得
            try {
                val newAppInfo = (
                        response.getValue(D.JsonInfo.NewApp.key) as Map<String, String>
                        )
                // Only the app id and request tag come from the server. The last displayed id and
                // time are carried over from the current state.
                val currentNewAppInfo = S.newAppInfo
                S.saveNewAppInfo(
                    newAppInfo.getValue(D.JsonInfo.AppId.key),
                    newAppInfo.getValue(D.JsonInfo.RequestTag.key),
                    currentNewAppInfo.lastDisplayedAppId,
                    currentNewAppInfo.lastDisplayedTimeMillis,
                )
            } catch (e: Exception) {
                //新着アプリお知らせの取得に失敗した場合はトーストで通知
                _toastMessage.postValue("新着アプリお知らせの更新に失敗しました。")
            }

            // アプリ情報の取得(メニューの最終更新日時が一致すれば初期化済み)
            val appInfo = (
                    response.getValue(D.JsonInfo.AppInfo.key) as Map<String, String?>
                    )
            // Compares the server's menu last-update with the stored one. For example, "2" against
            // a stored "1" posts false. Two nulls compare equal and post true.
            if ((appInfo.getValue(D.JsonInfo.MenuLastUpdate.key)) != repository.appInfo?.menuLastUpdate) {
                _isInitialized.postValue(false)
            } else {
                _isInitialized.postValue(true)
            }
        }
    }

    // region 新着お知らせ処理

    /**
     * 新着アプリお知らせの初期化処理
     */
    private fun initNewAppInfo(): Boolean {
        // The flag is saved only after saveNewAppInfo succeeds. After a failure the flag stays
        // unset, so the step is retried on the next launch.
        if (prefRepository.getInitNewAppInfoFlag(app)) {
            return true
        }
        return try {
            S.saveNewAppInfo() // 新着アプリお知らせ情報の保存
            prefRepository.saveInitNewAppInfoFlag(app, true) // 初期化済みフラグを保存
            true
        } catch (e: Exception) {
            false
        }
    }
    // endregion

    /**
     * トーストメッセージを表示
     */
    fun showToast(message: String) {
        _toastMessage.postValue(message)
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
