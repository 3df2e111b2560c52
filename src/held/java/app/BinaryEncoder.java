/*
 * Serializes a value into bytes by looking up an encoder for the value's runtime class. encode
 * wraps a fresh ByteArrayOutputStream, the object-encoder map, the scalar value-encoder map and
 * the fallback encoder in an EncodingContext, then passes that context to the matched encoder,
 * which writes into the stream. Builder holds the same three registries as public fields, fills
 * the object map through registerEncoder and starts with MissingEncoder.INSTANCE as the fallback.
 */
package app;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BinaryEncoder {
   private final Map<Class<?>, TypeEncoder<?>> objectEncoders;
   private final TypeEncoder<Object> fallbackEncoder;
   private final Map<Class<?>, ScalarEncoder<?>> valueEncoders;

   public BinaryEncoder(Map<Class<?>, TypeEncoder<?>> objectEncoders, Map<Class<?>, ScalarEncoder<?>> valueEncoders, TypeEncoder<Object> fallbackEncoder) {
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.fallbackEncoder = fallbackEncoder;
   }

   /**
    * A null value writes nothing and gives an empty array. The lookup uses getClass() directly, so
    * a subclass instance whose own class was not registered throws EncodingException even when a
    * superclass has an encoder.
    */
   public final byte[] encode(Object value) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
         Map encoders = this.objectEncoders;
         EncodingContext context = new EncodingContext(stream, encoders, this.valueEncoders, this.fallbackEncoder);
         if (value != null) {
            TypeEncoder encoder = (TypeEncoder)context.objectEncoders.get(value.getClass());
            if (encoder == null) {
               StringBuilder message = new StringBuilder("No encoder for ");
               message.append(value.getClass());
               throw new EncodingException(message.toString());
            }

            encoder.encode(value, context);
         }
      } catch (IOException ignored) {
      }

      return stream.toByteArray();
   }

   public static final class Builder implements EncoderRegistry {
      private static final TypeEncoder<Object> DEFAULT_ENCODER = MissingEncoder.INSTANCE;
      public final Map<Class<?>, TypeEncoder<?>> objectEncoders = new HashMap();
      public TypeEncoder<Object> fallbackEncoder;
      public final Map<Class<?>, ScalarEncoder<?>> valueEncoders;

      public Builder() {
         this.valueEncoders = new HashMap();
         this.fallbackEncoder = DEFAULT_ENCODER;
      }

      static void throwMissingEncoder(Object value) throws IOException {
         StringBuilder message = new StringBuilder("Couldn't find encoder for type ");
         throw new EncodingException(message.append(value.getClass().getCanonicalName()).toString());
      }

      @Override
      public final EncoderRegistry registerEncoder(Class type, TypeEncoder encoder) {
         this.objectEncoders.put(type, encoder);
         // Removing the class from valueEncoders means a type registered here no longer resolves
         // as a scalar.
         this.valueEncoders.remove(type);
         return this;
      }
   }
}
