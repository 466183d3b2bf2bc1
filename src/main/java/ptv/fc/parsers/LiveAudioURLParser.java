/*
 * Reads an XML string given at construction and pulls out the text of any element with the local
 * name "iOS" into a LiveAudioURL. init must run before parse, because parse writes into the object
 * init creates. isFeedParsable reports whether there is any non-empty input to hand to parse.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.LiveAudioURL;
import ptv.lib.interfaces.IBaseParser;

public class LiveAudioURLParser implements IBaseParser
{
	private LiveAudioURL mTempItem;
	private String mDataToParse;

	/**
	 * Matched exactly and case-sensitively against each start tag's local name; because the
	 * factory is namespace aware, a prefixed tag such as x:iOS also matches.
	 */
	private final String TAG_LIVE_AUDIO_URL = "iOS";
	

	public LiveAudioURLParser (String dataToParse)
	{
		mDataToParse = dataToParse;
	}	

	@Override
	public void init ()
	{
		mTempItem = new LiveAudioURL();				
	}

	@Override
	public void init (Object obj)
	{
		
	}
	
	@Override
	public Object parse ()
	{		
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();

			int eventType = xpp.getEventType();
			xpp.setInput(new StringReader (mDataToParse));
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
					case XmlPullParser.START_TAG:
						if (xpp.getName().equals(TAG_LIVE_AUDIO_URL))
						{
							// nextText reads the element's text and moves to its end tag; if
							// several iOS elements occur, the last one's text is what stays
							// stored.
							String val = xpp.nextText();							
							if (val != null && val.length() > 0)
								val = val.trim();
							
							mTempItem.setmLiveAudioUrl(val);
						}
						break;
				}

				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException exception)
		{
			Log.i("FCT" , "Exception in HomeSceenParser::parse()  : "+exception.getMessage());
			// A malformed document or read failure makes parse return null instead of a
			// half-filled item.
			mTempItem = null;
		}
		catch (IOException exception)
		{
			Log.i("FCT" , "Exception in HomeSceenParser::parse()  : "+exception.getMessage());
			mTempItem = null;
		}

		return mTempItem;
	}

	@Override
	public boolean isFeedParsable ()
	{
		boolean retVal = false;
		
		if (mDataToParse != null && mDataToParse.length() > 0)
			retVal = true;
		
		return retVal;
	}
}
