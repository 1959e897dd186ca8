/*
 * Static hooks that QYRouterInitializer calls with the router table map and the parameter mapping
 * map held by RouterTable, one map per method.
 */
package org.velreren.video.router;

import annotation.KeepAnnotation;

import java.util.Map;

@KeepAnnotation
public class GlobalRouterAutoRegister {

    /**
     * 注册组件mapping
     * param: map<key,value>(k-v 动态解析Registry的路参mapping关系)
     */
    public static void initMappingTable(Map<String, String> map) {
    }

    /**
     * 注册跳转方式的路由表
     * param: map<key,value>(k-v 对应跳转路由表)
     */
    public static void initRouterTable(Map<String, String> map) {
    }
}
