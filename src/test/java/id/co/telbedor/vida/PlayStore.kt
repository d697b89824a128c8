package id.co.telbedor.vida

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Puts Google Play, with its install referrer service stand-in answering [referrer], on the device. */
fun installPlayStore(referrer: String) {
    val application = RuntimeEnvironment.getApplication()
    val service = ComponentName("com.android.vending", GetInstallReferrerService::class.java.name)
    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service)
    val packageManager = shadowOf(application.packageManager)
    packageManager.installPackage(PackageInfo().apply {
        packageName = service.packageName
        longVersionCode = 80837300
    })
    packageManager.addResolveInfoForIntent(intent, ResolveInfo().apply {
        serviceInfo = ServiceInfo().apply {
            packageName = service.packageName
            name = service.className
        }
    })
    shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
        intent, service, GetInstallReferrerService(referrer, "1.0"))
}
