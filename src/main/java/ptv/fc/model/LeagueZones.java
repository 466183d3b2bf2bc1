/*
 * Groups two String lists with a list of LeagueTableItem rows. Setters keep the list reference
 * they are given and getters return that same list, so a caller's later changes show through here.
 */
package ptv.fc.model;

import java.util.ArrayList;

public class LeagueZones {
	
	/**
	 * All three lists are null until set, and nothing keeps the two String lists the same length
	 * as each other or as the rows.
	 */
	private ArrayList<String> leagueZonesPosition;
	private ArrayList<String> leagueZonesPostnType;	
	private ArrayList<LeagueTableItem> leagueTableItemList;	
	
	public ArrayList<String> getLeagueZonesPosition() {
		return leagueZonesPosition;
	}	
	public void setLeagueZonesPosition(ArrayList<String> leagueZonesPosition) {
		this.leagueZonesPosition = leagueZonesPosition;
	}	
	public ArrayList<String> getLeagueZonesPostnType() {
		return leagueZonesPostnType;
	}	
	public void setLeagueZonesPostnType(ArrayList<String> leagueZonesPostnType) {
		this.leagueZonesPostnType = leagueZonesPostnType;
	}
	public ArrayList<LeagueTableItem> getLeagueTableItemList() {
		return leagueTableItemList;
	}
	public void setLeagueTableItemList(ArrayList<LeagueTableItem> leagueTableItemList) {
		this.leagueTableItemList = leagueTableItemList;
	}
}
