/*
 * A pingback package: target host and path, parameter maps to send, creation time, a retry budget
 * and a stored flag, with a day key used to merge packages created on the same day.
 */
package pingback4;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PbPackage {

    public long id;
    public String host;//host + path + 日期 用于合并相同包
    public String path;
    public int stored = 0;//是否被存储过
    /**
     * Retry budget; each failed delivery in PostMan subtracts one.
     */
    public int life = 5;
    public long createTime = System.currentTimeMillis();
    public List<Map<String, Object>> params = new ArrayList<>(1);

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own copy.
     */
    private static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault());
        }
    };

    /**
     * Year and day-of-year without padding, so the 32nd day yields the year followed by "-32"; it
     * follows the default time zone.
     */
    public String getDayKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public String toString() {
        return "PbPackage:id=" + id +
                ", life=" + life +
                ", createAt " + dateFormat.get().format(new Date(createTime)) +
                ", host=" + host +
                ", path=" + path +
                ", params=" + params;
    }

}
