package app;

import android.os.Bundle;

import com.google.gson.Gson;

import sdk.core.task.ApiRequest2;
import sdk.core.task.Task;

public class SettingsTask implements ApiRequest2<IUCRService, Object> {

    public final Settings settings;

    public SettingsTask(Dependencies dependencies, Settings settings) {
        this.settings = settings;
    }

    /**
     * Sends the settings as JSON under "extra_settings", tagged with the flavor. Any failure is
     * printed, and the result is always null.
     */
    @Override
    public Object execute(Task<IUCRService> task) {
        try {
            IUCRService service = task.getResult();
            Bundle data = new Bundle();
            Gson gson = new Gson();
            String extras = gson.toJson(settings);
            data.putString("extra_settings", extras);

            String tag = settings.flavor;
            service.sendSettings(tag, data);
        } catch (Throwable sec) {
            sec.printStackTrace();
        }
        return null;
    }



}
