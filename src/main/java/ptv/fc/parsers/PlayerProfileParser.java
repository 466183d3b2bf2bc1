package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.PlayerProfileItem;
import ptv.lib.interfaces.IBaseParser;

/**
 * The class Parses the player profile listing feed
 * 
 *
 */
public class PlayerProfileParser implements IBaseParser
{
	private String mDataToParse = "";
	/**
	 * Created by init(), which must run before parse(). parse() returns this list itself, not a
	 * copy.
	 */
	private ArrayList<PlayerProfileItem> mPlayerProfiles = null;
	
	private final String TAG_PLAYER = "player";
	private final String TAG_PROFILE_URL = "profileUrl";
	private final String TAG_THUMBNAIL = "thumbnail"; 
	private final String ATTR_ID = "id";
	private final String ATTR_FIRSTNAME = "firstName";
	private final String ATTR_LASTNAME = "lastName"; 
	private final String ATTR_POSITION = "position";
	private final String ATTR_NUMBER = "number";
	
	
	public PlayerProfileParser(String xmlToParse) 
	{
		mDataToParse  = xmlToParse;
	}
	
	@Override
	public boolean isFeedParsable() 
	{
		boolean retVal = false;
		if(mDataToParse!=null && mDataToParse.length()>0)
		{
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Must be called before parse(); it also discards players from any earlier parse.
	 */
	@Override
	public void init() 
	{
		mPlayerProfiles = new ArrayList<PlayerProfileItem>();
	}

	@Override
	public Object parse() 
	{
		XmlPullParserFactory factory;
		try 
		{
			factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);
			XmlPullParser xpp;
			xpp = factory.newPullParser();

			// Obtain the type of event that was encountered.  At the beginning
			// event should be START_DOCUMENT.
			int eventType = xpp.getEventType();
			xpp.setInput(new StringReader(mDataToParse));

			// Continue until the end of the document is reached
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
					case XmlPullParser.START_TAG:
					{
						String tagName = xpp.getName();
						
						if(tagName.equals(TAG_PLAYER))
						{
							PlayerProfileItem playerItem = new PlayerProfileItem();
							playerItem.setId(xpp.getAttributeValue(null, ATTR_ID));
							playerItem.setForeName(xpp.getAttributeValue(null, ATTR_FIRSTNAME));
							playerItem.setSurName(xpp.getAttributeValue(null, ATTR_LASTNAME));
							playerItem.setPosition(xpp.getAttributeValue(null, ATTR_POSITION));
							playerItem.setSquadNum(xpp.getAttributeValue(null, ATTR_NUMBER));
							
							// nextTag() skips whitespace and returns START_TAG for each child. The
							// loop stops on the player end tag, which the outer next() then moves
							// past. Each child must hold only text, because nextText() fails on
							// nested elements.
							while (xpp.nextTag() == XmlPullParser.START_TAG) 
							{
								// For example, <thumbnail> a.jpg </thumbnail> gives "a.jpg".
								// Children other than thumbnail and profileUrl are read and
								// ignored.
								String val = xpp.nextText();
								// if the text value exists,
								// trim the spaces around the string, if any
								if(val!=null && val.length()>0)
								{
									val = val.trim();
								}
								// After nextText() the parser is on the child's end tag, whose
								// name matches the start tag.
								if (xpp.getName().equals(TAG_THUMBNAIL))
								{
									playerItem.setThumb(val);
								}
								else if (xpp.getName().equals(TAG_PROFILE_URL))
								{
									playerItem.setProfileLink(val);
								}
							}
							if(playerItem != null)
							{
								mPlayerProfiles.add(playerItem);
							}
							

						}
						
						break;
					}
					case XmlPullParser.END_TAG:
					{
						String tagName = xpp.getName();

						break;
					}
				}// End switch statement

				// Move to the next event. This is required. if not done properly 
				// , it results in an infinite loop
				eventType = xpp.next();
				
				
				
			}// End while loop
		} 
		catch (XmlPullParserException e) 
		{
			Log.i("FCT", "Exception inPlayerProfileParser::parse() " + e.getMessage());
		} 
		catch (IOException e) 
		{
			Log.i("FCT", "Exception inPlayerProfileParser::parse() " + e.getMessage());
		}

		return mPlayerProfiles;
	}
	
	/**
	 * Gets the player details
	 * 
	 * @param xpp
	 * @return
	 */
	private PlayerProfileItem getPlayerDetails(XmlPullParser xpp)
	{
		PlayerProfileItem tempItem = new PlayerProfileItem();
		try
		{
	    while (xpp.nextTag() == XmlPullParser.START_TAG) 
	    {
			String val = xpp.nextText();
			// if the text value exists,
			// trim the spaces around the string, if any
			if(val!=null && val.length()>0)
			{
				val = val.trim();
			}
			if (xpp.getName().equals(TAG_THUMBNAIL))
			{
				tempItem.setThumb(val);
			}
			else if (xpp.getName().equals(TAG_PROFILE_URL))
			{
				tempItem.setProfileLink(val);
			}
		}
		
	    return tempItem;
	    
		  }catch (XmlPullParserException e) 
		{
			Log.i("FCT", "Exception in PlayerProfileParser::getPlayerDetails() " + e.getMessage());
			tempItem = null;
		} 
		catch (IOException e) 
		{
			Log.i("FCT", "Exception in PlayerProfileParser:getPlayerDetails() " + e.getMessage());
			tempItem = null;
		}
		return tempItem;
	}

	@Override
	public void init(Object obj) {
		
	}

}
