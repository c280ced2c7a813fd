package com.inmobi.media;

/** Stand-in for a class of the InMobi ad SDK (not served), held by app.bridge.ListenerBinding. */
public class Y9 {
}
