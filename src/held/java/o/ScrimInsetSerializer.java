/*
 * Encoder whose encode never writes output: it casts the second argument to EncoderContext and
 * passes the value to the unsupported-value error reporter.
 */
package o;

import java.io.IOException;

public final class ScrimInsetSerializer implements ValueEncoder {
    public static final ScrimInsetSerializer INSTANCE = new ScrimInsetSerializer();

    private ScrimInsetSerializer() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The cast throws ClassCastException if the second argument is not an EncoderContext.
        EncoderContext encoderContext = (EncoderContext) obj2;
        EncoderSupport.Errors.reportUnsupported(obj);
    }
}
