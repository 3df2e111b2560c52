/*
 * Routes Gson adapter lookups to a dedicated adapter per model class, matching on the exact raw
 * class of the requested type. Each adapter is built with the calling Gson instance and the same
 * two codec objects held in the companion, so adapters from every factory instance share them.
 * Types with no branch yield null, which tells Gson to ask its other factories. The file-level
 * suppression allows references to declarations that are not normally visible, such as the
 * internal Kotlin reflection classes listed below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.IdpLicense
import com.telteno.idp.domain.model.Item
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.OldItem
import com.telteno.idp.domain.model.OldLimitedEmails
import com.telteno.idp.domain.model.OtherPiiItem
import com.telteno.idp.domain.model.PIILimit
import com.telteno.idp.domain.model.PIILimits
import com.telteno.key.common.internal.pojo.Blob
import com.telteno.key.common.internal.pojo.Entry
import com.telteno.key.common.internal.pojo.Identifiers
import com.telteno.key.common.internal.pojo.Info
import com.telteno.key.common.internal.pojo.Ticket
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.LocalVariableReference
import kotlin.jvm.internal.MutableLocalVariableReference
import kotlin.jvm.internal.MutablePropertyReference0Impl
import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl

class IndicatorInsetAdapterFactory : TypeAdapterFactory {
    companion object {
        /**
         * Created once when the companion is initialised and passed to every adapter, so any state
         * these codecs keep is shared across all of them.
         */
        private val directionCodec: o.DirectionCodec = DirectionCodec()
        private val insetCodec: o.InsetCodec = InsetCodec()
    }

    /**
     * Gson calls this with a type token, and a new adapter object is constructed on every call
     * that matches.
     */
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // The when compares the raw class with equals, so a subclass or implementation of a listed
        // class does not match and falls through to null. rawType also drops type arguments, so
        // all parameterizations of a listed class share one branch.
        return when (type.rawType) {
            // Each cast to TypeAdapter<T> is unchecked because of erasure, so an adapter built for
            // the wrong class would only fail when it reads or writes a value.
            OtherPiiItem::class.java -> OtherPiiItemAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            ErrorDetail::class.java -> ErrorDetailAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            ServiceModel::class.java -> ServiceModelAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            EmailItem::class.java -> EmailItemAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            DefaultFieldTypeWithHints::class.java -> DefaultFieldTypeWithHintsAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            OldLimitedEmails::class.java -> OldLimitedEmailsAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            Item::class.java -> ItemAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            Identifiers::class.java -> IdentifiersAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            KFunctionImpl::class.java -> KFunctionImplAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            PIILimits::class.java -> PIILimitsAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            Info::class.java -> InfoAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            OldItem::class.java -> OldItemAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            IdpLicense::class.java -> IdpLicenseAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            ParcelableVolumeInfo::class.java -> ParcelableVolumeInfoAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            PIILimit::class.java -> PIILimitAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            FakeDataModel::class.java -> FakeDataModelAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            // Nested classes are distinct raw classes, so StringList, DefaultFakeData and
            // KPackageImpl.Data each need a branch separate from their outer class.
            Converters.StringList::class.java -> StringListAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            DefaultFieldTypeWithHints.DefaultFakeData::class.java -> DefaultFakeDataAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            Ticket::class.java -> TicketAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            MutablePropertyReference0Impl::class.java -> MutablePropertyReference0ImplAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            LocalVariableReference::class.java -> LocalVariableReferenceAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            LimitedItems::class.java -> LimitedItemsAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            PropertyReference0Impl::class.java -> PropertyReference0ImplAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            Entry::class.java -> EntryAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            CheckedChangeModel::class.java -> CheckedChangeModelAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            EmptyContainerForLocal::class.java -> EmptyContainerForLocalAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            KPackageImpl::class.java -> KPackageImplAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            KPackageImpl.Data::class.java -> KPackageImplDataAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            AutofillDataset::class.java -> AutofillDatasetAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            Blob::class.java -> BlobAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            MutableLocalVariableReference::class.java -> MutableLocalVariableReferenceAdapter(gson, insetCodec, directionCodec) as TypeAdapter<T>
            else -> return null
        }
    }
}
