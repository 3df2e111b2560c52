/*
 * Holds six strings and a TextBlend, each final and set once by the constructor in the order id,
 * name, token, origin, value, label, blend.
 */
package o;

public final class TextRecord {
   public final String label;
   public final TextBlend blend;
   public final String token;
   public final String origin;
   public final String value;
   public final String name;
   public final String id;

   public TextRecord(String id, String name, String token, String origin, String value, String label, TextBlend blend) {
      this.id = id;
      this.name = name;
      this.token = token;
      this.origin = origin;
      this.value = value;
      this.label = label;
      this.blend = blend;
   }
}
