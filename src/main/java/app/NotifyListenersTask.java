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
        // Locks the registration list and then each sink list, always in that order. A sink that
        // throws is skipped and the rest are still initialized. The service is stopped either
        // way.
        try {
            synchronized (service.registrations) {
                for (UCRService.Registration registration : service.registrations) {
                    if (registration.sinks != null) {
                        synchronized (registration.sinks) {
                            for (EventSink sink : registration.sinks) {
                                try {
                                    sink.init(service);
                                } catch (Throwable ignored) {
                                    // failures of a sink are ignored
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // other failures are ignored
        } finally {
            service.stop();
        }
    }



}
