// Stand-in for the Adform tracking SDK's TrackPoint (vendor SDK, not on Maven Central; package as renamed
// in this project). Written from the project's callers only.
package com.ixridor.adformtrackingsdk;

/** One tracking event for an Adform tracking id. */
public class TrackPoint {

    /** What kind of track point this is. */
    public enum Type {
        START,
        REGULAR,
        UPDATE,
        DOWNLOAD
    }

    private final int trackingId;
    private String appName;
    private String sectionName;
    private Type type;

    public TrackPoint(int trackingId) {
        this(trackingId, Type.REGULAR);
    }

    public TrackPoint(int trackingId, Type type) {
        this.trackingId = trackingId;
        this.type = type;
    }

    public int getTrackingId() {
        return trackingId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TrackPoint{" + trackingId + ", " + type + ", " + appName + ", " + sectionName + "}";
    }
}
