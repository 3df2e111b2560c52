package o;

/**
 * Abstract contract to check a Request, load a Result and save an object.
 */
abstract class EventStoreAccessor {
    abstract boolean check(Request request);

    abstract Result load(Object o);

    abstract void save(Object o);
}
