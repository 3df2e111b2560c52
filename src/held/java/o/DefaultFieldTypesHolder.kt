/*
 * Keeps a context and builds a FieldTypesWriter that receives this holder; the second constructor
 * also hands the writer a task and callback.
 */
package o

import android.content.Context

internal class DefaultFieldTypesHolder {
    val context: Context
    val writer: FieldTypesWriter

    constructor(context: Context, fields: FilledFieldsStore) {
        // The context is set before the writer is created, because the writer receives this holder
        // while the holder is still being built.
        this.context = context
        writer = FieldTypesWriter(this, fields)
    }

    constructor(context: Context, task: AutofillTask, callback: FilledFieldCallback, fields: FilledFieldsStore) {
        this.context = context
        writer = FieldTypesWriter(this, task, callback, fields)
    }
}
