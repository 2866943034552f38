/*
 * Wraps the Play Billing client in RxJava streams that connect on demand, query owned purchases
 * and purchase history, launch purchase flows and acknowledge new purchases. A nested holder
 * builds one BillingClient lazily and hands it out through a Single that connects, retrying after
 * a delay, before each query. Purchase callbacks from the client flow into onPurchasesUpdated,
 * which acknowledges each purchase and pushes the resulting AccessState into a BehaviorSubject
 * that observePurchaseEvents merges with a one-shot state lookup. Purchases and history records
 * are checked against the RSA public key before their SKU is matched to the configured Product
 * list and turned into an AccessState.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.cysavio.billing.core.models.exceptions.BillingConnectionException
import com.cysavio.billing.core.models.exceptions.NoProductsException
import com.cysavio.billing.core.models.exceptions.ProductNotFoundException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * connectionTimeoutSeconds bounds each public query from client request to result,
 * billingConnectionRetryTimeMillis is the wait before a failed connection is tried again, and
 * purchaseAcknowledgeRepeatTimes is how many times a failed acknowledgement is resubscribed.
 * findActivePurchaseState, findHistoryPurchaseState and getPurchaseStateOf raise an error for a
 * signed purchase whose SKU is not in purchaseItems.
 */
class PlayBillingManager(
    private val context: Context,
    private val purchaseItems: List<Product>,
    private val licensingPublicKey: String,
    private val uiScheduler: Scheduler,
    private val connectionTimeoutSeconds: Long = 10,
    private val billingConnectionRetryTimeMillis: Long = 1000L,
    private val purchaseAcknowledgeRepeatTimes: Long = 5L
) : BillingController {

    /**
     * The lambda forwards every purchase update from the client to onPurchasesUpdated; the client
     * itself is built only on the first getClient call.
     */
    private val billingClientHolder =
        BillingClientHolder(context, billingConnectionRetryTimeMillis) { responseCode, purchases ->
            onPurchasesUpdated(responseCode, purchases)
        }

    /**
     * Holds the latest state pushed by a purchase flow or acknowledgement; it replays that last
     * value to each new subscriber of observePurchaseEvents and emits nothing until the first
     * push.
     */
    private val purchaseStateSubject = BehaviorSubject.create<AccessState>()

    /**
     * Only one purchase flow is tracked; launching another disposes the previous one first.
     */
    private var purchaseFlowDisposable: Disposable? = null

    /**
     * Combines subscription and in-app history and gives true when any signed record maps to a
     * known Product whose state is not AccessState.Unlimited; the timeout covers connecting as
     * well as both queries.
     */
    override fun observeSubscribed(): Single<Boolean> {
        return billingClientHolder.getClient()
            .flatMap { queryAllPurchaseHistory(it) }
            .map { hasActiveHistoryRecord(it) }
            .timeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
    }

    /**
     * The subject's values and the single lookup from getPurchaseState arrive in whatever order
     * they occur; a failed lookup emits AccessState.Unlimited in its place instead of ending the
     * stream with an error.
     */
    override fun observePurchaseEvents(): Observable<AccessState> =
        purchaseStateSubject.mergeWith(getPurchaseState().onErrorReturnItem(AccessState.Unlimited))

    /**
     * Same check as observeSubscribed but limited to subscription history, so in-app purchases
     * never make this true.
     */
    override fun observeLoading(): Single<Boolean> {
        return billingClientHolder.getClient()
            .flatMap { queryPurchasesHistory(it, BillingClient.SkuType.SUBS) }
            .map { hasActiveHistoryRecord(it) }
            .timeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
    }

    override fun launchPurchase(activity: Activity, item: Product) {
        // Disposing the earlier chain stops its timeout and error toast; if it was still waiting
        // on a connection, the holder's doOnDispose also ends the client connection.
        purchaseFlowDisposable?.dispose()
        purchaseFlowDisposable = billingClientHolder.getClient()
            .flatMapCompletable {
                getPurchaseFlowCompletable(it, activity, item)
            }
            .timeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
            .observeOn(uiScheduler)
            .subscribe({
            }, {
                // Errors, including the timeout, are shown as a long toast on the ui scheduler; a
                // null message shows an empty toast.
                Toast.makeText(activity, it.message ?: "", Toast.LENGTH_LONG).show()
            })
    }

    /**
     * Emits the formatted price string from the item's SkuDetails and fails in the same cases as
     * getItemSkuDetails.
     */
    override fun getPrice(item: Product) = billingClientHolder.getClient()
        .flatMap { getItemPrice(it, item) }
        .timeout(connectionTimeoutSeconds, TimeUnit.SECONDS)

    /**
     * Purchase results arrive through the client listener, so activity results are ignored.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) = Unit

    /**
     * Details are fetched first because the flow params need SkuDetails; completion only means the
     * flow was launched, and the purchase itself is reported later through onPurchasesUpdated.
     */
    private fun getPurchaseFlowCompletable(client: BillingClient, activity: Activity, item: Product): Completable {
        return getItemSkuDetails(client, item)
            .flatMapCompletable { details ->
                Completable.create { emitter ->
                    val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build()
                    val response = client.launchBillingFlow(activity, billingFlowParams)
                    when (response.responseCode) {
                        BillingClient.BillingResponseCode.OK -> emitter.onComplete()
                        // ITEM_ALREADY_OWNED counts as success and pushes AccessState.NoAccess, so
                        // observers update even though no new purchase callback follows.
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            // item already owned by user
                            purchaseStateSubject.onNext(AccessState.NoAccess)
                            emitter.onComplete()
                        }
                        else -> emitter.onError(IOException("Error launching billing flow, responseCode: ${response.responseCode}"))
                    }
                }
            }
    }

    /**
     * Acknowledges by purchase token; only on OK is the purchase's own state computed and pushed,
     * so a failed acknowledgement leaves observers unchanged and its error drives the caller's
     * retry.
     */
    private fun ackPurchase(client: BillingClient, purchase: Purchase): Completable {
        return Completable.create {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            client.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    it.onError(IOException("error acknowledge purchase: ${billingResult.responseCode}"))
                    return@acknowledgePurchase
                }
                purchaseStateSubject.onNext(getPurchaseStateOf(purchase))
                it.onComplete()
            }
        }
    }

    private fun getItemPrice(client: BillingClient, item: Product): Single<String> =
        getItemSkuDetails(client, item)
            .map(SkuDetails::getPrice)

    /**
     * Queries one SKU of the item's type and fails with BillingConnectionException carrying the
     * response code, NoProductsException on a null list, or ProductNotFoundException when the
     * returned list lacks that SKU.
     */
    private fun getItemSkuDetails(client: BillingClient, item: Product): Single<SkuDetails> {
        return Single.create<SkuDetails> { emitter ->
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(getItemSku(item)))
                .setType(getSkuType(item))
                .build()
            client.querySkuDetailsAsync(skuDetailsParams) { responseCode, details ->
                if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                    emitter.onError(BillingConnectionException(responseCode.responseCode))
                    return@querySkuDetailsAsync
                }
                if (details == null) {
                    emitter.onError(NoProductsException())
                    return@querySkuDetailsAsync
                }
                val itemDetails = details.find { it.sku == getItemSku(item) }
                if (itemDetails == null) {
                    emitter.onError(ProductNotFoundException())
                } else {
                    emitter.onSuccess(itemDetails)
                }
            }
        }
    }

    /**
     * Subscriptions are matched by name and non-consumables by productId; any other Product
     * subclass throws, which inside an Rx lambda becomes an error of that stream.
     */
    private fun getItemSku(item: Product): String {
        return when (item) {
            is Subscription -> item.name
            is NonConsumableProduct -> item.productId
            else -> error("unknown item subclass: $item")
        }
    }

    /**
     * Gives the SKU type for the same branch getItemSku takes, so the query type and the SKU
     * always refer to the same kind of product.
     */
    private fun getSkuType(item: Product): String {
        return when (item) {
            is Subscription -> BillingClient.SkuType.SUBS
            is NonConsumableProduct -> BillingClient.SkuType.INAPP
            else -> error("unknown item subclass: $item")
        }
    }

    /**
     * Checks owned purchases first; only when they give AccessState.Unlimited does it fetch the
     * client again and read in-app history. Example: no owned purchases gives Unlimited, then a
     * signed in-app record for a NonConsumableProduct gives NoAccess.
     */
    private fun getPurchaseState(): Single<AccessState> {
        return billingClientHolder.getClient()
            .flatMap { queryAllCachedPurchases(it) }
            .map { findActivePurchaseState(it) }
            .flatMap { state ->
                if (state == AccessState.Unlimited) {
                    // maybe we have non consumables? let's check them
                    return@flatMap billingClientHolder.getClient()
                        .flatMap { queryPurchasesHistory(it, BillingClient.SkuType.INAPP) }
                        .map { findHistoryPurchaseState(it) }
                } else {
                    return@flatMap Single.just(state)
                }
            }
    }

    private fun findHistoryPurchaseState(purchaseHistory: List<PurchaseHistoryRecord>): AccessState {
        // firstOrNull takes the first record that passes verification, so the order returned by
        // the client decides which record counts.
        val lastValidPurchase = purchaseHistory.firstOrNull(::isValidHistoryRecord)
            ?: return AccessState.Unlimited // no valid purchases found
        // Only the first SKU of the record is matched against purchaseItems.
        val sku = lastValidPurchase.skus[0]
        val item = purchaseItems.find { getItemSku(it) == sku }
            ?: error("purchase not found in app purchase items: $sku")
        return getPurchaseStateFor(item, lastValidPurchase.purchaseTime)
    }

    private fun getPurchaseStateFor(item: Product, purchaseTime: Long): AccessState {
        // A NonConsumableProduct maps to NoAccess whatever its purchaseTime; a Subscription's
        // state depends on whether its period has passed.
        return when (item) {
            is NonConsumableProduct -> AccessState.NoAccess
            is Subscription -> {
                // Example: purchaseTime 1,000,000 and periodMillis 86,400,000 give expiry
                // 87,400,000; if the current time is past that the result is
                // AccessState.Unlimited, otherwise Limited with that expiry date and the period.
                val expiredTime = purchaseTime + item.periodMillis
                if (expiredTime < System.currentTimeMillis()) {
                    AccessState.Unlimited
                } else {
                    AccessState.Limited(Date(expiredTime), item.periodMillis)
                }
            }
            else -> error("unknown item type: $item")
        }
    }

    private fun findActivePurchaseState(purchases: List<Purchase>): AccessState {
        // Pending and unverified purchases are skipped; the first remaining one, in the
        // subs-then-inapp order of queryAllCachedPurchases, decides the state.
        val lastValidPurchase = purchases.find {
            // checks signature and purchase state
            return@find isValidPurchase(it) && it.purchaseState == Purchase.PurchaseState.PURCHASED
        } ?: return AccessState.Unlimited

        val sku: String = lastValidPurchase.skus[0]
        val item = purchaseItems.find { getItemSku(it) == sku }
            ?: error("purchase not found in app purchase items: $sku")
        return getPurchaseStateFor(item, lastValidPurchase.purchaseTime)
    }

    private fun isValidPurchase(purchase: Purchase): Boolean {
        return verifySignature(purchase.originalJson, purchase.signature)
    }

    private fun isValidHistoryRecord(purchaseHistoryRecord: PurchaseHistoryRecord): Boolean {
        return verifySignature(purchaseHistoryRecord.originalJson, purchaseHistoryRecord.signature)
    }

    /**
     * Unlike findHistoryPurchaseState, a record with no SKU or an unknown SKU is skipped instead
     * of raising an error, and every record is considered rather than only the first signed one.
     */
    private fun hasActiveHistoryRecord(records: List<PurchaseHistoryRecord>): Boolean {
        return records.any { record ->
            if (!isValidHistoryRecord(record)) return@any false
            val sku = record.skus.firstOrNull() ?: return@any false
            val item = purchaseItems.find { getItemSku(it) == sku } ?: return@any false
            getPurchaseStateFor(item, record.purchaseTime) != AccessState.Unlimited
        }
    }

    private fun getPurchaseStateOf(purchase: Purchase): AccessState {
        // Pending purchases and ones failing verification give AccessState.Unlimited without any
        // SKU lookup.
        val isValid = isValidPurchase(purchase) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED

        if (!isValid) return AccessState.Unlimited

        val item = purchaseItems.find { getItemSku(it) == purchase.skus[0] } ?: error(
            "purchase item not found in app with sku: ${purchase.skus[0]}"
        )

        return getPurchaseStateFor(item, purchase.purchaseTime)
    }

    /**
     * The returned Disposables are not kept, which is what the annotation silences.
     */
    @SuppressLint("CheckResult")
    private fun onPurchasesUpdated(
        responseCode: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Only successful updates with a non-null list are handled; other response codes are
        // dropped. Each purchase gets its own chain, resubscribed up to
        // purchaseAcknowledgeRepeatTimes times on error, reconnecting each time, and the last
        // error is shown as a toast.
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                billingClientHolder.getClient()
                    .flatMapCompletable { ackPurchase(it, purchase) }
                    .retry(purchaseAcknowledgeRepeatTimes)
                    .subscribe(
                        { },
                        {
                            Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                        }
                    )
            }
        }
    }

    /**
     * Decodes the Base64 X.509 public key and checks a SHA1withRSA signature over the raw JSON
     * bytes; any exception, such as bad Base64 or a malformed key, yields false, so that purchase
     * or record is treated as invalid.
     */
    private fun verifySignature(signedData: String, signature: String): Boolean {
        return try {
            val key = Base64.decode(licensingPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            val generatePublic = keyFactory.generatePublic(X509EncodedKeySpec(key))
            val sig = Base64.decode(signature, Base64.DEFAULT)
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(generatePublic)
            signatureAlgorithm.update(signedData.toByteArray())
            signatureAlgorithm.verify(sig)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Both queries start when the zipped Single is subscribed and either failing fails the whole
     * result; subscription records come before in-app ones in the merged list.
     */
    private fun queryAllPurchaseHistory(client: BillingClient): Single<List<PurchaseHistoryRecord>> {
        val subsHistory = queryPurchasesHistory(client, BillingClient.SkuType.SUBS)
        val inappHistory = queryPurchasesHistory(client, BillingClient.SkuType.INAPP)
        return Single.zip(subsHistory, inappHistory) { subs, inapp ->
            ArrayList(subs).apply {
                addAll(inapp)
            }
        }
    }

    /**
     * Same merge as queryAllPurchaseHistory, for the purchases the client currently reports as
     * owned; findActivePurchaseState's first match depends on this subs-first order.
     */
    private fun queryAllCachedPurchases(client: BillingClient): Single<List<Purchase>> {
        val subsHistory = queryCachedPurchases(client, BillingClient.SkuType.SUBS)
        val inappHistory = queryCachedPurchases(client, BillingClient.SkuType.INAPP)
        return Single.zip(subsHistory, inappHistory) { subs, inapp ->
            ArrayList(subs).apply {
                addAll(inapp)
            }
        }
    }

    private fun queryCachedPurchases(
        client: BillingClient,
        skuType: String
    ): Single<List<Purchase>> {
        // Bridges the queryPurchasesAsync callback into a Single for one SKU type.
        return Single.create { emitter ->
            client.queryPurchasesAsync(skuType) { result, purchases ->
                val r = result.responseCode
                if (r != BillingClient.BillingResponseCode.OK) {
                    emitter.tryOnError(IOException("error query purchase history: $r"))
                }
                emitter.onSuccess(purchases)
            }
        }
    }

    private fun queryPurchasesHistory(client: BillingClient, skuType: String) =
        Single.create<List<PurchaseHistoryRecord>> { emitter ->
            client.queryPurchaseHistoryAsync(skuType) { billingResult, purchases ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    emitter.tryOnError(IOException("error query purchase history: ${billingResult.responseCode}"))
                    return@queryPurchaseHistoryAsync
                }
                // A null list from a successful query becomes an empty list, so callers see no
                // records rather than an error.
                emitter.onSuccess(purchases ?: listOf())
            }
        }

    private class BillingClientHolder(
        private val context: Context,
        private val billingConnectionRetryTimeMillis: Long,
        private val onPurchaseUpdated: (BillingResult, List<Purchase>?) -> Unit
    ) {
        /**
         * The synchronized lazy builds exactly one client even if getClient is first called from
         * several threads, and its listener routes purchase updates to the callback given to the
         * holder.
         */
        private val lazyClient = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener { billingResult, purchases ->
                    onPurchaseUpdated(billingResult, purchases)
                }
                .build()
        }

        /**
         * getLazyClient runs when getClient is called, not on subscribe, so the client is built at
         * assembly time; connect then checks readiness on each subscription.
         */
        fun getClient(): Single<BillingClient> {
            return Single.just(getLazyClient())
                .flatMap { connect(it) }
        }

        private fun getLazyClient(): BillingClient = lazyClient.value

        private fun connect(client: BillingClient): Single<BillingClient> {
            // A ready client is reused; otherwise a connection is requested and, after each error,
            // resubscribed once billingConnectionRetryTimeMillis has passed, with no limit on
            // attempts, so only a caller's timeout or disposal stops it.
            return if (client.isReady) Single.just(client)
            else {
                requestConnection(client)
                    .doOnDispose(client::endConnection)
                    .retryWhen {
                        it.delay(billingConnectionRetryTimeMillis, TimeUnit.MILLISECONDS)
                    }
            }
        }

        /**
         * Each subscription calls startConnection once; an OK setup result emits the client and
         * any other code fails, which connect's retryWhen turns into a delayed retry.
         */
        private fun requestConnection(client: BillingClient) = Single.create<BillingClient> { emitter ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(client)
                    } else {
                        emitter.tryOnError(IOException("billing client connection error: ${billingResult.responseCode}"))
                    }
                }

                override fun onBillingServiceDisconnected() {

                }
            })
        }
    }
}
