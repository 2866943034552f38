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
import java.io.IOException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class PlayBillingManager(
    private val context: Context,
    private val purchaseItems: List<Product>,
    private val licensingPublicKey: String,
    private val uiScheduler: kx2,
    private val connectionTimeoutSeconds: Long = 10,
    private val billingConnectionRetryTimeMillis: Long = 1000L,
    private val purchaseAcknowledgeRepeatTimes: Long = 5L
) : BillingController {

    private val billingClientHolder =
        BillingClientHolder(context, billingConnectionRetryTimeMillis) { responseCode, purchases ->
            onPurchasesUpdated(responseCode, purchases)
        }

    private val purchaseStateSubject = he.z0<PurchaseState>()

    private var purchaseFlowDisposable: zi0? = null

    override fun observeSubscribed(): k63<Boolean> {
        return billingClientHolder.getClient()
            .l { queryAllPurchaseHistory(it) }
            .r { hasActiveHistoryRecord(it) }
            .A(connectionTimeoutSeconds, TimeUnit.SECONDS)
    }

    override fun observePurchaseEvents(): v52<PurchaseState> =
        yu2.b(purchaseStateSubject, getPurchaseState().u(PurchaseState.Inactive))

    override fun observeLoading(): k63<Boolean> {
        return billingClientHolder.getClient()
            .l { queryPurchasesHistory(it, BillingClient.SkuType.SUBS) }
            .r { hasActiveHistoryRecord(it) }
            .A(connectionTimeoutSeconds, TimeUnit.SECONDS)
    }

    override fun launchPurchase(activity: Activity, item: Product) {
        purchaseFlowDisposable?.g()
        purchaseFlowDisposable = billingClientHolder.getClient()
            .m {
                getPurchaseFlowCompletable(it, activity, item)
            }
            .C(connectionTimeoutSeconds, TimeUnit.SECONDS)
            .s(uiScheduler)
            .z({
            }, {
                Toast.makeText(activity, it.message ?: "", Toast.LENGTH_LONG).show()
            })
    }

    override fun getPrice(item: Product) = billingClientHolder.getClient()
        .l { getItemPrice(it, item) }
        .A(connectionTimeoutSeconds, TimeUnit.SECONDS)

    override fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) = Unit

    private fun getPurchaseFlowCompletable(client: BillingClient, activity: Activity, item: Product): vw {
        return getItemSkuDetails(client, item)
            .m { details ->
                vw.f { emitter ->
                    val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build()
                    val response = client.launchBillingFlow(activity, billingFlowParams)
                    when (response.responseCode) {
                        BillingClient.BillingResponseCode.OK -> emitter.onComplete()
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            // item already owned by user
                            purchaseStateSubject.d(PurchaseState.NoAccess)
                            emitter.onComplete()
                        }
                        else -> emitter.a(IOException("Error launching billing flow, responseCode: ${response.responseCode}"))
                    }
                }
            }
    }

    private fun ackPurchase(client: BillingClient, purchase: Purchase): vw {
        return vw.f {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            client.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    it.a(IOException("error acknowledge purchase: ${billingResult.responseCode}"))
                    return@acknowledgePurchase
                }
                purchaseStateSubject.d(getPurchaseStateOf(purchase))
                it.onComplete()
            }
        }
    }

    private fun getItemPrice(client: BillingClient, item: Product): k63<String> =
        getItemSkuDetails(client, item)
            .r(SkuDetails::getPrice)

    private fun getItemSkuDetails(client: BillingClient, item: Product): k63<SkuDetails> {
        return k63.e<SkuDetails> { emitter ->
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(getItemSku(item)))
                .setType(getSkuType(item))
                .build()
            client.querySkuDetailsAsync(skuDetailsParams) { responseCode, details ->
                if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                    emitter.a(BillingConnectionException(responseCode.responseCode))
                    return@querySkuDetailsAsync
                }
                if (details == null) {
                    emitter.a(NoProductsException())
                    return@querySkuDetailsAsync
                }
                val itemDetails = details.find { it.sku == getItemSku(item) }
                if (itemDetails == null) {
                    emitter.a(ProductNotFoundException())
                } else {
                    emitter.onSuccess(itemDetails)
                }
            }
        }
    }

    private fun getItemSku(item: Product): String {
        return when (item) {
            is Subscription -> item.name
            is NonConsumableProduct -> item.productId
            else -> error("unknown item subclass: $item")
        }
    }

    private fun getSkuType(item: Product): String {
        return when (item) {
            is Subscription -> BillingClient.SkuType.SUBS
            is NonConsumableProduct -> BillingClient.SkuType.INAPP
            else -> error("unknown item subclass: $item")
        }
    }

    private fun getPurchaseState(): k63<PurchaseState> {
        return billingClientHolder.getClient()
            .l { queryAllCachedPurchases(it) }
            .r { findActivePurchaseState(it) }
            .l { state ->
                if (state == PurchaseState.Inactive) {
                    // maybe we have non consumables? let's check them
                    return@l billingClientHolder.getClient()
                        .l { queryPurchasesHistory(it, BillingClient.SkuType.INAPP) }
                        .r { findHistoryPurchaseState(it) }
                } else {
                    return@l k63.q(state)
                }
            }
    }

    private fun findHistoryPurchaseState(purchaseHistory: List<PurchaseHistoryRecord>): PurchaseState {
        val lastValidPurchase = purchaseHistory.firstOrNull(::isValidHistoryRecord)
            ?: return PurchaseState.Inactive // no valid purchases found
        val sku = lastValidPurchase.skus[0]
        val item = purchaseItems.find { getItemSku(it) == sku }
            ?: error("purchase not found in app purchase items: $sku")
        return getPurchaseStateFor(item, lastValidPurchase.purchaseTime)
    }

    private fun getPurchaseStateFor(item: Product, purchaseTime: Long): PurchaseState {
        return when (item) {
            is NonConsumableProduct -> PurchaseState.NoAccess
            is Subscription -> {
                val expiredTime = purchaseTime + item.periodMillis
                if (expiredTime < System.currentTimeMillis()) {
                    PurchaseState.Inactive
                } else {
                    PurchaseState.Limited(Date(expiredTime), item.periodMillis)
                }
            }
            else -> error("unknown item type: $item")
        }
    }

    private fun findActivePurchaseState(purchases: List<Purchase>): PurchaseState {
        val lastValidPurchase = purchases.find {
            // checks signature and purchase state
            return@find isValidPurchase(it) && it.purchaseState == Purchase.PurchaseState.PURCHASED
        } ?: return PurchaseState.Inactive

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

    private fun hasActiveHistoryRecord(records: List<PurchaseHistoryRecord>): Boolean {
        return records.any { record ->
            if (!isValidHistoryRecord(record)) return@any false
            val sku = record.skus.firstOrNull() ?: return@any false
            val item = purchaseItems.find { getItemSku(it) == sku } ?: return@any false
            getPurchaseStateFor(item, record.purchaseTime) != PurchaseState.Inactive
        }
    }

    private fun getPurchaseStateOf(purchase: Purchase): PurchaseState {
        val isValid = purchase.purchaseState == Purchase.PurchaseState.PURCHASED

        if (!isValid) return PurchaseState.Inactive

        val item = purchaseItems.find { getItemSku(it) == purchase.skus[0] } ?: error(
            "purchase item not found in app with sku: ${purchase.skus[0]}"
        )

        return getPurchaseStateFor(item, purchase.purchaseTime)
    }

    @SuppressLint("CheckResult")
    private fun onPurchasesUpdated(
        responseCode: BillingResult,
        purchases: List<Purchase>?
    ) {
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                billingClientHolder.getClient()
                    .m { ackPurchase(it, purchase) }
                    .w(purchaseAcknowledgeRepeatTimes)
                    .z(
                        { },
                        {
                            Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
                        }
                    )
            }
        }
    }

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

    private fun queryAllPurchaseHistory(client: BillingClient): k63<List<PurchaseHistoryRecord>> {
        val subsHistory = queryPurchasesHistory(client, BillingClient.SkuType.SUBS)
        val inappHistory = queryPurchasesHistory(client, BillingClient.SkuType.INAPP)
        return k63.E(subsHistory, inappHistory) { subs, inapp ->
            ArrayList(subs).apply {
                addAll(inapp)
            }
        }
    }

    private fun queryAllCachedPurchases(client: BillingClient): k63<List<Purchase>> {
        val subsHistory = queryCachedPurchases(client, BillingClient.SkuType.SUBS)
        val inappHistory = queryCachedPurchases(client, BillingClient.SkuType.INAPP)
        return k63.E(subsHistory, inappHistory) { subs, inapp ->
            ArrayList(subs).apply {
                addAll(inapp)
            }
        }
    }

    private fun queryCachedPurchases(
        client: BillingClient,
        skuType: String
    ): k63<List<Purchase>> {
        return k63.e { emitter ->
            client.queryPurchasesAsync(skuType) { result, purchases ->
                val r = result.responseCode
                if (r != BillingClient.BillingResponseCode.OK) {
                    emitter.a(IOException("error query purchase history: $r"))
                }
                emitter.onSuccess(purchases)
            }
        }
    }

    private fun queryPurchasesHistory(client: BillingClient, skuType: String) =
        k63.e<List<PurchaseHistoryRecord>> { emitter ->
            client.queryPurchaseHistoryAsync(skuType) { billingResult, purchases ->
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    emitter.a(IOException("error query purchase history: ${billingResult.responseCode}"))
                    return@queryPurchaseHistoryAsync
                }
                emitter.onSuccess(purchases ?: listOf())
            }
        }

    private class BillingClientHolder(
        private val context: Context,
        private val billingConnectionRetryTimeMillis: Long,
        private val onPurchaseUpdated: (BillingResult, List<Purchase>?) -> Unit
    ) {
        private val lazyClient = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener { billingResult, purchases ->
                    onPurchaseUpdated(billingResult, purchases)
                }
                .build()
        }

        fun getClient(): k63<BillingClient> {
            return k63.q(getLazyClient())
                .l { connect(it) }
        }

        private fun getLazyClient(): BillingClient = lazyClient.value

        private fun connect(client: BillingClient): k63<BillingClient> {
            return if (client.isReady) k63.q(client)
            else {
                requestConnection(client)
                    .g(client::endConnection)
                    .v {
                        it.m(billingConnectionRetryTimeMillis, TimeUnit.MILLISECONDS)
                    }
            }
        }

        private fun requestConnection(client: BillingClient) = k63.e<BillingClient> { emitter ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(client)
                    } else {
                        emitter.a(IOException("billing client connection error: ${billingResult.responseCode}"))
                    }
                }

                override fun onBillingServiceDisconnected() {

                }
            })
        }
    }
}
