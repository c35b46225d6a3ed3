/*
 * Decides which server notices to show and chains them as dialogs. Stored preferences hold the
 * highest notice id already seen and a per-notice visibility flag. toNoticeId builds comparable
 * ids, which hasNewNotice checks against the stored id. showNotices walks the JSON array from an
 * index, skipping notices that don't apply, and each dialog's callback resumes the walk at the
 * next index.
 */
package notice

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.bottomsheet.DialogCallback
import app.layout.JsonUtils
import app.support.PrefStore
import com.google.gson.JsonArray
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.notice.ActEventDetail
import log.Logger

object NoticeManager{
    fun getLatestNo():Long
    {
        return PrefStore.getLong("SHARE_LATEST_NO",0)
    }

    fun setLatestNo(no:Long)
    {
        PrefStore.putLong("SHARE_LATEST_NO",no)
    }

    fun isNoticeVisible(no:Int):Boolean
    {
        // A notice is visible unless onDontShowAgain has stored false under its number's key.
        return PrefStore.getFlag("SHARE_NOTICE_IS_SHOW__$no",true)
    }

    fun toNoticeId(startDate:String,no:Int):Long
    {
        // Keeps only the date's digits and appends the number padded to four digits, so "12-34"
        // with 7 gives 12340007. If parsing fails, for example with too many digits for a Long,
        // the error is logged and 0 is returned.
        return try{
            "${startDate.replace("\\D".toRegex(), "")}${String.format("%04d", no)}".toLong()
        }catch(e: Exception) {
            Logger.error(e)
            0
        }
    }

    fun hasNewNotice(noticeList:JsonArray):Boolean
    {
        // Returns true as soon as any notice's id exceeds the stored one. An empty array gives
        // false.
        val latestNo = PrefStore.getLong("SHARE_LATEST_NO",0)
        for(item in noticeList){
            val value = toNoticeId(
                JsonUtils.getString(item.asJsonObject, "start_date",""),
                JsonUtils.getInt(item.asJsonObject, "no",0))
            if(latestNo<value){
                return true
            }
        }
        return false
    }

    fun showNotices(
        act:BaseActivity,
        jArr:JsonArray,
        groupNo:Int,
        index:Int,
        onShow:((Any) -> Unit)?,
        onLink:((String?) -> Boolean)?)
    {
        // Stops once the index passes the end of the array. Each call either shows one notice or
        // recurses to the next index.
        if(jArr.size()>index) {
            val item = jArr.get(index).asJsonObject
            val noticeGroup = JsonUtils.getInt(item, "group_no",-1)
            // Group 0 applies to every group. A missing group_no reads as -1 and only matches a
            // groupNo of -1.
            var ablePopupShow = noticeGroup==0 || noticeGroup==groupNo
            val noticeNo = JsonUtils.getInt(item, "no",-1)
            val webViewUrl = JsonUtils.getString(item,"popup_detail_url","")
            if(!isNoticeVisible(noticeNo))
                ablePopupShow = false

            // The notice also needs a popup detail URL, since that web page is the dialog body.
            if(ablePopupShow && webViewUrl.isNotEmpty())
            {
                val dialog = NoticeDialog().setLink(
                    act.getString(R.string.notice_get_link)
                    ,JsonUtils.getString(item, "url", ""))
                    .setWebViewUrl(webViewUrl)
                    .setContentScale(JsonUtils.getInt(item,"content_scale",2))
                    .setTitle(
                        JsonUtils.getString(item, "title", "")
                    )
                    .setConfirmText(act.getString(R.string.notice_detail_view)).setCancelText(
                        act.getString(R.string.no)
                    ).setCancelable2(false)
                val imgWidth = JsonUtils.getInt(item, "img_width",0)
                val imgHeight = JsonUtils.getInt(item, "img_height",0)
                // Both dimensions must be positive; otherwise, no image height is added in
                // onResize.
                if(imgWidth>0&&imgHeight>0){
                    (dialog as NoticeDialog).setImageWidth(imgWidth).setImageHeight(imgHeight)
                }
                dialog.setCallback(object: DialogCallback() {
                    override fun onNext() {
                        // Resumes the chain at the next index. It is called from the dialog's
                        // close paths and from the handlers below.
                        showNotices(act,jArr,groupNo,index+1,onShow,onLink)
                    }

                    override fun onDetailClick() {
                        // Without a detail URL, this acts like closing. With one, the item JSON
                        // goes to the detail screen and this dialog stays open.
                        if(TextUtils.isEmpty(JsonUtils.getString(item, "detail_url", ""))){
                            dialog.dismiss()
                            onNext()
                        }else {
                            val intent = Intent(act, ActEventDetail::class.java)
                            intent.putExtra("EXTRA_JSON", item.toString())
                            act.startActivity(intent)
                        }
                    }

                    override fun onDontShowAgain() {
                        // Makes isNoticeVisible return false for this number in later calls, then
                        // moves on.
                        PrefStore.putBoolean("SHARE_NOTICE_IS_SHOW__$noticeNo", false)
                        onNext()
                        dialog.dismiss()
                    }

                    override fun onLinkClick(url:String?) {
                        // onLink returns true when it handled the URL itself. Otherwise, and also
                        // when onLink is null, the URL opens as a deep link. This handler does not
                        // call onNext.
                        val retValue = onLink?.invoke(url)?:false

                        if(!retValue)
                            ActDeepLink.open(act, Uri.parse(url),null)

                        dialog.dismiss()
                    }
                })
                // The index in the tag gives each dialog in the chain its own tag, and onShow then
                // receives the dialog.
                dialog.show(act.supportFragmentManager, "notice_${index}")
                onShow?.invoke(dialog)
            }else
                showNotices(act,jArr,groupNo,index+1,onShow,onLink)
        }
    }
}
