package com.bellelio.the.ants.blast.lite;

/**
 * Generated resource ID; must match the packaged resource table.
 */
public final class R$color {
    public static int custom_theme_color = 2131099754;
}
