package com.applovin.mediation;

/** Stand-in: the reward of a watched rewarded ad. */
public class MaxReward {
}
