// Stand-in for the Adform tracking SDK's FBEvent entity (vendor SDK, not on Maven Central; package as
// renamed in this project). Written from the project's callers only.
package com.ixridor.adformtrackingsdk.entities;

import events.TrackEvent;

/** A Facebook-style app event sent with a track point. */
public class FBEvent extends TrackEvent {
}
