/*
 * Carries aliases, emails, sites, a count, a label, tags, addresses and contacts across Android
 * Parcels. writeToParcel and the Parcel constructor must keep the same field order, because Parcel
 * reads are positional. CREATOR rebuilds instances through that constructor.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class Subscription
  implements Parcelable
{
  public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final Object createFromParcel(Parcel paramAnonymousParcel)
    {
      return new Subscription(paramAnonymousParcel);
    }
    
    @Override
    public final Object[] newArray(int paramAnonymousInt)
    {
      return new Subscription[paramAnonymousInt];
    }
  };
  ArrayList<String> aliases;
  /**
   * Only addresses and tags start as empty lists. aliases, emails, sites and contacts start null,
   * and a null list or array written to a Parcel reads back as null.
   */
  ArrayList<SiteAddress> addresses = new ArrayList<>();
  ArrayList<PrimaryContact.Contact> contacts;
  int count;
  ArrayList<String> emails;
  String label = null;
  Site[] sites;
  ArrayList<String> tags = new ArrayList<>();
  
  public Subscription() {}
  
  public Subscription(Parcel paramParcel)
  {
    // Any field added to writeToParcel must be read here at the same position, or every later read
    // gets shifted data.
    this.aliases = paramParcel.createStringArrayList();
    this.emails = paramParcel.createStringArrayList();
    this.sites = paramParcel.createTypedArray(Site.CREATOR);
    this.count = paramParcel.readInt();
    this.label = paramParcel.readString();
    this.tags = paramParcel.createStringArrayList();
    this.addresses = paramParcel.createTypedArrayList(SiteAddress.CREATOR);
    this.contacts = paramParcel.createTypedArrayList(PrimaryContact.Contact.CREATOR);
  }
  
  @Override
  public final int describeContents()
  {
    return 0;
  }
  
  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeStringList(this.aliases);
    paramParcel.writeStringList(this.emails);
    // The flags are passed on to each Site's own writeToParcel.
    paramParcel.writeTypedArray(this.sites, paramInt);
    paramParcel.writeInt(this.count);
    paramParcel.writeString(this.label);
    paramParcel.writeStringList(this.tags);
    paramParcel.writeTypedList(this.addresses);
    paramParcel.writeTypedList(this.contacts);
  }
}
