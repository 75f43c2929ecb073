// Stands in for the maker's ORM date type co.selrania.android.orm.type.ISO8601Date, which can't be had.
package co.selrania.android.orm.type;

import co.selrania.android.orm.serializer.core.SerializableTextFieldType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** An ISO 8601 date kept as the string it was read from. */
public class ISO8601Date {
    private final String mValue;

    public ISO8601Date(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }

    public static class ISO8601 {
        /**
         * Reads "2018-05-17T14:25:30+0000", also with "Z" or "+00:00", into a Calendar in the
         * device's zone. Null throws NullPointerException.
         */
        public static Calendar toCalendar(String iso) throws ParseException {
            String s = iso.replaceFirst("Z$", "+0000")
                    .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s));
            return calendar;
        }
    }

    public static class Serializer extends SerializableTextFieldType<ISO8601Date> {
        @Override
        public ISO8601Date deserialize(String value) {
            return new ISO8601Date(value);
        }

        @Override
        public String serialize(Object value) {
            return value.toString();
        }

        @Override
        public boolean canSerialize(Class<?> cls) {
            return ISO8601Date.class.equals(cls);
        }
    }
}
