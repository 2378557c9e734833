package com.belbetix.fusefm;

import android.app.Application;

public class BaseApplication extends Application {

    /**
     * The least time in milliseconds between two deliveries of search results, so that type-ahead
     * queries fired on every keystroke do not redraw the list faster than this.
     */
    public static long only_deliver_once_every = 300;
}
