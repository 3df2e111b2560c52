package app;

/**
 * Reports an enabled flag, a count and a current ProtoMessage state.
 */
interface StateProvider {
    boolean isEnabled();

    int getCount();

    ProtoMessage getState();

}
