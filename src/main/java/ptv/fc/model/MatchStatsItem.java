/*
 * Pairs a titled home value and away value, and reports the home side's share of their sum as a
 * whole percentage.
 */
package ptv.fc.model;

public class MatchStatsItem {

	private String mTitle;
	private int mHomeValue;
	private int mAwayValue;
	
	public MatchStatsItem(String title, int homeValue, int awayValue) {
		mTitle = title;
		mHomeValue = homeValue;
		mAwayValue = awayValue;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public int getHomeValue() {
		return mHomeValue;
	}

	public int getAwayValue() {
		return mAwayValue;
	}

	public int getPercentage() {
		
		float retVal = 0;
		
		// Summing into a float keeps the division fractional: home 1 and away 2 give 33.3, cast to
		// 33. A zero sum gives 50 and a negative sum gives 0.
		float totalGoals = mHomeValue + mAwayValue;
		if(totalGoals > 0) {
			retVal = (mHomeValue/totalGoals)*100;
		}
		else if(totalGoals == 0) {
			retVal = 50;
		}
		
		return (int)retVal;
	}

}
