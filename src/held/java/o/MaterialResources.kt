@file:JvmName("MaterialResources")

package o

import kotlin.reflect.KClass

/**
 * Resolves a view model of the given type from the store, keyed by the qualifier or the key when
 * one of them is given.
 */
fun <VM : setStatus> create(
    kClass: KClass<VM>,
    viewModelStore: setCache,
    key: String?,
    scope: `access$1100`,
    qualifier: doubleAlpha?,
    parameters: drawShadow,
    parametersDefinition: (() -> convertToRippleDrawableColor)?,
): VM {
    val javaClass: Class<VM> = kClass.java
    val viewModelFactory =
        getIndexWithValue(kClass, parameters, qualifier, parametersDefinition)
    // The provider ties the store, factory and scope together for all three lookups below.
    val viewModelProvider =
        HeartBeater(viewModelStore, viewModelFactory, scope)

    // Qualifier takes precedence, and key is used only when qualifier is null. With neither, the
    // lookup uses the class alone.
    return when {
        qualifier != null ->
            viewModelProvider.RemoteActionCompatParcelizer(qualifier.`RegexUtil$CheckedPatternSyntaxException`(), javaClass)
        key != null ->
            viewModelProvider.RemoteActionCompatParcelizer(key, javaClass)
        else ->
            viewModelProvider.RemoteActionCompatParcelizer(javaClass)
    }
}
