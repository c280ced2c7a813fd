/*
 * Mutable record of four ints, two longs and seven strings, read and written through overloaded
 * methods. Setter names often differ from the fields they write: for example, eqN(int) sets PX and
 * bg(int) sets eqN, so the getter for a value is not always the setter with the same name.
 */
package com.bytedance.sdk.openadsdk.vb.IL;

public class bg {
    private int eqN;
    private int ldr;
    private int zx;
    /**
     * Starts at -1; bg(long) overwrites it.
     */
    private long bg = -1L;
    private String IL = "";
    private String bX = "";
    private String iR = "";
    private String Kg = "";
    private String WR = "";
    /**
     * Set to the time the object is created, in epoch milliseconds, unless IL(long) replaces it.
     */
    private long eo = System.currentTimeMillis();
    private String VB = "";
    private int PX = 0;
    private String Ta = "";

    /**
     * Empty strings are the defaults, so string getters never return null unless a setter stores
     * null.
     */
    public String IL() {
        return IL;
    }

    public String Kg() {
        return Kg;
    }

    public int PX() {
        return PX;
    }

    public String Ta() {
        return Ta;
    }

    public String VB() {
        return VB;
    }

    public String WR() {
        return WR;
    }

    public String bX() {
        return bX;
    }

    public long bg() {
        return bg;
    }

    public long eo() {
        return eo;
    }

    public int eqN() {
        return eqN;
    }

    public String iR() {
        return iR;
    }

    public int ldr() {
        return ldr;
    }

    public int zx() {
        return zx;
    }

    /**
     * Writes zx, read back by zx().
     */
    public void IL(int zx) {
        this.zx = zx;
    }

    public void bX(int ldr) {
        this.ldr = ldr;
    }

    public void bg(int eqN) {
        this.eqN = eqN;
    }

    public void eqN(int i) {
        PX = i;
    }

    /**
     * Writes Ta, not iR; read it back with Ta().
     */
    public void iR(String s) {
        Ta = s;
    }

    public void ldr(String s) {
        VB = s;
    }

    public void zx(String s) {
        WR = s;
    }

    public void IL(long eo) {
        this.eo = eo;
    }

    public void bX(String iR) {
        this.iR = iR;
    }

    public void bg(long bg1) {
        bg = bg1;
    }

    public void eqN(String s) {
        Kg = s;
    }

    public void IL(String bX) {
        this.bX = bX;
    }

    public void bg(String s) {
        IL = s;
    }
}
