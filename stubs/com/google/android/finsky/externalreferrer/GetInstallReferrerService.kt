// Stand-in for Google Play's install referrer service, which the real library binds to on a
// device: it answers the library's one call with the referrer.
package com.google.android.finsky.externalreferrer

import android.os.Bundle

class GetInstallReferrerService(private val referrer: String) : IGetInstallReferrerService.Stub() {
    /**
     * Omits the click and install times that Google Play also returns.
     */
    override fun c(request: Bundle): Bundle = Bundle().apply {
        putString("install_referrer", referrer)
    }
}
