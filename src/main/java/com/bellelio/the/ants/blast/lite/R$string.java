package com.bellelio.the.ants.blast.lite;

/**
 * Generated string resource IDs. Each value must match the packaged resource table, or lookups
 * return the wrong string.
 */
public final class R$string {
    public static int app_name = 2131886163;
    public static int default_web_client_id = 2131886220;
    public static int facebook_app_id = 2131886239;
    public static int facebook_client_token = 2131886240;
    public static int fb_login_protocol_scheme = 2131886244;
    public static int gcm_defaultSenderId = 2131886246;
    public static int google_api_key = 2131886247;
    public static int google_app_id = 2131886248;
    public static int google_crash_reporting_api_key = 2131886249;
    public static int google_storage_bucket = 2131886250;
    public static int project_id = 2131886326;
}
