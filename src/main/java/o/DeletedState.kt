package o

/** Built per lookup by DeletedStateFactory from the EmailVariation binding. */
class DeletedState(val emailVariation: EmailVariation)
