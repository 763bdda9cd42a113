/*
 * Stores a property id as a String and its display name. The one-line accessors only get and set,
 * with no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 网页打开的属性（attrDetail）：id 与名称
 */
public class PropertyEntity implements Serializable {
    private String propertyid;
    private String name;

    public String getPropertyid() { return propertyid; }
    public void setPropertyid(String propertyid) { this.propertyid = propertyid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
