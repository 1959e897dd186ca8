package eventmetro;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import eventindex.EventIndex;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The event line between modules: every subscribed module gets each posted module bean through
 * sendDataToModule, and keeps those whose flags are its own (as each module's isSupportedBean
 * checks).
 */
public final class EventMetro {

    private static final EventMetro INSTANCE = new EventMetro();

    private final List<EventIndex> indexes = new CopyOnWriteArrayList<>();
    private final List<ICommunication> subscribers = new CopyOnWriteArrayList<>();
    private String appVersion;
    private String processName;

    private EventMetro() {
    }

    public static EventMetro getInstance() {
        return INSTANCE;
    }

    public void init(String appVersion, String processName) {
        this.appVersion = appVersion;
        this.processName = processName;
    }

    public void addIndex(EventIndex index) {
        if (index != null && !indexes.contains(index)) {
            indexes.add(index);
        }
    }

    public void registerLifecycle(Application app) {
        registerLifecycle(app, null);
    }

    public void registerLifecycle(Application app, Application.ActivityLifecycleCallbacks callbacks) {
        if (app != null && callbacks != null) {
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void subscribe(ICommunication subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        if (event instanceof ModuleBean) {
            for (ICommunication subscriber : subscribers) {
                subscriber.sendDataToModule(event);
            }
        }
    }
}
