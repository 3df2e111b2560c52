package o

/** An action the user takes on a monitored ID-protection item. */
enum class ItemAction {
    DELETE,
    RESEND_CONFIRMATION,
    SET_PRIMARY
}
