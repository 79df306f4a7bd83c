/*
 * Plain holder for one module, filled field by field by MetadataManager.
 */
package com.appyet.data;

/** One entry of the app's navigation, read from the metadata file. */
public class Module {
    public long id;
    public String guid;
    public String name;
    /** "Forum" or "Twitter". */
    public String type;

    public String getName() {
        return name;
    }

    public String getGuid() {
        return guid;
    }
}
