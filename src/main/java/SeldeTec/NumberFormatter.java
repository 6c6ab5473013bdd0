package SeldeTec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// formats numbers by a decimal pattern, always with '.' as separator
class NumberFormatter {

    private final DecimalFormat format;

    NumberFormatter(String pattern) {
	format = new DecimalFormat(pattern,
	    DecimalFormatSymbols.getInstance(Locale.US));
    }

    String formatInt(int value) {
	return format.format(value);
    }

    String formatDouble(double value) {
	return format.format(value);
    }
}
