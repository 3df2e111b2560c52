/*
 * Casts each result to ContactEvent, so any other type throws. While the controller reports
 * active, it passes the event's value on as update(value, false).
 */
package o;

public final class PrimaryContactHandler implements ResultListener {
    public final ContactController contact;

    @Override
    public final void onResult(Object result) {
        ContactEvent p = (ContactEvent) result;
        ContactController c = contact;
        boolean search = c.isActive();
        if (search) {
            c.update(p.value, false);
        }
    }

    public PrimaryContactHandler(ContactController contact) {
        this.contact = contact;
    }
}
