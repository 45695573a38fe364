/*
 * Receives an operation's outcome: error arguments or a JSON result.
 */
package com.dralatix.socket;

import org.json.JSONObject;

public interface Callback {
    void OnError( Object... args);
    void OnFinished (JSONObject data);

}
