package it.quanolio.shopping.manager.storage

import androidx.preference.PreferenceManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin module binding one StorageManager as IStorageManager, backed by the app's default
 * SharedPreferences.
 */
val storageManagerModule = module {
    single<IStorageManager> { StorageManager(get(), get()) }
    single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
}
