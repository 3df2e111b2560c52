package o

internal object AutofillSettingFactory : Function2<DefinitionScope, DefinitionParams, AutofillSetting> {
    override fun invoke(scope: DefinitionScope, params: DefinitionParams): AutofillSetting {
        // Resolves DateValue from the scope; the params argument is never used.
        val dateValue = scope.resolve<DateValue>()
        return AutofillSetting(dateValue)
    }
}
