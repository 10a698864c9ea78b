/*
 * Declares the Koin module that binds six singletons and two factories in the root scope, mostly
 * interfaces to their implementations, with each entry spelled out as a BeanDefinition wrapped in
 * an instance factory. Singletons go through SingleInstanceFactory, so the first resolution is
 * cached, while factory entries build a new object on every request. The module is built with
 * createdAtStart set to false. Dependencies such as Gson, IGetStringUseCase and IStorageManager
 * are resolved from the same scope, so another loaded module must define them. The suppressions
 * let the file compile its calls to Koin internals such as indexPrimaryType and _createdAtStart.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package it.quanolio.shopping.di

import org.koin.core.registry.ScopeRegistry
import com.google.gson.Gson
import org.koin.dsl.module
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.domain.common.usecase.error.ILogNonFataUseCase
import it.quanolio.shopping.domain.common.usecase.error.LogNonFataUseCase
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.sensor.rotation.DeviceRollMonitor
import it.quanolio.shopping.sensor.rotation.IDeviceRollMonitor
import it.quanolio.shopping.util.bluetooth.BluetoothManager
import it.quanolio.shopping.util.bluetooth.IBluetoothManager
import it.quanolio.shopping.util.login_helper.UserCreationHelper
import it.quanolio.shopping.util.open_hours.IOpenHoursFormatter
import it.quanolio.shopping.util.open_hours.OpenHoursFormatter
import it.quanolio.shopping.util.resource.IResourceProvider
import it.quanolio.shopping.util.resource.ResourceProvider
import kotlin.jvm.internal.Reflection
import org.koin.core.definition.Kind
import kotlin.Pair
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import io.reactivex.disposables.CompositeDisposable

// Singleton definitions are also queued for eager creation when the module is created at start.
val utilModule: Module  = module(false, { val module: Module = this
    // Binds IOpenHoursFormatter with no qualifier, so resolving the interface by type alone
    // returns the single OpenHoursFormatter.
    SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier
            , Reflection.getOrCreateKotlinClass(IOpenHoursFormatter::class.java)
            , null
            , { _: ParametersHolder -> val scope: Scope = this
        // Gson and IGetStringUseCase are looked up only when this lambda first runs, not when the
        // module loads; if either has no definition, that first resolution fails instead of module
        // creation.
        OpenHoursFormatter(scope.get(Reflection.getOrCreateKotlinClass(Gson::class.java), null, null) as Gson, scope.get(Reflection.getOrCreateKotlinClass(IGetStringUseCase::class.java), null, null) as IGetStringUseCase)
    }
            , Kind.Singleton
            , emptyList<kotlin.reflect.KClass<*>>()
    )).let({
        // Indexing under the primary type is what makes the entry resolvable: it maps
        // IOpenHoursFormatter with a null qualifier in the root scope to this factory.
        module.indexPrimaryType(it)
        // module.prepareForCreationAtStart runs only when module._createdAtStart is true, so a singleton defined while it is false is
        // registered by module.indexPrimaryType but not queued.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(it)
        }
        Pair(module, it)
    })
    // Factory entries go through FactoryInstanceFactory instead of SingleInstanceFactory and skip the module._createdAtStart check and
    // module.prepareForCreationAtStart, so they are never queued.
    BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(IResourceProvider::class.java), null, { _: ParametersHolder -> val scope: Scope = this; ResourceProvider(scope.androidContext()) }, Kind.Factory, emptyList<kotlin.reflect.KClass<*>>()).let({ FactoryInstanceFactory(it) }).let({
        // Each request for IResourceProvider builds a new ResourceProvider around the Android
        // context stored in the container; that context must have been registered when Koin was
        // started.
        module.indexPrimaryType(it)
        Pair(module, it)
    })
    // Because this is a factory, every consumer gets its own empty CompositeDisposable, so
    // disposing one holder's subscriptions leaves other holders' untouched.
    BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(CompositeDisposable::class.java), null, { _: ParametersHolder -> CompositeDisposable() }, Kind.Factory, emptyList<kotlin.reflect.KClass<*>>()).let({ FactoryInstanceFactory(it) }).let({
        module.indexPrimaryType(it)
        Pair(module, it)
    })
    // BluetoothManager takes no dependencies; its single instance is shared by every class that
    // injects IBluetoothManager.
    SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(IBluetoothManager::class.java), null, { _: ParametersHolder -> BluetoothManager() }, Kind.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.indexPrimaryType(it)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(it)
        }
        Pair(module, it)
    })
    // Koin stores whatever AppStrategiesFactory.getInstance() returns on first resolution and
    // hands that same object back afterwards.
    SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(AppStrategiesFactory::class.java), null, { _: ParametersHolder -> AppStrategiesFactory.getInstance() }, Kind.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.indexPrimaryType(it)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(it)
        }
        Pair(module, it)
    })
    // LogNonFataUseCase is created with no arguments and shared through the ILogNonFataUseCase
    // binding.
    SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(ILogNonFataUseCase::class.java), null, { _: ParametersHolder -> LogNonFataUseCase() }, Kind.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.indexPrimaryType(it)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(it)
        }
        Pair(module, it)
    })
    // Bound to the concrete UserCreationHelper class rather than an interface, so injection sites
    // must request that class; its IStorageManager comes from the same scope.
    SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(UserCreationHelper::class.java), null, { _: ParametersHolder -> val scope: Scope = this; UserCreationHelper(scope.get(Reflection.getOrCreateKotlinClass(IStorageManager::class.java), null, null) as IStorageManager) }, Kind.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.indexPrimaryType(it)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(it)
        }
        Pair(module, it)
    })
    // DeviceRollMonitor receives the Application instance from the container, and being a
    // singleton, one monitor serves every consumer of IDeviceRollMonitor.
    SingleInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, Reflection.getOrCreateKotlinClass(IDeviceRollMonitor::class.java), null, { _: ParametersHolder -> val scope: Scope = this; DeviceRollMonitor(scope.androidApplication()) }, Kind.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.indexPrimaryType(it)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(it)
        }
        Pair(module, it)
    })
})
