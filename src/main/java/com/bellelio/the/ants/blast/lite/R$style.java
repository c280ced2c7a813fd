package com.bellelio.the.ants.blast.lite;

/**
 * Generated style resource IDs; must match the packaged resource table.
 */
public final class R$style {
    public static int AppTheme = 2131951655;
    public static int loading_dialog = 2131952079;
}
