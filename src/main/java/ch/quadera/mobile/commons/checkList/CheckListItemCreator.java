/*
 * Rebuilds a CheckListItem from a Parcel by reading eleven fields in a fixed order. The code that
 * writes the parcel must use the same types in the same order, or every later field is read out of
 * place.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckListItemCreator implements Parcelable.Creator {
	  public Object createFromParcel(Parcel in) {
	   CheckListItem item = new CheckListItem();
	   item.setRowId(in.readInt());
	   item.setPosition(in.readInt());
	   item.setName(in.readString());
	   item.setDatum(in.readString());
	   item.setState(in.readInt());
	   item.setTimestamp(in.readLong());
	   item.setAlertTime(in.readString());
	   item.setImagePath(in.readString());
	   item.setOrdinal(in.readInt());
	   item.setVideoPath(in.readString());
	   item.setRemarks(in.readString());
	   return item;
	  }

	  /**
	   * Creates the typed array that Parcelable uses for arrays of these items.
	   */
	  public Object[] newArray(int size) {
	   return new CheckListItem[size];
	  }
	 }
