/*
 * Serializable holder of a PlayerProfileItem list and a selected id; each list element is itself
 * Serializable.
 */
package ptv.fc.model;

import java.io.Serializable;
import java.util.List;

public class SerializablePlayerDataItem implements Serializable {
  private static final long serialVersionUID = 1L;

  public List<PlayerProfileItem> mSectionedData;

  public String mSelectedId;
}
