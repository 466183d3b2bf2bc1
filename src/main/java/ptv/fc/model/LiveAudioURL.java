/*
 * Holds a single live audio URL, which reads as an empty string, not null, until set.
 */
package ptv.fc.model;

public class LiveAudioURL {
	
	private String mLiveAudioUrl = "";

	public String getmLiveAudioUrl() {
		return mLiveAudioUrl;
	}

	public void setmLiveAudioUrl(String mLiveAudioUrl) {
		this.mLiveAudioUrl = mLiveAudioUrl;
	}
	
	 
	
}
