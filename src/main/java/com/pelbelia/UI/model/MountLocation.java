/*
 * Three mounting positions; their declaration order fixes their ordinal values.
 */
package com.pelbelia.UI.model;

public enum MountLocation
{
    CEILING,
    WALL,
    FLOOR
}
