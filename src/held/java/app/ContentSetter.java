package app;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ContentSetter {
    void setContent(Function2<? super RenderContext, ? super Integer, Unit> content);
}
