/*
 * Holds the state reported for one device, guarded by the instance's own monitor. Each setter
 * stores its fields and calls markChanged, which bumps version and sets changed. Every setter
 * except setStatus does this only when a value actually differs. A reader keeps its own instance
 * and calls copyTo, which copies every field across and returns true only when the two versions
 * differ, so polling an unchanged source costs one comparison. Version codes pack major and minor
 * into one int.
 */
package com.melberen.camera;

import android.os.SystemClock;

import java.util.Locale;

public final class DeviceInfo {
    public static final DeviceInfo DEFAULT = new DeviceInfo();
    public boolean timeUpdated;
    public long timestamp;
    public int version = 0;
    public boolean changed = false;
    public String name = "";
    public String label = "";
    public int versionCode = 0;
    public String versionName = "";
    public int mode = -1;
    public boolean enabled = false;
    public int status = -1;
    public int width = -1;
    public int height = -1;
    public int offsetX = -1;
    public int offsetY = -1;
    public int brightness = -1;
    public int volume = -1;
    public long rangeStart = 0;
    public long rangeEnd = 0;
    public int speed = -1;
    public int flags = 0;
    public int quality = -1;
    public int rate = 0;
    public int channel = -1;
    public int gain = 0;
    public int balance = -1;
    public int pan = 0;
    public int lockState = -1;

    /**
     * Only synchronized setters call this, so the increment happens under the lock. copyTo tests
     * the versions for inequality, so wrapping past Integer.MAX_VALUE still counts as a change.
     */
    private void markChanged() {
        this.version++;
        this.changed = true;
    }

    /**
     * Unlike the other setters, this marks a change even when the status is unchanged, so every
     * report reaches readers. Outside modes 1 and 3, timestamp and timeUpdated keep their previous
     * values.
     */
    public final synchronized void setStatus(int status) {
        this.status = status;
        // In modes 1 and 3 the time of the status update is recorded
        if (this.mode == 3 || this.mode == 1) {
            this.timestamp = SystemClock.uptimeMillis();
            this.timeUpdated = true;
        }
        markChanged();
    }

    public final synchronized void setSize(int width, int height) {
        if (!(this.width == width && this.height == height)) {
            this.width = width;
            this.height = height;
            markChanged();
        }
    }

    public final synchronized void setVersion(int major, int minor, String versionName) {
        // Major goes in the high 16 bits and minor in the low 16: major 1, minor 2 gives 65536 | 2
        // = 65538. A minor above 65535 spills into the major bits.
        int versionCode = major << 16 | minor;
        if (!(this.versionCode == versionCode && this.versionName.equals(versionName))) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            markChanged();
        }
    }

    public final synchronized void setMode(int mode, boolean enabled) {
        if (!(this.mode == mode && this.enabled == enabled)) {
            this.mode = mode;
            this.enabled = enabled;
            markChanged();
        }
    }

    public final synchronized void setRange(long rangeStart, long rangeEnd) {
        if (!(this.rangeStart == rangeStart && this.rangeEnd == rangeEnd)) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            markChanged();
        }
    }

    public final synchronized void setName(String name) {
        // name must be non-null, since equals is called on it. The placeholder No Named is stored
        // as an empty string, so it compares equal to an unset name.
        if (name.equals("No Named")) {
            name = "";
        }
        if (!this.name.equals(name)) {
            this.name = name;
            markChanged();
        }
    }

    public final boolean isHidden() {
        // Tests bit 512 (0x200), the bit that setFlags masks off, without taking the lock.
        return (this.flags & 512) != 0;
    }

    /**
     * Only this object's lock is held, not other's. The changed flag is not copied, and when the
     * versions match nothing in other is touched.
     */
    public final synchronized boolean copyTo(DeviceInfo other) {
        boolean changed;
        if (this.version == other.version) {
            changed = false;
        } else {
            other.version = this.version;
            other.name = this.name;
            other.label = this.label;
            other.versionCode = this.versionCode;
            other.versionName = this.versionName;
            other.mode = this.mode;
            other.enabled = this.enabled;
            other.status = this.status;
            other.timeUpdated = this.timeUpdated;
            other.timestamp = this.timestamp;
            other.width = this.width;
            other.height = this.height;
            other.offsetX = this.offsetX;
            other.offsetY = this.offsetY;
            other.brightness = this.brightness;
            other.volume = this.volume;
            other.rangeStart = this.rangeStart;
            other.rangeEnd = this.rangeEnd;
            other.speed = this.speed;
            other.flags = this.flags;
            other.quality = this.quality;
            other.rate = this.rate;
            other.channel = this.channel;
            other.gain = this.gain;
            other.balance = this.balance;
            other.pan = this.pan;
            other.lockState = this.lockState;
            changed = true;
        }
        return changed;
    }

    /**
     * Like the single-field setters below, assigning the value already held leaves version alone,
     * so copyTo reports no change.
     */
    public final synchronized void setBrightness(int brightness) {
        if (this.brightness != brightness) {
            this.brightness = brightness;
            markChanged();
        }
    }

    public final synchronized void setOffset(int x, int y) {
        if (!(this.offsetX == x && this.offsetY == y)) {
            this.offsetX = x;
            this.offsetY = y;
            markChanged();
        }
    }

    public final synchronized void setLabel(String label) {
        if (!this.label.equals(label)) {
            this.label = label;
            markChanged();
        }
    }

    public final boolean isVersionSupported() {
        // 65538 is the packed form of major 1, minor 2, so this accepts 1.2 and any later major or
        // minor.
        return this.versionCode >= 65538;
    }

    public final String getVersionString() {
        // Major is masked to 8 bits and minor to 16. For example, versionCode 65538 with
        // versionName x formats as 1.2.x, and Locale.US fixes the digits.
        int major = (this.versionCode >> 16) & 255;
        int minor = this.versionCode & 65535;
        return String.format(Locale.US, "%d.%d.%s", major, minor, this.versionName);
    }

    public final synchronized void setVolume(int volume) {
        if (this.volume != volume) {
            this.volume = volume;
            markChanged();
        }
    }

    public final synchronized void setSpeed(int speed) {
        if (this.speed != speed) {
            this.speed = speed;
            markChanged();
        }
    }

    public final synchronized void setFlags(int flags) {
        // Bit 0x200 is never stored
        flags &= -513;
        if (this.flags != flags) {
            this.flags = flags;
            markChanged();
        }
    }

    public final synchronized void setQuality(int quality) {
        if (this.quality != quality) {
            this.quality = quality;
            markChanged();
        }
    }

    public final synchronized void setRate(int rate) {
        if (this.rate != rate) {
            this.rate = rate;
            markChanged();
        }
    }

    public final synchronized void setChannel(int channel) {
        if (this.channel != channel) {
            this.channel = channel;
            markChanged();
        }
    }

    public final synchronized void setGain(int gain) {
        if (this.gain != gain) {
            this.gain = gain;
            markChanged();
        }
    }

    public final synchronized void setBalance(int balance) {
        if (this.balance != balance) {
            this.balance = balance;
            markChanged();
        }
    }

    public final synchronized void setPan(int pan) {
        if (this.pan != pan) {
            this.pan = pan;
            markChanged();
        }
    }

    public final synchronized void setLockState(int lockState) {
        if (this.lockState != lockState) {
            this.lockState = lockState;
            markChanged();
        }
    }
}
