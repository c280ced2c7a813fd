package com.applovin.mediation;

/** Stand-in: banner events. */
public interface MaxAdViewAdListener extends MaxAdListener {
}
