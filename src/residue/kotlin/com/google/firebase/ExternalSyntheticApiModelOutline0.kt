/*
 * Top-level helpers that each forward a single call to a Material view: a snackbar layout's root
 * window insets, and a TextInputLayout's autofill id and autofill structure callbacks.
 */
@file:JvmName("Timestamp\$\$ExternalSyntheticApiModelOutline0")

package com.google.firebase

import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout

fun m(
    layout: BaseTransientBottomBar.SnackbarBaseLayout
): WindowInsets? {
    return layout.getRootWindowInsets()
}

fun m(
    layout: TextInputLayout
): AutofillId? {
    return layout.getAutofillId()
}

fun m(
    layout: TextInputLayout,
    structure: ViewStructure?,
    flags: Int
) {
    layout.onProvideAutofillStructure(structure, flags)
}

/**
 * Takes its own name because its parameter types match the overload above, which Kotlin would
 * reject.
 */
fun `m$1`(
    layout: TextInputLayout,
    structure: ViewStructure?,
    flags: Int
) {
    layout.onProvideAutofillVirtualStructure(structure, flags)
}
