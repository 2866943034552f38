/*
 * Holds text styling for a special offer screen: a caps flag for the discount label, sizes and
 * font styles for the labels and purchase button, and the key of the button's text.
 */
package unnamed

data class SpecialOfferScreenSettings(
    val discountLabelTextCaps: Boolean,
    val discountLabelTextSize: Float,
    val discountLabelTextStyle: FontStyle,
    val priceLabelFormatTextSize: Float,
    val priceLabelFormatTextStyle: FontStyle,
    val priceLabelPriceTextSize: Float,
    val priceLabelPriceTextStyle: FontStyle,
    val purchaseButtonTextStyle: FontStyle,
    val purchaseButtonTextSize: Float,
    val purchaseButtonTextKey: String
) {

    /**
     * Replaces the generated toString only to print the name RemoteSpecialOfferScreenSettings;
     * fields appear in constructor order, and equals, hashCode and copy stay generated.
     */
    override fun toString(): String {
        return "RemoteSpecialOfferScreenSettings(" +
                "discountLabelTextCaps=$discountLabelTextCaps, " +
                "discountLabelTextSize=$discountLabelTextSize, " +
                "discountLabelTextStyle=$discountLabelTextStyle, " +
                "priceLabelFormatTextSize=$priceLabelFormatTextSize, " +
                "priceLabelFormatTextStyle=$priceLabelFormatTextStyle, " +
                "priceLabelPriceTextSize=$priceLabelPriceTextSize, " +
                "priceLabelPriceTextStyle=$priceLabelPriceTextStyle, " +
                "purchaseButtonTextStyle=$purchaseButtonTextStyle, " +
                "purchaseButtonTextSize=$purchaseButtonTextSize, " +
                "purchaseButtonTextKey=$purchaseButtonTextKey" +
                ")"
    }

}
