package ch.quadera.mobile.commons.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** "Time ago" labels of the location list: each unit carries its own amount. */
public class TimeAgoFormatterTest {

    private static String ago(long seconds, Locale locale) {
        return TimeAgoFormatter.formatTimeAgo(System.currentTimeMillis() - seconds * 1000 - 500, locale);
    }

    @Test
    public void unitsOfTheLabel() {
        assertEquals("now", ago(30, Locale.ENGLISH));
        assertEquals("1m 30s ago", ago(90, Locale.ENGLISH));
        assertEquals("2h 5m 0s ago", ago(2 * 3600 + 5 * 60, Locale.ENGLISH));
        assertEquals("3 days 4h 0m 0s ago", ago(3 * 86400 + 4 * 3600, Locale.ENGLISH));
        assertEquals("1 Tag(e) 1Std. 0min. 0sek. alt", ago(86400 + 3600, Locale.GERMAN));
    }
}
