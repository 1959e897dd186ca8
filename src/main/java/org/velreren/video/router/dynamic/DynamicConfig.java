/*
 * Plain data model for a dynamic route config. It holds a target activity and scheme, a list of
 * Registry entries that each pair a business id with a sub id, and a string-keyed map of
 * ParamMapping entries. Each ParamMapping links a registry parameter name to an intent parameter
 * name with a type. The classes have only public fields and toString methods, with no checks on
 * the values.
 */
package org.velreren.video.router.dynamic;

import annotation.KeepAnnotation;

import java.util.List;
import java.util.Map;

@KeepAnnotation
public class DynamicConfig {

    @KeepAnnotation
    public static class Registry {

        public String biz_id;
        public String biz_sub_id;

        @Override
        public String toString() {
            // A null field is printed as the text null inside the quotes, for example
            // biz_id='null'.
            return "Registry{" +
                    "biz_id='" + biz_id + '\'' +
                    ", biz_sub_id='" + biz_sub_id + '\'' +
                    '}';
        }
    }

    @KeepAnnotation
    public static class ParamMapping {
        public String registry_param;
        public String intent_param;
        public String type;

        @Override
        public String toString() {
            return "ParamMapping{" +
                    "registry_param='" + registry_param + '\'' +
                    ", intent_param='" + intent_param + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public String activity;
    public String scheme;
    /**
     * The printed form of this list and the map below comes from each element's own toString.
     */
    public List<Registry> registry;
    public Map<String, ParamMapping> mapping;

    @Override
    public String toString() {
        return "DynamicConfig{" +
                "activity='" + activity + '\'' +
                ", scheme='" + scheme + '\'' +
                ", registry=" + registry +
                ", mapping=" + mapping +
                '}';
    }
}
