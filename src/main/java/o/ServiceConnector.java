/*
 * Binds to a service in a given package and talks to it through Messenger messages. After the
 * connection comes up it first registers with code 101, then asks for the service list (code 2)
 * when no id was given, or for the login details of one id (code 3). Each request carries replyTo
 * set to the shared messenger, so replies arrive at IncomingHandler. The handler writes the names
 * and ids onto the keyboard or commits the username and password, then sends 102 and unbinds.
 */
package o;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.telteno.key.autofill.keyboard.SoftKeyboard;

import java.util.ArrayList;
import java.util.List;

public final class ServiceConnector {
    /**
     * A null id selects the list request in onServiceConnected; otherwise this id is sent to ask
     * for one entry's login details.
     */
    String serviceId = null;
    private String packageName = null;
    Messenger serviceMessenger = null;
    ServiceConnection connection = null;
    /**
     * Handler() binds to the Looper of the thread that builds this object, so a ServiceConnector
     * must be constructed on a thread that has a Looper, or the constructor throws.
     */
    final Messenger messenger = new Messenger(new IncomingHandler());
    SoftKeyboard keyboard;

    public ServiceConnector(SoftKeyboard keyboard, String serviceId, String packageName) {
        this.keyboard = keyboard;
        this.serviceId = serviceId;
        this.packageName = packageName;
    }

    public final void connect() {
        System.out.println("Requesting service list");
        // The connection is stored in a field before bindService because disconnect later passes
        // this same object to unbindService.
        this.connection = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public final void onServiceConnected(ComponentName componentName, IBinder binder) {
                System.out.println("Service connected!!");
                ServiceConnector.this.serviceMessenger = new Messenger(binder);
                try {
                    // Registration goes out before the request, and both carry replyTo so the
                    // service has an address for its answer.
                    Message register = Message.obtain(null, 101);
                    register.replyTo = ServiceConnector.this.messenger;
                    ServiceConnector.this.serviceMessenger.send(register);
                    if (ServiceConnector.this.serviceId == null) {
                        System.out.println("Request for service list being sent");
                        Message listRequest = Message.obtain(null, 2, 0, 0);
                        listRequest.replyTo = ServiceConnector.this.messenger;
                        ServiceConnector.this.serviceMessenger.send(listRequest);
                        return;
                    }
                    System.out.println("Request for service info being sent");
                    // The id travels in the message's data Bundle under the key "id"; arg1 and
                    // arg2 are both 0.
                    Message infoRequest = Message.obtain(null, 3, 0, 0);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", ServiceConnector.this.serviceId);
                    infoRequest.setData(bundle);
                    infoRequest.replyTo = ServiceConnector.this.messenger;
                    ServiceConnector.this.serviceMessenger.send(infoRequest);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override // android.content.ServiceConnection
            public final void onServiceDisconnected(ComponentName componentName) {
                System.out.println("Service disconnected!!");
                // After this, disconnect's send runs on a null messenger; the resulting exception
                // is caught and printed, and the unbind is still attempted.
                ServiceConnector.this.serviceMessenger = null;
            }
        };
        Intent intent = new Intent();
        intent.setClassName(this.packageName, "com.telteno.key.autofill.keyboard.ServiceAuthentication");
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already
        // running.
        this.keyboard.bindService(intent, this.connection, 1);
    }

    final class IncomingHandler extends Handler {
        private ServiceConnector owner;

        IncomingHandler() {
            owner = ServiceConnector.this;
        }

        // Tells the service we are done with it, then unbinds
        private void disconnect() {
            // Send and unbind sit in separate try blocks, so a failed send still leads to the
            // unbind.
            Message message = Message.obtain(null, 102);
            message.replyTo = owner.messenger;
            try {
                owner.serviceMessenger.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                owner.keyboard.unbindService(owner.connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    System.out.println("Services list received from pwmgr");
                    String[] strings = message.getData().getStringArray("services");
                    String[] ids = message.getData().getStringArray("ids");
                    List<String> services = new ArrayList<>();
                    List<String> keptIds = new ArrayList<>();
                    // Null and empty names are dropped together with their ids, so the positions
                    // of services and serviceIds still match.
                    for (int i = 0; i < strings.length; i++) {
                        // Example: names {"a", "", "b"} with ids {"1", "2", "3"} keep {"a", "b"}
                        // and {"1", "3"}.
                        String s = strings[i];
                        if (s != null) {
                            if (s.length() > 0) {
                                services.add(s);
                                if (ids != null && i < ids.length) {
                                    keptIds.add(ids[i]);
                                }
                            }
                        }
                    }
                    this.owner.keyboard.serviceNames = services.toArray(new String[services.size()]);
                    // A reply without an ids array leaves serviceIds null rather than an empty
                    // array.
                    this.owner.keyboard.serviceIds = ids == null ? null : keptIds.toArray(new String[keptIds.size()]);
                    // The service is released before the keys are refreshed, so updateKeys sees
                    // the names and ids that were just stored.
                    disconnect();
                    this.owner.keyboard.updateKeys();
                    return;
                case 3:
                    System.out.println("Service login info received from pwmgr");
                    // Bundle.getString returns null for a missing key, so commitCredentials may
                    // receive null values.
                    String username = message.getData().getString("username");
                    String password = message.getData().getString("password");
                    disconnect();
                    this.owner.keyboard.commitCredentials(username, password);
                    return;
                default:
                    // Message codes other than 2 and 3 go to the base Handler without any reply or
                    // unbind.
                    super.handleMessage(message);
                    return;
            }
        }
    }
}
