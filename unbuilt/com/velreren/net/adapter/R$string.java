/*
 * Holds one static int resource id, app_name; the private constructor prevents instances.
 */
package com.velreren.net.adapter;

/**
 * 一种内部逻辑的实现方式，无需关注，不要修改该类
 */
public final class R$string {
    public static int app_name = 0x7f0f0040;

    private R$string() {
    }
}
