/*
 * Keyboard loaded from the services XML. As each key is created, it keeps the key whose first code
 * is a newline as enterKey, and the cancel-code key as toggleKey with its starting label.
 */
package support;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import com.telteno.key.R;

/** The soft keyboard's keys (res/xml/keyboard_services): eight service keys and the page keys, then the fill-mode toggle, keyboard switching and unlock (enter) keys; keeps the enter and toggle keys for the keyboard to relabel. */
public class KeyboardLayout extends Keyboard {
    public Key enterKey;
    public Key toggleKey;

    public KeyboardLayout(Context context) {
        super(context, R.xml.keyboard_services);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Only the first code is checked; if several keys match, the last one created wins.
        if (key.codes[0] == '\n') {
            enterKey = key;
        } else if (key.codes[0] == KEYCODE_CANCEL) {
            // The keyboard cycles this label by identity against its own literals, starting here.
            key.label = "User & Pwd";
            toggleKey = key;
        }
        return key;
    }
}
