/*
 * Koin definition that builds an Entry from four dependencies found in the calling scope,
 * isDeleted, addPasswordToList, getEncrypted and LogEntry, passed in that order; definition
 * parameters are ignored.
 */
package o

import org.koin.core.scope.Scope as DependencyScope
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import o.Encrypted as getEncrypted
import o.AddPasswordToList as addPasswordToList

internal object EntryFactory : (DependencyScope, DefinitionParameters) -> Entry {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): Entry {
        return Entry(scope.get(isDeleted::class, null, null), scope.get(addPasswordToList::class, null, null), scope.get(getEncrypted::class, null, null), scope.get(LogEntry::class, null, null))
    }
}
