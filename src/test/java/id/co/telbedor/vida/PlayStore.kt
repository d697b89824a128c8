/*
 * Makes Robolectric's package manager report Google Play as installed, and resolve the install
 * referrer bind intent to Play's service. bindService on that intent then connects to a stub
 * GetInstallReferrerService that answers with the given referrer. MainActivityTest calls this a
 * second time so that the next connection answers a new referrer.
 */
package id.co.telbedor.vida

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Puts Google Play on the device, its install referrer service answering [referrer]. */
fun installPlayStore(referrer: String) {
    val application = RuntimeEnvironment.getApplication()
    val service = ComponentName("com.android.vending", GetInstallReferrerService::class.java.name)
    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service)
    val serviceInfo = ServiceInfo().apply { packageName = service.packageName; name = service.className }
    shadowOf(application.packageManager).run {
        installPackage(PackageInfo().apply { packageName = service.packageName; longVersionCode = 80837300 })
        addResolveInfoForIntent(intent, ResolveInfo().also { it.serviceInfo = serviceInfo })
    }
    shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
        intent, service, GetInstallReferrerService(referrer))
}
