/*
 * Holds one raw-resource id, 0x7F050000, with type 0x05 and entry 0.
 */
package com.braroza.cn.movie;

public final class R$raw {
    public static final int weixinshake = 2131034112;
}
