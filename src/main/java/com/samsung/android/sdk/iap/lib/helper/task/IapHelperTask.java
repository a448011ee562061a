/*
 * Runs a background task whose base work always reports success, then on the main thread updates a
 * shared ErrorInfo and tells the helper it has finished. The constructor hands its own ErrorInfo
 * to the helper, so both hold one result object, which the task updates before calling
 * onTaskFinished.
 */
package com.samsung.android.sdk.iap.lib.helper.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import d.h.iap.IapConnector;
import com.samsung.android.sdk.iap.lib.R;
import com.samsung.android.sdk.iap.lib.g.IapHelper2;
import com.samsung.android.sdk.iap.lib.result.ErrorInfo;

public class IapHelperTask extends AsyncTask<String, Object, Boolean> {

    private static final String TAG = IapHelperTask.class.getSimpleName();
    
    protected IapHelper2 helper = null;
    protected IapConnector listener = null;
    protected Context context = null;
    
    protected int mode = 0;
            
    protected String packageName = "";
    
    protected ErrorInfo result = new ErrorInfo();

    public IapHelperTask(IapHelper2 helper, IapConnector listener, Context context, boolean enabled, int mode) {
        this.helper = helper;
        this.listener = listener;
        this.context = context;
        
        // Without a context the package name stays empty.
        if (context != null) {
            this.packageName = context.getPackageName();
        }
        
        this.mode = mode;
        
        result.setEnabled(enabled);
        
        this.helper.setErrorInfo(result);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (isSuccess) {
            result.getErrorCode();
        } else {
            // On failure the current error code is kept and only the message is replaced with the
            // localized task error text.
            result.setError(result.getErrorCode(), context.getString(R.string.task_error));
        }
        // Runs for both outcomes, after the result has been updated.
        helper.onTaskFinished();
    }

    @Override
    protected void onCancelled() {
        Log.e(TAG, "onCancelled: task cancelled");
    }
}
