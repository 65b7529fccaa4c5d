/*
 * Backs the input screen of a fortune-telling menu. It loads the menu and its subtitle rows from
 * the local database, reads one or two stored profiles from preferences, and builds the screen's
 * views: a numbered subtitle list, price and pay buttons, and profile cards. It also validates the
 * profiles and requests the result from the server. Every LiveData field is written with
 * postValue, so loads can run on IO coroutines and the activity observes the results on the main
 * thread. requestResultApi builds its parameters from the same stored profiles, returns the JSON
 * only when the control error code is "0", and otherwise posts a dialog message.
 */
package jp.ne.telronor.apps.ami2.activity.input

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.net.URLEncoder

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.UranaiAPI
import jp.ne.telronor.apps.ami2.activity.EditPersonActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.Person
import jp.ne.telronor.apps.ami2.data.PersonUtils
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Subtitle
import jp.ne.telronor.apps.ami2.ui.fragment.PrefecturePickerDialogFragment
import jp.ne.telronor.apps.ami2.utils.S

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends AndroidViewModel so it keeps the Application. The view-building methods take the
 * caller's Context, so LayoutInflater.from uses that context's theme and resources.
 */
class InputViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Kept as the Application rather than an activity, so preference and resource reads still work
     * after the activity is recreated.
     */
    private val app = application

    /**
     * Singleton shared with the rest of the app; it serves menu, subtitle, point, payment-history
     * and result-API calls.
     */
    private val repository: Repository = Repository.getInstance(app)

    /**
     * Singleton preference store that holds the first and second profile; it is read fresh on
     * every call here, so edits made elsewhere are picked up.
     */
    private val prefRepository: PrefRepository = PrefRepository.getInstance(app)

    /**
     * 進行状況
     */
    private val _isProcessing = MutableLiveData<Boolean>()
    /**
     * Read-only view of the processing flag; only setProgress writes it.
     */
    val isProcessing: LiveData<Boolean> = _isProcessing

    /**
     * ダイアログ表示メッセージ (title, message)
     */
    private val _showMessage = MutableLiveData<Pair<String, String>>()
    /**
     * The first element is the dialog title and the second is the body text.
     */
    val showMessage: LiveData<Pair<String, String>> = _showMessage

    /**
     * Toast表示メッセージ
     */
    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = _toastMessage

    /**
     * DBから取得したメニューデータ
     */
    private val _menuEntity = MutableLiveData<Menu>()
    val menuEntity: LiveData<Menu> = _menuEntity

    /**
     * DBから取得した小見出しリスト
     */
    private val _subtitleList = MutableLiveData<List<Subtitle>>()
    val subtitleList: LiveData<List<Subtitle>> = _subtitleList

    /**
     * 本人と相方のパーソンデータ
     */
    private val _pairPersons = MutableLiveData<Pair<Person, Person?>>()
    /**
     * The second element is null unless the menu's input layout type asks for a second person.
     */
    val pairPersons: LiveData<Pair<Person, Person?>> = _pairPersons

    init {
        // Posted rather than set directly, so observers attached later still receive false as the
        // initial state.
        setProgress(false)
    }

    // *************************************************************************************
    // Public Call function
    // *************************************************************************************

    /**
     * 占い対象の占い小見出しとメニューデータをローカルデータベースから取得して
     * MutableLiveDataに格納
     * @param menuId 検索するメニューID
     */
    fun getMenuDataFromDatabase(menuId: String) {

        // Both queries run one after the other on the IO dispatcher. The menu is posted before the
        // subtitles, but observers may see them in either frame. If this runs twice quickly, an
        // observer may see only the last posted value.
        viewModelScope.launch(Dispatchers.IO) {

            val menu = repository.getMenu(menuId)
            _menuEntity.postValue(menu)

            val subtitles = repository.getSubtitleList(menuId)
            _subtitleList.postValue(subtitles)
        }
    }

    /**
     * 処理中の表示状態を制御してMutableLiveDataに格納
     * @param isProcessing 表示可否
     */
    fun setProgress(isProcessing: Boolean) {
        // postValue can be called from any thread, but delivery happens later on the main thread.
        // If several posts arrive before delivery, only the last one reaches observers.
        _isProcessing.postValue(isProcessing)
    }

    /**
     * ダイアログ表示情報をMutableLiveDataに格納
     * @param title ダイアログタイトル
     * @param message ダイアログメッセージ
     */
    fun setupDialogMessage(title: String, message: String) {
        _showMessage.postValue(Pair(title, message))
    }

    /**
     * Toast表示情報をMutableLiveDataに格納
     * @param message Toast表示メッセージ
     */
    fun showToast(message: String) {
        _toastMessage.postValue(message)
    }

    /**
     * 入力プロフィールデータを取得してMutableLiveDataに格納
     * @param inputLayoutType 入力レイアウトタイプ
     */
    fun getPersonsData(inputLayoutType: Int) {

        val person1 = prefRepository.getPerson1(app)
        // Only the Person2 layout type reads the second profile; any other value yields null for
        // the partner.
        val person2 = when (inputLayoutType) {
            D.Person.Person2.inputLayoutType -> {
                prefRepository.getPerson2(app)
            } else -> {
                null
            }
        }

        _pairPersons.postValue(Pair(person1, person2))
    }

    /**
     * 小見出しに番号を割り振って小見出しリストのViewを作成します
     * @param context コンテキスト
     * @param subtitleList 小見出しリスト
     * @param container 親コンテナ
     */
    fun createSubtitleListView(context: Context, subtitleList: List<Subtitle>, container: LinearLayout) {

        // Items are inflated one by one and appended to container in list order. The container is
        // not cleared, so calling this twice duplicates the list.
        val inflater = LayoutInflater.from(context)

        try {
            // The number shown is the zero-based position in the full list, including skipped
            // empty rows. For example, ["", "A", "B"] shows "1. A" and "2. B", while ["A", "B"]
            // shows "0. A" and "1. B".
            subtitleList.forEachIndexed { index, subtitle ->

                // 空は除外
                if (subtitle.subtitle.isEmpty()) {
                    // Acts like continue: the empty row is skipped, but its index is still
                    // consumed.
                    return@forEachIndexed
                }

                // リンク項目かどうか
                val isLinkMenu = (subtitle.layoutType == D.PackLayoutType)

                // 小見出しの先頭を番号表示
                val numberingView = inflater.inflate(R.layout.view_input_list_numbering, null)
                    ?.also {
                        // 項目番号を書き込み
                        it.findViewById<TextView>(R.id.text_number).text = "$index."

                        // 項目番号の文字色設定
                        if (isLinkMenu) {
                            // Number and title both turn gold for rows whose layout type equals
                            // D.PackLayoutType.
                            it.findViewById<TextView>(R.id.text_number)
                                .setTextColor(it.resources.getColor(R.color.gold))
                        }
                    }

                // 小見出しの文字
                numberingView?.apply {
                    // 項目名を書き込み
                    val menuText = subtitle.subtitle
                    // The title goes through S.replaceNametag before display; the raw subtitle
                    // text is not shown.
                    findViewById<TextView>(R.id.text_title).text = S.replaceNametag(menuText)

                    // 項目文字の色設定
                    if (isLinkMenu) {
                        findViewById<TextView>(R.id.text_title)
                            .setTextColor(resources.getColor(R.color.gold))
                    }

                    // 親にアイテムビューを格納
                    container.addView(this)
                }
            }
        } catch (e: Exception) {
            // Any exception stops the loop. Rows already added stay in the container and the rest
            // are dropped, with only a log line as a trace.
            S.log("InputViewModel", "SubtitleListError, Exception:$e")
        }
    }

    /**
     * 購入/プレビュー/無料ボタンを作成して設定したリスナーをセットします
     * @param context コンテキスト
     * @param data 入力画面生成データ
     * @param container ボタンを格納する親コンテナ
     * @param listener リスナー
     */
    fun createInputButtons(context: Context, data: InputData, container: LinearLayout, listener: View.OnClickListener) {

        val inflater = LayoutInflater.from(context)

        // Free when the input data is flagged free or the price is 0. The free button is added at
        // once on the calling thread and nothing else is built.
        if (data.isFree || data.menuEntity.payPrice == 0) {

            // 無料の場合
            val view = inflater.inflate(R.layout.button_free, null)
            val button = view.findViewById<Button>(R.id.button_free)
            button.setOnClickListener(listener)
            container.addView(view)
            return
        }

        // For paid menus, payment history is looked up on IO, so the buttons appear after this
        // method has returned. If the ViewModel is cleared first, the coroutine is cancelled and
        // nothing is added.
        viewModelScope.launch(Dispatchers.IO) {

            // 購入済みIDリストに存在すれば購入済みボタン、そうでない場合は購入ボタンを表示
            val hasPaid = existPaymentHistory(data.menuId)

            // Both layouts must contain text_price2, button_preview, button_pay and
            // button_point_pay, because those lookups are not null-checked. Only button_history2
            // may be absent.
            val view = when (hasPaid) {

                // 購入済ボタン表示
                true -> inflater.inflate(R.layout.buttons_pay_history, null)

                // 購入ボタン/プレビュー表示
                false -> inflater.inflate(R.layout.buttons_pay, null)
            }

            // Touching and attaching views is switched to the main thread. All buttons share one
            // listener, so the listener has to tell them apart by view id.
            withContext(Dispatchers.Main) {
                view.findViewById<TextView>(R.id.text_price2).text = S.toPriceText(data.menuEntity.payPrice)
                // プレビューボタン
                view.findViewById<Button>(R.id.button_preview).setOnClickListener(listener)
                // 購入ボタン
                view.findViewById<Button>(R.id.button_pay).setOnClickListener(listener)
                // ポイント支払いボタン
                view.findViewById<Button>(R.id.button_point_pay).setOnClickListener(listener)
                // 購入済み履歴ボタン
                view.findViewById<Button?>(R.id.button_history2)?.setOnClickListener(listener)

                container.addView(view)
            }
        }
    }

    /**
     * 入力プロフィールビューを作成
     * @param context コンテキスト
     * @param person 個人
     * @param menuId メニューID
     * @param personConf 入力設定セット
     * @return 入力プロフィールのビュー
     */
    fun createPersonsView(context: Context, person: Person, menuId: String, personConf: D.Person): View? {

        // Inflated with a null root, so the card gets default layout params when the caller adds
        // it to a parent.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_input_person, null)

        try {
            // 2人目
            if (personConf === D.Person.Person2) {
                view.findViewById<ImageView>(R.id.image_header)
                    .setImageResource(R.drawable.title_input_top_anohito_2x)
            }

            // 姓名
            val groupName = view.findViewById<ConstraintLayout>(R.id.group_name).apply {
                // Each group follows the same pattern: the personConf flag decides visibility, and
                // text is filled in only when the group is shown. An empty name is replaced via
                // S.replaceEmptyToUnknown.
                if (personConf.useSeiMei) {
                    findViewById<TextView>(R.id.text_name).text = S.replaceEmptyToUnknown(person.fullName)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // 読み
            val groupKana = view.findViewById<ConstraintLayout>(R.id.group_kana).apply {
                if (personConf.useYomi) {
                    findViewById<TextView>(R.id.text_kana).text = S.replaceEmptyToUnknown(person.fullKana)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // 誕生日
            val groupBirthday = view.findViewById<ConstraintLayout>(R.id.group_birthday).apply {
                if (personConf.useBirthday) {
                    val value = when (person.birthday) {
                        // The unknown-birthday sentinel from EditPersonActivity is shown as the
                        // shared Unknown string; any other value is formatted with year, month and
                        // day markers.
                        EditPersonActivity.BirthdayUnknown -> D.Strings.Unknown.value
                        else -> S.addYearMonthDay(person.birthday)
                    }
                    findViewById<TextView>(R.id.text_birthday).text = value
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // 性別
            val groupSex = view.findViewById<ConstraintLayout>(R.id.group_sex).apply {
                if (personConf.useSex) {
                    findViewById<TextView>(R.id.text_sex).text = person.sexString
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // 誕生時間
            val groupBirthtime = view.findViewById<ConstraintLayout>(R.id.group_birthtime).apply {
                if (personConf.useBirthtime) {
                    findViewById<TextView>(R.id.text_birthtime).text = person.birthTimeDisplayStyle
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // 出身地
            val groupBirthplace = view.findViewById<ConstraintLayout>(R.id.group_birthplace).apply {
                if (personConf.useBirthplace) {
                    // The stored prefecture number is turned into display text by the picker
                    // dialog's helper.
                    findViewById<TextView>(R.id.text_birthplace).text =  PrefecturePickerDialogFragment.toBirthPlaceText(person.bornPref)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // 現住所
            view.findViewById<ConstraintLayout>(R.id.group_address).apply {
                // Address and blood type only toggle visibility; no value text is written into
                // these groups here.
                visibility = if (personConf.useAdress) {
                    // 入力エリアの表示/非表示
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // 血液型
            view.findViewById<ConstraintLayout>(R.id.group_blood).apply {
                visibility = if (!personConf.useBlood) {
                    // 血液型の使用
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            // 「訂正・保存」ボタン
            view.findViewById<Button>(R.id.button_edit_person).apply {
                setOnClickListener {
                    // Opens the profile editor with string extras: edit_mode "200", the person
                    // number converted to text, and the calling menu id.
                    val intent = Intent(context, EditPersonActivity::class.java)
                    intent.putExtra("edit_mode", "200") // 入力画面から利用
                    intent.putExtra("editPersonNumber", "" + person.personNo)
                    intent.putExtra("called_menu_id", menuId) // 呼び出し元のメニューIDを渡す
                    val activity = context as? FragmentActivity
                    // The result comes back to the activity under D.Request.Input.code. If the
                    // context is not a FragmentActivity, the tap does nothing.
                    activity?.startActivityForResult(intent, D.Request.Input.code)
                }
            }

        } catch (e: Exception) {
            S.log("InputViewModel", "PersonViewError, Exception:$e")
            // Any failure while filling the card discards the whole view, and the caller receives
            // null.
            return null
        }

        return view
    }

    // *************************************************************************************
    // Private Call function
    // *************************************************************************************

    /**
     * 所持ポイントを返します
     * @return 所持ポイント
     */
    suspend fun getOwnPoint(): Int {
        // Runs in a fresh scope on IO that is not tied to viewModelScope, so onCleared does not
        // cancel it. The caller suspends until the point total is returned.
        val deferred = CoroutineScope(Dispatchers.IO).async { repository.getOwnPoint() }
        return deferred.await()
    }

    /**
     * 購入履歴の有無を返します
     * @param menuId 検索するメニューID
     * @return true:購入済み/false:未購入
     */
    private fun existPaymentHistory(menuId: String): Boolean {
        // Synchronous repository call; in this class it is used only from the IO coroutine in
        // createInputButtons.
        return repository.existPaymentHistory(menuId)
    }

    /**
     * 入力プロフィールのバリデーションチェックを行い、Validationエラーの場合はエラーメッセージを返します
     * @param inputLayoutType 入力レイアウトタイプ
     * @return Validate OKの場合はNull, Validationエラーの場合はエラーメッセージ
     */
    fun personValidation(inputLayoutType: Int): String? {

        // The array is indexed 0 for an invalid first profile, 1 for an invalid second profile and
        // 2 for matching sexes, so it needs at least three entries.
        val menuValidateMessages = app.resources.getStringArray(R.array.messages_validation)

        val person1 = prefRepository.getPerson1(app)
        // Checks stop at the first failure. If both profiles are invalid, only message 0 is
        // returned.
        if (!PersonUtils.isValidate(person1, true)) {
            return menuValidateMessages[0]
        }

        //  2人目必要な場合追加検証
        val hasTwoPerson = (inputLayoutType == D.Person.Person2.inputLayoutType)
        if (hasTwoPerson) {

            val person2 = prefRepository.getPerson2(app)
            if (!PersonUtils.isValidate(person2, true)) {
                return menuValidateMessages[1]
            }

            // AとBで性別が同じだったらエラー
            if (D.Person.Person2.useSex) {
                val aSex = person1.sex
                val bSex = person2.sex
                if (aSex == bSex) {
                    return menuValidateMessages[2]
                }
            }
        }
        return null
    }

    /**
     * 占い結果APIをサーバーに取得リクエストします
     * 結果の解析失敗やエラーの場合はダイアログメッセージを設定してnullを返します
     * @param inputData 入力画面生成データ
     * @return 占い結果JSON
     */
    suspend fun requestResultApi(inputData: InputData?): String? {

        if (inputData == null) {
            // A null input returns null without posting a dialog, so the caller gets no message in
            // this case.
            return null
        }

        // 占い結果取得パラメータを作成
        val params = this.getResultParams(inputData)

        // 占い結果の取得
        val json = repository.getResultApi(params)
        val errorMessage = app.getString(R.string.message_api_result_error)

        return try {
            val resultMap = UranaiAPI.convertFromJson(json)
            // getValue throws if the control or error key is missing. That exception is caught
            // below and shown with the generic message.
            val control = resultMap.getValue(D.JsonResult.Control.key)
            val error = control.getValue(D.JsonResult.Error.key)
            // For example, error "0" returns the raw JSON unchanged, while error "12" posts the
            // message ending in "エラーコード (12)" and returns null.
            when (error) {
                "0" -> json
                else -> {
                    // エラーが発生したらダイアログで表示
                    setupDialogMessage(title = "エラーが発生しました", message = "$errorMessage\n\nエラーコード ($error)")
                    null
                }
            }
        } catch (e: Exception) {
            // エラーが発生したらダイアログで表示
            setupDialogMessage(title = "エラーが発生しました", message = errorMessage)
            null
        }
    }

    /**
     * 占い結果取得パラメータを作成
     * @param inputData 入力画面生成データ
     * @return 占い結果取得パラメータ
     */
    private fun getResultParams(inputData: InputData): Map<String, String> {

        // LinkedHashMap keeps insertion order, so parameters go out as time, menu id, first-person
        // fields, then second-person fields.
        val params: MutableMap<String, String> = LinkedHashMap()
        // The request time uses the yyyyMMddHHmmss pattern; the !! throws if the formatter returns
        // null.
        params[D.ServerArgs.TTime.key] = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMddHHmmss)!!
        params[D.ServerArgs.MenuId.key] = inputData.menuId

        // 1人目のプロフィール
        val person1 = prefRepository.getPerson1(app)
        // Only the four name fields are URL-encoded as UTF-8 form data, where a space becomes "+".
        // Sex, birthday, birthtime and blood are sent as stored, and the prefecture numbers are
        // sent as their decimal text.
        params[D.ServerArgs.Sei1.key] = URLEncoder.encode(person1.surname, D.CharacterCode.UTF8.code)
        params[D.ServerArgs.Mei1.key] = URLEncoder.encode(person1.givenname, D.CharacterCode.UTF8.code)
        params[D.ServerArgs.YomiSei1.key] = URLEncoder.encode(person1.surnameKana, D.CharacterCode.UTF8.code)
        params[D.ServerArgs.YomiMei1.key] = URLEncoder.encode(person1.givennameKana, D.CharacterCode.UTF8.code)
        params[D.ServerArgs.Sex1.key] = person1.sex
        params[D.ServerArgs.Birthday1.key] = person1.birthday
        params[D.ServerArgs.Birthplace1.key] = person1.bornPref.toString()
        params[D.ServerArgs.Birthtime1.key] = person1.birthtime
        params[D.ServerArgs.Blood1.key] = person1.bloodPostCD
        params[D.ServerArgs.Address1.key] = person1.nowPref.toString()

        // 2人目のプロフィール
        if (inputData.menuEntity.inputLayoutType == D.Person.Person2.inputLayoutType) {

            val person2 = prefRepository.getPerson2(app)
            params[D.ServerArgs.Sei2.key] = URLEncoder.encode(person2.surname, D.CharacterCode.UTF8.code)
            params[D.ServerArgs.Mei2.key] = URLEncoder.encode(person2.givenname, D.CharacterCode.UTF8.code)
            params[D.ServerArgs.YomiSei2.key] = URLEncoder.encode(person2.surnameKana, D.CharacterCode.UTF8.code)
            params[D.ServerArgs.YomiMei2.key] = URLEncoder.encode(person2.givennameKana, D.CharacterCode.UTF8.code)
            params[D.ServerArgs.Sex2.key] = person2.sex
            params[D.ServerArgs.Birthday2.key] = person2.birthday
            params[D.ServerArgs.Birthplace2.key] = person2.bornPref.toString()
            params[D.ServerArgs.Birthtime2.key] = person2.birthtime
            params[D.ServerArgs.Blood2.key] = person2.bloodPostCD
            params[D.ServerArgs.Address2.key] = person2.nowPref.toString()
        }

        return params
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any pending menu loads and payment-button coroutines, so no LiveData posts or
        // addView calls happen after the ViewModel is cleared.
        viewModelScope.cancel()
    }
}
