package com.bellelio.the.ants.blast.lite;

/**
 * Generated resource ID; must match the packaged resource table.
 */
public final class R$mipmap {
    public static int ic_launcher = 2131689472;
}
