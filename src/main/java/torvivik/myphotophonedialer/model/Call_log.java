package torvivik.myphotophonedialer.model;

/**
 * One call of the phone's call log; type is "INCOMING", "OUTGOING" or "MISSED".
 */
public class Call_log {
    private final String name;
    private final String number;
    /**
     * Day and time are text already formatted in the device locale, not a timestamp.
     */
    private final String day;
    private final String time;
    /**
     * Also "" for any other kind of call.
     */
    private final String type;

    public Call_log(String name, String number, String day, String time, String type) {
        this.name = name;
        this.number = number;
        this.day = day;
        this.time = time;
        this.type = type;
    }

    /** The name cached with the call; null when the number was no contact's. */
    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
