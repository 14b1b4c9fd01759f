/*
 * Stand-in for the native document engine's shape-property helper
 * (com.privenex.office.evengine.EvShapeInterfaceUtil): reads and writes the selected shape's
 * properties through the engine stand-in, keyed by selector bit.
 */
package com.privenex.office.evengine;

import java.util.Hashtable;

public class EvShapeInterfaceUtil {

    public static Hashtable<Integer, Object> getShapeInfo(EvInterface ev, int selector) {
        return ev.getShapeInfoTable(selector);
    }

    public static void setShapeInfo(EvInterface ev, Hashtable<Integer, Object> info) {
        ev.setShapeInfoTable(info);
    }
}
