/*
 * Declares a one-method callback that receives an integer status, text content and a map payload
 * keyed by strings.
 */
package org.cocos2dx.lib;

import java.util.Map;

public interface FbfCallback {
    public void callback(int status, String content, Map<String, Object> payload);
}
