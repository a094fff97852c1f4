/*
 * Implementations may load lazily; PreferenceConfig loads itself inside getString and setString,
 * so loadConfig need not be called first.
 */
package com.obrofen.volley.config;

/** Key/value settings of the SDK. */
public interface IConfig {
    String getString(String key, String def);

    void setString(String key, String value);

    boolean isLoadConfig();

    void loadConfig();
}
