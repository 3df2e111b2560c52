package o

/** Parcel service: bound as a singleton by SetupMultiConfig (as ParcelService) and handed to JoinPut. */
class CreateFromParcel
