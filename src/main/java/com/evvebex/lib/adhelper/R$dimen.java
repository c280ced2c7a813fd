package com.evvebex.lib.adhelper;

/**
 * Generated resource ID; must match the packaged resource table.
 */
public final class R$dimen {
    public static int banner_height = 2131165305;
}
