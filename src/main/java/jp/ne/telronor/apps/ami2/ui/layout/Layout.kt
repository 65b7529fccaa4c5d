/*
 * Builds the Android views for menu buttons, lead texts, the stamp board, result detail templates
 * and value fields, and fills them with text and images. Every inflate call passes a null parent.
 * Most builders inflate a layout and then fill it through the shared setters (setImage, setText,
 * setHtmlText, setTitleAndText, setPreviewTitleAndText), which look views up by id and skip any id
 * the layout lacks. createMenuView and createStampboard return their view at once and finish it
 * later from coroutines that read Repository on Dispatchers.IO and change views on
 * Dispatchers.Main. Drawables and ids are resolved by name at run time through
 * Resources.getIdentifier, which yields 0 for an unknown name.
 */
package jp.ne.telronor.apps.ami2.ui.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.input.InputActivity
import jp.ne.telronor.apps.ami2.activity.result.ResultData
import jp.ne.telronor.apps.ami2.consts.Const
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.ui.fragment.RedirectPlayStoreDialogFragment
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable state, so each method works only on the context, data and views passed to it.
 */
object Layout {
    const val TAG = "Layout"

    /**
     * メニューボタンをViewを生成・取得する
     * @param context context
     * @param subtitleMap サブタイトル情報のMap
     * @return Buttonレイアウトのview
     */
    fun createMenuPack(context: Context, subtitleMap: Map<String, String>): View {
        // Because the view is inflated without a parent, the root's XML layout params are not
        // applied until a caller adds it to a container.
        val view = LayoutInflater.from(context).inflate(R.layout.view_menu_button, null)
        val menuButton = view.findViewById<Button>(R.id.button_menu)
        // The pack view is display-only: the button is hidden and no listener is set. subtitleMap
        // must hold both keys read below, because getValue throws NoSuchElementException for a
        // missing key. The Value entry must also parse as Int, or toInt throws
        // NumberFormatException.
        menuButton.visibility = View.GONE

        val resId = getResourceIdByName(
            context,
            D.MenuCategory.getIconName(subtitleMap.getValue(D.JsonResult.Value.key).toInt()),
            D.Resource.Drawable
        )

        view.findViewById<ImageView>(R.id.image_category_icon)?.setImageResource(resId)
        view.findViewById<TextView>(R.id.text_menu_title)
            ?.text = subtitleMap.getValue(D.JsonResult.Subtilte.key)
        return view
    }

    /**
     * メニューボタンをViewを生成・取得する
     * @param context context
     * @param menuEntity Menuエンティティ
     * @param requestCode TrackingTagで使用するリクエストコード
     * @param hasListener falseの場合はボタンを非表示にする
     * @return Buttonレイアウトのview
     */
    fun createMenuView(
        context: Context,
        menuEntity: Menu,
        requestCode: Int,
        hasListener: Boolean = true
    ): View {

        // Icon, title and badge are set right away. For pack menus, the lock, day label, new badge
        // and button state are filled in later by the coroutines below, after this method has
        // already returned the view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_menu_button, null)

        // カテゴリアイコン
        val catResId = getResourceIdByName(
            context,
            D.MenuCategory.getIconName(menuEntity.categoryId),
            D.Resource.Drawable
        )
        view.findViewById<ImageView>(R.id.image_category_icon)?.setImageResource(catResId)

        // メニュータイトル
        view.findViewById<TextView>(R.id.text_menu_title)?.text = menuEntity.menuTitle

        // Badge
        val badgeResId = getResourceIdByName(
            context,
            D.MenuBadge.getBadgeName(menuEntity.badgeFlg),
            D.Resource.Drawable
        )
        view.findViewById<ImageView>(R.id.image_badge)?.setImageResource(badgeResId)

        // Free pack branch: both repository flags are read on Dispatchers.IO, and the results are
        // applied on Dispatchers.Main because views may only be changed on the UI thread.
        if (D.Free.isFreeOpenMenu(menuEntity.categoryId)) {
            // 無料メニューパック
            CoroutineScope(Dispatchers.IO).launch {
                val db = Repository.getInstance(context)

                val isOpened = db.isOpened(menuEntity.menuId)
                val isRead = db.isRead(menuEntity.menuId)

                withContext(Dispatchers.Main) {

                    val midasanImgName = D.Free.getFreeDaysLabal(menuEntity.menuId)
                    setImage(context, view, R.id.image_free_days_label, midasanImgName)

                    // 鍵画像
                    val padlockView = view.findViewById<ImageView>(R.id.image_padlock)
                    // The two flags give three states. Not opened shows the padlock, hides the new
                    // badge and disables the button. Opened and unread (isOpened=true,
                    // isRead=false) hides the padlock, shows the new badge and enables the button.
                    // Opened and read hides both images and enables the button.
                    padlockView.visibility = if (isOpened) View.GONE else View.VISIBLE

                    // 未読表示
                    val badgeNewView = view.findViewById<ImageView>(R.id.image_badge_new)
                    badgeNewView.visibility = if (isOpened && !isRead) View.VISIBLE else View.GONE

                    // ボタン表示
                    view.findViewById<Button>(R.id.button_menu)
                        ?.isEnabled = isOpened

                }
            }
        } else if (D.MenuCategory.isSpecialAmenityMenu(menuEntity.categoryId)) {
            // 特別特典
            CoroutineScope(Dispatchers.IO).launch {
                val db = Repository.getInstance(context)
                // Only a non-null next open menu changes this view. When it is null, the title
                // stays menuTitle and the button and padlock keep the state they were inflated
                // with.
                val nextMenu = db.getNextOpenMenu()

                // 解放開始後
                if (nextMenu != null) {
                    withContext(Dispatchers.Main) {
                        // タイトルをStrings.Questionに
                        val menuTitleText = view.findViewById<TextView>(R.id.text_menu_title)
                        menuTitleText.text = D.Strings.Question.value
                        // ボタン表示
                        view.findViewById<Button>(R.id.button_menu)?.isEnabled = false
                        // 鍵画像
                        view.findViewById<ImageView>(R.id.image_padlock).visibility = View.VISIBLE

                    }

                }
            }
        } else {
            // パック系以外は非表示
            view.findViewById<ImageView>(R.id.image_padlock).visibility = View.GONE
            // Non-pack menus get no padlock, day label or new badge. No coroutine touches them, so
            // they are hidden synchronously.
            view.findViewById<ImageView>(R.id.image_free_days_label).visibility = View.GONE
            view.findViewById<ImageView>(R.id.image_badge_new).visibility = View.GONE

        }

        // ボタンが必要ないレイアウト
        if (!hasListener) {
            // Without a listener, the button is hidden and the method returns early, leaving
            // image_menu as inflated. The coroutines above may still change the hidden button's
            // enabled state afterwards.
            view.findViewById<Button>(R.id.button_menu).visibility = View.GONE
            return view
        }

        view.findViewById<ImageView>(R.id.image_menu).visibility = View.GONE
        // A click passes through up to three steps in order: the app-install check, the review
        // check, then the launch of InputActivity. Showing either dialog ends the click without
        // starting the activity.
        view.findViewById<Button>(R.id.button_menu)?.setOnClickListener {
            // 限定解除アプリインストール
            if (menuEntity.categoryId == D.LimitedFree.AppInstall.categoryId) {

                // A menu in the AppInstall category must carry exclusiveUseAppId. The !! throws
                // NullPointerException inside the click handler when it is null.
                val appId: String = menuEntity.exclusiveUseAppId!!
                if (!S.isInstalled(appId)) {
                    // アプリがインストールされていない場合は、ストアへ促す
                    val dialog = RedirectPlayStoreDialogFragment.newInstance(
                        title = "限定無料メニュー",
                        message = "指定の【無料アプリ】をインストールすると、無料で占うことができるようになります。",
                        submitButtonTitlte = "ストアへ",
                        cancelButtonTitle = "キャンセル",
                        type = RedirectPlayStoreDialogFragment.DialogType.AppInstall,
                        packageName = menuEntity.exclusiveUseAppId
                    )
                    // context must be a FragmentActivity here; the cast throws ClassCastException
                    // for any other Context, such as an application context.
                    dialog.show(
                        (context as FragmentActivity).supportFragmentManager,
                        "AppInstallDialog"
                    )
                    return@setOnClickListener
                }
            }

            // アプリレビュー
            if (menuEntity.categoryId == D.LimitedFree.AppReview.categoryId) {
                // The review dialog keeps appearing on each click until Functions.isStoreReview
                // returns true for this context. Unlike the install dialog, it passes no package
                // name.
                if (!Functions.isStoreReview(context)) {

                    val dialog = RedirectPlayStoreDialogFragment.newInstance(
                        title = "☆５でロック解除",
                        message = "レビューしていただくと、無料で占うことができるようになります。",
                        submitButtonTitlte = "ストアへ",
                        cancelButtonTitle = "キャンセル",
                        type = RedirectPlayStoreDialogFragment.DialogType.AppReview,
                        packageName = null
                    )
                    dialog.show(
                        (context as FragmentActivity).supportFragmentManager,
                        "AppReviewDialog"
                    )
                    return@setOnClickListener
                }
            }

            val intent = InputActivity.createIntent(context, menuEntity.menuId)
            try {
                // If looking up TRACKING_TAG for requestCode throws, the failure is only logged
                // and the activity still starts without the tracking_prev extra.
                val tag = Const.TRACKING_TAG[requestCode]
                intent.putExtra("tracking_prev", tag)
            } catch (e: Exception) {
                S.log("", "no Tracking Tag. Requestcd is:$requestCode")
            }
            // A failure to start the activity is logged with the menu id and swallowed, so the
            // click ends with nothing visible happening.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                S.log("", "StartActivityError. MenuId:${menuEntity.menuId}")
            }
        }

        return view
    }

    /**
     * ネクストメニューのリードViewを生成
     */
    fun createNextMenuLead(context: Context, message: String): View {
        // The safe calls mean a layout lacking text_next_menu_lead returns the view without text;
        // createResultMenuLead below behaves the same way for text_menu_lead.
        val view = LayoutInflater.from(context).inflate(R.layout.view_lead_next_menu, null)
        view?.findViewById<TextView>(R.id.text_next_menu_lead)?.text = message
        return view
    }

    /**
     * 結果トップのリードViewを生成
     */
    fun createResultMenuLead(context: Context, message: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_lead_result_top, null)
        view?.findViewById<TextView>(R.id.text_menu_lead)?.text = message
        return view
    }

    /**
     * スタンプボードViewを生成
     *
     * @param context
     * @param menuId
     * @param listener
     * @param coroutineContext コルーチンコンテキスト
     */
    fun createStampboard(
        context: Context,
        menuId: String,
        listener: View.OnClickListener,
        coroutineContext: CoroutineContext
    ): View {
        // Free10 gets the final board layout and every other menu id gets the first board.
        // isFinished below makes the same comparison, so the branch taken always matches the
        // layout inflated here.
        val layoutRes =
            if (menuId == D.Free.Free10.menuId) R.layout.view_stampboard_final
            else R.layout.view_stampboard_first

        val view = LayoutInflater.from(context).inflate(layoutRes, null)

        // Runs in the caller's coroutineContext, and the lead group and text are changed before
        // any context switch, so that context needs to dispatch on the main thread. The view is
        // returned before this coroutine finishes.
        CoroutineScope(coroutineContext).launch {
            // 無料占い10個フラグ
            val isFinished: Boolean = menuId == D.Free.Free10.menuId
            // 無料占い1個フラグ
            val isFirst: Boolean = menuId == D.Free.Free01.menuId

            // The final board only sets its message and the tokuten button listener. It reads no
            // stamp status and never touches button_free_open.
            if (isFinished) {
                // 無料占い10個完了時メッセージ表示のみ
                view.findViewById<TextView>(R.id.text_stamp_lead)
                    ?.text = S.replaceNametag(context.getString(R.string.stampboard_message_last))

                // 特典ボタンセット
                view.findViewById<Button>(R.id.button_tokuten)
                    ?.setOnClickListener(listener)

            } else {

                // リードセット(無料占い1個目)
                if (isFirst) {
                    // 無料占い1個目は表示
                    view.findViewById<Group>(R.id.group_stamp_lead).visibility = View.VISIBLE

                    // Only the Free01 board shows the lead group. On any other first-layout board,
                    // the group is GONE and the lead text is left unset.
                    view.findViewById<TextView>(R.id.text_stamp_lead)
                        .text = S.replaceNametag(context.getString(R.string.stampboard_message_first))
                } else {
                    // それ以外非表示
                    view.findViewById<Group>(R.id.group_stamp_lead).visibility = View.GONE
                }

                // 鑑定ボタンセット
                val freeOpenButton = view.findViewById<Button>(R.id.button_free_open)

                // The status list and the next open menu are read on Dispatchers.IO; stamps and
                // the button are then updated on Dispatchers.Main. A null nextMenu disables the
                // open button. Otherwise the listener is attached and the button's enabled state
                // is left as inflated.
                withContext(Dispatchers.IO) {
                    val db = Repository.getInstance(context)

                    val freeMenuStatusList = db.getFreeMenuStatusList()
                    val nextMenu = db.getNextOpenMenu()

                    // Stamps are matched to status entries by position: list index 0 drives the
                    // view whose id name is image_stamp_1, index 1 drives image_stamp_2, and so
                    // on. A read status shows its stamp. An unread one is made INVISIBLE rather
                    // than GONE, so it keeps its slot on the board.
                    withContext(Dispatchers.Main) {
                        // スタンプ表示
                        freeMenuStatusList.forEachIndexed { index, status ->
                            val resId = getResourceIdByName(
                                context,
                                "image_stamp_${index + 1}",
                                D.Resource.Id
                            )

                            view.findViewById<ImageView>(resId)
                                ?.visibility = if (status.isRead) View.VISIBLE else View.INVISIBLE
                        }

                        // ロックされている場合は鑑定ボタンをロック
                        if (nextMenu == null) {
                            // 解放された無料占い全て表示済み
                            freeOpenButton?.isEnabled = false
                        } else {
                            // 鑑定ボタンをセット
                            freeOpenButton?.setOnClickListener(listener)
                        }
                    }
                }
            }
        }

        return view
    }

    /**
     * 共通テンプレートViewを生成するメソッド
     * @param data 結果データ
     * @param listener プレビュー表示ボタンにセットするリスナー
     */
    fun getCommonDetail(
        context: Context,
        data: ResultData,
        listener: View.OnClickListener?
    ): View {

        // 2人占いフラグ
        val is2people =
            data.menuMap.getValue(D.JsonMenu.InputLayoutType.key) == "2"

        // テンプレートViewの取得
        val layoutId = if (is2people)
            // A layout type of exactly "2" in menuMap selects the two-person template; any other
            // value selects the one-person template. menuMap must contain the key, or getValue
            // throws.
            R.layout.layout_common_detail_person2
        else
            R.layout.layout_common_detail_person1

        val view = LayoutInflater.from(context).inflate(layoutId, null)

        // 人1の結果
        val person1String =
            data.personMap.getValue(D.JsonResult.Person1.key) as Map<String, String>
        val mei = person1String.getValue(D.JsonPerson.Mei.key)

        // 結果の料金を取得
        val payPrice = data.menuMap.getValue(D.JsonResult.PayPrice.key)

        // Fixed slot mapping for person 1: Message2 goes to the default text_msg, Message3 to
        // text_msg2, Message4 to text_msg3 and Message5 to text_msg4. The last two are either
        // truncated or shown in full depending on isPreview. Each of these keys must be present,
        // since getValue throws for a missing one.
        setTitleAndText(view, message = person1String.getValue(D.JsonPerson.Message2.key))

        setTitleAndText(view, messageViewId = R.id.text_msg2, message = person1String.getValue(D.JsonPerson.Message3.key))

        // Only the one-person template gets an illustration. An Image value of "7" resolves to the
        // drawable named illust7, and a name with no matching drawable leaves image_wipe4
        // untouched.
        if (!is2people) {
            // イラスト画像の表示
            setImage(
                context,
                view, R.id.image_wipe4,
                "illust" + person1String.getValue(D.JsonPerson.Image.key)
            )
        }

        // タイトル設定
        val title2 = if (is2people)
            "あの人の中に眠る「恋愛本能」"
        else
            "あなたの\"隠れ\"本性"

        // プレビュー状態による表示切替
        if (data.isPreview) {
            // 【プレビュー表示】

            // プレビュー本文表示
            setPreviewTitleAndText(
                targetView = view,
                messageViewId = R.id.text_msg3,
                previewMessage = person1String.getValue(D.JsonPerson.Message4.key)
            )

            // プレビュー購入誘導 テキスト・ボタン
            val previewLayout3 = view.findViewById<View>(R.id.preview_layout3)
            // listener must be non-null whenever data.isPreview is true, since the !! throws
            // otherwise. After it, the smart cast lets the second call pass listener directly.
            // payPrice must parse as Int, because setupPreviewButtons calls toInt on it.
            setupPreviewButtons(previewLayout3, payPrice, listener!!)

            // プレビュー本文表示
            setPreviewTitleAndText(
                targetView = view,
                titleViewId = R.id.text_title4,
                title = title2,
                messageViewId = R.id.text_msg4,
                previewMessage = person1String.getValue(D.JsonPerson.Message5.key)
            )

            // プレビュー購入誘導 テキスト・ボタン
            val previewLayout4 = view.findViewById<View>(R.id.preview_layout4)
            setupPreviewButtons(previewLayout4, payPrice, listener)


        } else {
            // 【未プレビュー表示】

            // プレビュー非表示
            view.findViewById<ConstraintLayout>(R.id.preview_layout3)?.visibility = View.GONE
            // Outside preview, both purchase blocks are hidden and Message4 and Message5 are shown
            // in full, with every cut marker removed by setHtmlText.
            view.findViewById<ConstraintLayout>(R.id.preview_layout4)?.visibility = View.GONE

            // 本文表示
            setTitleAndText(
                view, messageViewId = R.id.text_msg3, message = person1String.getValue(D.JsonPerson.Message4.key)
            )
            setTitleAndText(
                view,
                titileViewId = R.id.text_title4,
                title = title2,
                messageViewId = R.id.text_msg4,
                message = person1String.getValue(D.JsonPerson.Message5.key)
            )

        }

        return view
    }

    /**
     *  画像をセットするメソッド
     * @param context
     * @param targetView
     * @param imageViewId 画像を表示するImageViewのViewId
     * @param imageName resourceフォルダに配置されているdrawableリソースの「名前」を指定
     * @param isShow trueの場合：セット時にvisibilityを「表示」に設定する
     */
    fun setImage(
        context: Context,
        targetView: View,
        imageViewId: Int,
        imageName: String,
        isShow: Boolean = true
    ) {
        // 指定した名前(imageName)から画像Idを取得
        val imageId = context.resources.getIdentifier(
            imageName,
            D.Resource.Drawable.type,
            context.packageName
        )

        // An unknown drawable name gives 0, and the method then returns without touching the
        // ImageView, so its image and visibility stay as they were.
        if (imageId == 0)
            return

        targetView.findViewById<ImageView>(imageViewId)?.apply {
            setImageResource(imageId)

            // isShow only ever makes the view VISIBLE and never hides it; with isShow=false the
            // image changes but the current visibility is kept.
            if (isShow)
                visibility = View.VISIBLE
        }
    }

    /**
     * @desc html判定のテキストセット用メソッド
     * @param targetView テキストをセットするView
     * @param textViewId テキストを表示するTextViewのID
     * @param text セットするテキスト
     * @param isShow true: テキストをセット時に表示する
     */
    fun setHtmlText(
        targetView: View,
        textViewId: Int,
        text: String,
        isShow: Boolean = true
    ) {
        // Every match of the cut marker, read as a regular expression, is removed before the text
        // goes through S.fromHtmlCompat.
        val regStrToCut = D.Tag.Cut.value.toRegex()
        val cutText = text.replace(regStrToCut, "")
        val htmlText = S.fromHtmlCompat(cutText)

        targetView.findViewById<TextView>(textViewId)?.apply {
            this.text = htmlText

            if (isShow)
                visibility = View.VISIBLE
        }
    }

    /**
     * 指定されたViewId(TextView)にテキストをセットする
     *
     * @param targetView そのViewが含まれている親画面のView
     * @param viewId セットするViewのId
     * @param text セットするテキスト
     * @param isShow trueの場合：セット時にvisibilityを「表示」に設定する
     */
    fun setText(targetView: View, viewId: Int, text: String, isShow: Boolean = true) {
        // Follows the same rules as setImage: a missing TextView is skipped, and isShow can only
        // make the view VISIBLE.
        targetView.findViewById<TextView>(viewId)?.apply {
            this.text = text

            if (isShow)
                visibility = View.VISIBLE
        }
    }

    /**
     * @param targetView Viewの親
     * @param titileViewId タイトルを表示するTextViewのID
     * @param title セットするタイトル
     * @param messageViewId メッセージを表示するTextViewのID
     * @param message セットするメッセージ
     */
    fun setTitleAndText(
        targetView: View,
        titileViewId: Int = R.id.text_msg_title,
        title: String? = null,
        messageViewId: Int = R.id.text_msg,
        message: String? = null
    ) {
        // タイトルセット
        title?.apply {
            // A null title or message is skipped, keeping whatever text the view already has. Only
            // the message goes through setHtmlText, so only it has cut markers removed and is made
            // visible; the title is set as plain text with its visibility unchanged.
            targetView.findViewById<TextView>(titileViewId)?.text = title
        }

        // メッセージセット
        message?.apply {
            setHtmlText(targetView, textViewId = messageViewId, text = message)
        }
    }


    /**
     * プレビュー表示のタイトルと本文をセットするメソッド
     *
     * Tag.Cutをもとに本文を加工して表示する
     *
     * @param targetView Viewの親
     * @param titleViewId タイトルを表示するTextViewのID
     * @param title セットするタイトル
     * @param messageViewId メッセージを表示するViewのID
     * @param previewMessage セットするメッセージ[Tag.Cutをもとに本文を切り出す, previewMessageの長さが0の場合は非表示]
     */
    fun setPreviewTitleAndText(
        targetView: View,
        titleViewId: Int = R.id.text_msg_title,
        title: String? = null,
        messageViewId: Int = R.id.text_msg,
        previewMessage: String? = null
    ) {
        // タイトルセット
        title?.apply {
            targetView.findViewById<TextView>(titleViewId)?.text = title
        }

        // A null previewMessage changes nothing further. An empty one hides the message view and
        // returns, after any title has already been set.
        if (previewMessage != null) {
            // メッセージの長さが0なら非表示にする
            if (previewMessage.isEmpty()) {
                targetView.findViewById<TextView>(messageViewId)?.visibility = View.GONE
                return
            }

            // Tag.Cutで分割
            val tmpArray: List<String> = previewMessage.split(D.Tag.Cut.value)


            // 全体の文章の長さはTag.Cutをはさんだ手前の文章の長さにする ex) XXXXX...  (XXXX: 切り取り前の文章)
            val abstract: String = when {
                // Only the part before the first marker is kept. With the marker called M, "Intro"
                // + M + "Rest" + M + "More" splits into three parts and shows "Intro......". Text
                // without any marker splits into a single part, so abstract is empty and the
                // message view is shown blank but visible.
                tmpArray.size >= 2 -> tmpArray[0] + "......" // 手前の文章の末尾に"......"をつける
                else -> ""
            }

            // プレビューテキストを表示
            setHtmlText(
                targetView, textViewId = messageViewId, text = abstract
            )
        }
    }

    /**
     * プレビュー表示時のボタンをセットアップするメソッド
     *
     * @param targetView setPreviewTitleAndTextで使用したtargetViewをセットする
     * @param payPrice [結果]の料金
     * @param listener ボタンのイベントリスナ
     */
    fun setupPreviewButtons(
        targetView: View,
        payPrice: String,
        listener: View.OnClickListener,
        payButtonId: Int = R.id.button_preview_pay,
        pointButtonId: Int = R.id.button_point_pay,
        textPriceId: Int = R.id.text_price
    ) {
        // 購入ボタン
        targetView.findViewById<Button>(payButtonId)?.setOnClickListener(listener)

        // 料金テキスト
        targetView.findViewById<TextView>(textPriceId)?.text =
            S.toPriceText(payPrice.toInt())

        // ポイント購入ボタン
        targetView.findViewById<Button>(pointButtonId)?.setOnClickListener(listener)
    }

    /**
     * Returns 0 when no resource of that name and type exists. The icon and badge lookups in
     * createMenuView pass the result on without a check.
     */
    fun getResourceIdByName(
        context: Context,
        name: String,
        resType: D.Resource
    ): Int =
        context.resources.getIdentifier(name, resType.type, context.packageName)

    /**
     * True when either the free-open check or the limited-free check accepts the category id.
     */
    fun isFreeMenu(categoryId: Int): Boolean =
        D.Free.isFreeOpenMenu(categoryId) || D.LimitedFree.isLimitedFreeMenu(categoryId)

    /**
     * レイアウトのvalueにセットする文字列用のレイアウトを生成・取得
     *
     * @param context
     * @param value セットする文字列
     * @param isPreview プレビュー表示の場合
     * @return 生成されたView
     */
    fun createValueLayout(context: Context, value: String, isPreview: Boolean): View? {
        // The if chain inside try assigns the lateinit view, and every other path returns, so the
        // final read only happens once a view is set.
        lateinit var view: View

        try {
            // An empty value yields null and no view at all.
            if (value.isEmpty()) return null
            // Patterns are tried in the order DateYmd, DateYm, DateMd, and the first match picks
            // the date layout; any value matching none of them is shown as text.
            view = if (D.Regex.isMatch(value, D.Regex.DateYmd)) {
                // regex: DateYmd
                createValueDate(context, value, D.Regex.DateYmd, isPreview)
            } else if (D.Regex.isMatch(value, D.Regex.DateYm)) {
                // regex: DateYm
                createValueDate(context, value, D.Regex.DateYm, isPreview)
            } else if (D.Regex.isMatch(value, D.Regex.DateMd)) {
                // regex: DateMd
                createValueDate(context, value, D.Regex.DateMd, isPreview)
            } else {
                // text
                createValueText(context, value, isPreview)
            }
        } catch (e: Exception) {
            // Any exception while matching or building is logged and turns into null, so callers
            // must handle a null view. One example is an index error in createValueDate when a
            // date part has fewer characters than it reads.
            S.log("ResultActivity", "ValueLayoutError!: $e")
            return null
        }

        return view
    }

    /**
     * レイアウトのvalueにテキストをセットするレイアウトを生成・取得
     *
     * @param context
     * @param value
     * @param isPreview
     */
    private fun createValueText(context: Context, value: String, isPreview: Boolean): View {
        val view: View

        // The preview layout text_reveal is inflated without the value, so the text itself never
        // appears in preview.
        if (isPreview) {
            view = LayoutInflater.from(context).inflate(R.layout.text_reveal, null)

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.text_value_message, null)
            view.findViewById<TextView>(R.id.text_value).text = value
        }

        return view
    }

    /**
     * レイアウトのvalueに日付をセットするレイアウトを生成・取得
     *
     * @param context
     * @param value
     * @param regex
     * @param isPreview
     */
    private fun createValueDate(
        context: Context,
        value: String,
        regex: D.Regex, isPreview: Boolean
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_date, null)

        // Splits on the slash string. The pattern chosen by createValueLayout decides whether the
        // parts are read as year, month and day, year and month, or month and day.
        val dateList: List<String> = value.split(D.Strings.Slash.value)

        when (regex) {
            D.Regex.DateYmd -> {
                // Preview returns the bare date layout before any digit is set. Unlike the other
                // two cases, neither container is hidden here.
                if (isPreview) return@createValueDate view
                //y/m/d
                val y: CharArray = dateList[0].toCharArray()
                // For "1990/7/15", the year characters give date_1, date_9, date_9 and date_0.
                // Month "7" has one character, so date_7 is set and image_month2 is hidden. Day
                // "15" gives date_1 and date_5. The year must have at least four characters; a
                // shorter one throws, and createValueLayout then returns null.
                val m: CharArray = dateList[1].toCharArray()
                val d: CharArray = dateList[2].toCharArray()

                // y 文字列の文字ごとに対応する画像をセットする
                setImage(context, view, R.id.image_year1, "date_${y[0]}")
                setImage(context, view, R.id.image_year2, "date_${y[1]}")
                setImage(context, view, R.id.image_year3, "date_${y[2]}")
                setImage(context, view, R.id.image_year4, "date_${y[3]}")

                // m
                setImage(context, view, R.id.image_month1, "date_${m[0]}")
                // The second month or day digit is shown only when the part has exactly two
                // characters. Any other length sets just the first digit and hides the second
                // view.
                if (m.size == 2)
                    setImage(context, view, R.id.image_month2, "date_${m[1]}")
                else
                    view.findViewById<ImageView>(R.id.image_month2).visibility = View.GONE

                // d
                setImage(context, view, R.id.image_day1, "date_${d[0]}")
                if (d.size == 2)
                    setImage(context, view, R.id.image_day2, "date_${d[1]}")
                else
                    view.findViewById<ImageView>(R.id.image_day2).visibility = View.GONE


            }
            D.Regex.DateYm -> {
                // In preview no digits are set, but the day container is hidden either way, so
                // only the year and month slots remain.
                if (!isPreview) {
                    //y/m
                    val y: CharArray = dateList[0].toCharArray()
                    val m: CharArray = dateList[1].toCharArray()

                    // y
                    setImage(context, view, R.id.image_year1, "date_${y[0]}")
                    setImage(context, view, R.id.image_year2, "date_${y[1]}")
                    setImage(context, view, R.id.image_year3, "date_${y[2]}")
                    setImage(context, view, R.id.image_year4, "date_${y[3]}")

                    // m
                    setImage(context, view, R.id.image_month1, "date_${m[0]}")
                    if (m.size == 2)
                        setImage(context, view, R.id.image_month2, "date_${m[1]}")
                    else
                        view.findViewById<ImageView>(R.id.image_month2).visibility = View.GONE
                }

                // 日を非表示
                view.findViewById<LinearLayout>(R.id.container_day).visibility = View.GONE
            }

            D.Regex.DateMd -> {
                // Only month and day are drawn here; the year container below is hidden whether or
                // not this is a preview.
                if (!isPreview) {
                    //m/d
                    val m: CharArray = dateList[0].toCharArray()
                    val d: CharArray = dateList[1].toCharArray()

                    // m
                    setImage(context, view, R.id.image_month1, "date_${m[0]}")
                    if (m.size == 2)
                        setImage(context, view, R.id.image_month2, "date_${m[1]}")
                    else
                        view.findViewById<ImageView>(R.id.image_month2).visibility = View.GONE

                    // day
                    setImage(context, view, R.id.image_day1, "date_${d[0]}")
                    if (d.size == 2)
                        setImage(context, view, R.id.image_day2, "date_${d[1]}")
                    else
                        view.findViewById<ImageView>(R.id.image_day2).visibility = View.GONE
                }

                // 年を非表示
                view.findViewById<LinearLayout>(R.id.container_year).visibility = View.GONE

            }

            else -> {
            }
        }

        return view
    }
}
