/*
 * Mutable record of ten floats, six ints and three strings, filled in through the nested builder
 * bg_2 or through overloaded setters. Most setter names differ from the fields they write; for
 * example, WR(float) stores Ta, which Lq() returns rounded.
 */
package com.bytedance.sdk.openadsdk.yDt.bg;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class bg {
    int IL;
    float Kg;
    String Lq;
    float PX;
    float Ta;
    float VB;
    float WR;
    float bX;
    String bg;
    int eo;
    float eqN;
    float iR;
    int ldr;
    float vb;
    int xxp;
    int yDt;
    float zx;
    /**
     * VzQ defaults to -1 and tuV to ""; the strings bg and Lq start as null, and the other numbers
     * start at 0.
     */
    int VzQ = -1;
    String tuV = "";

    public String IL() {
        return tuV;
    }

    public int Kg() {
        return ldr;
    }

    /**
     * Converts the float exactly to a BigDecimal and then rounds it to three decimals, half up:
     * 0.0625f gives 0.063, and 2.0f gives 2.000.
     */
    public BigDecimal Lq() {
        return new BigDecimal(Ta).setScale(3, RoundingMode.HALF_UP);
    }

    public int PX() {
        return eo;
    }

    public float Ta() {
        return VB;
    }

    public float VB() {
        return WR;
    }

    public float VzQ() {
        return vb;
    }

    public float WR() {
        return iR;
    }

    public String bX() {
        return bg;
    }

    public int bg() {
        return VzQ;
    }

    public float eo() {
        return Kg;
    }

    public int eqN() {
        return IL;
    }

    public float iR() {
        return zx;
    }

    public float ldr() {
        return eqN;
    }

    public int tuV() {
        return xxp;
    }

    public int vb() {
        return yDt;
    }

    public String xxp() {
        return Lq;
    }

    public float yDt() {
        return PX;
    }

    public float zx() {
        return bX;
    }

    public void IL(float eqN) {
        this.eqN = eqN;
    }

    public void Kg(float f) {
        PX = f;
    }

    /**
     * Writes Ta, which Lq() reads; no getter returns the raw float.
     */
    public void WR(float f) {
        Ta = f;
    }

    public void bX(float zx) {
        this.zx = zx;
    }

    public void bg(float bX) {
        this.bX = bX;
    }

    public void eo(float vb) {
        this.vb = vb;
    }

    public void eqN(float iR) {
        this.iR = iR;
    }

    public void iR(float f) {
        VB = f;
    }

    public void ldr(float f) {
        WR = f;
    }

    public void zx(float f) {
        Kg = f;
    }

    /**
     * Writes field IL, read by eqN().
     */
    public void IL(int i) {
        IL = i;
    }

    public void bX(int ldr) {
        this.ldr = ldr;
    }

    public void bg(int i) {
        VzQ = i;
    }

    public void eqN(int eo) {
        this.eo = eo;
    }

    public void ldr(int xxp) {
        this.xxp = xxp;
    }

    /**
     * Writes yDt, read by vb().
     */
    public void zx(int yDt) {
        this.yDt = yDt;
    }

    public void IL(String bg1) {
        bg = bg1;
    }

    public void bX(String s) {
        Lq = s;
    }

    public void bg(String tuV) {
        this.tuV = tuV;
    }

    /**
     * Fluent builder that wraps one bg instance created with the builder. Its float methods reach
     * all ten float fields. Its int methods set only yDt, xxp and IL, and its String methods set
     * bg and Lq, so ldr, eo, VzQ and tuV keep their defaults.
     */
    public static class bg_2 {
        bg bg = new bg();

        public bg_2 IL(float f) {
            bg.IL(f);
            return this;
        }

        public bg_2 Kg(float f) {
            bg.Kg(f);
            return this;
        }

        public bg_2 WR(float f) {
            bg.WR(f);
            return this;
        }

        public bg_2 bX(float f) {
            bg.bX(f);
            return this;
        }

        /**
         * Returns the same instance every time instead of a copy, so calling the builder again
         * after this changes the object already handed out.
         */
        public bg bg() {
            return bg;
        }

        public bg_2 eo(float f) {
            bg.eo(f);
            return this;
        }

        public bg_2 eqN(float f) {
            bg.eqN(f);
            return this;
        }

        public bg_2 iR(float f) {
            bg.iR(f);
            return this;
        }

        public bg_2 ldr(float f) {
            bg.ldr(f);
            return this;
        }

        public bg_2 zx(float f) {
            bg.zx(f);
            return this;
        }

        /**
         * Passes to bg.zx(int), which stores yDt.
         */
        public bg_2 IL(int i) {
            bg.zx(i);
            return this;
        }

        /**
         * Passes to bg.ldr(int), which stores xxp.
         */
        public bg_2 bX(int i) {
            bg.ldr(i);
            return this;
        }

        /**
         * Passes to bg.IL(String), which stores field bg, read by bX().
         */
        public bg_2 bg(String s) {
            bg.IL(s);
            return this;
        }

        /**
         * Passes to bg.bX(String), which stores Lq, read by xxp().
         */
        public bg_2 IL(String s) {
            bg.bX(s);
            return this;
        }

        /**
         * Passes to bg.IL(int), which stores field IL.
         */
        public bg_2 bg(int i) {
            bg.IL(i);
            return this;
        }

        public bg_2 bg(float f) {
            bg.bg(f);
            return this;
        }
    }
}
