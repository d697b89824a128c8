// Stand-in for Meta's app events logger (an ad and analytics service, not rebuilt here): instead
// of sending events to Meta it keeps them on the device, in order, in events.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String, parameters: Bundle) {
        events.add(eventName to parameters)
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency, parameters: Bundle) {
        val bundle = Bundle(parameters)
        bundle.putDouble("_valueToSum", purchaseAmount.toDouble())
        bundle.putString("fb_currency", currency.currencyCode)
        logEvent("fb_mobile_purchase", bundle)
    }

    companion object {
        val events = mutableListOf<Pair<String, Bundle>>()

        /**
         * The context is ignored here, while Meta's newLogger needs it to set itself up.
         */
        fun newLogger(context: Context) = AppEventsLogger()
    }
}
