package it.quanolio.shopping.di

import bc.c
import com.google.gson.e
import ec.b_2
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
import ub.d
import f9.p_2
import yb.a_2

// Singleton definitions are also queued for eager creation when the module is created at start.
val utilModule: a_2  = b_2.b(false, { module: a_2 ->
    wb.e(ub.a_2(c.e.a()
            , Reflection.getOrCreateKotlinClass(IOpenHoursFormatter::class.java)
            , null
            , { scope: cc.a_2, _: zb.a_2 ->
        OpenHoursFormatter(scope.g(Reflection.getOrCreateKotlinClass(e::class.java), null, null) as e, scope.g(Reflection.getOrCreateKotlinClass(IGetStringUseCase::class.java), null, null) as IGetStringUseCase)
    }
            , d.Singleton
            , emptyList<kotlin.reflect.KClass<*>>()
    )).let({
        module.f(it)
        // module.h runs only when module.e() is true, so a singleton defined while it is false is
        // registered by module.f but not queued.
        if (module.e()) {
            module.h(it)
        }
        p_2(module, it)
    })
    // Factory entries go through wb.a_2 instead of wb.e and skip the module.e() check and
    // module.h, so they are never queued.
    ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(IResourceProvider::class.java), null, { scope: cc.a_2, _: zb.a_2 -> ResourceProvider(kb.b_2.a(scope)) }, d.Factory, emptyList<kotlin.reflect.KClass<*>>()).let({ wb.a_2(it) }).let({
        module.f(it)
        p_2(module, it)
    })
    ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(n7.a_2::class.java), null, { _: cc.a_2, _: zb.a_2 -> n7.a_2() }, d.Factory, emptyList<kotlin.reflect.KClass<*>>()).let({ wb.a_2(it) }).let({
        module.f(it)
        p_2(module, it)
    })
    wb.e(ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(IBluetoothManager::class.java), null, { _: cc.a_2, _: zb.a_2 -> BluetoothManager() }, d.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.f(it)
        if (module.e()) {
            module.h(it)
        }
        p_2(module, it)
    })
    // The object comes from AppStrategiesFactory.getInstance() rather than a constructor, so the
    // container hands out whatever that call returns.
    wb.e(ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(AppStrategiesFactory::class.java), null, { _: cc.a_2, _: zb.a_2 -> AppStrategiesFactory.getInstance() }, d.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.f(it)
        if (module.e()) {
            module.h(it)
        }
        p_2(module, it)
    })
    wb.e(ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(ILogNonFataUseCase::class.java), null, { _: cc.a_2, _: zb.a_2 -> LogNonFataUseCase() }, d.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.f(it)
        if (module.e()) {
            module.h(it)
        }
        p_2(module, it)
    })
    // IStorageManager is not defined in this module and must be registered in another loaded
    // module, or resolving UserCreationHelper fails; the cast throws if the lookup yields another
    // type.
    wb.e(ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(UserCreationHelper::class.java), null, { scope: cc.a_2, _: zb.a_2 -> UserCreationHelper(scope.g(Reflection.getOrCreateKotlinClass(IStorageManager::class.java), null, null) as IStorageManager) }, d.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.f(it)
        if (module.e()) {
            module.h(it)
        }
        p_2(module, it)
    })
    wb.e(ub.a_2(c.e.a(), Reflection.getOrCreateKotlinClass(IDeviceRollMonitor::class.java), null, { scope: cc.a_2, _: zb.a_2 -> DeviceRollMonitor(kb.b_2.b(scope)) }, d.Singleton, emptyList<kotlin.reflect.KClass<*>>())).let({
        module.f(it)
        if (module.e()) {
            module.h(it)
        }
        p_2(module, it)
    })
})
