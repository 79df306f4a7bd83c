/*
 * Twitter settings of one module as read from the metadata; TimelineTypeValue2 may be null.
 */
package com.appyet.metadata;

public class MetadataModuleTwitter {
    public String ConsumerKey;
    public String ConsumerSecret;
    /** User, Search, Collection or List. */
    public String TimelineType;
    public String TimelineTypeValue1;
    public String TimelineTypeValue2;
}
