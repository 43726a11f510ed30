/*
 * Holds fixed tables of drawable resource IDs: eleven lettered frame sets, two full-frame lists,
 * and border and overlay lists. It also holds two photo-count limits and one placeholder image.
 * Everything is public static final and is read directly by other classes, and both collage grid
 * screens use placeholderImage as their background. The arrays are boxed Integer[], so final fixes
 * only the array reference. Any caller can overwrite an entry, and every other reader then sees
 * the change.
 */
package com.evbero.photocollege.bost;

import com.instaframepiccollage.nearme.gamecenter.R;

/**
 * Has no instance state and serves only as a holder for these constants.
 */
public class FrameResources {

    /**
     * Four IDs, so indices 0 to 3 are the only valid positions, and index 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Integer[] frameIdsA = {
            R.drawable.z6,
            R.drawable.g8,
            R.drawable.T3,
            R.drawable.U3,
    };

    /**
     * Three IDs, valid indices 0 to 2.
     */
    public static final Integer[] frameIdsB = {
            R.drawable.Ra,
            R.drawable.ec,
            R.drawable.fc,
    };

    /**
     * Two IDs, valid indices 0 and 1.
     */
    public static final Integer[] frameIdsC = {
            R.drawable.zd,
            R.drawable.Ad,
    };

    public static final Integer[] frameIdsD = {
            R.drawable.f3,
            R.drawable.q3,
            R.drawable.s3,
            R.drawable.t3,
            R.drawable.u3,
            R.drawable.v3,
            R.drawable.w3,
            R.drawable.x3,
            R.drawable.y3,
            R.drawable.g3,
    };

    public static final Integer[] frameIdsE = {
            R.drawable.z3,
            R.drawable.K3,
            R.drawable.M3,
            R.drawable.N3,
            R.drawable.O3,
            R.drawable.P3,
            R.drawable.Q3,
            R.drawable.R3,
            R.drawable.S3,
            R.drawable.A3,
    };

    public static final Integer[] frameIdsF = {
            R.drawable.h3,
            R.drawable.i3,
            R.drawable.j3,
            R.drawable.k3,
            R.drawable.l3,
            R.drawable.m3,
            R.drawable.n3,
            R.drawable.o3,
            R.drawable.p3,
            R.drawable.r3,
    };

    public static final Integer[] frameIdsG = {
            R.drawable.B3,
            R.drawable.C3,
            R.drawable.D3,
            R.drawable.E3,
            R.drawable.F3,
            R.drawable.G3,
            R.drawable.H3,
            R.drawable.I3,
            R.drawable.J3,
            R.drawable.L3,
    };

    public static final Integer[] frameIdsH = {
            R.drawable.sb,
            R.drawable.Db,
            R.drawable.Eb,
            R.drawable.Fb,
            R.drawable.Gb,
            R.drawable.Hb,
            R.drawable.Ib,
            R.drawable.Jb,
            R.drawable.Kb,
            R.drawable.tb,
    };

    public static final Integer[] frameIdsI = {
            R.drawable.Lb,
            R.drawable.Wb,
            R.drawable.Xb,
            R.drawable.Yb,
            R.drawable.Zb,
            R.drawable.ac,
            R.drawable.bc,
            R.drawable.cc,
            R.drawable.dc,
            R.drawable.Mb,
    };

    /**
     * Nine IDs at indices 0 to 8, one fewer than sets D through I, so a loop over all the lettered
     * sets must use each array's own length rather than a fixed ten.
     */
    public static final Integer[] frameIdsJ = {
            R.drawable.ub,
            R.drawable.vb,
            R.drawable.wb,
            R.drawable.xb,
            R.drawable.yb,
            R.drawable.zb,
            R.drawable.Ab,
            R.drawable.Bb,
            R.drawable.Cb,
    };

    /**
     * Nine IDs, the same length as frameIdsJ.
     */
    public static final Integer[] frameIdsK = {
            R.drawable.Nb,
            R.drawable.Ob,
            R.drawable.Pb,
            R.drawable.Qb,
            R.drawable.Rb,
            R.drawable.Sb,
            R.drawable.Tb,
            R.drawable.Ub,
            R.drawable.Vb,
    };

    /**
     * Thirty IDs, indices 0 to 29.
     */
    public static final Integer[] fullFrameIds = {
            R.drawable.Dc,
            R.drawable.Oc,
            R.drawable.Zc,
            R.drawable.kd,
            R.drawable.ld,
            R.drawable.md,
            R.drawable.nd,
            R.drawable.od,
            R.drawable.pd,
            R.drawable.Ec,
            R.drawable.Fc,
            R.drawable.Gc,
            R.drawable.Hc,
            R.drawable.Ic,
            R.drawable.Jc,
            R.drawable.Kc,
            R.drawable.Lc,
            R.drawable.Mc,
            R.drawable.Nc,
            R.drawable.Pc,
            R.drawable.Qc,
            R.drawable.Rc,
            R.drawable.Sc,
            R.drawable.Tc,
            R.drawable.Uc,
            R.drawable.Vc,
            R.drawable.Wc,
            R.drawable.Xc,
            R.drawable.Yc,
            R.drawable.ad,
    };

    /**
     * Holds the same thirty IDs in the same order as fullFrameIds, but as a separate array object,
     * so writing into one leaves the other unchanged.
     */
    public static final Integer[] fullFrameIdsAlt = {
            R.drawable.Dc,
            R.drawable.Oc,
            R.drawable.Zc,
            R.drawable.kd,
            R.drawable.ld,
            R.drawable.md,
            R.drawable.nd,
            R.drawable.od,
            R.drawable.pd,
            R.drawable.Ec,
            R.drawable.Fc,
            R.drawable.Gc,
            R.drawable.Hc,
            R.drawable.Ic,
            R.drawable.Jc,
            R.drawable.Kc,
            R.drawable.Lc,
            R.drawable.Mc,
            R.drawable.Nc,
            R.drawable.Pc,
            R.drawable.Qc,
            R.drawable.Rc,
            R.drawable.Sc,
            R.drawable.Tc,
            R.drawable.Uc,
            R.drawable.Vc,
            R.drawable.Wc,
            R.drawable.Xc,
            R.drawable.Yc,
            R.drawable.ad,
    };

    /**
     * Nine border IDs, indices 0 to 8.
     */
    public static final Integer[] borderIds = {
            R.drawable.bd,
            R.drawable.cd,
            R.drawable.dd,
            R.drawable.ed,
            R.drawable.fd,
            R.drawable.gd,
            R.drawable.hd,
            R.drawable.id,
            R.drawable.jd,
    };

    /**
     * Nine overlay IDs, the same length as borderIds, so any index from 0 to 8 is in range for
     * both arrays.
     */
    public static final Integer[] overlayIds = {
            R.drawable.qd,
            R.drawable.rd,
            R.drawable.sd,
            R.drawable.td,
            R.drawable.ud,
            R.drawable.vd,
            R.drawable.wd,
            R.drawable.xd,
            R.drawable.yd,
    };

    /**
     * The upper photo count is 20 and the lower is 10; as boxed Integer values they unbox when
     * compared with an int.
     */
    public static final Integer maxPhotos = 20;
    public static final Integer minPhotos = 10;

    /**
     * Both collage grid screens also pass this same V3 drawable straight to their gallery theme
     * builder.
     */
    public static final Integer placeholderImage = R.drawable.V3;

}
