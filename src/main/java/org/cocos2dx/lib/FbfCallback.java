package org.cocos2dx.lib;

/**
 * With one abstract method, a lambda or anonymous class can implement this.
 */
public interface FbfCallback {
    public void callback(int status, String content);
}
