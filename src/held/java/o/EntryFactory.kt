package o

/**
 * Entry needs isDeleted, addPasswordToList, getEncrypted and LogEntry, each resolved with no
 * qualifier.
 */
internal object EntryFactory : (DependencyScope, DefinitionParameters) -> Entry {
    override fun invoke(scope: DependencyScope, parameters: DefinitionParameters): Entry {
        // addPasswordToList in turn pulls in getCreditCvv and Context, so building an Entry
        // resolves that whole chain too.
        return Entry(scope.resolve(isDeleted::class, null, null), scope.resolve(addPasswordToList::class, null, null), scope.resolve(getEncrypted::class, null, null), scope.resolve(LogEntry::class, null, null))
    }
}
