/*
 * Thin top-level helpers that each forward one call: a ShortcutInfo.Builder constructor, an
 * engine's binder getter, and an empty function.
 */
@file:JvmName("ColorKt\$\$ExternalSyntheticApiModelOutline0")

package androidx.core.graphics

import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.IBinder
import androidx.core.app.SafeJobServiceEngineImpl

fun m(
    context: Context,
    id: String
): ShortcutInfo.Builder {
    return ShortcutInfo.Builder(context, id)
}

fun m(
    impl: SafeJobServiceEngineImpl
): IBinder {
    return impl.binder
}

fun m() {}
