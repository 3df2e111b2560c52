/*
 * Converts LimitedItems to and from JSON for Gson, one field at a time. write emits an object
 * whose field names come from the field writer by integer key, and hands each value to an adapter
 * that AdapterLookup finds for that field's type token. read turns each incoming name into an
 * integer through the field index reader and switches on it to fill a new LimitedItems. The writer
 * and the reader each use their own numbering, so a field's key on write and its case on read are
 * separate values. A null value maps to a JSON null in both directions.
 */
package o;

import com.telteno.idp.domain.model.LimitedItems;
import com.telteno.idp.domain.model.PIILimits;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public final class LimitedItemsTypeAdapter extends TypeAdapter implements LimitedItemsBinding {

    /**
     * Collaborators set once in the constructor and read by every write and read call.
     */
    private Gson gson;
    private JsonFieldIndexReader fieldIndexReader;
    private JsonFieldWriter fieldWriter;

    public LimitedItemsTypeAdapter(Gson gson, JsonFieldIndexReader fieldIndexReader, JsonFieldWriter fieldWriter) {
        this.gson = gson;
        this.fieldIndexReader = fieldIndexReader;
        this.fieldWriter = fieldWriter;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // A null value becomes a JSON null literal rather than an empty object.
        if (value == null) {
            out.nullValue();
            return;
        }
        LimitedItems object = (LimitedItems) value;
        Gson gson = this.gson;
        JsonFieldWriter writer = this.fieldWriter;
        out.beginObject();
        if (object != object.bank_number) {
            writer.writeFieldName(out, 50);
            AdapterLookup.adapterForType(gson, new BankNumberTypeToken(), object.bank_number).write(out, object.bank_number);
        }
        if (object != object.cc_number) {
            writer.writeFieldName(out, 101);
            AdapterLookup.adapterForType(gson, new CcNumberTypeToken(), object.cc_number).write(out, object.cc_number);
        }
        if (object != object.drivers_license) {
            writer.writeFieldName(out, 105);
            AdapterLookup.adapterForType(gson, new DriversLicenseTypeToken(), object.drivers_license).write(out, object.drivers_license);
        }
        if (object != object.emails) {
            writer.writeFieldName(out, 47);
            AdapterLookup.adapterForType(gson, new EmailsTypeToken(), object.emails).write(out, object.emails);
        }
        if (object != object.passport_number) {
            writer.writeFieldName(out, 12);
            AdapterLookup.adapterForType(gson, new PassportNumberTypeToken(), object.passport_number).write(out, object.passport_number);
        }
        if (object != object.phone) {
            writer.writeFieldName(out, 113);
            AdapterLookup.adapterForType(gson, new PhoneTypeToken(), object.phone).write(out, object.phone);
        }
        PIILimits piiLimits = object.pii_limits;
        // pii_limits is written with no guard and looked up by class instead of by type token, so
        // its name is always emitted.
        writer.writeFieldName(out, 57);
        AdapterLookup.adapterFor(gson, PIILimits.class, object.pii_limits).write(out, object.pii_limits);
        if (object != object.ssn) {
            writer.writeFieldName(out, 54);
            AdapterLookup.adapterForType(gson, new SsnTypeToken(), object.ssn).write(out, object.ssn);
        }
        if (object != object.username) {
            writer.writeFieldName(out, 111);
            AdapterLookup.adapterForType(gson, new UsernameTypeToken(), object.username).write(out, object.username);
        }
        out.endObject();
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        // The null token is consumed with skipValue, so the reader is positioned past it before
        // null is returned.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }
        // Fields absent from the JSON keep whatever value the LimitedItems constructor gives them.
        LimitedItems object = new LimitedItems();
        Gson gson = this.gson;
        JsonFieldIndexReader reader = this.fieldIndexReader;
        in.beginObject();
        while (in.hasNext()) {
            // Field numbers are resolved by the field index reader.
            int fieldName = reader.read(in);
            // The reader has already consumed the name here, and the peek lets each case decide
            // whether to read a value or consume a null.
            boolean isNonNull = in.peek() != JsonToken.NULL;
            switch (fieldName) {
                case 30:
                    if (isNonNull) {
                        object.emails = (Map) gson.getAdapter(new EmailsTypeToken()).read(in);
                        // continue skips the nextNull at the end of the loop, since the adapter
                        // has already consumed the value.
                        continue;
                    }else{
                        // A JSON null clears the field and breaks out of the switch, so the
                        // nextNull below consumes the token.
                        object.emails = null;
                    }
                    break;
                case 66:
                    if (isNonNull) {
                        object.passport_number = (Map) gson.getAdapter(new PassportNumberTypeToken()).read(in);
                        continue;
                    }else{
                        object.passport_number = null;
                    }
                    break;
                case 9:
                    if (isNonNull) {
                        object.drivers_license = (Map) gson.getAdapter(new DriversLicenseTypeToken()).read(in);
                        continue;
                    }else{
                        object.drivers_license = null;
                    }
                    break;
                case 86:
                    if (isNonNull) {
                        // pii_limits is read with a class-based adapter, matching the class-based
                        // lookup used when writing.
                        object.pii_limits = (PIILimits) gson.getAdapter(PIILimits.class).read(in);
                        continue;
                    }else{
                        object.pii_limits = null;
                    }
                    break;
                case 57:
                    if (isNonNull) {
                        object.bank_number = (Map) gson.getAdapter(new BankNumberTypeToken()).read(in);
                        continue;
                    }else{
                        object.bank_number = null;
                    }
                    break;
                case 55:
                    if (isNonNull) {
                        object.ssn = (Map) gson.getAdapter(new SsnTypeToken()).read(in);
                        continue;
                    }else{
                        object.ssn = null;
                    }
                    break;
                case 96:
                    if (isNonNull) {
                        object.cc_number = (Map) gson.getAdapter(new CcNumberTypeToken()).read(in);
                        continue;
                    }else{
                        object.cc_number = null;
                    }
                    break;
                case 29:
                    if (isNonNull) {
                        object.phone = (Map) gson.getAdapter(new PhoneTypeToken()).read(in);
                        continue;
                    }else{
                        object.phone = null;
                    }
                    break;
                case 48:
                    if (isNonNull) {
                        object.username = (Map) gson.getAdapter(new UsernameTypeToken()).read(in);
                        continue;
                    }else{
                        object.username = null;
                    }
                    break;
                default:
                    // Unrecognised names have their whole value skipped, null or not, so unknown
                    // keys are ignored.
                    in.skipValue();
                    continue;

            }
            // Reached only from a null branch. For example, a null value whose name resolves to
            // case 30 sets emails to null and is consumed here.
            in.nextNull();
        }
        in.endObject();
        return object;
    }
}
