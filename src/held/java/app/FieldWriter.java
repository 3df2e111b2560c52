/*
 * Declares the write operations of a field-by-field serializer. Each takes the numeric field tag
 * first and may throw IOException. The scalar writers take one int, long, double, float, boolean
 * or String. The list writers take a raw List, and most of them also take a boolean packed flag.
 * Groups are written with a MessageSchema and nested messages as a MessageBytes value.
 */
package app;

import java.io.IOException;
import java.util.List;

interface FieldWriter {
   void writeBool(int fieldNumber, boolean value) throws IOException;

   void writeBoolList(int fieldNumber, List values, boolean packed) throws IOException;

   void writeDouble(int fieldNumber, double value) throws IOException;

   void writeDoubleList(int fieldNumber, List values, boolean packed) throws IOException;

   /**
    * Unlike the single-value scalar writers, writeEnum takes a List and a packed flag, so this
    * interface offers enums only in list form.
    */
   void writeEnum(int fieldNumber, List values, boolean packed) throws IOException;

   void writeFixed32(int fieldNumber, int value) throws IOException;

   void writeFixed32List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeFixed64List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeFloatList(int fieldNumber, List values, boolean packed) throws IOException;

   void writeGroup(int fieldNumber, Object value, MessageSchema schema) throws IOException;

   /**
    * This is deprecated like writeGroupField and writeGroupStart; writeGroup is the only group
    * method left undeprecated.
    */
   @Deprecated
   void writeGroupEnd(int fieldNumber) throws IOException;

   @Deprecated
   void writeGroupField(int fieldNumber, Object value, MessageSchema schema) throws IOException;

   @Deprecated
   void writeGroupStart(int fieldNumber) throws IOException;

   void writeInt32(int fieldNumber, int value) throws IOException;

   void writeInt32List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeInt64(int fieldNumber, long value) throws IOException;

   void writeInt64List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeMessage(int fieldNumber, MessageBytes value) throws IOException;

   /**
    * writeRepeated and writeValue are overloaded by parameter type, so Java picks the call from
    * the argument's static type. For example, an int argument selects writeRepeated(int, int)
    * rather than the long form.
    */
   void writeRepeated(int fieldNumber, int value) throws IOException;

   void writeRepeated(int fieldNumber, long value) throws IOException;

   void writeRepeated(int fieldNumber, List values) throws IOException;

   void writeRepeated(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSint32(int fieldNumber, int value) throws IOException;

   void writeSint32List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeSint64(int fieldNumber, long value) throws IOException;

   void writeSint64List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeUInt32(int fieldNumber, int value) throws IOException;

   void writeUInt32List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeUInt64(int fieldNumber, long value) throws IOException;

   void writeUInt64List(int fieldNumber, List values, boolean packed) throws IOException;

   void writeValue(int fieldNumber, float value) throws IOException;

   void writeValue(int fieldNumber, int value) throws IOException;

   void writeValue(int fieldNumber, long value) throws IOException;

   void writeValue(int fieldNumber, String value) throws IOException;

   void writeValue(int fieldNumber, List values) throws IOException;

   void writeValue(int fieldNumber, List values, boolean packed) throws IOException;
}
