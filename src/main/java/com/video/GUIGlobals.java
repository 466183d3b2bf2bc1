/*
 * String constants shared by the video package: plugin package names, the audio-started broadcast
 * action, and intent extra keys.
 */
package com.video;

public class GUIGlobals {
	public static final String ADOBE_FLASH_PKG = "com.adobe.flashplayer";
	public static final String HTC_FLASH_PKG = "com.htc.flash";

	public static final String AUDIO_STARTED_BROADCAST = "AUDIO_STARTED";
	public static final String AUDIO_URL = "AUDIO_URL";
	public static final String AUDIO_ASSET_PATH = "AUDIO_ASSET_URL";
}
