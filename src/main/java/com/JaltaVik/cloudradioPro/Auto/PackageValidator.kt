package com.JaltaVik.cloudradioPro.Auto

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser
import java.security.MessageDigest

/**
 * Says whether a package may browse the media tree: this app and the system always may; any other
 * caller only when the xml lists its package with the SHA-256 digest of a certificate it is signed
 * with (`<signature package="..."><key>digest</key></signature>`, colons and case ignored).
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {
    private val packageManager: PackageManager = context.packageManager
    private val allowedDigests: Map<String, Set<String>> = readAllowed(context.resources.getXml(xmlResId))

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) return true
        val digests = allowedDigests[callingPackage] ?: return false
        // The package must really belong to the calling uid, or any app could borrow its name.
        if (packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) != true) return false
        return signatures(callingPackage).any { sha256(it) in digests }
    }

    private fun readAllowed(parser: XmlResourceParser): Map<String, Set<String>> {
        val allowed = HashMap<String, MutableSet<String>>()
        var packageName: String? = null
        parser.use {
            while (it.next() != XmlPullParser.END_DOCUMENT) {
                if (it.eventType != XmlPullParser.START_TAG) continue
                when (it.name) {
                    "signature" -> packageName = it.getAttributeValue(null, "package")
                    "key" -> packageName?.let { name ->
                        allowed.getOrPut(name) { HashSet() }.add(normalize(it.nextText()))
                    }
                }
            }
        }
        return allowed
    }

    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("DEPRECATION")
    private fun signatures(packageName: String): List<Signature> = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners?.toList() ?: emptyList()
        } else {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                .signatures?.toList() ?: emptyList()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        emptyList()
    }

    private fun sha256(signature: Signature): String =
        MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun normalize(digest: String): String = digest.replace(":", "").trim().lowercase()
}
