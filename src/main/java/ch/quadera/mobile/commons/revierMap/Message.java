/*
 * Parcelable record of one map message: a sequence number, type, revier id, name, text, date,
 * timestamp, coordinates, image uri or bytes, and alert distance. Equality and hash code rest on
 * the sequence number alone. writeToParcel and the nested CREATOR write and read the fields in one
 * fixed order. getGeoPoint turns the coordinates into a cached microdegree GeoPoint, and
 * toDelimitedString flattens most fields into a "##"-separated line.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.maps.GeoPoint;

public class Message implements Parcelable {

    /**
     * Identity of the message: equals, hashCode, getId and setId all use it, and MarkerItemHandler
     * chooses a detail layout when it is above 0. The ten-argument constructor leaves it at 0.
     */
    private int sequenceNumber;

    private int type;

    private int revierId;

    private String name;

    private String message;

    private String date;

    /**
     * Defaults to the creation time; the ten-argument constructor replaces it with its millis
     * argument.
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Boxed so that a coordinate can be absent: toDelimitedString writes an empty field and the
     * parcel keeps the null, but getGeoPoint needs both values set.
     */
    private Double latitude;

    private Double longitude;

    /**
     * Cache filled by getGeoPoint; neither writeToParcel nor clone carries it, so a copy rebuilds
     * it on first use.
     */
    private transient GeoPoint geoPoint;

    private String imageUri;

    /**
     * Set only through setImageBytes or the parcel, never by a constructor.
     */
    private byte[] imageBytes;

    private String alertDistance;

    public Message() {

    }

    /**
     * The arguments do not set sequenceNumber or imageBytes, so these stay 0 and null.
     */
    public Message(int type, int revierId, String name, String message,
                   String date, long millis, Double latitude, Double longitude,
                   String imageString, String alertDistance) {
        super();

        this.type = type;
        this.revierId = revierId;
        this.name = name;
        this.message = message;
        this.date = date;
        this.timestamp = millis;
        this.latitude = latitude;
        this.longitude = longitude;
        this.imageUri = imageString;
        this.alertDistance = alertDistance;

    }

    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    public final void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public final int getRevierId() {
        return revierId;
    }

    public final void setRevierId(int revierId) {
        this.revierId = revierId;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getName() {
        return name;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    @Override
    protected Object clone() {
        // The copy gets every field except imageBytes and the cached geo point; it is equal to
        // this message because the sequence number is copied.
        Message message = new Message();
        message.setSequenceNumber(this.getSequenceNumber());
        message.setType(this.getType());
        message.setRevierId(this.getRevierId());
        message.setName(this.name);
        message.setMessage(this.message);
        message.setDate(this.date);
        message.setTimestamp(this.getTimestamp());
        message.setLatitude(this.getLatitude());
        message.setLongitude(this.getLongitude());
        message.setImageUri(this.getImageUri());
        message.setAlertDistance(this.getAlertDistance());
        return message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setAlertDistance(String alertDistance) {
        this.alertDistance = alertDistance;
    }

    @Override
    public boolean equals(Object obj) {
        // Two messages of the same class are equal exactly when their sequence numbers match. For
        // instance, two messages built with the ten-argument constructor both have 0 and compare
        // equal whatever their content.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Message other = (Message) obj;
        if (sequenceNumber != other.getSequenceNumber())
            return false;
        return true;
    }

    public final byte[] getImageBytes() {
        return this.imageBytes;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Depends only on sequenceNumber, consistent with equals; sequence number 7 gives 38.
        return prime + sequenceNumber;
    }

    public final String getDate() {
        return this.date;
    }

    public final GeoPoint getGeoPoint() {
        // Computed once and cached, so a later setLatitude or setLongitude does not move the
        // returned point. The int cast truncates toward zero: 47.123456789 becomes 47123456, and
        // -8.5000005 becomes -8500000.
        if (geoPoint == null) {
            geoPoint = new GeoPoint((int) (latitude * 1E6),
                    (int) (longitude * 1E6));
        }

        return geoPoint;
    }

    public final String getImageUri() {
        return this.imageUri;
    }

    public final String getAlertDistance() {
        return this.alertDistance;
    }

    public final int getType() {
        return this.type;
    }

    // Column names of DatabaseHandler: _id is sequenceNumber, revierId (the area) is type, typ
    // (the kind) is revierId, alertDistanz (the radius) is imageUri, imageUriEncodedPath (the
    // picture) is alertDistance, addedOn is timestamp.
    public final int getId() {
        return this.sequenceNumber;
    }

    public final void setId(int id) {
        this.sequenceNumber = id;
    }

    public final int getRevierKey() {
        return this.type;
    }

    public final int getTyp() {
        return this.revierId;
    }

    public final void setTyp(int typ) {
        this.revierId = typ;
    }

    public final String getDatum() {
        return this.date;
    }

    public final void setDatum(String datum) {
        this.date = datum;
    }

    public final String getMessageName() {
        return this.name;
    }

    public final void setMessageName(String messageName) {
        this.name = messageName;
    }

    public final void setAddedOn(long addedOn) {
        this.timestamp = addedOn;
    }

    public final String getAlertDistanz() {
        return this.imageUri;
    }

    public final void setAlertDistanz(String alertDistanz) {
        this.imageUri = alertDistanz;
    }

    /**
     * Writes the same field as setAlertDistanz.
     */
    public final void setProximityDistance(String proximityDistance) {
        this.imageUri = proximityDistance;
    }

    public final String getImageUriEncodedPath() {
        return this.alertDistance;
    }

    public final void setImageUriEncodedPath(String imageUriEncodedPath) {
        this.alertDistance = imageUriEncodedPath;
    }

    /**
     * Joins nine fields with "##" in the order revierId, name, message, date, timestamp, latitude,
     * longitude, imageUri, alertDistance, writing null as empty and leaving out sequenceNumber,
     * type and imageBytes. Example: revierId 2, name "A", timestamp 5 and all else null give
     * 2##A######5########.
     */
    public final String toDelimitedString() {
        return new StringBuilder().append(this.revierId).append("##")
                .append((this.name != null) ? this.name : "").append("##")
                .append((this.message != null) ? this.message : "").append("##")
                .append((this.date != null) ? this.date : "").append("##")
                .append(this.timestamp).append("##")
                .append((this.latitude != null) ? this.latitude : "").append("##")
                .append((this.longitude != null) ? this.longitude : "").append("##")
                .append((this.imageUri != null) ? this.imageUri : "").append("##")
                .append((this.alertDistance != null) ? this.alertDistance : "")
                .toString();
    }

    @Override
    public String toString() {
        // The first two labels follow the field names, while alertDistanz and imageUriEncodedPath
        // label imageUri and alertDistance; the last item only reports whether image bytes are
        // present.
        return String
                .format(new StringBuilder().append(Message.class.getSimpleName())
                        .append(" revierId: %d, ").append(" typ: %d, ")
                        .append("- name: %s, ").append(" timestamp: %d, ")
                        .append(" message: %s, ").append(" location: (%f,%f), ")
                        .append(" alertDistanz: %s, ").append(" imageUriEncodedPath: %s, ")
                        .append(" has image: %b").toString(),
                this.revierId, this.type, this.name, this.timestamp, this.message,
                this.latitude, this.longitude, this.imageUri,
                this.alertDistance, this.imageBytes != null);
    }

    /**
     * The Parcelable mechanism looks up this public static field by name to rebuild messages.
     */
    public static final Parcelable.Creator CREATOR = new MessageCreator();

    private static final class MessageCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel source) {
            Message data = new Message();

            // Reads must follow writeToParcel field by field, with date before message; swapping
            // any two reads would put values into the wrong fields or misread the parcel.
            data.sequenceNumber = source.readInt();
            data.type = source.readInt();
            data.revierId = source.readInt();
            data.name = source.readString();
            data.date = source.readString();
            data.message = source.readString();
            data.timestamp = source.readLong();
            // These three were written with writeValue, which records a type tag, so null image
            // bytes or coordinates come back as null.
            data.imageBytes = (byte[]) source.readValue(byte[].class.getClassLoader());
            data.latitude = (Double) source.readValue(Double.class.getClassLoader());
            data.longitude = (Double) source.readValue(Double.class
                    .getClassLoader());
            data.imageUri = source.readString();
            data.alertDistance = source.readString();

            return data;
        }

        @Override
        public Object[] newArray(int size) {
            return new Message[size];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sequenceNumber);
        dest.writeInt(this.type);
        dest.writeInt(this.revierId);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeString(this.message);
        dest.writeLong(this.timestamp);
        // writeValue, unlike a typed write, lets null values survive the round trip.
        dest.writeValue(this.imageBytes);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.imageUri);
        dest.writeString(this.alertDistance);

    }

}
