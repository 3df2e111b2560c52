/*
 * Manages a bound connection to a remote service through a small numbered state machine: connect()
 * or checkAvailability() moves the client into a connecting state, setState binds through the
 * supervisor, and setStateIfMatches lets callers reach the connected state (4) only from an
 * expected state. Results and failures are not delivered directly but posted as messages to a
 * handler on the given looper, most tagged with the generation counter, so disconnect and
 * rebinding make earlier messages distinguishable. State and service are guarded by lock, the
 * broker by serviceBrokerLock, and the listener list by its own monitor. Subclasses supply the
 * bind action, service class name and interface factory, and may override hooks for account,
 * scopes, features and extras.
 */
package o;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ServiceClient<T extends IInterface> {
    public static final String[] SERVICE_NAMES = {"service_esmobile", "service_googleme"};
    /**
     * Shared zero-length array, used for both feature lists of a request and as the default
     * returned by getApiFeatures.
     */
    private static final Feature[] EMPTY_FEATURES = new Feature[0];
    final Handler handler;
    private ClientConnection connection;
    private final ConnectionCallbacks connectionCallbacks;
    protected ConnectionProgressCallbacks connectionProgressCallbacks;
    ConnectionResult connectionResult;
    /**
     * Read without a lock by getConnectedFeatures, getAccountAccessor and hasConnectionState; it
     * stays null until setConnectionState is called.
     */
    volatile ConnectionState connectionState;
    ConnectionTarget connectionTarget;
    /**
     * Bumped by disconnect and when setState replaces a still-bound connection; the value at send
     * time goes out as arg1 of the messages from sendErrorMessage, sendConnectionFailure and
     * sendStateChange, and is handed to each ClientConnection and GetServiceCallback.
     */
    protected AtomicInteger generation;
    /**
     * Set by sendStateChange when the state is 3; once true, canUseDynamicLookup returns false,
     * and disconnect does not clear it.
     */
    boolean dynamicLookupDisabled;
    ServiceBroker serviceBroker;
    final Object serviceBrokerLock;
    private final ArrayList<ListenerHolder<?>> listenerHolders;
    private final Context context;
    private final Looper looper;
    private final ClientSupervisor supervisor;
    private final AvailabilityChecker availabilityChecker;
    private final int serviceId;
    private final OnConnectionFailedListener connectionFailedListener;
    private final String tag;
    private volatile String customServiceAction;
    private final Object lock;
    private volatile String accountName;
    private int failedErrorCode;
    private int suspendedReason;
    private long failedTime;
    private long suspendedTime;
    private long connectedTime;
    private T service;
    /**
     * Guarded by lock: 1 is set by disconnect, 2 and 3 count as connecting, 4 is connected with a
     * non-null service, and 5 makes getService throw DeadObjectException.
     */
    private int state;

    /**
     * Validates the four required collaborators and builds the handler on the given looper; the
     * callbacks, listener and tag may be null here, unlike in the public constructor.
     */
    protected ServiceClient(Context context, Looper looper, ClientSupervisor clientSupervisor, AvailabilityChecker availabilityChecker, int serviceId, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener, String tag) {
        customServiceAction = null;
        lock = new Object();
        serviceBrokerLock = new Object();
        listenerHolders = new ArrayList<>();
        state = 1;
        connectionResult = null;
        dynamicLookupDisabled = false;
        connectionState = null;
        generation = new AtomicInteger(0);
        Validation.checkNotNull(context, "Context must not be null");
        this.context = context;
        Validation.checkNotNull(looper, "Looper must not be null");
        this.looper = looper;
        Validation.checkNotNull(clientSupervisor, "Supervisor must not be null");
        this.supervisor = clientSupervisor;
        Validation.checkNotNull(availabilityChecker, "API availability must not be null");
        this.availabilityChecker = availabilityChecker;
        this.handler = new ClientHandler(this, looper);
        this.serviceId = serviceId;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.tag = tag;
    }

    public ServiceClient(Context context, Looper looper, int i, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener, String str) {
        // Uses the supervisor and availability singletons and rejects null callbacks before
        // delegating.
        this(context, looper, ClientSupervisor.getInstance(context), AvailabilityChecker.getInstance(), i, (ConnectionCallbacks) Validation.checkNotNull(connectionCallbacks), (OnConnectionFailedListener) Validation.checkNotNull(onConnectionFailedListener), str);
    }

    // Dynamic lookup needs a custom service action and a service class that is present at runtime.
    static boolean canUseDynamicLookup(ServiceClient serviceClient) {
        // Also false once dynamicLookupDisabled is set. Class.forName loads and initializes the
        // named class as a side effect of the check, and a class missing at runtime gives false.
        if (serviceClient.dynamicLookupDisabled || TextUtils.isEmpty(serviceClient.getServiceClassName()) || TextUtils.isEmpty(serviceClient.getServiceAction())) {
            return false;
        }
        try {
            Class.forName(serviceClient.getServiceClassName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    static ConnectionCallbacks getConnectionCallbacks(ServiceClient serviceClient) {
        return serviceClient.connectionCallbacks;
    }

    static OnConnectionFailedListener getOnConnectionFailedListener(ServiceClient serviceClient) {
        return serviceClient.connectionFailedListener;
    }

    static ConnectionResult getConnectionResult(ServiceClient serviceClient) {
        return serviceClient.connectionResult;
    }

    static ArrayList getListenerHolders(ServiceClient serviceClient) {
        return serviceClient.listenerHolders;
    }

    /**
     * Reads state under lock, then posts message 5 when the client is in state 3, which also
     * disables dynamic lookup for later checks, or message 4 otherwise; arg1 is the current
     * generation and arg2 is 16.
     */
    static void sendStateChange(ServiceClient serviceClient, int i) {
        int i2;
        synchronized (serviceClient.lock) {
            i2 = serviceClient.state;
        }
        int what;
        if (i2 == 3) {
            serviceClient.dynamicLookupDisabled = true;
            what = 5;
        } else {
            what = 4;
        }
        Handler handler = serviceClient.handler;
        handler.sendMessage(handler.obtainMessage(what, serviceClient.generation.get(), 16));
    }

    /**
     * Compare-and-set on state: setState is applied only when the current state equals the
     * expected value, all under lock, so a concurrent transition cannot slip in between the check
     * and the change. setState takes lock again, which works because Java monitors are reentrant.
     */
    static boolean setStateIfMatches(ServiceClient serviceClient, int i, int i2, IInterface iInterface) {
        boolean z;
        synchronized (serviceClient.lock) {
            if (serviceClient.state != i) {
                z = false;
            } else {
                serviceClient.setState(i2, iInterface);
                z = true;
            }
        }
        return z;
    }

    static void setStateWithoutService(ServiceClient serviceClient, int i, IInterface iInterface) {
        serviceClient.setState(i, null);
    }

    /**
     * Stores the new state before the optional registry update; a null accessor passes null to
     * update.
     */
    static void setConnectionState(ServiceClient serviceClient, ConnectionState connectionState) {
        serviceClient.connectionState = connectionState;
        if (serviceClient.useExtraFlag()) {
            AccountAccessorWrapper accountAccessor = connectionState.accountAccessor;
            ConfigurationRegistry.getInstance().update(accountAccessor == null ? null : accountAccessor.getConfiguration());
        }
    }

    /**
     * Throws unless the state is 4.
     */
    protected final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    protected boolean allowsDynamicLookup() {
        return false;
    }

    protected abstract T createServiceInterface(IBinder iBinder);

    /**
     * Changing the action also disconnects the client; the stored value is only read back through
     * getCustomServiceAction.
     */
    public void setCustomServiceAction(String str) {
        customServiceAction = str;
        disconnect();
    }

    /**
     * Increments generation first, so callbacks already holding the old value now carry a stale
     * generation. It then releases and clears every listener holder, drops the broker and returns
     * to state 1, which unbinds any live connection.
     */
    public void disconnect() {
        generation.incrementAndGet();
        synchronized (listenerHolders) {
            int size = listenerHolders.size();
            for (int i = 0; i < size; i++) {
                listenerHolders.get(i).release();
            }
            listenerHolders.clear();
        }
        synchronized (serviceBrokerLock) {
            serviceBroker = null;
        }
        setState(1, null);
    }

    public boolean useExtraFlag() {
        return false;
    }

    public boolean usesAccountFromClient() {
        return false;
    }

    /**
     * Builds a GetServiceRequest from the subclass hooks and sends it through the broker with a
     * callback tagged by the current generation. Failures are posted rather than thrown: a dead
     * broker posts error 3 and other remote or runtime failures post response code 8, while
     * SecurityException propagates to the caller.
     */
    public void getRemoteService(IAccountAccessor iAccountAccessor, Set<Scope> set) {
        Bundle extraArgs = getExtraArgs();
        GetServiceRequest getServiceRequest = new GetServiceRequest(serviceId, accountName);
        getServiceRequest.packageName = context.getPackageName();
        getServiceRequest.extras = extraArgs;
        // A null set leaves the request's scopes unset.
        if (set != null) {
            getServiceRequest.scopes = set.toArray(new Scope[set.size()]);
        }
        // Clients that require an account always send one, falling back to a placeholder when
        // getAccount returns null; clients that use the client's account send whatever getAccount
        // returns, possibly null.
        if (requiresAccount()) {
            Account account = getAccount();
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            getServiceRequest.account = account;
            if (iAccountAccessor != null) {
                getServiceRequest.accountAccessorBinder = iAccountAccessor.asBinder();
            }
        } else if (usesAccountFromClient()) {
            getServiceRequest.account = getAccount();
        }
        getServiceRequest.extraFeatures = EMPTY_FEATURES;
        getServiceRequest.features = getApiFeatures();
        if (useExtraFlag()) {
            getServiceRequest.extraFlag = true;
        }
        try {
            // Held across the remote call, so disconnect waits before clearing the broker; a null
            // broker means disconnect already ran, and the request is only logged.
            synchronized (serviceBrokerLock) {
                ServiceBroker broker = serviceBroker;
                if (broker != null) {
                    broker.getService(new GetServiceCallback(this, generation.get()), getServiceRequest);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            sendErrorMessage(3);
        } catch (SecurityException e2) {
            throw e2;
        } catch (RemoteException e3) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e3);
            sendServiceResponse(8, null, null, generation.get());
        } catch (RuntimeException e4) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e4);
            sendServiceResponse(8, null, null, generation.get());
        }
    }

    public Feature[] getApiFeatures() {
        return EMPTY_FEATURES;
    }

    public Account getAccount() {
        return null;
    }

    public final Context getContext() {
        return context;
    }

    public Bundle getConnectionHint() {
        return null;
    }

    /**
     * Central transition: it first checks that a service is given exactly when moving to state 4,
     * then under lock stores state and service and performs the side effect for the new state. For
     * example, setState(4, null) or setState(2, someService) fails the check before anything
     * changes.
     */
    private final void setState(int i, T t) {
        boolean z = true;
        Validation.checkState((i == 4) == (t != null));
        synchronized (lock) {
            state = i;
            service = t;
            switch (i) {
                case 1:
                    // Unbinds with the same target that was used for binding; connectionTarget
                    // itself is left in place.
                    if (connection != null) {
                        String serviceAction = connectionTarget.getServiceAction();
                        Validation.checkNotNull(serviceAction);
                        supervisor.unbindService(serviceAction, connectionTarget.getPackageName(), connectionTarget.getLookupType(), connection, getTag(), connectionTarget.isExplicit());
                        connection = null;
                    }
                    break;
                case 2:
                case 3:
                    // A leftover connection means connect ran without a disconnect: it is unbound
                    // and generation is bumped, so its callbacks become stale before a fresh
                    // connection is made.
                    if (!(connection == null || connectionTarget == null)) {
                        String serviceAction = connectionTarget.getServiceAction();
                        String packageName = connectionTarget.getPackageName();
                        Log.e("GmsClient", new StringBuilder((String.valueOf(serviceAction).length() + 70) + String.valueOf(packageName).length()).append("Calling connect() while still connected, missing disconnect() for ").append(serviceAction).append(" on ").append(packageName).toString());
                        String unbindAction = connectionTarget.getServiceAction();
                        Validation.checkNotNull(unbindAction);
                        supervisor.unbindService(unbindAction, connectionTarget.getPackageName(), connectionTarget.getLookupType(), connection, getTag(), connectionTarget.isExplicit());
                        generation.incrementAndGet();
                    }
                    // The new connection carries the generation current after any bump above.
                    ClientConnection clientConnection = new ClientConnection(this, generation.get());
                    connection = clientConnection;
                    // z stays true only for state 3 with a non-null getServiceAction, which picks
                    // an explicit target in the app's own package. Otherwise the target is the
                    // default service package and bind action, with allowsDynamicLookup() passed
                    // as the last argument.
                    if (state != 3 || getServiceAction() == null) {
                        z = false;
                    }
                    if (z) {
                        connectionTarget = new ConnectionTarget(context.getPackageName(), getServiceAction(), true, ClientSupervisor.getDefaultLookupType(), false);
                    } else {
                        connectionTarget = new ConnectionTarget(getDefaultServicePackage(), getBindAction(), false, ClientSupervisor.getDefaultLookupType(), allowsDynamicLookup());
                    }
                    // An explicit target is rejected when getMinApkVersion is below the fixed
                    // threshold; the IllegalStateException is thrown while lock is held and after
                    // the new connection was recorded.
                    if (connectionTarget.isExplicit() && getMinApkVersion() < 17895000) {
                        String valueOf = String.valueOf(connectionTarget.getServiceAction());
                        throw new IllegalStateException(valueOf.length() != 0 ? "Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ".concat(valueOf) : new String("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: "));
                    }
                    String bindAction = connectionTarget.getServiceAction();
                    Validation.checkNotNull(bindAction);
                    // A false result from bindService posts status 16 with the current generation
                    // instead of throwing, and the state stays at 2 or 3.
                    if (!supervisor.bindService(new ConnectionRequest(bindAction, connectionTarget.getPackageName(), connectionTarget.getLookupType(), connectionTarget.isExplicit()), clientConnection, getTag())) {
                        String serviceAction2 = connectionTarget.getServiceAction();
                        String packageName2 = connectionTarget.getPackageName();
                        Log.e("GmsClient", new StringBuilder((String.valueOf(serviceAction2).length() + 34) + String.valueOf(packageName2).length()).append("unable to connect to service: ").append(serviceAction2).append(" on ").append(packageName2).toString());
                        sendStatusMessage(16, null, generation.get());
                    }
                    break;
                case 4:
                    // onServiceConnected runs while lock is still held, so overrides run under
                    // that lock.
                    Validation.checkNotNull(t);
                    onServiceConnected(t);
                    break;
                default:
                    break;
            }
        }
    }

    public int getMinApkVersion() {
        return AvailabilityChecker.MIN_APK_VERSION;
    }

    public final Feature[] getConnectedFeatures() {
        // A local copy of the volatile field keeps the null check and the read on the same object.
        ConnectionState current = connectionState;
        return current == null ? null : current.features;
    }

    /**
     * Throws unless the client is connected and a target has been set.
     */
    public String getConnectedPackage() {
        if (isConnected() && connectionTarget != null) {
            return connectionTarget.getPackageName();
        }
        throw new RuntimeException("Failed to connect when checking package");
    }

    protected abstract String getServiceClassName();

    protected String getServiceAction() {
        return null;
    }

    public int getServiceId() {
        return serviceId;
    }

    /**
     * Records when the connection was established.
     */
    protected void onServiceConnected(T t) {
        connectedTime = System.currentTimeMillis();
    }

    /**
     * Stores the callbacks before setState(2) starts binding, so they are in place for any message
     * posted during the bind.
     */
    public void connect(ConnectionProgressCallbacks connectionProgressCallbacks) {
        Validation.checkNotNull(connectionProgressCallbacks, "Connection progress callbacks cannot be null.");
        this.connectionProgressCallbacks = connectionProgressCallbacks;
        setState(2, null);
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * State 5 is reported as DeadObjectException before the connected check; any other state
     * except 4 throws IllegalStateException from checkConnected.
     */
    public final T getService() throws DeadObjectException {
        T t;
        synchronized (lock) {
            if (state == 5) {
                throw new DeadObjectException();
            }
            checkConnected();
            t = service;
            Validation.checkNotNull(t, "Client is connected but service is null");
        }
        return t;
    }

    protected final String getTag() {
        // Falls back to the context's class name when no tag was given.
        return tag == null ? context.getClass().getName() : tag;
    }

    /**
     * Wraps the result in a ServiceResponse as message 1; the caller supplies the generation as
     * arg1.
     */
    protected void sendServiceResponse(int i, IBinder iBinder, Bundle bundle, int i2) {
        handler.sendMessage(handler.obtainMessage(1, i2, -1, new ServiceResponse(this, i, iBinder, bundle)));
    }

    protected final void sendStatusMessage(int resultCode, Bundle bundle, int messageWhat) {
        handler.sendMessage(handler.obtainMessage(7, messageWhat, -1, new ErrorResponse(this, resultCode, null)));
    }

    /**
     * Posts message 6 with the current generation as arg1 and the result code as arg2.
     */
    public void sendErrorMessage(int resultCode) {
        handler.sendMessage(handler.obtainMessage(6, generation.get(), resultCode));
    }

    protected boolean requiresConnectionSecurity() {
        return false;
    }

    protected Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    public boolean requiresAccount() {
        return false;
    }

    protected abstract String getBindAction();

    protected Bundle getExtraArgs() {
        return new Bundle();
    }

    protected String getDefaultServicePackage() {
        return "com.google.android.gms";
    }

    /**
     * Replaces the stored progress callbacks and posts message 3 carrying the generation, the
     * error code and the optional PendingIntent.
     */
    protected void sendConnectionFailure(ConnectionProgressCallbacks connectionProgressCallbacks, int i, PendingIntent pendingIntent) {
        Validation.checkNotNull(connectionProgressCallbacks, "Connection progress callbacks cannot be null.");
        this.connectionProgressCallbacks = connectionProgressCallbacks;
        handler.sendMessage(handler.obtainMessage(3, generation.get(), i, pendingIntent));
    }

    public void notifyStateListener(ConnectionStateListener connectionStateListener) {
        connectionStateListener.onStateChanged();
    }

    /**
     * Keeps the last failure code and its time.
     */
    protected void recordFailure(ConnectionResult connectionResult) {
        this.failedErrorCode = connectionResult.getErrorCode();
        this.failedTime = System.currentTimeMillis();
    }

    /**
     * Keeps the last suspension reason and its time.
     */
    protected void recordSuspension(int i) {
        this.suspendedReason = i;
        this.suspendedTime = System.currentTimeMillis();
    }

    public boolean isConnecting() {
        boolean z;
        synchronized (lock) {
            // Both 2 and 3 count as connecting.
            z = this.state == 2 || this.state == 3;
        }
        return z;
    }

    public boolean isConnected() {
        boolean z;
        synchronized (lock) {
            z = state == 4;
        }
        return z;
    }

    /**
     * A non-zero result from the checker means unavailable: the client drops to state 1 and posts
     * a failure with that code, while zero starts a connect. Either path installs a new
     * ConnectionResultHandler as the progress callbacks.
     */
    public void checkAvailability() {
        int isAvailable = availabilityChecker.isAvailable(context, getMinApkVersion());
        if (isAvailable != 0) {
            setState(1, null);
            sendConnectionFailure(new ConnectionResultHandler(), isAvailable, null);
            return;
        }
        connect(new ConnectionResultHandler());
    }

    public String getCustomServiceAction() {
        return customServiceAction;
    }

    public void setAccountName(String str) {
        accountName = str;
    }

    public AccountAccessorWrapper getAccountAccessor() {
        // Same local-copy pattern as getConnectedFeatures, so the null check and the read use one
        // object.
        ConnectionState current = connectionState;
        if (current == null) {
            return null;
        }
        return current.accountAccessor;
    }

    public boolean hasConnectionState() {
        return connectionState != null;
    }

    /**
     * Progress callback that, on error code 0, requests the remote service with the client's
     * scopes and no account accessor; any other code goes to the failure listener if one was
     * given.
     */
    public final class ConnectionResultHandler implements ConnectionProgressCallbacks {
        final ServiceClient client = ServiceClient.this;

        @Override
        public final void onResult(ConnectionResult connectionResult) {
            if (connectionResult.errorCode == 0) {
                client.getRemoteService(null, client.getScopes());
            } else if (ServiceClient.getOnConnectionFailedListener(client) != null) {
                ServiceClient.getOnConnectionFailedListener(client).onConnectionFailed(connectionResult);
            }
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int i);
    }

    public interface ConnectionProgressCallbacks {
        void onResult(ConnectionResult connectionResult);
    }

    public interface ConnectionStateListener {
        void onStateChanged();
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
