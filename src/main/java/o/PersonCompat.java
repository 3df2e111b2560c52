/*
 * Holds a person's name, icon, uri, key and important and bot flags, and on API 28 converts them
 * into a platform Person.
 */
package o;

import android.app.Person;

public final class PersonCompat {
    String key;
    androidx.core.graphics.drawable.IconCompat icon;
    CharSequence name;
    String uri;
    boolean important;
    boolean bot;

    static class Api28Impl {
        static Person toPerson(PersonCompat person) {
            // A null icon is passed as a null Icon; otherwise it is converted with toIcon.
            return new Person.Builder().setName(person.name).setIcon(person.icon != null ? person.icon.toIcon() : null).setUri(person.uri).setKey(person.key).setBot(person.bot).setImportant(person.important).build();
        }
    }
}
