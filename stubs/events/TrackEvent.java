// Stand-in for the Adform tracking SDK's event base type (its package is unknown; kept as `events` as the
// project's tracking/ code imports it). Written from the project's callers only.
package events;

/** An event that travels with a track point upload. */
public abstract class TrackEvent {
}
