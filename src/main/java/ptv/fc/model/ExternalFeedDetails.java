package ptv.fc.model;

import java.util.Hashtable;

public class ExternalFeedDetails {
	private String ticketUrl;
	private String shopUrl;
	private String hospitalityUrl;
	/**
	 * Stored and returned by reference, so changes made through the caller's table show up here.
	 * Hashtable rejects null keys and values.
	 */
	private Hashtable<String,String> otherUrls;

	private String InvestecUrl;
	
	/**
	 * @return the ticketUrl
	 */
	public String getTicketUrl() {
		return ticketUrl;
	}

	/**
	 * @param ticketUrl the ticketUrl to set
	 */
	public void setTicketUrl(String ticketUrl) {
		this.ticketUrl = ticketUrl;
	}

	/**
	 * @return the shopUrl
	 */
	public String getShopUrl() {
		return shopUrl;
	}

	/**
	 * @param shopUrl the shopUrl to set
	 */
	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	/**
	 * @return the hospitalityUrl
	 */
	public String getHospitalityUrl() {
		return hospitalityUrl;
	}

	/**
	 * @param hospitalityUrl the hospitalityUrl to set
	 */
	public void setHospitalityUrl(String hospitalityUrl) {
		this.hospitalityUrl = hospitalityUrl;
	}

	/**
	 * @return the otherUrls
	 */
	public Hashtable<String,String> getOtherUrls() {
		return otherUrls;
	}

	/**
	 * @param otherUrls the otherUrls to set
	 */
	public void setOtherUrls(Hashtable<String,String> otherUrls){
		this.otherUrls = otherUrls;
	}

	/**
	 * @return the UrL from other extrenal urls
	 */
	public String getInvestecUrl(){
		// A value stored through setInvestecUrl wins; otherwise the "Investec" entry of the other
		// urls, or null when there is none.
		if (InvestecUrl == null && otherUrls != null)
			return otherUrls.get("Investec");
		return InvestecUrl;
	}

	/**
	 * @param investecUrl the Url to set
	 */
	public void setInvestecUrl(String investecUrl) {
		InvestecUrl = investecUrl;
	}

	
}
