/*
 * Holds one static integer constant, num_cols, that other code references by name.
 */
package com.braroza.cn.movie;

public final class R$integer {
    public static final int num_cols = 2131230720;
}
