/*
 * Holds one-element integer arrays of resource and attribute ids.
 */
package app.util;

// Attribute id arrays.
public final class ResourceIds {
    public static final int[] resourceIds = {2130903495};

    public static final int[] attributeIds = {16843080};
}
