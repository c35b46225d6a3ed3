/*
 * Shows a list of dialog class names and, when a row is tapped, opens a sample of that dialog
 * built from fixed test data. Eight text views work as on/off toggles: each click flips its
 * selected flag, and showDialog reads those flags to decide which optional parts, such as title,
 * message, image URL, confirm or cancel text, option, link and the don't-show flag, are filled in.
 * The only state shared across calls is the running progress timer and its dialog, which onDestroy
 * cancels and dismisses. The nickname sample sends a name check request and then an update request
 * through the Retrofit member service, while the password sample only validates input locally.
 */
package com.bratalia.pocketdols.activity.test

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.bottomsheet.DialogCallback
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.binding.CardItemBinding
import app.binding.DetailBinding
import app.dialog.ConfirmDialog
import dialog.DlgEditNickname
import com.bratalia.pocketdols.dialog.DlgPassword
import app.dialog.ImageDialog
import app.dialog.ImageDialog2
import app.dialog.ListDialog
import app.dialog.ProgressDialog
import app.feed.sheet.FeedOptionsSheet
import log.Logger
import network.ApiCallback
import notice.NoticeDialog
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.support.ToolbarView
import app.layout.DialogHelper
import app.layout.JsonBuilder
import app.layout.JsonUtils

/**
 * The activity is the click listener for all eight toggle text views, and its onClick only flips
 * the selected state of the view that was tapped.
 */
class ActDialogTest : BaseActivity(), View.OnClickListener {
    /**
     * Created with the activity but empty until setupAdapter adds the row names during onCreate.
     */
    private var adapter = ItemAdapter()

    /**
     * Assigned in onCreate before any other use; showDialog and the holders read it, so touching
     * it before onCreate would throw UninitializedPropertyAccessException.
     */
    lateinit var binding : DetailBinding

    /**
     * Kept so onDestroy can cancel a countdown that is still running; otherwise the timer would
     * keep ticking against a dialog whose activity is gone.
     */
    private var progressTimer: CountDownTimer? = null
    /**
     * The progress dialog opened by the most recent ProgressDialog tap, cleared when its timer
     * finishes or the activity is destroyed.
     */
    private var shownProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewInset(binding.root)

        ToolbarView
            .FACTORY.create(this)
            .setTitle("DeepLink TEST")

        // Toggle mapping as read in showDialog: textView8 sets the title and also the my-feed
        // flag, textView6 the message, textView4 the image URL, textView2 the confirm text,
        // textView1 the cancel text, textView7 the option, textView5 the link URL and textView3
        // the don't-show flag.
        binding.textView8.setOnClickListener(this)
        binding.textView6.setOnClickListener(this)
        binding.textView4.setOnClickListener(this)
        binding.textView2.setOnClickListener(this)
        binding.textView1.setOnClickListener(this)
        binding.textView7.setOnClickListener(this)
        binding.textView5.setOnClickListener(this)
        binding.textView3.setOnClickListener(this)

        // The list is filled after the toggles are wired, but nothing is opened until a row is
        // tapped.
        setupAdapter()
    }

    /**
     * Each added string is a class simple name and must match one branch of showDialog, compared
     * without case; a name with no matching branch would do nothing when tapped. The order of the
     * calls sets the order of the rows.
     */
    private fun setupAdapter() {
        adapter.addItem(ProgressDialog::class.java.simpleName)
        adapter.addItem(FeedOptionsSheet::class.java.simpleName)
        adapter.addItem(ImageDialog::class.java.simpleName)
        adapter.addItem(NoticeDialog::class.java.simpleName)
        adapter.addItem(ImageDialog2::class.java.simpleName)
        adapter.addItem(DlgEditNickname::class.java.simpleName)
        adapter.addItem(DlgPassword::class.java.simpleName)
        adapter.addItem(ListDialog::class.java.simpleName)
        binding.recyclerView.adapter = adapter
    }

    inner class ItemAdapter : ItemListAdapter() {
        /**
         * The row is inflated without a parent, so its root has no RecyclerView layout params yet;
         * ItemHolder sets them in its init block.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // 1) Create the binding
            val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context))

            // 2) Create the ViewHolder
            return ItemHolder(binding)
        }

        /**
         * Every item in this adapter is a String name; the !! turns a null item at this position
         * into a NullPointerException.
         */
        override fun bindItem(holder: JsonViewHolder, position: Int) {
            holder as ItemHolder
            val item = getItem(position)!! as String
            holder.bindItem(item)
        }

        /**
         * Routes the standard RecyclerView bind call into bindItem, casting the holder to
         * JsonViewHolder, which every holder created above is.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(
                holder as JsonViewHolder,
                position
            )
        }

        /**
         * One row: shows the dialog name and opens that dialog when the row is tapped.
         */
        inner class ItemHolder(private val binding: CardItemBinding) :
            JsonViewHolder(binding.root), View.OnClickListener {
            init {
                // Full width and wrap-content height are set here because the inflated root
                // received no params from a parent.
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                // The whole row is clickable, not just the title text.
                itemView.setOnClickListener(this)
            }

            /**
             * Generic bind entry from the base holder; the value is cast to String and handled by
             * bindItem.
             */
            override fun bind2(o: Any?) {
                bindItem(o as String)
            }

            fun bindItem(item: String) {
                // Calling the base bind2 first keeps the base class's handling of the item;
                // onClick later reads boundData back as this same String.
                super.bind2(item)
                binding.titleText.text = item
            }

            override fun onClick(v: View) {
                // Opens the dialog for this row's name; boundData must already hold the bound
                // String, or the !! throws.
                showDialog(boundData!! as String)
            }
        }
    }

    /**
     * Picks the dialog to build by comparing the tapped name with each class simple name, ignoring
     * case, in a fixed chain of branches.
     */
    private fun showDialog(name: String) {
        if (name.equals(ProgressDialog::class.java.simpleName, ignoreCase = true)) {
            val progressDialog = ProgressDialog(this)
            progressDialog.show()
            // Stored so onDestroy can dismiss the dialog if the activity closes while the
            // countdown runs.
            shownProgressDialog = progressDialog

            // Runs for 10000 ms and ticks roughly every 100 ms; each tick writes the remaining
            // milliseconds into the caption, so a tick with 9900 ms left shows "9900 time".
            val myCountDownTimer: CountDownTimer =
                object : CountDownTimer(10000, 100) {
                    override fun onTick(l: Long) {
                        progressDialog.binding.captionText.text = l.toString() + " time"
                    }

                    // When the countdown ends the dialog is dismissed and the field cleared, so
                    // onDestroy has nothing left to dismiss.
                    override fun onFinish() {
                        progressDialog.dismiss()
                        shownProgressDialog = null
                    }
                }

            // The timer is stored before start so it can be cancelled from onDestroy at any point
            // in its run.
            progressTimer = myCountDownTimer
            myCountDownTimer.start()
        } else if (name.equals(FeedOptionsSheet::class.java.simpleName, ignoreCase = true)) {
            // Builds the feed options sheet from a fixed feed JSON literal; the my-feed flag comes
            // from the textView8 toggle, and any chosen option id is only written to the log.
            FeedOptionsSheet()
                .setMyFeed(binding.textView8.isSelected)
                .setFeedJson(
                    """
                    {
                              "no": "1373",
                              "company_no": "13",
                              "group_no": "25",
                              "mb_no": "251",
                              "feedtype": "A",
                              "good": "1",
                              "comments": "5",
                              "contents": "ffgadgasdfasdf",
                              "attach": "",
                              "attach_video": "",
                              "attach_type": "",
                              "attach_thumb": "",
                              "attach_width": "",
                              "attach_height": "",
                              "regdate": "2021-09-17 17:51:06",
                              "lang": "py",
                              "ko": "",
                              "en": "",
                              "ja": "",
                              "py": "ffgadgasdfasdf",
                              "good_yn": false,
                              "regdate_string": "2021-09-17 17:51"
                            }
                    """.trimIndent()
                )
                .apply { setActionCallback { optionId: Int -> Logger.log("DEBUG_TEST_optionId = $optionId") } }
                .show(supportFragmentManager, "DlgSlideUpFeedOption")
        } else if (name.equals(ImageDialog::class.java.simpleName, ignoreCase = true)) {
            // Each optional part gets fixed text when its toggle is selected and an empty string
            // otherwise; back-press cancelling is turned off with setCancelable2(false), and the
            // don't-show flag follows textView3.
            val dialog: ConfirmDialog =
                ImageDialog()
                    .setMessage(if (binding.textView6.isSelected) "Message Message Message Message Message Mess" else "")
                    .withImageUrl(if (binding.textView4.isSelected) "https://cdn.example/feed/image.jpg" else "")
                    .setTitle(if (binding.textView8.isSelected) "Title" else "")
                    .setConfirmText(if (binding.textView2.isSelected) "Confirm" else "")
                    .setCancelText(if (binding.textView1.isSelected) "Close" else "")
                    .setOption(if (binding.textView7.isSelected) "Option" else "")
                    .setCancelable2(false)
                    .setDontShow(binding.textView3.isSelected)

            // Only onClose dismisses the dialog here; cancel and confirm do nothing extra in this
            // activity.
            dialog.setCallback(object : DialogCallback() {
                override fun onCancel() {
                }

                override fun onConfirm() {
                }

                override fun onClose() {
                    dialog.dismiss()
                }

                override fun onLinkClick(url: String?) {
                    // A link tap opens the URL with an ACTION_VIEW intent, so whichever installed
                    // app handles that URI shows it.
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(browserIntent)
                }
            })

            // The same tag is also used by the NoticeDialog branch below.
            dialog.show(supportFragmentManager, "net_exception_popup")
        } else if (name.equals(NoticeDialog::class.java.simpleName, ignoreCase = true)) {
            val imgUrl = if (binding.textView4.isSelected) "https://cdn.example/feed/image.jpg" else ""
            Logger.log("DEBUG_TEST_imgUrl = $imgUrl")

            // The link label always comes from a string resource, while its URL is filled only
            // when textView5 is selected; the message, when textView6 is selected, is one long
            // text of many newline-separated lines.
            val dialog: ConfirmDialog =
                NoticeDialog()
                    .setLink(getString(R.string.detail_term), (if (binding.textView5.isSelected) "https://www.naver.com/" else ""))
                    .setMessage(if (binding.textView6.isSelected) "Message\n" +
                            "Message\n" +
                            "Message\n" +
                            "Message\n" +
                            "Message\n" +
                            "Message\n" +
                            "Message\n" +
                            "Message\n" +
                            " Message\n" +
                            "Message\n" +
                            " Message\n" +
                            " Message\n" +
                            " Message\n" +
                            "Message\n" +
                            "Message\n" +
                            " Message\n" +
                            " Message\n" +
                            " Message\n" +
                            "Message\n" +
                            " Message\n" +
                            "Message\n" +
                            " Message\n" +
                            " Message\n" +
                            " Message\n" +
                            "Message Message\n" +
                            " Message\n" +
                            " Message\n" +
                            "Message\n" +
                            "MessageMessage\n" +
                            " Message\n" +
                            " Message\n" +
                            " Message\n" +
                            "Message Message\n" +
                            " Message\n" +
                            " Message\n" +
                            "Message\n"
                    else
                        "")
                    .setTitle(if (binding.textView8.isSelected) "Title" else "")
                    .setConfirmText(getString(R.string.confirm))
                    .setCancelText(if (binding.textView1.isSelected) "Close" else "")
                    .setCancelable2(false)
                    .setDontShow(binding.textView3.isSelected)

            // Same handling as the ImageDialog callback: close dismisses and a link tap opens the
            // URL in a viewing app.
            dialog.setCallback(object : DialogCallback() {
                override fun onCancel() {
                }

                override fun onConfirm() {
                }

                override fun onClose() {
                    dialog.dismiss()
                }

                override fun onLinkClick(url: String?) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(browserIntent)
                }
            })

            dialog.show(supportFragmentManager, "net_exception_popup")
        } else if (name.equals(ImageDialog2::class.java.simpleName, ignoreCase = true)) {
            // Uses fixed text and a fixed artist JSON string; no toggle changes this dialog.
            ImageDialog2()
                .setMessage("- Start date : 2020-05-04\n - Expiration date : 2021-06-30")
                .setJson("{\"artist_no\":\"80\",\"group_no\":\"25\",\"artist_name\":\"ARTIST\",\"img\":\"https://cdn.example/artist/image.png\"}")
                .setConfirmText(resources.getString(R.string.close))
                .setCancelable2(false)
                .show(supportFragmentManager, "info_popup")
        } else if (name.equals(DlgEditNickname::class.java.simpleName, ignoreCase = true)) {
            // Prefills the current session nickname; the chain's result is cast to ConfirmDialog
            // so the dialog can be shown through that type.
            val dialog: ConfirmDialog = DlgEditNickname()
                .setNick(LoginPresenter.UserSession.getNickname())
                .setTitle(getString(R.string.profile))
                .setConfirmText(getString(R.string.change))
                .setCancelText(getString(R.string.cancel)) as ConfirmDialog


            // Cast back to the same object so its listener and nickChanged flag can be reached.
            val nickDialog = dialog as DlgEditNickname

            // Two steps: submit asks the server whether the name can be used and sets nickChanged,
            // and validate only sends the update once that check has passed.
            nickDialog.setListener(object : DlgEditNickname.NickListener {

                override fun validate(nick: String?): Boolean {

                    // TextUtils.isEmpty treats null and "" alike, so both show the enter-name
                    // toast and keep the dialog from going further.
                    if (TextUtils.isEmpty(nick)) {

                        DialogHelper.instance.showToastMessage(
                            CApp.context,
                            getString(R.string.must_enter_user_name)
                        )
                        return false
                    }

                    // nickChanged is true only after the latest checkMember call reached onBody;
                    // if it never ran or reached onSuccess instead, the user is asked to check the
                    // name first.
                    if(!nickDialog.nickChanged) {
                        DialogHelper.instance.showToastResource(CApp.context, R.string.check_user_name)
                        return false
                    }

                    // Sends the new nickname with the current language; the other four fields are
                    // passed as null.
                    RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                        .updateMember(
                            LanguageBroadcastReceiver.getLanguage(),
                            nick,
                            null,
                            null,
                            null,
                            null
                        )
                        .enqueue(object: ApiCallback(this@ActDialogTest) {
                            // Shows the server's msg in a popup, or an empty string when the field
                            // is missing.
                            override fun onSuccess(obj: JsonObject) {
                                showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                            }

                            override fun onBody(obj: JsonObject) {
                                // 통신 완료 후 실행
                                LoginPresenter.UserSession.saveUserInfo(LoginPresenter.UserSession.getUserJson(CApp.context).apply { addProperty("mb_nick", nick) })
                                setResult(RESULT_OK)
                            }
                        })

                    // Returns true as soon as the request is queued, before any response arrives.
                    return true
                }

                override fun submit(nick: String?) {
                    // Asks the server about the value for the mb_nick field in the current
                    // language.
                    RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                        .checkMember(LanguageBroadcastReceiver.getLanguage(), "mb_nick", nick)
                        .enqueue(object: ApiCallback(this@ActDialogTest) {

                            // Shows the returned msg as a toast if it is non-empty and marks the
                            // name as not checked, so validate will refuse it.
                            override fun onSuccess(obj: JsonObject) {
                                val nickCheckMessage: String = JsonUtils.getString(obj, "msg", "")
                                if (!TextUtils.isEmpty(nickCheckMessage)) {
                                    DialogHelper.instance.showToastMessage(CApp.context, nickCheckMessage)
                                }
                                nickDialog.nickChanged = false
                            }

                            // Marks the name as checked so the next validate call sends the
                            // update, and shows the available-name toast.
                            override fun onBody(obj: JsonObject) {
                                nickDialog.nickChanged = true
                                DialogHelper.instance.showToastResource(CApp.context, R.string.available_user_name)
                            }

                        })
                }
            })

            dialog.show(supportFragmentManager, "nick_edit_popup")
        } else if(name.equals(DlgPassword::class.java.simpleName, ignoreCase = true)) {

            // Sets up the password change form with the same hint for both fields; back-press
            // cancelling is turned off.
            val dialog: ConfirmDialog = DlgPassword()
                .setPwChange(true)
                .setHintPw(getString(R.string.join_hint_pw))
                .setHintPwRe(getString(R.string.join_hint_pw))
                .setTitle(getString(R.string.change_password))
                .setConfirmText(getString(R.string.change_password_confirm))
                .setCancelText(getString(R.string.cancel))
                .setCancelable2(false)  as ConfirmDialog

            val passwordDialog = dialog as DlgPassword

            // Checks run in order and the first failure shows a toast and returns false: empty
            // password, empty confirmation, mismatch, then length.
            passwordDialog.setConfirmListener(object : DlgPassword.PasswordConfirmListener {
                override fun validate(password: String?, passwordConfirm: String?): Boolean {
                    if (TextUtils.isEmpty(password)) {
                        DialogHelper.instance.showToastResource(
                            CApp.context,
                            R.string.join_hint_pw
                        )
                        return false
                    }

                    // A null confirmation skips this and the mismatch check, so only the password
                    // itself is checked in that case.
                    if (passwordConfirm != null && TextUtils.isEmpty(passwordConfirm)) {
                        DialogHelper.instance.showToastResource(
                            CApp.context,
                            R.string.join_hint_pw
                        )
                        return false
                    }

                    if (passwordConfirm != null && password != passwordConfirm) {
                        DialogHelper.instance.showToastMessage(
                            CApp.context,
                            getString(R.string.password_do_not_match)
                        )
                        return false
                    }
                    // password cannot be null here because isEmpty(null) already returned false
                    // above, so the !! does not throw.
                    val passwordLength = password!!.length
                    // Accepts lengths 6 through 20 inclusive: "abc12" with 5 characters is
                    // rejected, "abc123" with 6 passes, and 21 characters are rejected.
                    if (passwordLength < 6 || passwordLength > 20) {
                        DialogHelper.instance.showToastMessage(
                            CApp.context,
                            getString(R.string.password_length)
                        )
                        return false
                    }

                    return true
                }
            })

            // The password is only validated; no request is sent from this listener.
            passwordDialog.show(supportFragmentManager, "signout_popup")


        } else if(name.equals(ListDialog::class.java.simpleName, ignoreCase = true)) {

            // Builds 13 list entries: one with type 7 followed by 12 identical entries with type
            // 10001, each holding type and android_display_name.
            val jsonArray = JsonArray()

            // The same variable is reassigned for each entry; every add call appends the object
            // built just before it.
            var `object` : JsonObject = JsonBuilder(null)
                .addString("type", "7")
                .addString("android_display_name", "[TEST]아티스트 정보 누락")
                .json
            jsonArray.add(`object`)

            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json
            jsonArray.add(`object`)
            `object` = JsonBuilder(null)
                .addString("type", "10001")
                .addString("android_display_name", "[TEST]서버 오류로 앱로그를 ETC로 전송'}")
                .json

            jsonArray.add(`object`)


            // Shows the entries under a fixed title and message, with the close string as the
            // confirm text.
            val dialog: ConfirmDialog = ListDialog()
                .setMessage("메시지")
                .setJson(jsonArray)
                .setTitle("타이틀")
                .setConfirmText(getString(R.string.dialog_close))

            // Cancel still runs the base handling before the toast; a selected row shows its
            // index, so tapping the third row shows "onListItemClick index[2]".
            dialog.setCallback(object: DialogCallback() {
                override fun onCancel() {
                    super.onCancel()
                    DialogHelper.instance.showToastMessage(this@ActDialogTest, "onCancel")
                }

                override fun onItemSelected(index: Int) {
                    DialogHelper.instance.showToastMessage(this@ActDialogTest, "onListItemClick index[$index]")
                }
            })

            dialog.show(supportFragmentManager, "test_popup")

        }
    }

    /**
     * Cancels the timer first so no later tick or finish touches the dialog, then dismisses any
     * dialog still open before the base cleanup runs.
     */
    override fun onDestroy() {
        progressTimer?.cancel()
        progressTimer = null
        shownProgressDialog?.dismiss()
        shownProgressDialog = null
        super.onDestroy()
    }

    override fun onClick(v: View) {

        // Each tap flips the toggle, so an even number of taps leaves it unselected; nothing is
        // opened until a list row is tapped.
        v.isSelected = !v.isSelected

    }
}
