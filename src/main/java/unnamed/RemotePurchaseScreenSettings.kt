package unnamed

/**
 * Holds the font style and size of each purchase-screen label and of the purchase button, plus the
 * key for the button's text.
 */
data class RemotePurchaseScreenSettings(
    val priceTrialLabelTextStyle: FontStyle,
    val priceTrialLabelTextSize: Float,
    val trialLabel1TextStyle: FontStyle,
    val trialLabel1TextSize: Float,
    val trialLabel2TextStyle: FontStyle,
    val trialLabel2TextSize: Float,
    val purchaseButtonTextStyle: FontStyle,
    val purchaseButtonTextSize: Float,
    val purchaseButtonTextKey: String
)
