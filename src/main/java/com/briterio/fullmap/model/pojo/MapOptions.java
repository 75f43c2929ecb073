package com.briterio.fullmap.model.pojo;

/**
 * The edition's map options, as GET .../map answers them.
 */
public class MapOptions {

    public boolean published;
}
