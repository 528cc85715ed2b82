/*
 * Base class whose nested Log wraps android.util.Log.d behind a switch that can be turned off at
 * run time.
 */
package ru.dalnoto.domofons.utils;

public class MyClass {

    /**
     * Subclasses that call Log.d without importing android.util.Log get this wrapper, since the
     * inherited nested class is in scope.
     */
    public static class Log {
        public static int d(String className, String message) {
            if(ENABLE_LOGGING)
                return android.util.Log.d(className,message);
            // Zero stands in for the written-byte count when logging is off.
            return 0;
        }
    }

    private static boolean ENABLE_LOGGING = true;

    public static void setEnableLogging(boolean enable) {
        ENABLE_LOGGING = enable;
    }

}
