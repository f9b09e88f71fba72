/*
 * Turns the gap between now and a past millisecond timestamp into a short English or German
 * string. Units are pushed onto a stack from seconds upward, then popped largest first, so the
 * stack size after each pop picks the unit suffix.
 */
package ch.quadera.mobile.commons.util;

import java.util.Locale;
import java.util.Stack;

/**
 * Formats a timestamp to some sort of "time ago" String representation
 */
public final class TimeAgoFormatter {

    /**
     * Formats a timestamp to some sort of "time ago" String representation
     *
     * @param timestamp - the "old" timestamp
     * @param locale    - Locale (currently only English and German supported)
     * @return formatted timestamp
     */
    public static String formatTimeAgo(long timestamp, Locale locale) {
        long ago = System.currentTimeMillis() - timestamp;
        Stack<Long> stack = new Stack<>();
        long second = ago / 1000;

        // At 60 seconds or fewer nothing is pushed and the result is "now". For example, 3725
        // seconds pushes 5, then 2, then 1, giving "1h 2m 5s ago".
        if (second > 60) {
            stack.push(second % 60);
            long minute = second / 60;
            if (minute > 60) {
                stack.push(minute % 60);
                long hour = minute / 60;
                // Hours are split into days only above 24, so exactly 24 hours stays as hours.
                if (hour > 24) {
                    stack.push(hour % 24);
                    long day = hour / 24;
                    stack.push(day);
                } else {
                    stack.push(hour);
                }
            } else {
                stack.push(minute);
            }
        }
        if (stack.size() > 0) {
            StringBuilder timeAgo = new StringBuilder();
            while (stack.size() > 0) {
                timeAgo.append(stack.pop());
                String letter = null;
                // Adding one to the remaining size gives the popped value's rank: 1 is seconds and
                // 4 is days.
                switch (stack.size()+1) {
                    case 1:
                        letter = (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) ? "sek." : "s";
                        break;
                    case 2:
                        letter = (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) ? "min." : "m";
                        break;
                    case 3:
                        letter = (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) ? "Std." : "h";
                        break;
                    case 4:
                        letter = (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) ? " Tag(e)" : " days";
                        break;
                }
                timeAgo.append(letter).append(" ");
            }
            // Each part already ends in a space, so the suffix follows it directly.
            timeAgo.append((locale.getLanguage().equals(Locale.GERMAN.getLanguage())) ? "alt" : "ago");
            return timeAgo.toString();
        } else {
            return (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) ? "jetzt" : "now";
        }
    }

}
