/*
 * Client-side binder proxy that turns each MeasurementService call into one transaction on the
 * remote interface named by the descriptor given to the base class. Each method takes a fresh
 * parcel from obtainParcel, writes its parameters in declaration order, then passes the parcel to
 * transact with a code equal to the number in its name. Strings, longs and ints go straight onto
 * the Parcel, the map goes through writeMap, and all other arguments go through ParcelUtil.write.
 * A Parcel is read back in sequence, so the write order and the code must only change together
 * with the receiving side.
 */
package o;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public final class MeasurementServiceProxy extends BinderProxy implements MeasurementService {
    MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    /**
     * Code 1 sends three fields: the wrapper, the event callback and a trailing long.
     */
    @Override // o.MeasurementService
    public final void call1(ObjectWrapper wrapper, EventCallback callback, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        ParcelUtil.write(parcel, callback);
        parcel.writeLong(value);
        transact(1, parcel);
    }

    /**
     * Code 2 has the most fields: two strings, a bundle, two flags, then a long.
     */
    @Override // o.MeasurementService
    public final void call2(String s, String s2, Bundle bundle, boolean flag, boolean flag2, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeString(s2);
        ParcelUtil.write(parcel, bundle);
        ParcelUtil.write(parcel, flag);
        ParcelUtil.write(parcel, flag2);
        parcel.writeLong(value);
        transact(2, parcel);
    }

    /**
     * Code 3 starts like code 2 with two strings and a bundle, but carries a listener where code 2
     * has the flags.
     */
    @Override // o.MeasurementService
    public final void call3(String s, String s2, Bundle bundle, Listener listener, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeString(s2);
        ParcelUtil.write(parcel, bundle);
        ParcelUtil.write(parcel, listener);
        parcel.writeLong(value);
        transact(3, parcel);
    }

    /**
     * Code 4 puts the wrapper between the two strings and writes a single flag before the long.
     */
    @Override // o.MeasurementService
    public final void call4(String s, String s2, ObjectWrapper wrapper, boolean flag, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeString(s2);
        ParcelUtil.write(parcel, wrapper);
        ParcelUtil.write(parcel, flag);
        parcel.writeLong(value);
        transact(4, parcel);
    }

    /**
     * Code 5 ends with the listener and writes no long, unlike codes 1 through 4.
     */
    @Override // o.MeasurementService
    public final void call5(String s, String s2, boolean flag, Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeString(s2);
        ParcelUtil.write(parcel, flag);
        ParcelUtil.write(parcel, listener);
        transact(5, parcel);
    }

    /**
     * Code 6 pairs one string with a listener, two fields in total.
     */
    @Override // o.MeasurementService
    public final void call6(String s, Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        ParcelUtil.write(parcel, listener);
        transact(6, parcel);
    }

    /**
     * Code 7 writes a string then a long; codes 23 and 24 use exactly the same layout.
     */
    @Override // o.MeasurementService
    public final void call7(String s, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeLong(value);
        transact(7, parcel);
    }

    /**
     * Code 8 sends a bundle followed by a long.
     */
    @Override // o.MeasurementService
    public final void call8(Bundle bundle, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, bundle);
        parcel.writeLong(value);
        transact(8, parcel);
    }

    /**
     * Code 9 sends two strings and a bundle, with no trailing long.
     */
    @Override // o.MeasurementService
    public final void call9(String s, String s2, Bundle bundle) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeString(s2);
        ParcelUtil.write(parcel, bundle);
        transact(9, parcel);
    }

    /**
     * Code 10 shares code 9's two leading strings but ends with a listener instead of a bundle.
     */
    @Override // o.MeasurementService
    public final void call10(String s, String s2, Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeString(s2);
        ParcelUtil.write(parcel, listener);
        transact(10, parcel);
    }

    /**
     * Code 11 writes the flag through ParcelUtil before the plain long.
     */
    @Override // o.MeasurementService
    public final void call11(boolean flag, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, flag);
        parcel.writeLong(value);
        transact(11, parcel);
    }

    /**
     * Codes 12, 13 and 14 write the same single long, so only the transaction code tells them
     * apart.
     */
    @Override // o.MeasurementService
    public final void call12(long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeLong(value);
        transact(12, parcel);
    }

    /**
     * Same one-long layout as code 12; the receiver can tell them apart only by code 13.
     */
    @Override // o.MeasurementService
    public final void call13(long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeLong(value);
        transact(13, parcel);
    }

    /**
     * Third of the one-long calls, sent as code 14.
     */
    @Override // o.MeasurementService
    public final void call14(long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeLong(value);
        transact(14, parcel);
    }

    /**
     * Code 15 starts with the wrapper, followed by two strings and a long.
     */
    @Override // o.MeasurementService
    public final void call15(ObjectWrapper wrapper, String s, String s2, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        parcel.writeString(s);
        parcel.writeString(s2);
        parcel.writeLong(value);
        transact(15, parcel);
    }

    /**
     * Code 16 sends only a listener; codes 17, 19 through 22 and 40 use the same layout.
     */
    @Override // o.MeasurementService
    public final void call16(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(16, parcel);
    }

    /**
     * Code 17 sends only a listener, as code 16 does.
     */
    @Override // o.MeasurementService
    public final void call17(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(17, parcel);
    }

    /**
     * Code 18 is the only call whose single field is a Payload.
     */
    @Override // o.MeasurementService
    public final void call18(Payload payload) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, payload);
        transact(18, parcel);
    }

    /**
     * Code 19 sends only a listener.
     */
    @Override // o.MeasurementService
    public final void call19(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(19, parcel);
    }

    /**
     * Code 20 sends only a listener.
     */
    @Override // o.MeasurementService
    public final void call20(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(20, parcel);
    }

    /**
     * Code 21 sends only a listener.
     */
    @Override // o.MeasurementService
    public final void call21(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(21, parcel);
    }

    /**
     * Code 22 sends only a listener.
     */
    @Override // o.MeasurementService
    public final void call22(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(22, parcel);
    }

    /**
     * Code 23 repeats code 7's string-then-long layout.
     */
    @Override // o.MeasurementService
    public final void call23(String s, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeLong(value);
        transact(23, parcel);
    }

    /**
     * Code 24 uses the same string-then-long layout again, under its own code.
     */
    @Override // o.MeasurementService
    public final void call24(String s, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        parcel.writeLong(value);
        transact(24, parcel);
    }

    /**
     * Code 25 begins the wrapper-plus-long layout that codes 26, 28, 29 and 30 share.
     */
    @Override // o.MeasurementService
    public final void call25(ObjectWrapper wrapper, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        parcel.writeLong(value);
        transact(25, parcel);
    }

    /**
     * Code 26 sends a wrapper then a long, like code 25.
     */
    @Override // o.MeasurementService
    public final void call26(ObjectWrapper wrapper, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        parcel.writeLong(value);
        transact(26, parcel);
    }

    /**
     * Code 27 puts a bundle between the wrapper and the long, which sets it apart from the
     * wrapper-plus-long calls around it.
     */
    @Override // o.MeasurementService
    public final void call27(ObjectWrapper wrapper, Bundle bundle, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        ParcelUtil.write(parcel, bundle);
        parcel.writeLong(value);
        transact(27, parcel);
    }

    /**
     * Code 28 sends a wrapper then a long.
     */
    @Override // o.MeasurementService
    public final void call28(ObjectWrapper wrapper, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        parcel.writeLong(value);
        transact(28, parcel);
    }

    /**
     * Code 29 sends a wrapper then a long.
     */
    @Override // o.MeasurementService
    public final void call29(ObjectWrapper wrapper, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        parcel.writeLong(value);
        transact(29, parcel);
    }

    /**
     * Code 30 sends a wrapper then a long.
     */
    @Override // o.MeasurementService
    public final void call30(ObjectWrapper wrapper, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        parcel.writeLong(value);
        transact(30, parcel);
    }

    /**
     * Code 31 adds a listener between the wrapper and the long.
     */
    @Override // o.MeasurementService
    public final void call31(ObjectWrapper wrapper, Listener listener, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, wrapper);
        ParcelUtil.write(parcel, listener);
        parcel.writeLong(value);
        transact(31, parcel);
    }

    /**
     * Code 32 sends a bundle, a listener, then a long.
     */
    @Override // o.MeasurementService
    public final void call32(Bundle bundle, Listener listener, long value) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, bundle);
        ParcelUtil.write(parcel, listener);
        parcel.writeLong(value);
        transact(32, parcel);
    }

    /**
     * Code 33 is the only call that starts with an int, followed by a string and three wrappers,
     * with no long.
     */
    @Override // o.MeasurementService
    public final void call33(int i, String s, ObjectWrapper wrapper, ObjectWrapper wrapper2, ObjectWrapper wrapper3) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(i);
        parcel.writeString(s);
        ParcelUtil.write(parcel, wrapper);
        ParcelUtil.write(parcel, wrapper2);
        ParcelUtil.write(parcel, wrapper3);
        transact(33, parcel);
    }

    /**
     * Codes 34, 35 and 36 each carry a single ParcelableValue and differ only by code.
     */
    @Override // o.MeasurementService
    public final void call34(ParcelableValue parcelable) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, parcelable);
        transact(34, parcel);
    }

    /**
     * Code 35 sends one ParcelableValue, as code 34 does.
     */
    @Override // o.MeasurementService
    public final void call35(ParcelableValue parcelable) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, parcelable);
        transact(35, parcel);
    }

    /**
     * Code 36 sends one ParcelableValue, as code 34 does.
     */
    @Override // o.MeasurementService
    public final void call36(ParcelableValue parcelable) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, parcelable);
        transact(36, parcel);
    }

    /**
     * Code 37 is the only call that uses Parcel.writeMap; a key or value of a type Parcel cannot
     * write makes writeMap throw a RuntimeException.
     */
    @Override // o.MeasurementService
    public final void call37(Map map) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeMap(map);
        transact(37, parcel);
    }

    /**
     * Code 38 writes the listener before the int, the reverse of code 33, which starts with its
     * int.
     */
    @Override // o.MeasurementService
    public final void call38(Listener listener, int i) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        parcel.writeInt(i);
        transact(38, parcel);
    }

    /**
     * Code 39 sends a single flag through ParcelUtil, with no long.
     */
    @Override // o.MeasurementService
    public final void call39(boolean flag) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, flag);
        transact(39, parcel);
    }

    /**
     * Code 40 sends only a listener, the same layout as code 16.
     */
    @Override // o.MeasurementService
    public final void call40(Listener listener) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, listener);
        transact(40, parcel);
    }

    /**
     * Code 42 sends a single bundle and nothing else.
     */
    @Override // o.MeasurementService
    public final void call42(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.write(parcel, bundle);
        transact(42, parcel);
    }
}
