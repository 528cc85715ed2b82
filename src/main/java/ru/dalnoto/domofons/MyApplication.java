package ru.dalnoto.domofons;

import android.app.Application;

/**
 * The application object, named in the manifest; MyFragment.getApplication() casts to it.
 */
public class MyApplication extends Application {
}
