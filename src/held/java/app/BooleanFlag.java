/*
 * Turns a raw stored value into a Boolean. A Boolean passes through, and a string matching the
 * true or false pattern becomes true or false. Anything else, such as an Integer 1, is logged
 * under the PhenotypeFlag tag and yields null.
 */
package app;

import android.util.Log;

final class BooleanFlag extends ConfigFlag {
   BooleanFlag(FlagSource source, String key, Boolean defaultValue, boolean option) {
      super(source, key, defaultValue, option);
   }

   @Override
   final Object convertValue(Object value) {
      StringBuilder message;
      if (value instanceof Boolean) {
         return (Boolean)value;
      }

      if (value instanceof String) {
         if (BooleanPatterns.TRUE_PATTERN.matcher((CharSequence)value).matches()) {
            return true;
         }

         if (BooleanPatterns.FALSE_PATTERN.matcher((CharSequence)value).matches()) {
            return false;
         }
      }

      String key = super.getKey();
      String text = String.valueOf(value);
      // The capacity of 28 covers the two literals: 26 characters of "Invalid boolean value for "
      // plus 2 of ": ".
      message = new StringBuilder(String.valueOf(key).length() + 28 + String.valueOf(text).length());
      message.append("Invalid boolean value for ");
      message.append(key);
      message.append(": ");
      message.append(text);
      Log.e("PhenotypeFlag", message.toString());
      return null;
   }
}
