/*
 * Serializable value object for one player: id, squad number, fore and surname, position,
 * thumbnail and image references, profile link and a favourite flag. Each value is set through its
 * own setter with no checks, and every field starts null or false.
 */
package ptv.fc.model;

import java.io.Serializable;

public class PlayerProfileItem implements Serializable {

  /**
   * Fixed at 1; these objects are serialized as the elements of the list held by
   * SerializablePlayerDataItem.
   */
  private static final long serialVersionUID = 1L;

  private String mId;

  /**
   * Kept as text exactly as set; nothing here parses it as a number.
   */
  private String mSquadNum;

  private String mForeName;

  private String mSurName;

  private String mPosition;

  private String mThumb;

  private String mImage;

  private String mProfileLink;

  /**
   * Defaults to false; written by setIsFavorite and read back by getmIsFavorite.
   */
  private boolean mIsFav;

  public void setId(String id) {
    mId = id;
  }

  public String getId() {
    return mId;
  }

  public void setSquadNum(String squadno) {
    mSquadNum = squadno;
  }

  public String getSquadNum() {
    return mSquadNum;
  }

  public void setForeName(String forename) {
    mForeName = forename;
  }

  public String getForeName() {
    return mForeName;
  }

  public void setSurName(String surname) {
    mSurName = surname;
  }

  public String getSurName() {
    return mSurName;
  }

  public void setPosition(String position) {
    mPosition = position;
  }

  public String getPosition() {
    return mPosition;
  }

  public void setThumb(String thumb) {
    mThumb = thumb;
  }

  public String getThumb() {
    return mThumb;
  }

  public void setImage(String image) {
    mImage = image;
  }

  public String getImage() {
    return mImage;
  }

  public void setProfileLink(String profilelink) {
    mProfileLink = profilelink;
  }

  public String getProfileLink() {
    return mProfileLink;
  }

  public void setIsFavorite(boolean isFav) {
    mIsFav = isFav;
  }

  public boolean getmIsFavorite() {
    return mIsFav;
  }

}
