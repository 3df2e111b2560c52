/*
 * Message type built on LiteMessage that holds a label, mode, kind and detail, with a flags bit
 * field recording which of label, mode and kind were set. The static initializer creates and
 * registers the default instance, which newBuilder and dynamicMethod both use.
 */
package o;

public final class EntryMessage extends LiteMessage {
   private static final EntryMessage DEFAULT_INSTANCE;
   int flags;
   private int mode;
   private String detail = "";
   int kind;
   private String label = "";

   static {
      EntryMessage instance = new EntryMessage();
      DEFAULT_INSTANCE = instance;
      LiteMessage.registerDefaultInstance(EntryMessage.class, instance);
   }

   private EntryMessage() {
   }

   public static EntryMessageBuilder newBuilder() {
      return (EntryMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   static EntryMessage defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static void setLabel(EntryMessage message, String label) {
      // A null label throws NullPointerException here, before flags or the field are changed.
      label.getClass();
      // Bit 2 marks the label as set, bit 1 the mode and bit 4 the kind.
      message.flags |= 2;
      message.label = label;
   }

   static void setMode(EntryMessage message, int mode) {
      message.flags |= 1;
      message.mode = mode;
   }

   static void setKind(EntryMessage message, int value) {
      // Stores one less than the given value, so a value of 1 is kept as 0.
      message.kind = value - 1;
      message.flags |= 4;
   }

   @Override
   protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // Subtracting one maps method codes 1 to 6 onto cases 0 to 5, and code 2 or any unknown code
      // returns null.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            return null;
         case 2:
            return newMessageInfo(
               DEFAULT_INSTANCE,
               "",
               new Object[]{
                  "",
                  "",
                  "",
                  "",
                  EntryKind.VERIFIER,
                  ""
               }
            );
         case 3:
            return new EntryMessage();
         case 4:
            return new EntryMessageBuilder(null);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
