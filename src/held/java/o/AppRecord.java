/*
 * Immutable parcelable record of an app's identity, version, install, advertising and consent
 * settings, passed between processes. The first constructor validates and normalizes its input,
 * while the second stores every argument as given. writeToParcel writes all fields into one block
 * opened by beginHeader and closed by finishHeader. Each value in that block is tagged with a
 * numeric field id.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public final class AppRecord extends ParcelableBase {
    /**
     * Android finds this field by name when it unparcels an object, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<AppRecord> CREATOR = new AppRecordCreator();
    public final String instanceId;
    public final String storeName;
    public final long versionCode;
    public final long certificateHash;
    public final boolean firstOpen;
    public final String healthMonitor;
    public final boolean adIdEnabled;
    public final int flags;
    public final String installationId;
    public final long attributionTime;
    public final boolean ssaidEnabled;
    public final String adminPackage;
    public final boolean deferred;
    /**
     * Boxed, so it may be null as well as true or false.
     */
    public final Boolean personalizationAllowed;
    public final long sessionTimeout;
    public final long installTime;
    public final String versionName;
    public final String consent;
    public final long sdkVersion;
    public final String appId;
    /**
     * Stored by reference. Neither constructor copies the list, so later changes made by the
     * caller show through.
     */
    public final List<String> eventList;
    public final boolean enabled;

    /**
     * Validating constructor. The two overloads take the same values but put versionCode in
     * different places: here it is fourth, and in the other it is tenth. That position is what
     * lets Java tell them apart.
     */
    AppRecord(String appId, String instanceId, String versionName, long versionCode, String storeName, long sdkVersion, long certificateHash, String healthMonitor, boolean enabled, boolean firstOpen, String installationId, long installTime, long attributionTime, int flags, boolean adIdEnabled, boolean ssaidEnabled, boolean deferred, String adminPackage, Boolean personalizationAllowed, long sessionTimeout, List<String> eventList, String consent) {
        // appId passes through Checks.checkNotEmpty before any field is set. The second
        // constructor skips this check.
        Checks.checkNotEmpty(appId);
        this.appId = appId;
        // TextUtils.isEmpty treats both null and "" as empty, so either becomes null. For example,
        // "" is stored as null and "abc" is kept as "abc".
        this.instanceId = TextUtils.isEmpty(instanceId) ? null : instanceId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.storeName = storeName;
        this.sdkVersion = sdkVersion;
        this.certificateHash = certificateHash;
        this.healthMonitor = healthMonitor;
        this.enabled = enabled;
        this.firstOpen = firstOpen;
        this.installationId = installationId;
        this.installTime = installTime;
        this.attributionTime = attributionTime;
        this.flags = flags;
        this.adIdEnabled = adIdEnabled;
        this.ssaidEnabled = ssaidEnabled;
        this.deferred = deferred;
        this.adminPackage = adminPackage;
        this.personalizationAllowed = personalizationAllowed;
        this.sessionTimeout = sessionTimeout;
        this.eventList = eventList;
        this.consent = consent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here is handed back to finishHeader at the end, and every field write
        // sits between the two calls.
        int header = ParcelWriter.beginHeader(parcel);
        // Field ids run from 2 to 24, with 1 and 20 unused. The id, not the call order, labels
        // each value, so renumbering changes the parcel layout.
        ParcelWriter.writeString(parcel, 2, this.appId, false);
        ParcelWriter.writeString(parcel, 3, this.instanceId, false);
        ParcelWriter.writeString(parcel, 4, this.versionName, false);
        ParcelWriter.writeString(parcel, 5, this.storeName, false);
        ParcelWriter.writeLong(parcel, 6, this.sdkVersion);
        ParcelWriter.writeLong(parcel, 7, this.certificateHash);
        ParcelWriter.writeString(parcel, 8, this.healthMonitor, false);
        ParcelWriter.writeBoolean(parcel, 9, this.enabled);
        ParcelWriter.writeBoolean(parcel, 10, this.firstOpen);
        // versionCode is written under id 11, after the two booleans, although its field sits next
        // to versionName.
        ParcelWriter.writeLong(parcel, 11, this.versionCode);
        ParcelWriter.writeString(parcel, 12, this.installationId, false);
        ParcelWriter.writeLong(parcel, 13, this.installTime);
        ParcelWriter.writeLong(parcel, 14, this.attributionTime);
        ParcelWriter.writeInt(parcel, 15, this.flags);
        ParcelWriter.writeBoolean(parcel, 16, this.adIdEnabled);
        ParcelWriter.writeBoolean(parcel, 17, this.ssaidEnabled);
        ParcelWriter.writeBoolean(parcel, 18, this.deferred);
        ParcelWriter.writeString(parcel, 19, this.adminPackage, false);
        // Uses the boxed-Boolean writer because this field can hold null.
        ParcelWriter.writeBooleanObject(parcel, 21, this.personalizationAllowed, false);
        ParcelWriter.writeLong(parcel, 22, this.sessionTimeout);
        ParcelWriter.writeStringList(parcel, 23, this.eventList, false);
        ParcelWriter.writeString(parcel, 24, this.consent, false);
        ParcelWriter.finishHeader(parcel, header);
    }

    /**
     * Unchecked constructor. Every argument is stored exactly as given, so an empty instanceId
     * stays empty and appId is not validated. Its parameter order follows the field ids in
     * writeToParcel, from appId at 2 through consent at 24.
     */
    AppRecord(String appId, String instanceId, String versionName, String storeName, long sdkVersion, long certificateHash, String healthMonitor, boolean enabled, boolean firstOpen, long versionCode, String installationId, long installTime, long attributionTime, int flags, boolean adIdEnabled, boolean ssaidEnabled, boolean deferred, String adminPackage, Boolean personalizationAllowed, long sessionTimeout, List<String> eventList, String consent) {
        this.appId = appId;
        this.instanceId = instanceId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.storeName = storeName;
        this.sdkVersion = sdkVersion;
        this.certificateHash = certificateHash;
        this.healthMonitor = healthMonitor;
        this.enabled = enabled;
        this.firstOpen = firstOpen;
        this.installationId = installationId;
        this.installTime = installTime;
        this.attributionTime = attributionTime;
        this.flags = flags;
        this.adIdEnabled = adIdEnabled;
        this.ssaidEnabled = ssaidEnabled;
        this.deferred = deferred;
        this.adminPackage = adminPackage;
        this.personalizationAllowed = personalizationAllowed;
        this.sessionTimeout = sessionTimeout;
        this.eventList = eventList;
        this.consent = consent;
    }
}
