/*
 * Serializable holder that pairs a next-match string and a live flag with a list of CommonDataItem
 * entries, using public fields and no logic.
 */
package ptv.fc.model;

import java.io.Serializable;
import java.util.List;

public class SerializableHomeDataItem implements Serializable {

  private static final long serialVersionUID = 1L;

  public String mNextMatch;

  public boolean isLive;

  public List<CommonDataItem> mSectionedData;
}
