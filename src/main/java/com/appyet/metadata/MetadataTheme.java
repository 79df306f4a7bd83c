/*
 * Theme values read from the metadata's Theme object.
 */
package com.appyet.metadata;

public class MetadataTheme {
    public String ActionBarBgColor;
    /** "Dark" or "Light". */
    public String Style;
}
