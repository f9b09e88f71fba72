/*
 * Rebuilds a Message from a Parcel by reading its fields back one after another, and supplies
 * typed Message arrays for the parceling framework.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		Message message = new Message();

		// The read order must match the order the fields were written to the parcel; reading one
		// field out of step shifts every field after it.
		message.setSequenceNumber(source.readInt());
		message.setType(source.readInt());
		message.setRevierId(source.readInt());
		message.setName(source.readString());
		message.setDate(source.readString());
		message.setMessage(source.readString());
		message.setTimestamp(source.readLong());
		// Image bytes and coordinates use readValue, which stores a type tag with each value and
		// so can give back null; the class loader resolves the stored type.
		message.setImageBytes((byte[]) source.readValue(getClass()
		        .getClassLoader()));
		message.setLatitude((Double) source.readValue(getClass().getClassLoader()));
		message.setLongitude((Double) source.readValue(getClass().getClassLoader()));
		message.setImageUri(source.readString());
		message.setAlertDistance(source.readString());

		return message;
	}

	@Override
	public Object[] newArray(int size) {
		return new Message[size];
	}

}
