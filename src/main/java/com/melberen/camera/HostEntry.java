/*
 * Pairs a name with an address, plus a package-private state that starts at 2.
 */
package com.melberen.camera;

public final class HostEntry {
    public String name;
    public String address;
    int state = 2;

    public HostEntry(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
