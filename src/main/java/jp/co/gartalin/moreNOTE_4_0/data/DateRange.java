/*
 * Holds a time span as two epoch-millisecond values and answers questions about it. The
 * constructor orders its two calendars so the stored start is never after the stored end. The
 * getters rebuild fresh Calendar objects in the default time zone from those values. The duration,
 * containment of the current time, overlap with another range and whether the span crosses a
 * calendar day are all computed from the stored pair. toString formats the start and the end with
 * two separate patterns.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * 日付範囲
 */
public class DateRange {

    /**
     * Epoch milliseconds; the constructor keeps start no later than end, and both fields are
     * final, so every method can rely on that order.
     */
    private final long start;
    private final long end;

    /**
     * コンストラクタ
     *
     * @param startDate 開始日
     * @param endDate    終了日
     */
    public DateRange(Calendar startDate, Calendar endDate) {
        // Arguments given in reverse order are swapped, e.g. a start of 5000 ms and an end of 2000
        // ms give start 2000 and end 5000; equal calendars take the else branch.
        if (startDate.after(endDate)) {
            this.start = endDate.getTimeInMillis();
            this.end = startDate.getTimeInMillis();
        } else {
            this.start = startDate.getTimeInMillis();
            this.end = endDate.getTimeInMillis();
        }
    }

    /**
     * Builds a new Calendar on each call, so a caller may modify the returned object without
     * changing this range.
     */
    public Calendar getStart() {
        Calendar result = null;
        try {
            result = Calendar.getInstance();
            result.setTimeInMillis(this.start);
        } catch (NoteNetworkException e) {
            result = null;
        }
        return result;
    }

    public Calendar getEnd() {
        Calendar result = null;
        try {
            result = Calendar.getInstance();
            result.setTimeInMillis(this.end);
        } catch (NoteNetworkException e) {
            result = null;
        }
        return result;
    }

    /**
     * The difference is never negative because start is no later than end; the result is null when
     * a DatatypeFactory cannot be created.
     */
    public Duration toDuration() {
        Duration result = null;
        try {
            result = DatatypeFactory.newInstance().newDuration(this.end - this.start);
        } catch (DatatypeConfigurationException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Both bounds are inclusive, so a range whose start or end equals the current millisecond
     * counts as containing now.
     */
    public boolean containsNow() {
        boolean result = false;
        try {
            long now = Calendar.getInstance().getTimeInMillis();
            if ((this.start <= now) && (now <= this.end)) {
                result = true;
            }
        } catch (NoteNetworkException e) {
        }
        return result;
    }

    /**
     * An inclusive test: ranges 0–100 and 100–200 overlap because they share 100, while 0–100 and
     * 101–200 do not.
     */
    public boolean overlaps(DateRange range) {
        boolean result = false;
        try {
            if ((this.start <= range.end) && (this.end >= range.start)) {
                result = true;
            }
        } catch (NoteNetworkException e) {
        }
        return result;
    }

    public boolean spansMultipleDays() {
        boolean result = false;
        try {
            Calendar start = getStart();
            Calendar end = getEnd();
            // Compares calendar fields rather than elapsed time, so 23:59 to 00:01 of the next day
            // counts as multiple days while 00:00 to 23:59 of one day does not; differing years
            // give true without comparing days.
            if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)
                    || end.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR) >= 1) {
                result = true;
            }
        } catch (NoteNetworkException e) {
        }
        return result;
    }


    @Override
    public String toString() {
        String result = null;
        try {
            // Both patterns come from StringLookup, one applied to the start and the other to the
            // end, and new formatters are built on every call.
            SimpleDateFormat shortFormatter = new SimpleDateFormat(StringLookup.endsWith("", 180));
            SimpleDateFormat longFormatter = new SimpleDateFormat(StringLookup.endsWith("", 87));
            StringBuilder builder = new StringBuilder();
            //開始時間部分
            builder.append(shortFormatter.format(this.getStart().getTime()));
            //区切り文字
            builder.append("");
            //終了時間部分
            builder.append(longFormatter.format(this.getEnd().getTime()));
            result = builder.toString();
        } catch (NoteNetworkException e) {
        }
        return result;
    }
}
