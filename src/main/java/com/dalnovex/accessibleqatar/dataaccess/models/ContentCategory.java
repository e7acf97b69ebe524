/*
 * Category keys for content items: news, events, accessibility services and about us, each matched
 * as an exact string.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

public class ContentCategory {
    public static final String NEWS                 = "news";
    public static final String EVENT                = "events";
    public static final String ACCESS_SERVICE       = "accessibility-services";
    public static final String ABOUT_US             = "about-us";
}
