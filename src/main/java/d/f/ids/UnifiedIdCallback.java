/*
 * Receives the outcome of a unified-id request as a JSON result or an Error, and defines the
 * message texts used for each failure case.
 */
package d.f.ids;

import androidx.annotation.UiThread;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface UnifiedIdCallback {

  final String FETCH_FAILURE_MESSAGE = "Fetching the unifiedIds from ID Service has failed and there are no unified ids present in cache";
  final String SERVICE_NOT_ENABLED_MESSAGE = "UnifiedId Service not enabled, please connect with your respective partner manager";
  final String OPT_OUT_MESSAGE = "User has opted out for tracking";
  final String AGE_RESTRICTED_MESSAGE = "User has age restriction";
  final String PUSH_NOT_CALLED_MESSAGE = "Push api needs to called prior to fetch";
  final String NO_LOCAL_DATA_MESSAGE = "No local data present";

  /**
   * Annotated to run on the UI thread; either argument may be null.
   */
  @UiThread
  void onResult(@Nullable final JSONObject str, @Nullable final Error error);
}
