/*
 * Runs as a bolts continuation once a task yields an IUCRService, and sends one report built from
 * the fields captured at construction. Any Throwable from getting the service or sending is
 * printed and swallowed, and the result is always null.
 */
package app;

import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

public class ReportTask implements Continuation<IUCRService, Object> {

    public final String packageName;
    public final Bundle extras;
    public final String category;
    public final String action;
    public final int code;

    public ReportTask(Dependencies dependencies, String packageName, Bundle extras, String category, String action, int code) {
        this.packageName = packageName;
        this.extras = extras;
        this.category = category;
        this.action = action;
        this.code = code;
    }

    @Override
    public Object then(Task<IUCRService> task) {
        try {
            // Takes the service produced by the preceding task.
            IUCRService service = task.getResult();
            // the package goes in the message slot
            service.sendReport(category, extras, action, packageName, code);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }



}
