/*
 * Plain stand-in for Google's push service (GCM), for tests under Robolectric only. It answers the
 * registration that IBM's client asks for (a started c2dm REGISTER service) with a registration
 * ID, drops it on UNREGISTER, and delivers the messages the push server sends to a registration ID
 * as a device receives them: a c2dm broadcast to the app's package, whose receiver starts
 * GCMIntentService, which is then run. Call deliver on the main thread to let it do its work.
 */
package push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.worklight.wlclient.push.GCMIntentService;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.Robolectric;

public final class GooglePushStub {
    private static final String C2DM = "com.google.android.c2dm.intent.";
    private static final Queue<String[]> outbox = new ConcurrentLinkedQueue<>();
    private static final Set<String> registered = new HashSet<>();

    /** Google's send call: a message and its payload for one registration ID. */
    public static void send(String registrationId, String alert, String payload) {
        outbox.add(new String[] { registrationId, alert, payload });
    }

    public static synchronized boolean isRegistered() {
        return !registered.isEmpty();
    }

    /** Answer the device's registration requests and deliver the messages sent to it. */
    public static synchronized void deliver(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if ((C2DM + "REGISTER").equals(started.getAction())) {
                String id = "gcm-" + UUID.randomUUID();
                registered.add(id);
                broadcast(app, new Intent(C2DM + "REGISTRATION").putExtra("registration_id", id));
            } else if ((C2DM + "UNREGISTER").equals(started.getAction())) {
                registered.clear();
                broadcast(app, new Intent(C2DM + "REGISTRATION").putExtra("unregistered", app.getPackageName()));
            } else if (started.getComponent() != null && started.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
                Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
            }
        }
        String[] message;
        while ((message = outbox.poll()) != null) {
            if (registered.contains(message[0])) {
                broadcast(app, new Intent(C2DM + "RECEIVE").putExtra("alert", message[1]).putExtra("payload", message[2]));
            }
        }
    }

    private static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
