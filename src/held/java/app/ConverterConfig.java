/*
 * Holds a mutable converter setting that defaults to
 * Converters.ExcessiveOrMissingFormatArgumentException.read.INSTANCE.
 */
package app;

public final class ConverterConfig {
    public Converters.ExcessiveOrMissingFormatArgumentException.IconCompatParcelizer converter = Converters.ExcessiveOrMissingFormatArgumentException.read.INSTANCE;

    public static final class RemoteActionCompatParcelizer {
        /**
         * A separate field with the same default; changing it does not affect the outer class's
         * converter.
         */
        public Converters.ExcessiveOrMissingFormatArgumentException.IconCompatParcelizer FormatUtil$ExcessiveOrMissingFormatArgumentException = Converters.ExcessiveOrMissingFormatArgumentException.read.INSTANCE;
    }
}
