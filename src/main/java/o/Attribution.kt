package o

/** Attribution service: the type SetupMultiConfig binds (as AttributionService) with AttributionImpl behind it. */
interface Attribution
