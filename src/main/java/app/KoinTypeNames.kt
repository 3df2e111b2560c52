package app

import org.koin.core.instance.SingleInstanceFactory

/** Koin's single-instance factory under the name the app-package koin modules (SetupDeviceConfig, SetupIapsUrlConfig) declare it by. */
internal typealias RippleDrawableCompat = SingleInstanceFactory<*>
