/*
 * The three ad formats: banner, full-screen and video.
 */
package app.adtype;

/** The ad formats the ad layer handles. */
public enum AdType {
	Banner, FullScreen, Video
}
