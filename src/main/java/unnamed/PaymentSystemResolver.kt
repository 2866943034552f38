package unnamed

import java.io.IOException

class PaymentSystemResolver {
    companion object {
        /**
         * Tries to detect payment system from card number.
         * @param paymentSystems list of payment systems (can be Null)
         * @param cardNumber card number that may be partial
         * @return found payment system or Unknown if null has provided
         */
        @Throws(IOException::class)
        fun detectPaymentSystem(paymentSystems: List<PaymentSystem>?, cardNumber: String?): PaymentSystem {
            if (paymentSystems == null || paymentSystems.isEmpty()) {
                return PaymentSystem.Unknown
            }
            // Non-digits are dropped, so spaces and dashes are ignored. A null number gives
            // Unknown.
            val cleaned = cardNumber?.filter { it.isDigit() } ?: ""
            if (cleaned.isEmpty()) {
                return PaymentSystem.Unknown
            }

            // find max match size
            var maxWeight = 0

            val psMap = ArrayList<Pair<Int, PaymentSystem>>()

            for (ps in paymentSystems) {
                val weight = ps.findLongestMatch(cleaned)
                // Only a weight above 0 counts as a match; other systems are left out.
                if (weight > 0) {
                    psMap.add(Pair(weight, ps))
                    if (weight > maxWeight) { // update max
                        maxWeight = weight
                    }
                }
            }
            var foundResult = PaymentSystem.Unknown
            if (psMap.isNotEmpty()) {
                val found = ArrayList<Pair<Int, PaymentSystem>>()
                for (p in psMap) {
                    if (p.first == maxWeight) { // only max matches
                        found.add(p)
                    }
                }
                // A tie at the top weight is ambiguous and yields Unknown. For example, two
                // systems that both match 4 digits give Unknown.
                if (found.size == 1) { // no any other similar match from other ps
                    foundResult = found[0].second
                }
            }
            return foundResult
        }
    }
}
