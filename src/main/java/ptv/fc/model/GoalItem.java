/*
 * Holds one goal's scorer and time and turns them into a display line. Utils.getDisplayName
 * formats the name. The goal time in seconds is converted to whole minutes and placed before or
 * after the name, and own goals are tagged.
 */
package ptv.fc.model;

import ptv.fc.utils.Utils;

public class GoalItem {
	private String mPlayerId;
	private String mFirstName;
	private String mLastName;
	private String mGoalType;
	private String mGoalTime;

	
	public void setPlayerId(String mPlayerId){
		this.mPlayerId = mPlayerId;
	}
	
	public String getPlayerId(){
		return mPlayerId;
	}

	public void setFirstName(String mFirstName){
		this.mFirstName = mFirstName;
	}
	
	public String getFirstName(){
		return mFirstName;
	}

	public void setLastName(String mLastName){
		this.mLastName = mLastName;
	}
	
	public String getLastName(){
		return mLastName;
	}

	public void setGoalType(String mGoalType){
		this.mGoalType = mGoalType;
	}
	
	public String getGoalType(){
		return mGoalType;
	}

	public void setGoalTime(String mGoalTime){
		this.mGoalTime = mGoalTime;
	}
	
	public String getGoalTime(){
		return mGoalTime;
	}
	
	/**
	 * Example: a goal time of "2730" gives 2730/60 = 45, with the remainder dropped, so the
	 * left-aligned result is "(45') name" and otherwise "name (45')".
	 */
	public String getDisplayContent(PTVConstants.DisplayNameFormat dispFormat, boolean isGoalTimeLeftAligned){
		int gTime ;
		String dispName = Utils.getDisplayName(dispFormat, mFirstName, mLastName);
		
		try{
			// goal time is given in seconds, shown in minutes
			gTime = Integer.parseInt(mGoalTime)/60;
			if(isGoalTimeLeftAligned){
				// Here the goal type must be non-null because equals is called on it; the other
				// branch compares from the literal, so a null type there counts as not an own
				// goal.
				if(mGoalType.equals("OG")){
					dispName = "("+gTime+"') "+ dispName + " (OG)";	
				}else{
					dispName = "("+gTime+"') "+ dispName;	
				}
			}else if("OG".equals(mGoalType)){
				dispName = dispName + " (OG) ("+gTime+"')";
			}else{
				dispName = dispName + " ("+gTime+"')";	
			}
		}catch(NumberFormatException e){
			// A null or non-numeric goal time lands here and yields an empty string rather than
			// the name alone.
			dispName = "";
		}
		
		return dispName;
	}
	
}
