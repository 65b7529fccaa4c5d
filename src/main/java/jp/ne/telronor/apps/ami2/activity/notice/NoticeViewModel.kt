/*
 * Exposes the notice list and a processing flag as LiveData. Construction clears the flag and
 * starts loading the list on an IO coroutine, so observers get the list only after postValue
 * delivers it. noticeReadUpdate passes straight to the repository on the caller's thread.
 */
package jp.ne.telronor.apps.ami2.activity.notice

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Notice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class NoticeViewModel(application: Application) : AndroidViewModel(application) {
    private val app: Application = application
    private val repository: Repository = Repository.getInstance(app)

    private val _noticeList = MutableLiveData<List<Notice>?>()

    private val _isProcessing = MutableLiveData<Boolean>()

    /**
     * This block must stay below the field initializers, because initializers and init blocks run
     * top to bottom.
     */
    init {
        setProgress(false)
        getNoticeList()
    }

    /**
     * 通知情報一覧
     * @return LiveData<List<Notice>?>
     */
    val noticeList: LiveData<List<Notice>?>
        get() = _noticeList

    val isProcessing: LiveData<Boolean>
        get() = _isProcessing

    /**
     * postValue allows any thread. If it is posted twice before delivery, observers see only the
     * last value.
     */
    fun setProgress(isProcessing: Boolean) {
        _isProcessing.postValue(isProcessing)
    }

    /**
     * Each call launches a separate load, so calling it again reloads the list.
     */
    fun getNoticeList(){
        viewModelScope.launch(Dispatchers.IO) {
            val list =  repository.allNotice
            _noticeList.postValue(list)
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    /**
     * データベースの既読フラグを更新する
     */
    fun noticeReadUpdate(notice: Notice) {
        repository.noticeReadUpdate(notice)
    }


}
