/*
 * Accepts plain and tagged messages; both method bodies are empty, so calls do nothing.
 */
package jalnedex.com.huaqiao_user.utils;

public class Logger
{
    
    public static void log(String msg)
    {
    }

    public static void logTagged(String tag, String msg)
    {
    }
}
