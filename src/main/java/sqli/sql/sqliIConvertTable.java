/*
 * Picks a converter for a pair of Java classes and applies it to a value with a scale. get checks
 * its rules in order, so every String target takes ToString before any other rule, except a target
 * reached from byte[]. Numbers pass through BigDecimal, strings parse into dates, times and bytes,
 * and timestamps split or join. Each call to get builds a new converter object.
 */
package sqli.sql;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * The conversions setObject(int, Object, int, int) may apply between the classes that
 * setObject(int, Object) dispatches on: SQLI_CONVERT_TABLE.get(from, to) gives the converter, or
 * null where no conversion makes sense.
 */
interface sqliIConvertTable {
    ConvertTable SQLI_CONVERT_TABLE = new ConvertTable();

    final class ConvertTable {
        private static final List<Class> NUMBERS = List.of(Byte.class, Short.class, Integer.class,
            Long.class, Float.class, Double.class, BigDecimal.class);
        private static final List<Class> TIMES = List.of(Date.class, Time.class, Timestamp.class);

        Object get(Class from, Class to) {
            if (to == null) return null;
            if (to == String.class) return (from == byte[].class) ? null : new ToString();
            // Numbers convert among themselves, including to their own class, and from Boolean and
            // String. Boolean to Boolean matches no rule and gets null.
            if (NUMBERS.contains(to)
                && (NUMBERS.contains(from) || from == Boolean.class || from == String.class))
                return new ToNumber(to);
            if (to == Boolean.class && (NUMBERS.contains(from) || from == String.class))
                return new ToBoolean();
            if (from == String.class && (TIMES.contains(to) || to == byte[].class))
                return new FromString(to);
            if (from == Timestamp.class && (to == Date.class || to == Time.class)
                || (from == Date.class || from == Time.class) && to == Timestamp.class)
                return new BetweenTimes(to);
            return null;
        }
    }

    class ToString extends ConverterAdapter {
        public Object convert(Object value, int scale) {
            return value.toString();
        }
    }

    /**
     * Through BigDecimal: the scale applies to decimal targets, fractions are cut for integral
     * ones, and a value out of the target's range is refused.
     */
    class ToNumber extends ConverterAdapter {
        private final Class to;

        ToNumber(Class to) {
            this.to = to;
        }

        public Object convert(Object value, int scale) throws sqliException {
            try {
                BigDecimal d = (value instanceof Boolean)
                    ? (((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO)
                    : new BigDecimal(value.toString().trim());
                // Decimal targets take the requested scale with half-up rounding: 1.23456 at scale
                // 2 gives 1.23, and 1.235 gives 1.24.
                if (to == BigDecimal.class) return d.setScale(scale, RoundingMode.HALF_UP);
                if (to == Double.class) return d.doubleValue();
                if (to == Float.class) return d.floatValue();
                // Integral targets drop the fraction toward zero, so -2.9 becomes -2. The exact
                // conversions then throw ArithmeticException past the target's range, for example
                // 300 to Byte, and that becomes a sqliException.
                d = d.setScale(0, RoundingMode.DOWN);
                if (to == Long.class) return d.longValueExact();
                if (to == Integer.class) return d.intValueExact();
                if (to == Short.class) return d.shortValueExact();
                return d.byteValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new sqliException("cannot convert " + value + " to " + to.getName());
            }
        }
    }

    class ToBoolean extends ConverterAdapter {
        public Object convert(Object value, int scale) {
            // Strings follow Boolean.valueOf, so only true in any letter case gives true, and "1"
            // gives false. Numbers give true when they are not zero.
            if (value instanceof String) return Boolean.valueOf(((String) value).trim());
            return new BigDecimal(value.toString()).signum() != 0;
        }
    }

    class FromString extends ConverterAdapter {
        private final Class to;

        FromString(Class to) {
            this.to = to;
        }

        public Object convert(Object value, int scale) throws sqliException {
            // Dates and times parse the trimmed text in the forms yyyy-[m]m-[d]d, hh:mm:ss and
            // yyyy-[m]m-[d]d hh:mm:ss[.f...]. Bytes come from the untrimmed text in the platform's
            // default charset.
            String s = ((String) value).trim();
            try {
                if (to == Date.class) return Date.valueOf(s);
                if (to == Time.class) return Time.valueOf(s);
                if (to == Timestamp.class) return Timestamp.valueOf(s);
                return ((String) value).getBytes();
            } catch (IllegalArgumentException e) {
                throw new sqliException("cannot convert " + value + " to " + to.getName());
            }
        }
    }

    class BetweenTimes extends ConverterAdapter {
        private final Class to;

        BetweenTimes(Class to) {
            this.to = to;
        }

        public Object convert(Object value, int scale) {
            // A Date or Time becomes a Timestamp at the same epoch milliseconds. A Timestamp
            // converted to Date keeps its local date, so 2022-01-02 03:04:05 gives 2022-01-02.
            // Converted to Time, it keeps its local time of day.
            if (to == Timestamp.class) return new Timestamp(((java.util.Date) value).getTime());
            if (to == Date.class) return Date.valueOf(((Timestamp) value).toLocalDateTime().toLocalDate());
            return Time.valueOf(((Timestamp) value).toLocalDateTime().toLocalTime());
        }
    }
}
