package app;

import app.sink.EventSink;

import com.northghost.ucr.UCRService;

public class NotifyListenersTask implements Runnable {

    public final UCRService service;

    public NotifyListenersTask(UCRService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Locks the registration list and then each sink list, always in that order. The first
        // sink that throws ends the pass for all remaining sinks. The service is stopped either
        // way.
        try {
            synchronized (service.registrations) {
                for (UCRService.Registration registration : service.registrations) {
                    if (registration.sinks != null) {
                        synchronized (registration.sinks) {
                            for (EventSink sink : registration.sinks) {
                                sink.init(service);
                            }
                        }
                    }
                }
            }
        } catch (Throwable sec) {
            // failures of a sink are ignored
        } finally {
            service.stop();
        }
    }



}
