package com.evvebex.lib.adhelper;

/**
 * Generated resource ID; must match the packaged resource table.
 */
public final class R$xml {
    public static int network_security_config = 2132082692;
}
