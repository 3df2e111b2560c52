/*
 * Collects RemoteInput settings in package-visible fields, and Impl.build turns them into a
 * platform RemoteInput. Settings the running platform lacks are skipped: allowed data types apply
 * only from API 26 and edit-choices-before-sending only from API 29, each reached through the
 * small Api26 and Api29 wrappers.
 */
package app;

import android.app.RemoteInput;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

/**
 * Holds the values used to build a platform RemoteInput.
 */
public final class RemoteInputHolder {
    String resultKey;

    CharSequence label;

    CharSequence[] choices;

    boolean allowFreeFormInput;

    Bundle extras;

    /**
     * MIME types enabled on API 26 and above; may be null, in which case none are added.
     */
    Set<String> allowedDataTypes;

    /**
     * Passed to the builder only on API 29 and above and ignored on older versions.
     */
    int editChoicesBeforeSending;

    /**
     * Builds a platform RemoteInput from a holder.
     */
    static class Impl {
        public static RemoteInput build(RemoteInputHolder remoteInput) {
            // Result key, label, choices, free-form flag and extras are applied on every version.
            RemoteInput.Builder b = new RemoteInput.Builder(remoteInput.resultKey)
                .setLabel(remoteInput.label)
                .setChoices(remoteInput.choices)
                .setAllowFreeFormInput(remoteInput.allowFreeFormInput)
                .addExtras(remoteInput.extras);

            // Set allowedDataTypes
            if (Build.VERSION.SDK_INT >= 26) {
                // Each listed type is enabled individually; a null set leaves the builder's
                // data-type settings untouched.
                if (remoteInput.allowedDataTypes != null) {
                    for (String type : remoteInput.allowedDataTypes) {
                        Api26.setAllowDataType(b, type, true);
                    }
                }
            }

            // RemoteInput.Builder.setEditChoicesBeforeSending added in API level 29
            if (Build.VERSION.SDK_INT >= 29) {
                Api29.setEditChoicesBeforeSending(b,
                    remoteInput.editChoicesBeforeSending);
            }
            return b.build();
        }
    }

    static class Api26 {
        static RemoteInput.Builder setAllowDataType(RemoteInput.Builder builder,
                String mimeType, boolean doAllow) {
            return builder.setAllowDataType(mimeType, doAllow);
        }
    }

    static class Api29 {
        static RemoteInput.Builder setEditChoicesBeforeSending(
                RemoteInput.Builder builder, int editChoicesBeforeSending) {
            return builder.setEditChoicesBeforeSending(editChoicesBeforeSending);
        }
    }

}
