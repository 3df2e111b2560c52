/*
 * Stateless singleton factory that wraps the FirebaseInstanceId component, fetched from the
 * container, in the registrar's nested type.
 */
package o;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

public final class FirebaseInstanceIdFactory implements ComponentFactory {
    /**
     * Shared instance, since the private constructor blocks other instances.
     */
    public static final ComponentFactory INSTANCE = new FirebaseInstanceIdFactory();

    private FirebaseInstanceIdFactory() {
    }

    @Override // o.ComponentFactory
    public final Object create(ComponentContainer container) {
        return new Registrar.IllegalFormatConversionCategoryException(container.get(FirebaseInstanceId.class));
    }
}
