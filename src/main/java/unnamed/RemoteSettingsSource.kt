/*
 * Supplies two kinds of remote configuration. The onboarding variant comes from Firebase Remote
 * Config, whose client is built on first use. Purchase and special-offer screen styling comes from
 * a JSON file downloaded from remoteFileUrl on the given scheduler and parsed with Gson into
 * RemoteSettings. Parsing is strict: every key it reads must be present.
 */
package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.JsonObject
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import org.json.JSONException
import java.io.InputStreamReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RemoteSettingsSource constructor(
    private val remoteFileUrl: String,
    private val scheduler: Scheduler
) :
    RemoteSettingsProvider {

    /**
     * The Firebase client is built by RemoteConfigFactory only when value is first read.
     */
    private val remoteConfig: Lazy<FirebaseRemoteConfig> =
        lazy(RemoteConfigFactory)

    private object RemoteConfigFactory : () -> FirebaseRemoteConfig {
        override fun invoke(): FirebaseRemoteConfig {
            return FirebaseRemoteConfig.getInstance().apply {
                // A minimum fetch interval of 3600 seconds lets fetchAndActivate reuse cached
                // values for up to an hour instead of contacting the server.
                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
                setConfigSettingsAsync(configSettings)
            }
        }
    }

    /**
     * Maps the remote onboardingType string to a code: exactly "old" gives 1 and any other value
     * gives 2. An unsuccessful or failed fetch also gives 2, so the Single yields a value once
     * Firebase reports back. A failed task notifies both listeners, and the emitter keeps only the
     * first onSuccess.
     */
    override fun observeOnboardingType(): Single<Int> = Single.create { s ->
        remoteConfig.value.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                val onboardingType = remoteConfig.value.getValue("onboardingType").asString()
                if (onboardingType == "old") {
                    s.onSuccess(1)
                } else {
                    s.onSuccess(2)
                }
            } else {
                s.onSuccess(2)
            }
        }.addOnFailureListener { s.onSuccess(2) }
    }

    /**
     * subscribeOn moves the blocking download and the parsing onto the injected scheduler.
     */
    override fun getRemoteSettings(): Maybe<RemoteSettings> =
        this.getRemoteSettingsInternal()
            .subscribeOn(scheduler)

    /**
     * Emits the parsed settings, or completes empty when a JSONException is caught. Any other
     * exception thrown inside, such as an IOException or a missing key, reaches the subscriber as
     * onError through Maybe.create.
     */
    private fun getRemoteSettingsInternal(): Maybe<RemoteSettings> = Maybe.create { maybe ->
        val stream = try {
            URL(remoteFileUrl).openStream()
        } catch (e: JSONException) {
            // complete without settings on a JSON error
            maybe.onComplete()
            return@create
        }

        try {
            // use closes the downloaded stream whether parsing succeeds or throws.
            stream.use {
                // The cast throws ClassCastException when the document's root is not a JSON
                // object.
                val obj = com.google.gson.JsonParser()
                    .parse(InputStreamReader(it, "UTF-8")) as JsonObject

                val settings = parseSettings(obj)

                maybe.onSuccess(settings)
            }
        } catch (e: JSONException) {
            // complete without settings on a JSON error
            maybe.onComplete()
            return@create
        }
    }

    /**
     * Reads creation_time, version and limited_time_offer_is_active from the top level, plus the
     * subscription_screen and special_offer_screen objects. Gson's get returns null for an absent
     * key, so any missing key throws on the accessor call that follows.
     */
    private fun parseSettings(jsonObject: JsonObject): RemoteSettings {
        val creationTime = jsonObject.get("creation_time").asString

        val pricesJsonObject = jsonObject.get("subscription_screen").asJsonObject

        val discountJsonObject = jsonObject.get("special_offer_screen").asJsonObject

        val priceTrialLabelStyle =
            pricesJsonObject.get("price_trial_label_text_style").asString.toFontWeight()

        val priceTrialLabelTextSize =
            pricesJsonObject.get("price_trial_label_text_size").asFloat

        val trialLabel1TextStyle =
            pricesJsonObject.get("trial_label_1_text_style").asString.toFontWeight()

        val trialLabel1TextSize =
            pricesJsonObject.get("trial_label_1_text_size").asFloat

        val trialLabel2TextStyle =
            pricesJsonObject.get("trial_label_2_text_style").asString.toFontWeight()

        val trialLabel2TextSize =
            pricesJsonObject.get("trial_label_2_text_size").asFloat

        val purchaseButtonTextStyle =
            pricesJsonObject.get("purchase_button_text_style").asString.toFontWeight()

        val purchaseButtonTextSize =
            pricesJsonObject.get("purchase_button_text_size").asFloat

        val purchaseButtonTextKey =
            pricesJsonObject.get("purchase_button_text_key").asString

        val remotePurchaseScreenSettings =
            RemotePurchaseScreenSettings(
                priceTrialLabelTextStyle = priceTrialLabelStyle,
                priceTrialLabelTextSize = priceTrialLabelTextSize,
                trialLabel1TextStyle = trialLabel1TextStyle,
                trialLabel1TextSize = trialLabel1TextSize,
                trialLabel2TextStyle = trialLabel2TextStyle,
                trialLabel2TextSize = trialLabel2TextSize,
                purchaseButtonTextStyle = purchaseButtonTextStyle,
                purchaseButtonTextSize = purchaseButtonTextSize,
                purchaseButtonTextKey = purchaseButtonTextKey
            )

        val specialOfferLabelTextCaps =
            discountJsonObject.get("discount_label_text_caps").asBoolean

        val specialOfferLabelTextSize =
            discountJsonObject.get("discount_label_text_size").asFloat

        val specialOfferLabelTextStyle =
            discountJsonObject.get("discount_label_text_style").asString.toFontWeight()

        val priceLabelFormatTextSize =
            discountJsonObject.get("price_label_format_text_size").asFloat

        val priceLabelFormatTextStyle =
            discountJsonObject.get("price_label_format_text_style").asString.toFontWeight()

        val priceLabelPriceTextSize =
            discountJsonObject.get("price_label_price_text_size").asFloat

        val priceLabelPriceTextStyle =
            discountJsonObject.get("price_label_price_text_style").asString.toFontWeight()

        // Both screens use the same purchase_button_* key names, but each set is read from its own
        // screen object, so the two buttons are styled independently.
        val discountPurchaseButtonTextStyle =
            discountJsonObject.get("purchase_button_text_style").asString.toFontWeight()

        val discountPurchaseButtonTextSize =
            discountJsonObject.get("purchase_button_text_size").asFloat

        val discountPurchaseButtonTextKey =
            discountJsonObject.get("purchase_button_text_key").asString

        val remoteSpecialOfferScreenSettings = SpecialOfferScreenSettings(
            discountLabelTextCaps = specialOfferLabelTextCaps,
            discountLabelTextSize = specialOfferLabelTextSize,
            discountLabelTextStyle = specialOfferLabelTextStyle,
            priceLabelFormatTextSize = priceLabelFormatTextSize,
            priceLabelFormatTextStyle = priceLabelFormatTextStyle,
            priceLabelPriceTextSize = priceLabelPriceTextSize,
            priceLabelPriceTextStyle = priceLabelPriceTextStyle,
            purchaseButtonTextStyle = discountPurchaseButtonTextStyle,
            purchaseButtonTextSize = discountPurchaseButtonTextSize,
            purchaseButtonTextKey = discountPurchaseButtonTextKey
        )

        val version = jsonObject.get("version").asInt

        val locale = Locale.getDefault()
        // The pattern has no zone, so the time is read in the device's default time zone. A single
        // H accepts one- or two-digit hours, so both 9:05:00 and 09:05:00 parse.
        val timestamp = SimpleDateFormat(
            "yyyy-MM-dd'T'H:mm:ss",
            locale
        )
            .parse(creationTime)
            ?: Date()

        return RemoteSettings(
            version = version,
            timestamp = timestamp,
            limitedTimeIsActive = jsonObject.get("limited_time_offer_is_active").asBoolean,
            remotePurchaseScreenSettings = remotePurchaseScreenSettings,
            remoteSpecialOfferScreenSettings = remoteSpecialOfferScreenSettings
        )
    }
}
