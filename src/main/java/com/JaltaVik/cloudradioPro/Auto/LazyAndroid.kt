package com.JaltaVik.cloudradioPro.Auto

/**
 * A lazy value for objects touched only on the main thread: computed at first use, without the
 * locking of the default lazy.
 */
fun <T> lazyAndroid(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
