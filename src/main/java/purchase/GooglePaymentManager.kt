/*
 * Runs Google Play Billing purchases for in-app items and subscriptions: product lookup, the
 * billing sheet, consume or acknowledge, and the report to the app server. It also resumes
 * purchases that did not finish. A purchase starts when loadSkuDetails or queryProductDetails
 * fills skuDetailsMap; startBillingConnection then builds the shared currentPaymentItem and opens
 * the Play sheet, and Play answers through onPurchasesUpdated, which passes an accepted purchase
 * to processPurchase and then to sendPaymentRequest. Progress is recorded through updateStep,
 * which stores the step, tells the listener and logs milestones, while failures go through
 * notifyError. checkMissedPurchases and checkRestorePurchase resume stored records below
 * STEP_PAYMENT_SUCCESS, using a per-record sent count that stops further checks at 3.
 */
package purchase

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import app.billing.PurchaseDao
import app.billing.PurchaseRecord
import app.billing.PurchaseStep
import app.intro.IntroLogger
import app.support.PrefStore
import app.ui.recycler.BaseActivity
import app.ui.launchDefault
import app.ui.launchIo
import app.bottomsheet.DialogCallback
import app.dialog.PurchaseInfoDialog
import log.Logger
import app.layout.DebugConfig
import app.layout.JsonBuilder
import app.layout.JsonUtils
import network.ApiCallback
import app.api.ApiConfig
import app.api.RetrofitClient
import app.store.priceOf
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.BillingClientStateListener
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import java.util.ArrayList
import java.util.HashMap

/**
 * Registers itself as the PurchasesUpdatedListener of billingClient, so every billing flow
 * launched here reports back to onPurchasesUpdated on this instance; mAct supplies strings, the
 * debug check and the client's context.
 */
class GooglePaymentManager(val mAct: Context) : PurchasesUpdatedListener {

    /**
     * Built once in init; each flow calls startConnection on it again before querying, launching,
     * consuming or acknowledging.
     */
    val billingClient: BillingClient
    /**
     * Maps product id to ProductDetails. loadSkuDetails fills it and queryProductDetails replaces
     * it; billingConnectJob looks the chosen product up here, so it must be loaded before
     * startBillingConnection or the flow stops with error 10.
     */
    var skuDetailsMap = HashMap<String, ProductDetails>()
        private set
    /**
     * The one record for the purchase started by this instance; startBillingConnection clears it,
     * billingConnectJob fills it, and the USER_CANCELED, ITEM_ALREADY_OWNED and error branches of
     * onPurchasesUpdated read it or log into it.
     */
    val currentPaymentItem = PurchaseRecord()
    /**
     * Set through withListener; it receives onStateChanged from notifyError and handle from
     * notifyProgress. When it is null, only PurchaseManager hears about errors.
     */
    private var listener: SubscriptionHandler? = null
    /**
     * Active subscription slots and artists from the last queryActiveSubscriptions reply. It stays
     * null until that reply arrives, and checkSubscriptionSlot treats null as having no free slot
     * and answers -2.
     */
    var ownedItems: PurchaseRecords? = null
    /**
     * Artist chosen in showSubscribeDialog; billingConnectJob copies its company, group and artist
     * numbers into a subscription record, so it must be set before the subscription flow starts.
     */
    var artistJson : JsonObject? = null
    /**
     * Counts resends in sendPaymentRequest and is shared across its recursive calls;
     * resetRetryCount, startBillingConnection and processPurchase set it back to zero, so each new
     * purchase gets a fresh budget.
     */
    private var retryCount = 0
    /**
     * Test stop point chosen by setForceTestStatus. It is -1 by default, which matches none of the
     * codes passed to isForceTest, so normal flows run.
     */
    private var forceTestStatus: Int = -1
    /**
     * Text appended to the record when a forced test stop fires.
     */
    var logMessage: String = ""
        private set

    fun resetRetryCount() {
        retryCount = 0
    }

    init {
        // enablePendingPurchases lets Play return purchases that are still waiting for payment;
        // processPurchase reports these as error 200 plus the state, and sendPaymentRequest
        // records them as STEP_BILLING_PENDING.
        billingClient = BillingClient.newBuilder(mAct)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Returns this so the call can be chained; passing null removes the listener.
     */
    fun withListener(listener: SubscriptionHandler? = null): GooglePaymentManager {
        this.listener = listener
        return this
    }

    // ==========================================
    // [1] 상품 정보 및 구독 조회
    // ==========================================

    /** 상품 정보 알아내기 */
    fun queryProductDetails(skuType: String?, callback: (List<JsonObject>?) -> Unit) {
        // Without an active activity the callback is never invoked, so a caller waiting on it gets
        // no answer.
        if(CApp.app.activeActivity == null) return
        CApp.app.activeActivity?.let {
            // PurchaseManager runs the query with this client; on success the map it returns
            // replaces skuDetailsMap whole, which drops any entries loaded earlier.
            PurchaseManager.INSTANCE.fetchProductList(it, skuType, billingClient) { list, map ->
                if (list != null && map != null) {
                    @Suppress("UNCHECKED_CAST")
                    skuDetailsMap = map as HashMap<String, ProductDetails>
                    @Suppress("UNCHECKED_CAST")
                    callback(list as List<JsonObject>)
                } else {
                    // If either the list or the map is missing, the caller gets null.
                    callback(null)
                }
            }
        }
    }

    /** 구독중인 아티스트 목록 알아내기 */
    fun queryActiveSubscriptions(callback: ((Boolean) -> Unit)? = null) {
        // The callback can run more than once: true when the list arrives, false from onSuccess,
        // and again each time the artist reset below asks for a fresh list.
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java).getPurchaseList(
            LanguageBroadcastReceiver.getLanguage(), "subscription", null, null, "Y", null, null
        ).apply {
            this.enqueue(object : ApiCallback(CApp.app.activeActivity) {
                override fun onBody(obj: JsonObject) {
                    ownedItems = PurchaseRecords(obj)
                    callback?.invoke(true)
                    // After the caller is answered, the artist list is resolved in the background;
                    // the completion block of retryResetupArtists, started at index 0, runs this
                    // whole query again, so callback fires a second time with the refreshed
                    // ownedItems.
                    launchDefault {
                        ownedItems!!.requestArtists { list ->
                            PurchaseManager.INSTANCE.retryResetupArtists(list, 0) {
                                queryActiveSubscriptions(callback)
                            }
                        }
                    }

                }

                override fun onSuccess(obj: JsonObject) {
                    // This path reports false and leaves ownedItems as it was.
                    callback?.invoke(false)
                }
            })
        }

    }

    /**
     * 로그인 확인 후 구독 목록을 갱신하고, 비어 있는 구독 슬롯으로 구매를 진행한다.
     * 콜백 코드: -1 이미 구독중인 아티스트, -2 빈 슬롯 없음, -3 상품 정보 없음
     */
    fun checkLoginAndBuy(act: BaseActivity, item: JsonObject, callback: ((Int) -> Unit)?) {

        // The Boolean given to the login callback is ignored, so the slot check runs on whatever
        // the refresh returned, even when it reported false. Because queryActiveSubscriptions can
        // answer twice, the slot check can also run twice.
        UserSession.requireLogin(act, false, true, { _: Boolean ->
            queryActiveSubscriptions { _ ->
                checkSubscriptionSlot(item, callback, act)
            }
        }, null)
    }

    private fun checkSubscriptionSlot(item: JsonObject, callback: ((Int) -> Unit)?, act: BaseActivity) {
        // A missing artist_no becomes -1, and findArtist is asked about it like any other number.
        val artistNo = JsonUtils.getInt(item, "artist_no", -1)
        // The user already subscribes to this artist, so the callback gets -1 and nothing is
        // bought.
        if (ownedItems?.findArtist(artistNo) != null) {
            callback?.invoke(-1)
            return
        }
        var purchaseSlot: JsonObject? = null
        val records = ownedItems
        if (records != null) {
            // Takes the first slot whose android_purchase flag is false or missing, skipping slots
            // already bought on Android. For example, flags true, false, false pick the second
            // slot.
            for (slot in records.slots) {
                if (!JsonUtils.getBoolean(slot, "android_purchase", false)) {
                    purchaseSlot = slot
                    break
                }
            }
        }
        Logger.log("DEV1024_TEST_purchaseSlot = $purchaseSlot")
        if (purchaseSlot != null) {
            // The Play product id is the server product_id with an android_ prefix; for example,
            // product_id sub_basic gives android_sub_basic.
            val sku = "android_" + JsonUtils.getString(purchaseSlot, "product_id", "")
            if (sku.length > 0) {
                val skuList = ArrayList<String>()
                skuList.add(sku)
                // Loads details for this one product with the Play type subs; this also clears
                // every other entry in skuDetailsMap.
                loadSkuDetails("subs", skuList) {
                    val details = skuDetailsMap[sku]
                    if (details != null) {
                        showSubscribeDialog(act, sku, item, details)
                    } else {
                        // Play does not know the product, so the callback gets -3 and the loading
                        // dialog is closed here, because no purchase dialog will close it.
                        callback?.invoke(-3)
                        act.hideLoadingDialog()
                    }
                }
                return
            }
        } else {
            // No free slot is left, so the callback gets -2.
            callback?.invoke(-2)
        }
    }

    /**
     * Builds a multi-line summary of product, term, artist and price, shows it in a
     * PurchaseInfoDialog, and starts the subscription purchase only when the user confirms.
     */
    private fun showSubscribeDialog(act: BaseActivity, sku: String, item: JsonObject, details: ProductDetails) {
        // Stored for billingConnectJob, which copies the artist numbers into the purchase record
        // after confirmation.
        artistJson = item
        Logger.log("DEV1024_TEST_sku = $details")
        val artist = artistJson
        val builder = StringBuilder()
        val description = details.description
        // The price line is left out when priceOf returns an empty string.
        val price = priceOf(details)
        builder.append(mAct.getString(2132017935))
        builder.append(" : ")
        builder.append(description)
        builder.append("\n")
        builder.append(mAct.getString(2132017933))
        builder.append(" : ")
        builder.append(mAct.getString(2132017941))
        builder.append("\n")
        builder.append(mAct.getString(2132017932))
        builder.append(" : ")
        builder.append(JsonUtils.getString(artist, "artist_name", ""))
        builder.append("\n")
        if (price.length > 0) {
            builder.append(mAct.getString(2132018070))
            builder.append(" : ")
            builder.append(price)
            builder.append("\n")
        }
        val message = builder.append(mAct.getString(2132018067)).append(" : ").append(mAct.getString(2132018068))
        // The dialog is built and shown inside launchIo, while the loading dialog below is hidden
        // right away without waiting for it.
        launchIo {
            val dialog = PurchaseInfoDialog()
                .setProductInfoTitle(mAct.getString(2132017934))
                .setSubTermTitle(mAct.getString(2132017942))
                .setContent(message.toString())
                .setConfirmText(mAct.getString(2132017179))
                .setOption(mAct.getString(2132017678))
                .setCancelText(mAct.getString(android.R.string.cancel))
                .setCancelable2(true)
            dialog.setCallback(object : DialogCallback() {
                override fun onCancel() {}

                override fun onConfirm() {
                    // Confirming starts a fresh flow with record type subscription. That flow
                    // clears currentPaymentItem and depends on skuDetailsMap still holding this
                    // sku.
                    startBillingConnection("subscription", sku)
                }
            })
            dialog.show(act.supportFragmentManager, "purchase_sub_msg_popup")
        }
        act.hideLoadingDialog()
    }


    // ==========================================
    // [2] 비즈니스 로직 - 구매 및 소비
    // ==========================================

    /** 구글 빌링 상품 세팅 */
    fun loadSkuDetails(skuType: String, skuList: List<String>, callback: Runnable) {
        // The map is cleared before connecting, so if setup fails the map stays empty and callback
        // is never run.
        skuDetailsMap.clear()

        // Opens a new connection on each call; the product query runs only inside the setup
        // callback.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 1. 상품 목록 구성
                    val productList = ArrayList<QueryProductDetailsParams.Product>()
                    // Every id gets the same product type, so inapp and subs ids cannot be mixed
                    // in one call.
                    for (sku in skuList) {
                        productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(skuType)
                                .build()
                        )
                    }
                    // 2. 구성된 상품 목록으로 쿼리 실행 요청
                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build()

                    // 3. 결과 처리 Listener (연결 결과 코드로 판단)
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams) { _, productDetailsList ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Results are keyed by productId, which is how checkSubscriptionSlot
                            // and billingConnectJob find them.
                            for (details in productDetailsList) {
                                skuDetailsMap[details.productId] = details
                            }
                        }

                        // callback runs whether or not any details came back, and callers check
                        // skuDetailsMap for their own id.
                        callback.run()


                    }
                } else {
                    Logger.log( "DEV1024_TEST_Disconnect Error [${billingResult.responseCode}] ${billingResult.debugMessage}")

                    // BILLING_UNAVAILABLE is only logged, and the caller gets no callback on any
                    // setup failure.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        Logger.log( "DEV1024_TEST_BUY 구글 플레이에 로그인여부 확인 필요")

                    }

                }
            }

            // A dropped connection is ignored here; the next call opens a new one.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    // ==========================================
    // [3] 퍼블릭 결과 콜백 및 유틸 함수
    // ==========================================

    public fun notifyError(code: Int, paymentItem: PurchaseRecord?) {
        // The listener always gets the original code.
        this.listener?.onStateChanged(this, code, paymentItem)
        // PurchaseManager hears about the error only when an activity is active.
        CApp.app.activeActivity?.apply {

            // For a record still at STEP_CONNECT_START, PurchaseManager receives -1 whatever code
            // was passed; for any other record, or for null, the code goes through unchanged.
            if (paymentItem != null && paymentItem.getStep() == PurchaseStep.STEP_CONNECT_START.code) {

                PurchaseManager.INSTANCE.handlePurchaseError(this, -1,  paymentItem)
            } else {
                PurchaseManager.INSTANCE.handlePurchaseError(this, code, paymentItem)
            }
        }

    }

    /** 이벤트 전파―리스너 */
    public fun notifyProgress(step: PurchaseStep, paymentItem: PurchaseRecord? = null) {
        Logger.log("DEV1024_TEST_BUY onProgressStep = ${step}(${step.code})")
        // Only the listener is told and nothing is stored, so callers that also need the step
        // saved use updateStep.
        this.listener?.handle(this, step, paymentItem)}


    /** 결제 결과를 서버에 전송한다. 실패하면 3번까지 다시 시도한다. */
    public fun sendPaymentRequest(paymentItem: PurchaseRecord, purchase: Purchase) {
        // The raw Play purchase JSON is Base64-encoded and sent as the profile id argument of the
        // server call.
        val obfuscatedProfileId = PurchaseRecord.companion.encodeBase64(purchase.originalJson)
        // Marked STEP_PAYMENT_START on every attempt, including each retry below.
        updateStep(paymentItem, PurchaseStep.STEP_PAYMENT_START)

        // Negative stored numbers mean unknown and become null, so the server receives no value
        // for them.
        var nCompanyNo   = paymentItem.getCompanyNo().takeIf { it >= 0 }
        var nGroupNo     = paymentItem.getGroupNo().takeIf { it >= 0 }
        var nArtistNo    = paymentItem.getArtistNo().takeIf { it >= 0 }


        // For a subscription with no stored artist number, the artist is read from
        // PurchaseExtensionsKt.getObfuscatedProfileId(purchase). If it is still missing, error 13 is notified, but the request
        // below is still sent with a null artist.
        if (paymentItem.getType() == "subscription" && nArtistNo == null) {

            // Reads the artist key from the JSON profile data attached to the purchase; a missing
            // or negative value stays null.
            nArtistNo  = JsonUtils.getInt(PurchaseExtensionsKt.getObfuscatedProfileId(purchase), "artist", -1).takeIf { it >= 0 }

            if(nArtistNo == null) notifyError(13, paymentItem.appendLog("subConsume purchaseState : ${purchase.purchaseState}${"[fun payment] : 아티스트 정보가 없음"}"))
        }

        // 강제 테스트 코드 5: 서버 전송 전에 중단
        if (isForceTest(5)) {

            // Forced test 5 reports error 6 and sends nothing to the server.
            notifyError(6, paymentItem.appendLog(logMessage))
            return
        }

        // 강제 테스트 코드 7: 번호 정보 없이 전송
        if(isForceTest(7)) {
            // Forced test 7 drops all three numbers, so the server gets the request without them.
            nCompanyNo = null
            nGroupNo  = null
            nArtistNo  = null
        }
        CApp.app.activeActivity?.launchBilling()
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java).purchaseProduct(
            LanguageBroadcastReceiver.getLanguage(),
            "Production",
            "Android",
            nCompanyNo,
            nGroupNo,
            nArtistNo,
            obfuscatedProfileId,
            purchase.purchaseToken
        ).apply {
            this.enqueue(object : ApiCallback(CApp.app.activeActivity) {

                // A transport failure is logged and resent through the shared retryCount. Starting
                // from 0, failures resend with counts 1, 2 and 3, and the next failure gives error
                // 11, so at most four requests go out.
                override fun shouldRetry(code: Int, t: Throwable): Boolean {
                    paymentItem.appendLog("onFailure[${code}]:${t.message}")
                    IntroLogger().sendPurchaseLog(paymentItem, null, null, null)

                    if(retryCount < 3) {
                        retryCount++
                        sendPaymentRequest(paymentItem, purchase)
                    } else {
                        notifyError(11, paymentItem)
                    }
                    return true
                }
                override fun onSuccess(root: JsonObject) {
                    paymentItem.appendLog(JsonUtils.getString(root, "msg", ""))

                    val nErrorCode = JsonUtils.getInt(root, "errorcode", -1)
                    when (nErrorCode) {
                        9001 -> {
                            // On 9001 the server already has this purchase, so the sent value is
                            // set to 1 and the purchase moves to STEP_PAYMENT_SUCCESS.
                            paymentItem.appendLog("ERRORCODE_API_ALREADY").let { PurchaseRecord.companion.markSended(it, 1) }
                            updateStep(paymentItem, PurchaseStep.STEP_PAYMENT_SUCCESS)


                        }
                        // On 9002 the purchase is marked sent and reported as error 9002 without
                        // advancing the step; the restore path maps the same code to
                        // STEP_ALREADY_OTHER_OWNED.
                        9002 -> {

                            PurchaseRecord.companion.markSended(paymentItem, 1)
                            notifyError( nErrorCode, paymentItem)
                            IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                        }
                        // On 9007 the purchase is reported and logged but not marked sent, so a
                        // later restore pass can try it again.
                        9007 -> {

                            notifyError( nErrorCode, paymentItem)
                            IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                        }
                        else -> {
                            // Any other server code uses the same retry budget as transport
                            // failures and appends RETRY:n to the log on each attempt.
                            if(retryCount < 3) {
                                retryCount++
                                paymentItem.appendLog("RETRY:${retryCount}")
                                IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                                sendPaymentRequest(paymentItem, purchase)
                            } else {
                                notifyError(11, paymentItem)
                            }
                        }
                    }
                }

                override fun onBody(data: JsonObject) {
                    // Forced test 6 fails after the server has already accepted the purchase.
                    if(isForceTest(6)) {

                        return notifyError(6, paymentItem.appendLog(logMessage))
                    }
                    val purchaseData = JsonUtils.parseJsonObject(purchase.originalJson)
                    val productId = JsonUtils.getString(purchaseData, "productId", "")
                    // Products whose id contains pds_inapp change the user's points, so the
                    // session refreshes them.
                    if (productId.contains("pds_inapp")) {
                        UserSession.refreshUserPoints(CApp.app.activeActivity, null)
                    }

                    // A purchase still pending payment stops at STEP_BILLING_PENDING, which makes
                    // updateStep report code 202; any other state ends at STEP_PAYMENT_SUCCESS.
                    if(purchase.purchaseState == Purchase.PurchaseState.PENDING) {// 결제 대기
                        updateStep(paymentItem, PurchaseStep.STEP_BILLING_PENDING)
                    } else {
                        updateStep(paymentItem, PurchaseStep.STEP_PAYMENT_SUCCESS)
                    }
                }
            })
        }
    }

    /**
     * Sends stored records to the server one at a time: each reply or failure starts the call for
     * index+1, and finishCallback runs once index passes the end. The chain stops without calling
     * finishCallback whenever the active activity is missing or destroyed.
     */
    fun restorePurchasesSequentially(pItems: ArrayList<PurchaseRecord> , index: Int, finishCallback: Runnable) {
        if(index >= pItems.size) {
            finishCallback.run()
            return
        }

        val item = pItems[index]
        // Records without an order id are skipped without a server call.
        if(TextUtils.isEmpty(item.getOrderId())) {
            if(CApp.app.activeActivity?.isActivityDestroyed() == false) {
                restorePurchasesSequentially(pItems, index+1, finishCallback)
            }
            return
        }
        // Rebuilds a purchase JSON from the stored fields and sends it as plain text, not Base64
        // as sendPaymentRequest does.
        val resultData = JsonObject()
        resultData.addProperty("orderId", item.getOrderId())
        resultData.addProperty("packageName", CApp.appPackage)
        resultData.addProperty("productId", item.getProductId())
        resultData.addProperty("purchaseTime", item.getPurchaseTime())
        resultData.addProperty("purchaseToken", item.getPurchaseToken())
        val companyId = item.getCompanyNo().takeIf { it >= 0 }
        val groupId = item.getGroupNo().takeIf { it >= 0 }
        val artistId = item.getArtistNo().takeIf { it >= 0 }


        Logger.log("DEV1024_TEST_BUY = ${item.getOrderId()}")
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java).purchaseProduct(
            LanguageBroadcastReceiver.getLanguage(),
            "Production",
            "Android",
            companyId,
            groupId,
            artistId,
            resultData.toString(),
            item.getPurchaseToken()
        ).apply {
            this.enqueue(object : ApiCallback(CApp.app.activeActivity) {
                override fun shouldRetry(code: Int, t: Throwable): Boolean {
                    item.appendLog(t.message.toString())
                    IntroLogger().sendPurchaseLog(item, null, null, null)
                    if(CApp.app.activeActivity?.isActivityDestroyed() == false) {
                        restorePurchasesSequentially(pItems, index+1, finishCallback)
                    }
                    return true
                }

                override fun onSuccess(root: JsonObject) {
                    val nErrorCode = JsonUtils.getInt(root, "errorcode", -1)
                    when (nErrorCode) {
                        9001 -> {

                            // Steps here are updated with notify false, so the listener sees no
                            // progress during this replay.
                            updateStep(item, PurchaseStep.STEP_PAYMENT_SUCCESS, false)
                        }
                        9002 -> {
                            // 9002 is recorded as STEP_ALREADY_OTHER_OWNED and marked sent.
                            updateStep(item, PurchaseStep.STEP_ALREADY_OTHER_OWNED, false)
                            PurchaseRecord.companion.markSended(item, 1)
                        }
                        else -> {
                            // Other codes are only logged, the record keeps its step, and the
                            // chain moves on.
                            item.appendLog("${JsonUtils.getString(root, "msg", "")} errorCode = $nErrorCode")
                            IntroLogger().sendPurchaseLog(item, nErrorCode, null, null)
                        }
                    }
                    if(CApp.app.activeActivity?.isActivityDestroyed() == false) {
                        restorePurchasesSequentially(pItems, index+1, finishCallback)
                    }
                }

                override fun onBody(data: JsonObject) {
                    updateStep(item, PurchaseStep.STEP_PAYMENT_SUCCESS, false)
                    if(CApp.app.activeActivity?.isActivityDestroyed() == false) {
                        restorePurchasesSequentially(pItems, index+1, finishCallback)
                    }
                }
            })
        }
    }

    // ==========================================
    // [4] 비즈니스 로직 - 콜백 분석
    // ==========================================

    /** 인앱 구매 결과 처리 Listener */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Logger.log("DEV1024_TEST_BUY onPurchasesUpdated ${billingResult} \n${purchases}")
        // The work runs in launchIo, so this method returns before the response is handled.
        launchIo {
            var nResponseCode = billingResult.responseCode
            // 강제 테스트 코드 2: 성공 응답을 6으로 바꾼다
            if(isForceTest(2) && nResponseCode == BillingClient.BillingResponseCode.OK) {
                nResponseCode = 6
            }
            when (nResponseCode) {
                BillingClient.BillingResponseCode.OK -> { // 결제 성공
                    // OK with no purchases is reported as code 0, the value of
                    // BillingResponseCode.OK.
                    if (purchases.isNullOrEmpty()) {
                        notifyError(nResponseCode, currentPaymentItem.appendLog("BillingResponseCode.OK and list empty"))
                        return@launchIo
                    }
                    // Only the first purchase whose account id equals the signed-in user number
                    // (set in launchBillingStatic) and that has a product id is handled; the break
                    // drops the rest of the list.
                    for(purchase in purchases) {
                        if(PurchaseExtensionsKt.getObfuscatedAccountId(purchase) != UserSession.getUserNo().toString()
                            || PurchaseManager.INSTANCE.firstStringOrEmpty(purchase.products).length == 0) {
                            continue
                        }

                        // Loads the stored record for this purchase or creates one, so the record
                        // handled here can be a different object from currentPaymentItem.
                        val paymentItem = PurchaseRecord.companion.findOrCreate(purchase)

                        paymentItem.appendLog("STEP_BILLING_SUCCESS")
                        paymentItem.setPurchaseToken(purchase.purchaseToken)
                        paymentItem.setOrderId(purchase.orderId)
                        paymentItem.setPurchaseTime(purchase.purchaseTime)

                        updateStep(paymentItem, PurchaseStep.STEP_BILLING_SUCCESS)

                        processPurchase(paymentItem, purchase)
                        break
                    }
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    // 사용자가 결제 창을 닫음
                    currentPaymentItem.getId()?.let { PurchaseDao.Companion.getInstance().deleteById(it) }
                    notifyError(nResponseCode, currentPaymentItem.appendLog("USER_CANCELED"))
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    // If no product type can be taken from the purchase list, the branch returns
                    // without reporting an error.
                    val skType = PurchaseManager.INSTANCE.getProductType(purchases) ?: return@launchIo
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(skType)
                        .build()

                    // Asks Play what it already holds of that type and resumes only the entries
                    // whose product equals the current product id.
                    billingClient.queryPurchasesAsync(queryPurchasesParams) { result, pList ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (pList.size > 0) {
                                for(purchase in pList) {
                                    val sku = PurchaseManager.INSTANCE.firstStringOrEmpty(purchase.products)
                                    if (sku.length == 0) {
                                        continue
                                    }
                                    Logger.log("DEV1024_TEST_BUY ITEM_ALREADY_OWNED ${sku} purchaseState = ${purchase.purchaseState} isAcknowledged = ${purchase.isAcknowledged}")

                                    if(currentPaymentItem.getProductId() == sku) {
                                        // Copies the stored record found by order id or token into
                                        // currentPaymentItem, then overwrites token, order id and
                                        // time with Play's values.
                                        currentPaymentItem.copyFrom(PurchaseRecord.companion.findByIdOrToken(purchase.orderId, purchase.purchaseToken))
                                        currentPaymentItem.setPurchaseToken(purchase.purchaseToken)
                                        currentPaymentItem.setOrderId(purchase.orderId)
                                        currentPaymentItem.setPurchaseTime(purchase.purchaseTime)

                                        // An acknowledged purchase has finished its consume step
                                        // and goes straight to the server; an unacknowledged one
                                        // takes the normal consume path.
                                        if(purchase.isAcknowledged) {  // 승인까지 완료된 결제
                                            updateStep(currentPaymentItem,
                                                PurchaseStep.STEP_CONSUME_SUCCESS)
                                            sendPaymentRequest(currentPaymentItem, purchase)
                                        } else {
                                            updateStep(currentPaymentItem, PurchaseStep.STEP_BILLING_SUCCESS)
                                            processPurchase(currentPaymentItem, purchase)
                                        }
                                    }
                                }
                            }
                        } else {
                            // The query's own code is reported, while the log text carries the
                            // original response code.
                            notifyError(result.responseCode, currentPaymentItem.appendLog("onPurchasesUpdated : ${nResponseCode} queryPurchasesAsync"))
                        }
                    }
                }
                else -> {
                    // Any other response code, including the forced 6, is reported as an error
                    // with the current record.
                    notifyError( nResponseCode, currentPaymentItem.appendLog("onPurchasesUpdated : ${nResponseCode}" ))

                }
            }
        }
    }

    /** 아이템의 소비/응답을 확인한다. */
    private fun processPurchase(detailedPaymentItem: PurchaseRecord, purchase: Purchase) {
        // Each purchase handled here starts with a fresh retry budget for sendPaymentRequest.
        retryCount = 0

        // 강제 테스트 코드 4, 10001: 소비 전에 중단
        if(isForceTest(4) || isForceTest(10001)) {

            return notifyError(6, detailedPaymentItem.appendLog(logMessage))
        }

        // A record saved under another login is refused with error 14; the comparison ignores
        // case, and a record with no user id passes.
        if(!TextUtils.isEmpty(detailedPaymentItem.getUserId()) && !detailedPaymentItem.getUserId().equals(UserSession.getUserString(CApp.app, "mb_id", ""), true)) {
            return notifyError(14, detailedPaymentItem.appendLog( "구매와 consume 계정 다름"))
        }


        // Order id and time are overwritten only when Play supplied them.
        if (!TextUtils.isEmpty(purchase.orderId)) {
            detailedPaymentItem.setOrderId(purchase.orderId)
        }

        if (purchase.purchaseTime > 0) {
            detailedPaymentItem.setPurchaseTime(purchase.purchaseTime)
        }
        Logger.log("DEV1024_TEST_consume ${detailedPaymentItem.getType()}")


        // Only a PURCHASED purchase is consumed or acknowledged; every other state goes to the
        // error branch below.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 아이템 소비
            detailedPaymentItem.appendLog("isAcknowledged[${purchase.isAcknowledged}]")
            if(purchase.isAcknowledged) {  // 승인까지 완료된 결제


                if (!TextUtils.isEmpty(purchase.orderId)) {
                    detailedPaymentItem.setOrderId(purchase.orderId)
                }

                if(purchase.purchaseTime > 0) {
                    detailedPaymentItem.setPurchaseTime(purchase.purchaseTime)
                }
                updateStep(detailedPaymentItem, PurchaseStep.STEP_CONSUME_SUCCESS)
                sendPaymentRequest(detailedPaymentItem, purchase)
            } else {

                // Marked STEP_CONSUME_START before the async call; consume and acknowledge both
                // pass their result to consumeItemStatic.
                updateStep(detailedPaymentItem, PurchaseStep.STEP_CONSUME_START)
                val consumeListener: (BillingResult) -> Unit = { consumeResult ->
                    consumeItemStatic(detailedPaymentItem, purchase, consumeResult)
                }
                // Type inapp is consumed and type subscription is acknowledged; a record of any
                // other type gets neither call and stays at STEP_CONSUME_START.
                if(detailedPaymentItem.getType() == BillingClient.ProductType.INAPP) {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                        consumeListener(billingResult)
                    }
                } else if(detailedPaymentItem.getType() == "subscription") {
                    // 구독 상품은 AcknowledgePurchaseParams를 사용
                    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                    billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                        consumeListener(billingResult)
                    }
                }
            }
        } else if(purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            // The error code is 200 plus the Play state, so PENDING (2) gives 202 and
            // UNSPECIFIED_STATE (0) gives 200.
            notifyError(purchase.purchaseState + 200, detailedPaymentItem.appendLog("subConsume purchaseState : ${purchase.purchaseState}"))
        } else if(detailedPaymentItem.getType() == BillingClient.ProductType.INAPP) {
            notifyError(purchase.purchaseState + 200, detailedPaymentItem.appendLog("subConsume purchaseState : ${purchase.purchaseState}"))
        }
    }

    /**
     * Runs in launchIo after Play answers consume or acknowledge, and sets STEP_CONSUME_SUCCESS
     * before the result code is checked. An OK result goes on to sendPaymentRequest; any other
     * code gives error 202 and closes the loading dialog.
     */
    private fun consumeItemStatic(detailedPaymentItem: PurchaseRecord, purchase: Purchase, billingResult: BillingResult) {
        launchIo {
            updateStep(detailedPaymentItem, PurchaseStep.STEP_CONSUME_SUCCESS)
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                sendPaymentRequest(detailedPaymentItem, purchase)
            } else {
                notifyError(202, detailedPaymentItem.appendLog("consume:[${purchase.purchaseState}][${billingResult.responseCode}] debugMessage = ${billingResult.debugMessage}"))
                CApp.app.activeActivity?.hideLoadingDialog()
            }
        }
    }

    /** 복구 대상 결제의 영수증을 서버에서 확인하고 상태에 맞게 처리한다. */
    private fun checkRestorePurchase(purchaseObj: JsonObject, paymentItem: PurchaseRecord) {
        // A sent count of 3 or more ends restore attempts for this record.
        if (paymentItem.getSended() >= 3) {
            return
        }
        // The server checks the order and token data and returns a receipt object.
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java).verifyReceipt(
            LanguageBroadcastReceiver.getLanguage(),
            "Production",
            "Android",
            purchaseObj.toString()
        ).apply {
            this.enqueue(object : ApiCallback(CApp.app.activeActivity) {
                override fun onSuccess(obj: JsonObject) {
                    JsonUtils.getInt(obj, "errorcode", 0)
                }

                override fun onBody(obj: JsonObject) {
                    val receiptObj = JsonUtils.getJsonObject(obj, "receipt")
                    // A receipt whose orderId contains .. is logged as a subscription renewal and
                    // gets sent count 3, so it is not checked again.
                    if (JsonUtils.getString(receiptObj, "orderId", "").contains("..")) {
                        Logger.log("DEV1024_TEST_restorePurchase 구독 연장 된 결제건")
                        PurchaseRecord.companion.markSended(paymentItem, 3)
                        return
                    }
                    // The server receipt lacks package, product and token, so they are copied in
                    // before the receipt is reused as the purchase JSON.
                    receiptObj.addProperty("packageName", CApp.appPackage)
                    receiptObj.addProperty("productId", JsonUtils.getString(purchaseObj, "productId", ""))
                    receiptObj.addProperty("purchaseToken", JsonUtils.getString(purchaseObj, "purchaseToken", ""))
                    Logger.log("DEV1024_TEST_PURCHASE purchaseObj = ${purchaseObj}")
                    Logger.log("DEV1024_TEST_PURCHASE receiptObj = ${receiptObj}")

                    val isPurchased: Boolean
                    val isConsume: Boolean
                    // The receipt fields depend on the type. An inapp receipt counts as paid when
                    // purchaseState is 0 and as consumed when consumptionState is 1; any other
                    // type uses paymentState 1 and acknowledgementState 1.
                    if (paymentItem.getType() == BillingClient.ProductType.INAPP) {
                        isPurchased = JsonUtils.getInt(receiptObj, "purchaseState", -1) == 0
                        isConsume = JsonUtils.getInt(receiptObj, "consumptionState", -1) == 1
                    } else {
                        isPurchased = JsonUtils.getInt(receiptObj, "paymentState", -1) == 1
                        isConsume = JsonUtils.getInt(receiptObj, "acknowledgementState", -1) == 1
                    }
                    Logger.log("DEV1024_TEST_restorePurchase isPurchased[${isPurchased}] isConsume[${isConsume}]")

                    // Paid and consumed goes to the server; paid but not consumed is consumed
                    // first. The step only moves forward, so a record already past the target step
                    // keeps its own.
                    if (isPurchased) {
                        if (isConsume) {
                            if (paymentItem.getStep() < PurchaseStep.STEP_CONSUME_SUCCESS.code) {
                                updateStep(paymentItem, PurchaseStep.STEP_CONSUME_SUCCESS, false)
                            }
                            paymentItem.appendLog("restorePurchase:run payment")
                            sendRestorePaymentRequest(paymentItem, receiptObj)
                        } else {
                            if (paymentItem.getStep() < PurchaseStep.STEP_BILLING_SUCCESS.code) {
                                updateStep(paymentItem, PurchaseStep.STEP_BILLING_SUCCESS, false)
                            }
                            paymentItem.appendLog("restorePurchase:run onPurchasesUpdated")
                            consumeRestoredPurchase(paymentItem, receiptObj)
                        }
                        // Each paid receipt raises the stored sent count by one before the async
                        // work below finishes.
                        paymentItem.setSended(paymentItem.getSended() + 1)
                        PurchaseRecord.companion.markSended(paymentItem, paymentItem.getSended())
                    } else {
                        // A receipt that is not paid gets sent count 3 and is dropped from further
                        // checks.
                        PurchaseRecord.companion.markSended(paymentItem, 3)
                    }
                }
            })
        }
    }

    /** 복구된 결제를 소비(승인)한 뒤 서버에 전송한다. */
    private fun consumeRestoredPurchase(paymentItem: PurchaseRecord, purchaseObj: JsonObject) {
        // Without a stored token nothing can be consumed, so the method returns without reporting
        // anything.
        val purchaseToken = paymentItem.getPurchaseToken() ?: return

        // 강제 테스트 코드 4, 10001: 소비 전에 중단
        if (isForceTest(4) || isForceTest(10001)) {
            notifyError(6, paymentItem.appendLog(logMessage))
            return
        }

        // A record from another login is only written to the purchase log, not reported through
        // notifyError as processPurchase does.
        if (!TextUtils.isEmpty(paymentItem.getUserId()) && !paymentItem.getUserId().equals(UserSession.getUserString(CApp.app, "mb_id", ""), true)) {
            IntroLogger().sendPurchaseLog(paymentItem.appendLog("RESTORE:구매와 consume 계정 다름"), null, null, null)
            return
        }
        updateStep(paymentItem, PurchaseStep.STEP_CONSUME_START)
        // Follows the same outcome rule as consumeItemStatic, but success goes to
        // sendRestorePaymentRequest with the receipt JSON, and failure logs the receipt state for
        // the record's type.
        val consumeListener: (BillingResult) -> Unit = { billingResult ->
            launchIo {
                Logger.log("DEV1024_TEST_CONSUME billingResult ${billingResult}")
                updateStep(paymentItem, PurchaseStep.STEP_CONSUME_SUCCESS)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    sendRestorePaymentRequest(paymentItem, purchaseObj)
                } else {
                    val state = if (paymentItem.getType() == BillingClient.ProductType.INAPP) {
                        "INAPP:purchaseState : " + JsonUtils.getInt(purchaseObj, "purchaseState", -1)
                    } else {
                        "SUB:paymentState : " + JsonUtils.getInt(purchaseObj, "paymentState", -1)
                    }
                    notifyError(202, paymentItem.appendLog("consume:[${state}][${billingResult.responseCode}] debugMessage = ${billingResult.debugMessage}"))
                }
            }
        }
        Logger.log("DEV1024_TEST_CONSUME ${paymentItem.getType()}")
        // Splits by type like processPurchase: inapp is consumed, subscription is acknowledged,
        // and other types are left untouched.
        if (paymentItem.getType() == BillingClient.ProductType.INAPP) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                consumeListener(billingResult)
            }
        } else if (paymentItem.getType() == "subscription") {
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                consumeListener(billingResult)
            }
        }
    }

    /**
     * Reports a restored purchase with the receipt JSON, Base64-encoded, in place of Play's
     * purchase JSON. Unlike sendPaymentRequest it never resends.
     */
    fun sendRestorePaymentRequest(paymentItem: PurchaseRecord, purchaseObj: JsonObject) {

        Logger.log("DEV1024_TEST_purchaseObj = ${purchaseObj}")
        val obfuscatedProfileId = PurchaseRecord.companion.encodeBase64(purchaseObj.toString())
        updateStep(paymentItem, PurchaseStep.STEP_PAYMENT_START)

        val companyId = if (paymentItem.getCompanyNo() >= 0) paymentItem.getCompanyNo() else null
        val groupId = if (paymentItem.getGroupNo() >= 0) paymentItem.getGroupNo() else null
        var artistId: Int? = null
        val savedArtistId = if (paymentItem.getArtistNo() >= 0) paymentItem.getArtistNo() else null

        // For a subscription without a stored artist, the artist is parsed from the receipt's
        // profile id string as JSON. Error 13 is reported when it is absent, yet the request still
        // goes out with a null artist.
        if ( paymentItem.getType() == "subscription" && savedArtistId == null) {
            val artistNo = JsonUtils.getInt(JsonUtils.parseJsonObject(JsonUtils.getString(purchaseObj, "obfuscatedProfileId", "")), "artist", -1)
            if (artistNo >= 0) artistId = artistNo
            if(artistId == null) notifyError(13, paymentItem.appendLog("restorePayment purchaseState : ${JsonUtils.getInt(purchaseObj, "paymentState", -1)}${" [fun payment] : 아티스트 정보가 없음"}"))
        } else {
            artistId = savedArtistId
        }

        CApp.app.activeActivity?.launchBilling()
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java).purchaseProduct(
            LanguageBroadcastReceiver.getLanguage(),
            "Production",
            "Android",
            companyId,
            groupId,
            artistId,
            obfuscatedProfileId,
            paymentItem.getPurchaseToken()
        ).apply {
            this.enqueue(object : ApiCallback(CApp.app.activeActivity) {
                // Failures are only logged and nothing is resent, so the record waits for a later
                // restore pass while its sent count is under 3.
                override fun shouldRetry(code: Int, t: Throwable): Boolean {
                    paymentItem.appendLog("onFailure[${code}]:${t.message}")
                    IntroLogger().sendPurchaseLog(paymentItem, null, null, null)
                    return true
                }

                override fun onSuccess(root: JsonObject) {

                    paymentItem.appendLog(JsonUtils.getString(root, "msg", ""))

                    val nErrorCode = JsonUtils.getInt(root, "errorcode", -1)
                    when (nErrorCode) {
                        // 9001 and 9002 set the sent value to 1; 9002, 9004 and unknown codes are
                        // logged; only 9007 also reaches notifyError.
                        9001  -> {
                            paymentItem.appendLog("restorePayment:ERRORCODE_API_ALREADY").let { PurchaseRecord.companion.markSended(it, 1) }
                        }

                        9002 -> {
                            PurchaseRecord.companion.markSended(paymentItem, 1)
                            IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                        }

                        9004 -> {
                            IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                        }

                        9007 -> {
                            notifyError(nErrorCode, paymentItem)

                            IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                        }

                        else -> {
                            IntroLogger().sendPurchaseLog(paymentItem, nErrorCode, null, null)
                        }
                    }
                    // Every reply handled here ends with the sent value 1, which overrides the
                    // count raised in checkRestorePurchase.
                    PurchaseRecord.companion.markSended(paymentItem, 1)
                }

                override fun onBody(data: JsonObject) {
                    if (JsonUtils.getString(purchaseObj,"productId","").contains("pds_inapp")) {
                        UserSession.refreshUserPoints(CApp.app.activeActivity, null)
                    }

                    // Pending means purchaseState 4 for inapp receipts and paymentState 0 for any
                    // other type.
                    val isPending = if (paymentItem.getType() == BillingClient.ProductType.INAPP) {
                        JsonUtils.getInt(purchaseObj, "purchaseState", -1) == 4
                    } else {
                        JsonUtils.getInt(purchaseObj, "paymentState", -1) == 0
                    }

                    if(isPending) {// 결제 대기
                        // The pending step is stored through the companion directly, skipping
                        // updateStep, so there is no listener notice and no 202 report.
                        PurchaseRecord.companion.updateStep(paymentItem, PurchaseStep.STEP_BILLING_PENDING)
                        IntroLogger().sendPurchaseLog(paymentItem, null, null, null)
                    } else {
                        updateStep(paymentItem, PurchaseStep.STEP_PAYMENT_SUCCESS)
                    }
                    PurchaseRecord.companion.markSended(paymentItem, 1)
                }
            })
        }
    }

    /**
     * Asks the server to link subscription subscriptionNo to artist artistNo; each reply looks up
     * the stored record by purchaseToken.
     */
    fun confirmSubscriptionChange(act: BaseActivity, artistNo: Int, subscriptionNo: Int, purchaseToken: String, callback: () -> Unit) {
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
            .setupPurchase(LanguageBroadcastReceiver.getLanguage(), subscriptionNo, artistNo)
            .enqueue(object : ApiCallback(act) {
                override fun onSuccess(obj: JsonObject) {
                    val item = PurchaseRecord.companion.findByIdOrToken(null, purchaseToken)
                    item?.appendLog(JsonUtils.getString(obj, "msg", ""))
                }

                override fun shouldRetry(code: Int, t: Throwable): Boolean {
                    val item = PurchaseRecord.companion.findByIdOrToken(null, purchaseToken)
                    item?.appendLog(t.message.toString())
                    return true
                }

                // On success the stored record is marked STEP_PAYMENT_SUCCESS without notifying,
                // or only the listener is notified when no record exists. callback runs only on
                // this path, not on failure.
                override fun onBody(obj: JsonObject) {
                    val item = PurchaseRecord.companion.findByIdOrToken(null, purchaseToken)
                    if (item != null) {
                        updateStep(item, PurchaseStep.STEP_PAYMENT_SUCCESS, false)
                    } else {
                        notifyProgress(PurchaseStep.STEP_PAYMENT_SUCCESS)
                    }
                    callback()
                }
            })
    }

    // ==========================================
    // [5] 내부 헬퍼 및 캐시 관리 (Helper & Cache Management)
    // ==========================================

    public fun updateStep(paymentItem: PurchaseRecord, step: PurchaseStep, bNotify: Boolean = true) {
        // The step is stored first, then the listener is notified when bNotify is true.
        PurchaseRecord.companion.updateStep(paymentItem, step)
        if(bNotify) {
            notifyProgress(step, paymentItem)
        }
        // These four milestone steps are also sent to the purchase log.
        if(step == PurchaseStep.STEP_BILLING_SUCCESS
            || step == PurchaseStep.STEP_CONSUME_SUCCESS
            || step == PurchaseStep.STEP_PAYMENT_SUCCESS
            || step == PurchaseStep.STEP_BILLING_PENDING
        ) {
            IntroLogger().sendPurchaseLog(paymentItem, null, null, null)
        }

        // A pending payment is passed to PurchaseManager as code 202, the same code
        // processPurchase gives a PENDING purchase.
        if(step == PurchaseStep.STEP_BILLING_PENDING) {

            PurchaseManager.INSTANCE.handlePurchaseError(CApp.app.activeActivity, 202, paymentItem)
        }
    }

    /**
     * Takes effect only in a debuggable build pointed at a non-production server; see isForceTest.
     */
    public fun setForceTestStatus(status: Int, message: String) {
        this.forceTestStatus = status
        this.logMessage = message
    }

    /**
     * Starts a new purchase. The retry count and currentPaymentItem are reset before connecting,
     * so any earlier purchase data in the record is lost. type is the record type, inapp or
     * subscription, not the Play type subs.
     */
    fun startBillingConnection(type: String, productId: String?)
    {
        resetRetryCount()
        currentPaymentItem.clear()
        billingClient.startConnection(object : BillingClientStateListener {
            // The setup result moves to launchIo before billingConnectJob runs.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                launchIo {
                    billingConnectJob(billingResult,productId,type)
                }
            }

            override fun onBillingServiceDisconnected() {
                // 연결 끊겼을 때

                launchIo {

                    // A disconnect at any time after setup is reported as -1 with the current
                    // record.
                    notifyError(-1, currentPaymentItem.appendLog("BillingClient Disconnect"))
                }
            }
        })
    }

    /**
     * Fills currentPaymentItem from the product id, type, login id and, for a subscription,
     * artistJson. It then logs the start and launches the flow once the log request answers.
     */
    private fun billingConnectJob(billingResult: BillingResult, productId: String?, type: String) {
        // 강제 테스트 코드 1: 연결 직후 중단
        if (isForceTest(1)) {
            // Forced test 1 reports -1 with no record.
            return notifyError( -1, null)
        }
        // 연결 성공
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            currentPaymentItem.setProductId(productId)
            currentPaymentItem.setType(type)
            currentPaymentItem.setUserId(UserSession.getUserString(CApp.app, "mb_id", ""))
            // The subscription type matches regardless of case, and only then is the artist data
            // copied; missing numbers become -1, which payment requests later send as null.
            if ("subscription".equals(type, true) && artistJson != null) {
                run {
                    currentPaymentItem.setCompanyNo(JsonUtils.getInt(artistJson, "company_no", -1))
                    currentPaymentItem.setGroupNo(JsonUtils.getInt(artistJson, "group_no", -1))
                    currentPaymentItem.setArtistNo(JsonUtils.getInt(artistJson, "artist_no", -1))
                    currentPaymentItem.setArtistName(JsonUtils.getString(artistJson, "artist_name", ""))
                    currentPaymentItem.setArtistImg(JsonUtils.getString(artistJson, "img", ""))
                }
            }

            // The product must already be in skuDetailsMap, filled by loadSkuDetails or
            // queryProductDetails.
            val f = skuDetailsMap[currentPaymentItem.getProductId()]

            if (f == null ) {
                return notifyError( 10, currentPaymentItem.appendLog("구글 상품정보 누락"))
            }

            currentPaymentItem.setProductName(f.title)
            // The start time comes from the device clock; onPurchasesUpdated replaces it with
            // Play's purchase time.
            currentPaymentItem.setPurchaseTime(java.lang.System.currentTimeMillis())

            val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(f)

            // offerToken 설정 (구독 상품인 경우 필수)
            f.subscriptionOfferDetails?.let { offerDetailsList ->
                if (offerDetailsList.size > 0) {
                    // 첫 번째 offerToken 사용
                    val offerToken = offerDetailsList[0].offerToken
                    builder.setOfferToken(offerToken)
                }
            }

            val productDetailsParams = builder.build()

            val flowParams = listOf(productDetailsParams)
            // The billing sheet opens only inside the log request's callback, so if that request
            // never answers, no sheet is shown.
            val extra = JsonBuilder(JsonObject())
                .addObject("pitem", currentPaymentItem.toGson())
                .addBoolean("is_billing_start", true)
                .json
            // The "no" value in the log reply (-2 when absent) goes into the profile id passed to
            // Play.
            IntroLogger().postLog("PURCHASE", null, null, null, null, extra) { result ->
                launchBillingStatic(currentPaymentItem, flowParams, JsonUtils.getInt(result, "no", -2))
            }


        } else {
            return notifyError(billingResult.responseCode, currentPaymentItem.appendLog("BillingResult : ${billingResult.responseCode}"))
        }
    }

    /**
     * Marks STEP_BILLING_START and opens the Play sheet; Play's answer arrives later in
     * onPurchasesUpdated.
     */
    private fun launchBillingStatic(
        currentPaymentItem: PurchaseRecord,
        flowParams: List<BillingFlowParams.ProductDetailsParams>,
        startNo: Int
    ) {
        updateStep(currentPaymentItem, PurchaseStep.STEP_BILLING_START)

        // The account id is the user number as text; onPurchasesUpdated compares it with each
        // returned purchase so that purchases of other users are ignored.
        val accountId = UserSession.getUserNo().toString()
        // PurchaseManager builds the profile id from the record and startNo.
        val profileId = PurchaseManager.INSTANCE.buildLogParams(currentPaymentItem, startNo)
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(flowParams)
            .setObfuscatedAccountId(accountId)
            .setObfuscatedProfileId(profileId)
            .build()

        // 결제창 실행
        if (CApp.app.activeActivity != null) {
            // The result of launchBillingFlow is only logged; a launch error gets no notifyError
            // here.
            val paymentFlow = billingClient.launchBillingFlow(CApp.app.activeActivity!!, billingFlowParams)
            val isMainThread = Looper.myLooper() == Looper.getMainLooper()
            Logger.log("DEV1024_TEST_BUY billingFlow ----- = [${paymentFlow}] thread ${isMainThread}")
        } else {
            // With no active activity the flow is never launched, and the record stays at
            // STEP_BILLING_START.
            Logger.log("DEV1024_TEST_BUY FAILED : billing act null ")
        }

    }

    /** 디버그 앱에서 상용 서버가 아닐 때만 지정된 강제 테스트 상태를 사용한다. */
    fun isForceTest(status: Int) : Boolean {
        // Status 0 turns forced tests off. The checks below also require a debuggable app and the
        // SHARE_IS_PRODUCT_SERVER flag set to false, and that flag defaults to true.
        if(forceTestStatus == 0) {
            return false
        }
        if (!DebugConfig.instance.isDebuggable(mAct)) return false
        val isServerUrl = PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true)
        if (isServerUrl) return false

        // Only an exact match fires: with status 4 set, isForceTest(4) is true and
        // isForceTest(10001) is false.
        return if(forceTestStatus == status) {
            Logger.log("DEV1024_TEST_checkForceTest status = $status")
            true
        } else {
            false
        }
    }

    /**
     * After one setup, inapp purchases that Play still holds are resumed first; then stored inapp
     * and subscription records that were not resumed get a server receipt check. A service flag
     * can turn the whole check off.
     */
    fun checkMissedPurchases() {
        if(AppConfig.getServiceBoolean("unuse_missed_check_payment" , false))
            return

        billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Only inapp purchases are queried from Play; subscriptions are
                            // resumed only from stored records below.
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build()) { billingResult, purchases ->
                                val completedOrderIds = HashMap<Long?, Boolean>()
                                if(purchases != null) {
                                    for (purchase in purchases) {
                                        Logger.log("DEV1024_TEST_SERVICE INAPP item[${purchase.originalJson}]")
                                        val paymentItem = PurchaseRecord.companion.findOrCreate(purchase)

                                        // Purchases whose record has already reached
                                        // STEP_PAYMENT_SUCCESS are left alone.
                                        if (paymentItem.getStep() < PurchaseStep.STEP_PAYMENT_SUCCESS.code) {
                                            val jsonObject = JsonUtils.parseJsonObject(purchase.originalJson)
                                            Logger.log("DEV1024_TEST_SERVICE INAPP step[${paymentItem.getStep()}] purchaseState[${purchase.purchaseState}] json purchaseState[${JsonUtils.getInt(jsonObject, "purchaseState", -1)}]\n${jsonObject}")

                                            // The state is read from the raw JSON, and only the
                                            // value 0 is resumed.
                                            if (JsonUtils.getInt(jsonObject, "purchaseState", -1) == 0) {
                                                if (purchase.isAcknowledged) {
                                                    // 결제는 이루어진것으로 보인다. 서버에 보고.
                                                    paymentItem.appendLog("checkMissedPurchase:run payment")
                                                    sendPaymentRequest(paymentItem, purchase)
                                                } else {
                                                    //  승인되지 않은 구매는 구매 결과 콜백으로 처리
                                                    paymentItem.appendLog("checkMissedPurchase:run onPurchasesUpdated")
                                                    // Unacknowledged purchases replay the normal result
                                                    // callback with the query's result, so they go
                                                    // through the account check and processPurchase.
                                                    onPurchasesUpdated(billingResult, listOf(purchase))
                                                }

                                                // Records resumed from Play are noted by id, so the
                                                // stored-record pass below does not check them a
                                                // second time.
                                                paymentItem.getId()?.let { completedOrderIds[it] = true}
                                                IntroLogger().sendPurchaseLog(paymentItem, null, purchase, null)
                                            }
                                        }
                                    }
                                }

                                // 저장된 미완료 결제 복구
                                run {
                                    // Stored inapp records selected with the step arguments 2 and
                                    // 5 are checked again when they were not resumed above and
                                    // their sent count is under 3.
                                    val items = PurchaseDao.Companion.getInstance().selectByTypeAndStep(BillingClient.ProductType.INAPP, 2, 5)
                                    if (items.size > 0) {
                                        for (record in items) {
                                            if(completedOrderIds.get(record.getId()) == null && record.getSended() < 3){
                                                val resultData = JsonObject()

                                                resultData.addProperty("product_id", record.getProductId())
                                                resultData.addProperty("orderId", record.getOrderId())
                                                resultData.addProperty("packageName", CApp.appPackage)
                                                resultData.addProperty("productId", record.getProductId())
                                                resultData.addProperty("purchaseToken", record.getPurchaseToken())

                                                checkRestorePurchase(resultData, record)
                                            }
                                        }
                                    }
                                    // Runs the same pass for records of type subscription.
                                    val subItems = PurchaseDao.Companion.getInstance().selectByTypeAndStep("subscription", 2, 5)
                                    if (subItems.size > 0) {
                                        for (record in subItems) {
                                            if(completedOrderIds.get(record.getId()) == null && record.getSended() < 3){
                                                val resultData = JsonObject()

                                                resultData.addProperty("product_id", record.getProductId())
                                                resultData.addProperty("orderId", record.getOrderId())
                                                resultData.addProperty("packageName", CApp.appPackage)
                                                resultData.addProperty("productId", record.getProductId())
                                                resultData.addProperty("purchaseToken", record.getPurchaseToken())
                                                Logger.log("DEV1024_TEST_PURCHASE PItem = ${record}")

                                                checkRestorePurchase(resultData, record)
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // A dropped connection ends the check quietly; the next call reconnects.
                    override fun onBillingServiceDisconnected() {
                    }
                })
    }

}
