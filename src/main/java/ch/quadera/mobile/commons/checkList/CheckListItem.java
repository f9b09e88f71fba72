/*
 * Models one check list entry: a database row id, a list position, text fields, a state flag, a
 * timestamp and media paths. Instances come from the constructors, the setters, or
 * fromDelimitedString, which parses a ##-separated line; toDelimitedString writes the same field
 * order back. Parcelable support moves all eleven fields through a Parcel. Equality and hashing
 * depend on rowId alone.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class CheckListItem implements Parcelable {

    private int rowId;
    private int position;
    private String name;
    private String datum;
    private String alertTime;
    private String imagePath;
    private String videoPath;
    private int state;
    /**
     * Defaults to the creation time in milliseconds since the epoch. fromDelimitedString starts
     * from a fresh instance but always overwrites this value from the text.
     */
    private long timestamp = System.currentTimeMillis();
    private int ordinal;
    private String remarks;

    public CheckListItem() {
    }

    /**
     * Leaves ordinal at 0 and videoPath and remarks null; use the longer constructor or the
     * setters when those fields are needed.
     */
    public CheckListItem(final int rowId, 
                            final int position, 
                            final String name, 
                            final String datum, 
                            final int state, 
                            final long timestamp, 
                            final String alertTime,
                            final String imagePath) {
        this.rowId          = rowId;
        this.position       = position;
        this.name           = name;
        this.datum          = datum;
        this.state          = state;
        this.timestamp      = timestamp;
        this.alertTime      = alertTime;
        this.imagePath      = imagePath;
     }
    
    public CheckListItem(final int rowId, 
            final int position, 
            final String name, 
            final String datum, 
            final int state, 
            final long timestamp, 
            final String alertTime,
            final String imagePath,
            final int ordinal,
            final String videoPath,
            final String remarks) {
        this.rowId          = rowId;
        this.position       = position;
        this.name           = name;
        this.datum          = datum;
        this.state          = state;
        this.timestamp      = timestamp;
        this.alertTime      = alertTime;
        this.imagePath      = imagePath;
        this.ordinal        = ordinal;
        this.videoPath      = videoPath;
        this.remarks        = remarks;
     }

    /**
     * Erzeugt aus einem String ein neues CheckListItem, bei dem die einzelnen Felder
     * durch ##
     * getrennt sind.
     * Beispiel(<b>name ## datum ## status ## timestamp ## alertTime ## imagePath##ordinal##videoPath##Remarks</b>
     * , Die Trennzeichen (##) muessen
     * vorhanden sein.) Die einzelnen Felder dieses Strings werden in die Objekt
     * Variablen abgelegt.
     * Es wird ein neues <code>CheckListItem</code> Objekt erzeugt und zurueckgegeben.
     * 
     * @param dataStr
     *            CheckList String im oben beschriebenen Format
     * @return newCheckListItem, null wenn <data> ungueltig ist.
     */
    public static CheckListItem fromDelimitedString(final String dataStr) {

        // Stays null when the line has fewer than 7 parts, which is how callers see an invalid
        // line.
        CheckListItem checkListItem = null;
        try {
            // String.split drops trailing empty strings. A line written by toDelimitedString with
            // empty remarks therefore splits into 8 parts, and with empty videoPath and remarks
            // into 7; such lines land in the shorter branches and keep the missing fields null. A
            // name or path containing ## shifts every later field.
            String[] split = dataStr.split("##");
            // More than 9 parts are accepted and the extras are ignored. Example:
            // a##b##1##12345##al##img##2##v.jpg##note gives state 1, timestamp 12345, ordinal 2
            // and remarks note.
            if (split.length >= 9) {
                checkListItem = new CheckListItem();
                checkListItem.name = split[0];
                checkListItem.datum = split[1];
                // Integer.valueOf and Long.valueOf throw NumberFormatException for an empty or
                // non-numeric field, such as an empty state, so bad numbers end in an exception
                // rather than a null result.
                checkListItem.state = Integer.valueOf(split[2]);
                checkListItem.timestamp = Long.valueOf(split[3]);
                checkListItem.alertTime = split[4];
                checkListItem.imagePath = split[5];
                checkListItem.ordinal = Integer.valueOf(split[6]);
                checkListItem.videoPath = split[7];
                checkListItem.remarks = split[8];
            } else 
                if (split.length == 8) {
                checkListItem = new CheckListItem();
                checkListItem.name = split[0];
                checkListItem.datum = split[1];
                checkListItem.state = Integer.valueOf(split[2]);
                checkListItem.timestamp = Long.valueOf(split[3]);
                checkListItem.alertTime = split[4];
                checkListItem.imagePath = split[5];
                checkListItem.ordinal = Integer.valueOf(split[6]);
                checkListItem.videoPath = split[7];
            } else if (split.length == 7) {
                checkListItem = new CheckListItem();
                checkListItem.name = split[0];
                checkListItem.datum = split[1];
                checkListItem.state = Integer.valueOf(split[2]);
                checkListItem.timestamp = Long.valueOf(split[3]);
                checkListItem.alertTime = split[4];
                checkListItem.imagePath = split[5];
                checkListItem.ordinal = Integer.valueOf(split[6]);
            } else {
                // Fewer than 7 parts are only logged; no exception is raised and null is returned.
                Log.e("storeMessagesFileToDB", "File Format f\u00fcr Checkliste ist ung\u00fcltig, Anzahl Felder:"
                        + split.length);
            }
        } catch (NumberFormatException e) {
            Log.e("CheckListItem", "NumberFormatException:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Log.e("CheckListItem", "Exception:" + e.getMessage());
            throw e;
        }
        return checkListItem;
    }

    public final int getRowId() {
        return rowId;
    }

    public final void setRowId(final int rowId) {
        this.rowId = rowId;
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setDatum(final String datum) {
        this.datum = datum;
    }

//    Parcelable  
    public static final Parcelable.Creator CREATOR = new CheckListItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // This field order is the Parcel layout. Reading in any other order swaps values of the
        // same type, for example rowId with position.
        out.writeInt(this.rowId);
        out.writeInt(this.position);
        out.writeString(this.name);
        out.writeString(this.datum);
        out.writeInt(this.state);
        out.writeLong(this.timestamp);
        out.writeString(this.alertTime);
        out.writeString(this.imagePath);
        out.writeInt(this.ordinal);
        out.writeString(this.videoPath);
        out.writeString(this.remarks);
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(final int position) {
        this.position = position;
    }

    public final void setImagePath(final String imagePath) {
        this.imagePath = imagePath;
    }

    public final String getDatum() {
        return datum;
    }

    public final void setAlertTime(final String alertTime) {
        this.alertTime = alertTime;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    @Override
    protected Object clone() {
        // The class does not implement Cloneable, so Object.clone would throw; instead a new
        // instance is filled field by field. Strings are immutable, so sharing them keeps the copy
        // independent.
        CheckListItem theClone = new CheckListItem();
        theClone.rowId = rowId;
        theClone.position = position;
        theClone.name = name;
        theClone.datum = datum;
        theClone.state = state;
        theClone.timestamp = timestamp;
        theClone.alertTime = alertTime;
        theClone.imagePath = imagePath;
        theClone.ordinal = ordinal;
        theClone.videoPath = videoPath;
        theClone.remarks = remarks;
        return theClone;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CheckListItem other = (CheckListItem) obj;
        // Only rowId is compared. Two items with rowId 5 are equal even if their names and states
        // differ, and all items still at the default rowId 0 are equal to each other.
        if (this.rowId == other.rowId) {
            return true;
        }
        return false;
    }

    public final int getState() {
        return state;
    }

    public final void setOrdinal(final int ordinal) {
        this.ordinal = ordinal;
    }

    public final void setVideoPath(final String videoPath) {
        this.videoPath = videoPath;
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public final int getOrdinal() {
        return ordinal;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getAlertTime() {
        return alertTime;
    }

    public final String getVideoPath() {
        return videoPath;
    }

    @Override
    public int hashCode() {
        // Derived from rowId only, matching equals; for example, rowId 5 gives 36.
        return rowId + 31;
    }

    public final String getRemarks() {
        return remarks;
    }

    public final String getName() {
        return name;
    }

    /**
     * Inverse of fromDelimitedString, with fields in the same order. Null name, datum, alertTime,
     * imagePath, videoPath and remarks are written as empty strings.
     */
    public final String toDelimitedString() {
        final String nameStr = (name != null ? name : "");
        final String datumStr = (datum != null ? datum : "");
        final String videoStr = (videoPath != null ? videoPath : "");
        final String remarksStr = (remarks != null ? remarks : "");
        final String alertTimeStr = (alertTime != null ? alertTime : "");
        final String imageStr = (imagePath != null ? imagePath : "");
        // state, timestamp and ordinal are always written as numbers, so even a line with all text
        // fields empty, such as ####0##12345######0####, still splits back into 7 parts.
        return nameStr + "##" + datumStr + "##" + state + "##" + timestamp + "##" + alertTimeStr + "##" + imageStr + "##"
                + ordinal + "##" + videoStr + "##" + remarksStr;
    }

    @Override
    public String toString() {
        // Seven placeholders for seven arguments. %d takes the long timestamp, and %s prints null
        // references as null.
        return String.format(CheckListItem.class.getSimpleName()
                + " - timestamp: %d,  name: %s,  contents: %s, datum: %s , alertTime: %s  , imageUriEncodedPath: %s, videoUriEncodedPath: %s", timestamp, name, datum, alertTime, imagePath, videoPath, remarks);
    }

}
