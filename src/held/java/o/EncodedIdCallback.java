/*
 * Last step of the new-entry id chain: it joins the generated entry id with the sealed secret,
 * encodes the result and reports it, or an error, to the Info held by NewEntryIdCallback through
 * the chain of outer links.
 */
package o;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

final class EncodedIdCallback extends StringCallback {
    private MasterPasswordCallback outer;
    private String secret;

    EncodedIdCallback(MasterPasswordCallback masterPasswordCallback, String str) {
        this.outer = masterPasswordCallback;
        this.secret = str;
    }

    @Override
    public final void onError(String error) {
        if (error.isEmpty()) {
            this.outer.outer.outer.info.onError("Session master password was not set");
            return;
        }
        // For id "abc" and secret "xyz" this gives "abc.xyz"; every JVM supports UTF-8, so the
        // catch below is not expected to run.
        String data = this.outer.outer.id + "." + this.secret;
        try {
            // Flag 10 combines URL_SAFE and NO_WRAP, so the output uses - and _ and has no line
            // breaks.
            this.outer.outer.outer.info.onData(Base64.encodeToString(data.getBytes("UTF-8"), 10));
        } catch (UnsupportedEncodingException e) {
            this.outer.outer.outer.info.onError("Wrong encoding of the code");
        }
    }
}
