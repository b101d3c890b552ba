/*
 * The outer classes only namespace ImagesVideoModel, a Serializable name and URL pair; neither
 * outer class holds fields.
 */
package com.galridex.models;

import java.io.Serializable;

public class DynamicAppImages {

    public static class Data {

        public static class ImagesVideoModel implements Serializable {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
