package app;

import android.os.Bundle;

import com.google.gson.Gson;

import bolts.Continuation;
import bolts.Task;

public class SettingsTask implements Continuation<IUCRService, Object> {

    public final Settings settings;

    public SettingsTask(Dependencies dependencies, Settings settings) {
        this.settings = settings;
    }

    /**
     * Sends the settings as JSON under "extra_settings", tagged with the app's package. Any failure is
     * printed, and the result is always null.
     */
    @Override
    public Object then(Task<IUCRService> task) {
        try {
            IUCRService service = task.getResult();
            Bundle data = new Bundle();
            Gson gson = new Gson();
            String json = gson.toJson(settings);
            data.putString("extra_settings", json);

            service.sendSettings(settings.appId, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }



}
