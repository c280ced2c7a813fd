package com.applovin.sdk;

/** Stand-in: the configuration handed to the initialisation listener. */
public class AppLovinSdkConfiguration {
}
