/*
 * Declares one operation that binds count items, each described by per-index callbacks for its
 * key, span, content type and composed content.
 */
package o;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public interface ItemsBinder {
    void bindItems(int count, Function1<? super Integer, ? extends Object> key, Function2<? super SpanScope, ? super Integer, ItemSpan> span, Function1<? super Integer, ? extends Object> contentType, Function4<? super ItemScope, ? super Integer, ? super ContentComposer, ? super Integer, Unit> content);
}
