package ch.quadera.mobile.commons.util;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * A GPS-Coordinate parser
 */
public final class CoordinateParser {

    /**
     * Parses a GPS coordinate string.<br/>
     * <code>
    30°0'00"N <br/>
    <br/>
    30d0'00"N <br/>
    <br/>
    30 0 00 N<br/>
    <br/>
    30.0.00 N<br/>
    <br/>
    30.5</code>
     @param coordinate - a string containing latitude/longitude (see examples in the description above)
     * @return 	If successful, returns a double value
     *                For latitude - from -90.0 to 0 means SOUTH;
     *                from 0 to 90.0 means NORTH.
     *                For longitude - from -180.0 to 0 means WEST;
     *                from 0 to 180.0 means EAST.
     * @throws ParseException if parsing failed
     */
    public static double parseCoordinate(String coordinate) throws ParseException {
        double result;
        String dir = "";
        /* degrees, minutes, seconds, and cardinal direction */
        if (coordinate.contains("°")) {
            String[] parts = coordinate.split("°");
            double degrees = Double.parseDouble(parts[0].trim());
            parts = parts[1].split("'");
            double minutes = Double.parseDouble(parts[0].trim());
            parts = parts[1].split("\"");
            double seconds = Double.parseDouble(parts[0].trim());
            dir = parts[1].trim();

            result = degrees + (minutes + seconds / 60) / 60;
            /* degrees, minutes, seconds, and cardinal direction with "d" as degree sign */
        } else if (!coordinate.contains(".") && coordinate.contains("d") && (coordinate.contains("N") || coordinate.contains("S") || coordinate.contains("W") || coordinate.contains("E"))) {
            String[] parts = coordinate.split("d");
            double degrees = Double.parseDouble(parts[0].trim());
            parts = parts[1].split("'");
            double minutes = Double.parseDouble(parts[0].trim());
            parts = parts[1].split("\"");
            double seconds = Double.parseDouble(parts[0].trim());
            dir = parts[1].trim();

            result = degrees + (minutes + seconds / 60) / 60;
            /* degrees, minutes, seconds and cardinal direction separated by spaces */
        } else if (!coordinate.contains(".") && (coordinate.contains("N") || coordinate.contains("S") || coordinate.contains("W") || coordinate.contains("E"))) {
            String[] parts = coordinate.split(" ");
            double degrees = Double.parseDouble(parts[0].trim());
            double minutes = Double.parseDouble(parts[1].trim());
            double seconds = Double.parseDouble(parts[2].trim());
            dir = parts[3].trim();

            result = degrees + (minutes + seconds / 60) / 60;
            /* degrees, minutes and seconds separated by dots, then a space and the cardinal direction */
        } else if (coordinate.contains(".") && (coordinate.contains("N") || coordinate.contains("S") || coordinate.contains("W") || coordinate.contains("E"))) {
            String[] parts = coordinate.split("\\.");
            double degrees = Double.parseDouble(parts[0].trim());
            double minutes = Double.parseDouble(parts[1].trim());
            parts = parts[2].split(" ");
            double seconds = Double.parseDouble(parts[0].trim());
            dir = parts[1].trim();
            result = degrees + (minutes + seconds / 60) / 60;
            /* signed degrees */
        } else if (coordinate.contains(".") && !(coordinate.contains("N") || coordinate.contains("S") || coordinate.contains("W") || coordinate.contains("E"))) {
            result = Double.parseDouble(coordinate.trim());
        } else {
            result = Double.parseDouble(coordinate.trim());
        }
        /* S = -1, W = -1, N = 1, E = 1 */
        if ("S".equals(dir) || "W".equals(dir)) {
            result = result * -1;
        }
        DecimalFormat df = new DecimalFormat("###.######");
        return df.parse(df.format(result)).doubleValue();
    }
}
