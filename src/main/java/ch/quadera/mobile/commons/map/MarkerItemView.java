/*
 * Holds one marker's inflated view together with its message, and fills that view's name, date and
 * contact image fields when bound.
 */
package ch.quadera.mobile.commons.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.revierMap.Message;

public final class MarkerItemView {

    /**
     * Names longer than 10 characters show their first 10 plus "...", so a 12-character name keeps
     * 10 characters and ends in dots; a name of exactly 10 characters shows unchanged.
     */
    private final int titleMaxLength = 10;

    private View view;
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void bind(View view, Message message) {
        this.view = view;
        this.message = message;

        TextView textView = null;
        // The messageName view is used without a null check, so every layout bound here needs it
        // whenever the message has a name.
        textView = (TextView) view.findViewById(R.id.messageName);
        if (message.getName() != null) {
            if (message.getName().length() <= titleMaxLength) {
                textView.setText(message.getName());
            } else {
                String tmpString = message.getName().substring(0, titleMaxLength);
                textView.setText(tmpString + "...");
            }

        }
        textView = (TextView) view.findViewById(R.id.messageDate);
        if (textView != null) {
            textView.setText(message.getDate());
        }

        ImageView imageView;
        imageView = (ImageView) view.findViewById(R.id.ContactImage);
        if (imageView != null) {
            byte[] image = message.getImageBytes();
            if (image != null) {
                // decodeByteArray returns null for bytes it cannot decode, which leaves the image
                // view without a bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public View getView() {
        return view;
    }
}
