package SeldeTec;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class SeldeTec_2 extends Applet
				 implements ItemListener, AdjustmentListener {

/*---Parameters------------------------------------------------------*/

    private boolean percentMode = false;
    private String title = "";
    private String leftLabel = "";
    private String rightLabel = "";
    private int seriesCount = 0;
    private String legendNames = "";
    private String startDate = "";
    private String endDate = "";
    private int multiplier = 0;
    private int startTime = 0;
    private int endTime = 0;
    private int timeStep = 0;
    private int dataCount = 0;
    private String dataUrl = "";
    private String seriesTypeNames = "";

    // decoded text constants, not referenced elsewhere
    private final String spareTextOne = decodeString("");
    private final String spareTextTwo = decodeString("");
    private final String spareTextThree = decodeString("");
    private final String spareTextFour = decodeString("");
    private final String spareTextFive = decodeString("");
    private final String spareTextSix = decodeString("");
    private final String spareTextSeven = decodeString("");
    private final String spareTextEight = decodeString("");
    private final String spareTextNine = decodeString("");
    private final String spareTextTen = decodeString("");
    private final String spareTextEleven = decodeString("");
    private final String spareTextTwelve = decodeString("");
    private final String spareTextThirteen = decodeString("");
    private final String spareTextFourteen = decodeString("");
    private final String spareTextFifteen = decodeString("");
    private final String spareTextSixteen = decodeString("");

    // compact date lists, eight digits per date
    private String fromDateParam = null;
    private final String spareTextSeventeen = decodeString("");
    private String toDateParam = null;
    boolean useDateRange = false;

    // overall layout
    private static final long scaleUnit = 100L;
    // most separate values we can display
    private static final int maxCheckedCells = 32;
    // most complete columns we can display on screen at once
    private static final int maxColumns = 6;
    private static final int minutesPerDay = 1440;
    private static final int minutesPerHour = 60;
    private static final int hoursPerDay = 24;
    // fonts & font metrics
    private Font smallFont;
    private FontMetrics smallFontMetrics;
    private Font boldAxisFont;
    private FontMetrics boldTitleFontMetrics;
    private Font boldTitleFont;
    private FontMetrics boldAxisFontMetrics;
    private Font titleFont;
    private FontMetrics titleFontMetrics;
    private Font axisFont;
    private FontMetrics axisFontMetrics;
    private Font tickFont;
    private FontMetrics tickFontMetrics;
    private Font legendFont;
    private FontMetrics legendFontMetrics;
    private Font subtitleFont;
    private FontMetrics subtitleFontMetrics;
    private Font valueFont;
    private FontMetrics valueFontMetrics;
    private Font tableFont;
    private FontMetrics tableFontMetrics;

    // layout
    Dimension appletSize;
    Rectangle contentBounds;
    Rectangle chartArea;
    Point titlePos, subtitlePos;
    Rectangle legendArea;
    Rectangle legendInnerArea;
    Rectangle scrollBounds;
    int legendRowGap = 2;

    // intermediate data
    // checkboxes for series visibility
    private Checkbox[] seriesCheckboxes = null;
    // type of data for each series
    private int[] seriesTypes = null;
    private int[] segmentValues = null;
    private int[] segmentTimes = null;
    private float[][] dataValues = null;
    private float leftMax = 0;
    private float rightMax = 0;
    private int visibleCount = 0;
    private int checkedCount = 0;
    // bounds of the displayed columns
    private Rectangle[] columnBounds = null;
    private Scrollbar scrollBar;
    private int firstVisible = 0;
    private int selectedIndex = -1;
    private boolean layoutDone = false;
    private boolean valueClipped = false;
    private GregorianCalendar startCalendar, endCalendar;
    // label displayed below chart title
    private String rangeLabel = "";

    // colors
    // colors for series
    private static final int colorPaletteSize = 16;
    private Color[] seriesColors = {

	// brighter colors first
	new Color(0, 255, 0), new Color(0, 0, 255),
	new Color(255, 0, 255), new Color(0, 255, 255),
	new Color(255, 0, 0), new Color(255, 255, 0),

	// darker colors
	new Color(128, 0, 0), new Color(0, 128, 0),
	new Color(128, 128, 0), new Color(0, 0, 128),
	new Color(0, 128, 128), new Color(128, 0, 128),

	// shades of gray
	new Color(192, 192, 192), new Color(128, 128, 128),
	new Color(255, 255, 255), new Color(0, 0, 0) };

    // draws a break marker on the time axis
    void drawTimeMarker(Graphics g, int x) {
	Color currentColor = g.getColor();
	g.setColor(Color.lightGray);
	int leftX = x-2, rightX = x+2,
	    y = chartArea.y + chartArea.height - 1;
	g.drawLine(leftX, y, rightX, y);
	leftX = x - 4 - 2;
	rightX = x + 4 - 2;
	int yHigh = y + 4, yLow = y - 4;
	g.setColor(Color.white);
	g.drawLine(leftX, yHigh, rightX, yLow);
	leftX += 5;
	rightX += 5;
	g.drawLine(leftX, yHigh, rightX, yLow);
	g.setColor(Color.gray);
	leftX -= 4;
	rightX -= 4;
	g.drawLine(leftX, yHigh, rightX, yLow);
	leftX += 5;
	rightX += 5;
	g.drawLine(leftX, yHigh, rightX, yLow);
	g.setColor(currentColor);
    }

    public void stop() {
    }

    void drawLeftAxisLabels(Graphics g) {
	if (leftMax == 0) return;
	int bottom = drawWrappedText(g, leftLabel,
	    contentBounds.x,
	    chartArea.y);
	g.setFont(tickFont);
	String s;

	// draw some tick labels
	float step = leftMax / (percentMode ? 5 : 10);
	int i = 1;
	do {
	    if (percentMode) {
		// reverse order for percent charts
		if (i < 5) {
		    s = "" + formatScaled(leftMax - i * step);
		} else if (i > 5) {
		    s = "" + formatScaled((i - 5) * step);
		// center line is blank
		} else {
		    s = "";
		}
	    // other charts start at zero at the bottom
	    } else {
		s = formatScaled(step * i);
	    }

	    int xs = rightAlignX(s, tickFontMetrics, chartArea.x - 5);
	    int baseY = valueToY(i) + tickFontMetrics.getAscent()/2 - 1;

	    // stop before overlapping the axis label
	    if (baseY - tickFontMetrics.getAscent() <= bottom) {
		return;
	    }
	    g.drawString(s, xs, baseY);
	} while (++i < 10);
    }

    void drawRightAxisLabels(Graphics g) {
	int rightDigits = 0;
	if (rightMax == 0) return;
	for (int i = 0;  i < seriesCount;  ++i) {
	    if (seriesTypes[i] == 2) {
		rightDigits = 1;
		break;
	    }
	}

	// axis label
	int xs = chartArea.x + chartArea.width + 5;
	int bottom = drawWrappedText(g, rightLabel, xs, chartArea.y);

	g.setFont(tickFont);
	String s;

	// draw some tick labels
	float step = rightMax / (percentMode ? 5 : 10);
	int i = 1;
	do {
	    if (percentMode) {

		// reverse order for percent charts
		if (i < 5) {
		    s = "";
		    if (rightDigits != 0) {
			s += formatScaled(rightMax - i*step);
		    } else {
			s += formatValue(rightMax - i*step);
		    }
		} else if (i > 5) {
		    s = "";
		    if (rightDigits != 0) {
			s += formatScaled((i - 5) * step);
		    } else {
			s += formatValue((i - 5) * step);
		    }
		// center line
		} else if (rightDigits != 0) {
		    s = "";
		} else {
		    s = decodeString("");
		}
	    // other charts start at zero at the bottom
	    } else if (rightDigits != 0) {
		s = formatScaled(step * i);
	    } else {
		s = formatValue(step * i);
	    }
	    int baseY = valueToY(i) + tickFontMetrics.getAscent()/2 - 1;

	    // stop before overlapping the axis label
	    if (baseY - tickFontMetrics.getAscent() <= bottom) {
		return;
	    }
	    g.drawString(s, xs, baseY);
	} while (++i < 10);
    }

    // draws word-wrapped text starting at specified
    // coordinates, one token per line.
    // returns the baseline of the last line drawn
    int drawWrappedText(Graphics g, String text, int x, int y) {
	g.setFont(axisFont);
	StringTokenizer words = new StringTokenizer(text, " ");
	while (words.hasMoreTokens()) {
	    String word = words.nextToken();

	    if (words.hasMoreTokens()) word += "";
	    g.drawString(word, x, y);

	    // increase y for next word
	    if (words.hasMoreTokens()) y += axisFontMetrics.getHeight();
	}
	return y;
    }

    // returns next token from string tokenizer as a float
    private float parseFloatToken(StringTokenizer st) {
	return Float.parseFloat(st.nextToken());
    }

/*---ItemListener interface---------------------------------------*/

    public void itemStateChanged(ItemEvent e) {
	int oldVisibleCount = visibleCount;
	float oldLeftMax = leftMax;
	float oldRightMax = rightMax;

	// check maximums, numbers of separate values
	updateScrollRange();

	repaintPlot();

	// number of displayed columns changed
	if (oldVisibleCount != visibleCount) {
	    repaintAxisLabels();
	}

	// axes scaled to new maximums
	if (oldLeftMax != leftMax) {
	    repaintLeftAxis();
	}
	if (oldRightMax != rightMax) {
	    repaintRightAxis();
	}

	// redraw table of values
	repaint(legendInnerArea.x+1, legendInnerArea.y+1,
		legendInnerArea.width-2, legendInnerArea.height-2);
    }

/*---Internal methods------------------------------------------------*/

    // formats a number of minutes from midnight as a 12-hour time string
    String formatTime(int minuteCount) {
	int minuteOfHour = minuteCount % minutesPerHour;
	int hourOfDay = minuteCount / minutesPerHour;
	String suffixLabel = decodeString("|\u000c");
	if (hourOfDay == 0) {
	    hourOfDay = hoursPerDay / 2;
	} else if (hourOfDay == hoursPerDay / 2) {
	    suffixLabel = decodeString("m\u000c");
	} else if (hourOfDay > hoursPerDay / 2) {
	    hourOfDay -= hoursPerDay / 2;
	    suffixLabel = decodeString("m\u000c");
	}
	NumberFormatter hourFormat =
	    new NumberFormatter(decodeString("-"));
	NumberFormatter minuteFormat =
	    new NumberFormatter(decodeString("'Q|"));
	return hourFormat.formatInt(hourOfDay) +
	    minuteFormat.formatInt(minuteOfHour) +
	    suffixLabel;
    }

    // draws axes, labels, and data
    void drawDataSeries(Graphics g) {

	// border around chart
	int zeroX;
	drawBox(g, chartArea, 1, false, Color.black, 0);
	int i;
	Color currentColor = g.getColor();
	g.setColor(Color.gray);
	i = 1;
	do {

	    // subdivisions of chart
	    zeroX = chartArea.x + 1;
	    int maxX = zeroX + chartArea.width - 3;
	    int y = valueToY(i);

	    // slightly more prominent line at zero level of
	    // percent charts
	    g.setColor(percentMode && i == 5 ? Color.black
	     : Color.gray);
	    g.drawLine(zeroX, y, maxX, y);
	} while (++i < 10);
	g.setColor(currentColor);

	// if no data, stop after drawing chart and background lines
	if (dataCount == 0) {
	    return;
	}

	// initialize left position and width of first column
	zeroX = columnBounds[0].x;
	int columnWidth = columnBounds[0].width;

	// layout displayable columns
	for (int columnIndex = 0;
	 columnIndex < visibleCount;
	 ++columnIndex) {
	    int segmentIndex = firstVisible + columnIndex;
	    drawSegmentMarkers(g, segmentIndex,
		zeroX, columnWidth);
	    drawColumnHeader(g, segmentIndex, zeroX, columnWidth);
	    drawBars(g, segmentIndex, zeroX, columnWidth);
	    zeroX += columnWidth;
	}

	// mark selected column
	if (selectedIndex >= firstVisible &&
	 selectedIndex < firstVisible + visibleCount) {
	    currentColor = g.getColor();
	    g.setColor(Color.black);
	    int selectedCol = selectedIndex - firstVisible;
	    g.drawRect(columnBounds[selectedCol].x+1,
		columnBounds[selectedCol].y+1,
		columnBounds[selectedCol].width-2,
		columnBounds[selectedCol].height-3);
	    g.setColor(currentColor);
	}
    }

    // returns scaled value in pixels
    // sets valueClipped if the value exceeds the chart height
    int valueToPixels(int seriesIndex, int segmentIndex) {
	valueClipped = false;
	float maxValue = seriesTypes[seriesIndex] == 0 ? leftMax : rightMax;
	int scaledBarHeight = percentMode ? chartArea.height/2 : chartArea.height;
	scaledBarHeight -= 2;
	float pixels = dataValues[segmentIndex][seriesIndex]
	 * scaledBarHeight / maxValue;
	if (Math.abs(pixels) > scaledBarHeight) {
	    pixels = scaledBarHeight * (pixels < 0 ? -1 : 1);
	    valueClipped = true;
	} else if (pixels != 0 && Math.abs(pixels) < scaledBarHeight - 1) {
	    pixels += pixels < 0 ? -2 : 2;
	}
	return (int)pixels;
    }

    // draws a bevelled rectangle
    protected void drawBox(Graphics g,
     Rectangle bounds,
     int bevel, boolean raised,
     Color oppositeColor,
     int truncate) {
	drawBevelBox(g, bounds.x, bounds.y,
	 bounds.width, bounds.height,
	 bevel, raised, oppositeColor, truncate);
    }

    // draws a bevelled rectangle using the constituent coordinates
    protected void drawBevelBox(
     Graphics g, int x, int y,
     int width, int height,
     int bevel, boolean raised,
     Color oppositeColor,
     int truncate) {

	// skip boxes two pixels high or less
	if (height <= 2)  return;
	int rightX = x + width - 1;
	int bottomY = y + height - 1;
	Color currentColor = g.getColor();

	if (raised) {

	    // draw inner edge with white
	    g.setColor(Color.white);
	    g.drawLine(x+bevel-1, bottomY-bevel+1, x+bevel-1,
	     y+bevel-1);
	    if ((truncate & 1) != 1)  g.drawLine(x+bevel-1, y+bevel-1,
		rightX-bevel+1, y+bevel-1);

	    // draw bevel, darker on south and east to represent shadow
	    if (bevel > 1) {
		g.setColor(Color.darkGray);
		for (int i = 1;  i < bevel;  ++i) {
		    g.drawLine(x+i, bottomY-i, rightX-i, bottomY-i);
		    g.drawLine(rightX-i, bottomY-i, rightX-i, y+i-1);
		}
	    }

	    // final outer edge
	    g.setColor(oppositeColor);
	    if ((truncate & 2) != 2)
	     g.drawLine(x, bottomY, rightX, bottomY);
	    g.drawLine(rightX, bottomY, rightX, y);

	// invert 3d
	} else {

	    // invert bevel, lighter on south and east
	    // to represent light coming from north and west
	    if (bevel > 1) {
		g.setColor(Color.darkGray);
		for (int i = 0;  i < bevel-1;  ++i) {
		    g.drawLine(x+i, bottomY-i-1,
		     x+i, y+i);
		    g.drawLine(x+i, y+i, rightX, y+i);
		}
		g.setColor(Color.lightGray);
		for (int i = 1;  i < bevel;  ++i) {
		    g.drawLine(x+i, bottomY-i,
		     rightX-i, bottomY-i);
		    g.drawLine(rightX-i, bottomY-i,
		     rightX-i, y+i-1);
		}
	    }

	    g.setColor(oppositeColor);
	    g.drawLine(x+bevel-1, bottomY-bevel, x+bevel-1, y+bevel-1);
	    g.drawLine(x+bevel-1, y+bevel-1,
	     rightX-bevel+1, y+bevel-1);

	    g.setColor(Color.white);
	    g.drawLine(x, bottomY, rightX, bottomY);
	    g.drawLine(rightX, bottomY, rightX, y);
	}
	g.setColor(currentColor);
    }

    // repaints areas above and below chart
    // for full repaint of axis labels
    void repaintAxisLabels() {
	int fontSpace = 2*valueFontMetrics.getHeight();
	int chartTopY = chartArea.y;
	int x = chartArea.x;
	int width = chartArea.width;
	repaint(x, chartTopY-fontSpace-5, width, fontSpace);
	x -= 10;
	int chartBottomY = chartArea.y + chartArea.height + 5;
	width += 20;
	repaint(x, chartBottomY, width, fontSpace);
    }

    // formats long value, with an exponent
    // in multiples of three when necessary
    String formatLargeNumber(long largeValue) {
	String s;
	if (largeValue >= 1000 * 10) {
	    long x = largeValue / 1000;

	    // figure out exponent
	    int exp = 3;
	    while (x >= 1000) {
		x /= 1000;
		exp += 3;
	    }
	    s = Long.toString(x);
	    s += "";
	    s += Integer.toString(exp);
	} else {
	    s = Long.toString(largeValue);
	}
	return s;
    }

    // allocates space for each column,
    // dividing chart area horizontally
    void layoutColumns() {

	// nothing to do before layout or without columns
	if (chartArea == null || visibleCount == 0) {
	    return;
	}

	// inset first column and set appropriate column width
	int zeroX = chartArea.x + 10;
	int columnWidth =
	    (chartArea.width - 20) / visibleCount;
	int i = 0;

	// position each column
	do {
	    columnBounds[i].x = zeroX;
	    columnBounds[i].y = chartArea.y;
	    columnBounds[i].width = columnWidth;
	    columnBounds[i].height = chartArea.height;
	    ++i;
	    zeroX += columnWidth;
	} while (i < visibleCount);
    }

    // returns a GregorianCalendar corresponding
    // to month, day and year in passed string
    GregorianCalendar parseDate(String dateString) {
	StringTokenizer st = new StringTokenizer(dateString, "/");
	int m = Integer.parseInt(st.nextToken()) - 1;
	int d = Integer.parseInt(st.nextToken());
	int y = Integer.parseInt(st.nextToken());
	return new GregorianCalendar(y, m, d);
    }

    // draws a dashed line between two endpoints of equal x coordinates
    void drawDashedLine(Graphics g, int x, int minY, int maxY,
     Color color) {
	Color oldColor = g.getColor();
	g.setColor(color);
	int gapLength = 4;
	int pixelsPerBlock = 2;
	for (int y = minY;  y + pixelsPerBlock < maxY;
	  y += gapLength) {
	    g.drawLine(x, y, x, y+pixelsPerBlock);
	}
	g.setColor(oldColor);
    }

    void drawLegend(Graphics g) {

	// box around legend and table
	drawBox(g, legendArea, 1, true, Color.black, 0);

	g.setFont(legendFont);
	StringTokenizer names = new StringTokenizer(legendNames, ",");
	int legendLeftX = legendArea.x + 24;
	int legendY = legendArea.y + 10;
	int rowHeight = legendFontMetrics.getHeight() + legendRowGap;

	// short, wide box in first row
	Rectangle colorSwatch = new Rectangle(
	    legendLeftX,
	    legendY + legendFontMetrics.getHeight() - 8,
	    15, 8);
	int i = 0;
	while (names.hasMoreTokens()) {
	    drawFilledBox(g, colorSwatch, 1, true,
	     seriesColors[i%colorPaletteSize],
	     Color.darkGray,
	     0);
	    colorSwatch.y += rowHeight;
	    g.drawString(names.nextToken(),
		legendLeftX+colorSwatch.width+4,
		legendY + legendFontMetrics.getHeight());
	    legendY += rowHeight;
	    ++i;
	}

	// inset area for table of values under selected column
	drawFilledBox(g, legendInnerArea, 1, false,
	 Color.lightGray, Color.black, 0);
	if (dataCount == 1 || selectedIndex != -1 &&
	 selectedIndex >= firstVisible &&
	 selectedIndex < firstVisible + visibleCount) {
	    int row, x, y, seriesIndex;
	    String s;
	    row = dataCount == 1 ? 0 : selectedIndex;
	    Color colorBeforeTable = g.getColor();
	    g.setFont(tableFont);
	    y = legendArea.y + 10;
	    for (seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
		if (seriesTypes[seriesIndex] == 0 ||
		  seriesTypes[seriesIndex] == 2) {
		    s = formatScaled(dataValues[row][seriesIndex]);
		} else {
		    s = formatHundredths(dataValues[row][seriesIndex]);
		}

		// percent scale
		if (percentMode &&
		 dataValues[row][seriesIndex] > 0)  s = "" + s;
		x = legendInnerArea.x
		    + legendInnerArea.width
		    - tableFontMetrics.stringWidth(s)
		    - 5;

		// draw in black if button checked,
		// grey otherwise
		g.setColor(
		    seriesCheckboxes[seriesIndex].getState() ?
		     Color.black :
		     Color.gray);
		g.drawString(s, x, y+legendFontMetrics.getHeight());
		y += rowHeight;
	    }
	    g.setColor(colorBeforeTable);
	}
    }

    public void start() {
    }

/*---Applet information-------------------------------------------*/

    public String getAppletInfo() {
	return decodeString(
	    "");

    }

/*---Repaint methods--------------------------------------------------*/

    // repaint data and lines, but not labels or legend
    void repaintPlot() {
	repaint(chartArea.x, chartArea.y,
	 chartArea.width, chartArea.height);
    }

    // draws the day line above the chart,
    // with markers and labels at beginning or end of days
    void drawSegmentMarkers(Graphics g, int segmentIndex,
     int zeroX,
     int columnWidth) {

	// day line only for charts with steps shorter than a day
	if (timeStep == 0
	    || timeStep == minutesPerDay) {
	    return;
	}

	// gap columns only where they separate different days
	if (segmentValues[segmentIndex] == -1 &&
	    segmentValues[segmentIndex-1] !=
	    segmentValues[segmentIndex+1]) {
	    return;
	}

	// draw a line indicating the beginning and end of a day,
	// plus the specific date
	int labelY = chartArea.y - 5;
	int y = labelY - valueFontMetrics.getAscent()/2;
	Color colorBeforeHeader = g.getColor();
	g.setColor(Color.gray);
	g.drawLine(zeroX, y, zeroX+columnWidth, y);
	boolean drawStartMarker = false;

	// first segment
	if (segmentIndex == 0) {
	    drawStartMarker = true;

	// new day
	} else if (segmentValues[segmentIndex]
	  != segmentValues[segmentIndex-1]) {
	    drawStartMarker = true;

	    // gap within the same day
	    if (segmentValues[segmentIndex] == -1
	     && segmentValues[segmentIndex-1]
	     == segmentValues[segmentIndex+1]) {
		drawStartMarker = false;

	    // same day continues after a preceding gap
	    } else if (segmentValues[segmentIndex-1] == -1
	   && segmentValues[segmentIndex]
	   == segmentValues[segmentIndex-2]) {
		drawStartMarker = false;
	    }
	}
	if (drawStartMarker) {
	    g.drawLine(zeroX, y-3, zeroX, y+3);
	}

	boolean drawEndMarker = false;

	// last segment
	if (segmentIndex == dataCount - 1) {
	    drawEndMarker = true;

	// next segment is another day
	} else if (segmentValues[segmentIndex]
	  != segmentValues[segmentIndex+1]) {
	    drawEndMarker = true;

	    // gap within the same day
	    if (segmentValues[segmentIndex] == -1
	     && segmentValues[segmentIndex-1]
	     == segmentValues[segmentIndex+1]) {
		drawEndMarker = false;

	    // same day continues after a following gap
	    } else if (segmentValues[segmentIndex+1] == -1
	   && segmentValues[segmentIndex]
	   == segmentValues[segmentIndex+2]) {
		drawEndMarker = false;
	    }
	}

	if (drawEndMarker) {
	    g.drawLine(zeroX+columnWidth, y-3, zeroX+columnWidth, y+3);
	}

	// day continues to the left of the visible columns
	boolean drawLeftArrow = false;
	if (segmentIndex == firstVisible) {
	    if (segmentIndex > 0
	     && (segmentValues[segmentIndex]
	      == segmentValues[segmentIndex-1]
	    || (segmentValues[segmentIndex-1] == -1
		&& segmentValues[segmentIndex]
		== segmentValues[segmentIndex-2])))

		drawLeftArrow = true;
	}
	if (drawLeftArrow) {

	    // triangle for arrow head pointing left
	    g.fillPolygon(new int[] {zeroX, zeroX, zeroX-4},
		new int[] {y-4, y+4, y}, 3);
	}

	// day continues to the right of the visible columns
	boolean drawRightArrow = false;
	if (segmentIndex == firstVisible+visibleCount-1) {
	    if (segmentIndex != dataCount-1 && (segmentValues[segmentIndex]
	      == segmentValues[segmentIndex+1]
	  || (segmentValues[segmentIndex+1] == -1
		&& segmentValues[segmentIndex]
		== segmentValues[segmentIndex+2])))

		drawRightArrow = true;
	}
	if (drawRightArrow) {

	    // triangle for arrow head pointing right
	    g.fillPolygon(
		new int[] {zeroX+columnWidth, zeroX+columnWidth,
		zeroX+columnWidth+4},
		new int[] {y-4, y+4, y}, 3);
	}
	g.setColor(colorBeforeHeader);

	// label only where a day begins or continues from the left
	if (drawStartMarker || drawLeftArrow) {
	    g.setFont(valueFont);
	    String s = formatDayLabel(segmentValues[segmentIndex],
		false);
	    int labelWidth = valueFontMetrics.stringWidth(s);
	    int labelX = centerOffset(zeroX, columnWidth, labelWidth);
	    int prefixWidth = valueFontMetrics.stringWidth(decodeString(""));

	    // prefix label if percentages are displayed
	    if (percentMode) {
		s = decodeString("") + s;
	    }

	    // wipe out day line behind the label
	    Color currentColor = g.getColor();
	    g.setColor(Color.lightGray);
	    g.fillRect(labelX - prefixWidth - 2,
	      labelY-valueFontMetrics.getAscent(),
		labelWidth + prefixWidth + 4,
		valueFontMetrics.getAscent());
	    g.setColor(currentColor);
	    g.drawString(s, labelX-prefixWidth, labelY);
	    if (percentMode) {
		s = formatDayLabel(segmentValues[segmentIndex], true);
		labelWidth = valueFontMetrics.stringWidth(s);
		labelX = centerOffset(zeroX, columnWidth, labelWidth);
		prefixWidth = valueFontMetrics.stringWidth(decodeString(""));
		g.drawString(decodeString("") + s, labelX-prefixWidth,
		    labelY - valueFontMetrics.getHeight());
	    }
	}
    }

    // formats month, day and year of a calendar
    String formatDate(GregorianCalendar calendar, boolean alternate) {
	String month = new NumberFormatter(decodeString("-Q"))
	    .formatInt(calendar.get(Calendar.MONTH) + 1);
	String day = new NumberFormatter(decodeString("-Q"))
	    .formatInt(calendar.get(Calendar.DAY_OF_MONTH));
	String year = new NumberFormatter(decodeString("-Q|C"))
	    .formatInt(calendar.get(Calendar.YEAR));
	return month + "/" + day + "/" + year;
    }

    // formats the date of a day index, either from the date lists
    // or as an offset from the start or end date
    String formatDayLabel(int dayIndex, boolean alternate) {
	if (useDateRange) {
	    GregorianCalendar calendar;
	    if (alternate) {
		calendar = parseCompactDate(toDateParam, dayIndex);
	    } else {
		calendar = parseCompactDate(fromDateParam, dayIndex);
	    }
	    return formatDate(calendar, false);
	}
	Calendar calendar = alternate ? endCalendar : startCalendar;
	return formatDate(new GregorianCalendar(
	    calendar.get(Calendar.YEAR),
	    calendar.get(Calendar.MONTH),
	    calendar.get(Calendar.DAY_OF_MONTH) + dayIndex), false);
    }

    // returns x at which text of given width is centered in bounds
    int centerX(Rectangle bounds, int textWidth) {
	return bounds.x + bounds.width / 2 - textWidth / 2;
    }

    // returns x at which text of given width is centered
    // in a span starting at leftX
    int centerOffset(int leftX, int spanWidth, int textWidth) {
	return leftX + spanWidth / 2 - textWidth / 2;
    }

    // formats a hundredths value for the right axis
    String formatValue(float hundredthCents) {
	NumberFormatter f;
	if ((percentMode && rightMax >= 500) ||
	 (!percentMode && rightMax >= 1000))
	    return formatScaled(hundredthCents / 100);
	if (rightMax < 100)
	    f = new NumberFormatter(decodeString("-O|C"));
	else
	    f = new NumberFormatter(decodeString("-O|"));
	return f.formatDouble(hundredthCents / 100.0) + "";
    }

    // draw chart title and range label below it
    void drawTitles(Graphics g) {
	g.setFont(titleFont);
	g.drawString(title, titlePos.x, titlePos.y);
	if (rangeLabel.length() > 0) {
	    g.setFont(subtitleFont);
	    g.drawString(rangeLabel, subtitlePos.x, subtitlePos.y);
	}
    }

    // parses the date at the given index of a list of
    // eight-digit year, month, day dates
    private GregorianCalendar parseCompactDate(String compactDate,
     int index) {
	int dateStart = index * 8;
	int year = Integer.parseInt(
	    compactDate.substring(dateStart, dateStart + 4));
	int month = Integer.parseInt(compactDate.substring(
	    dateStart + 4, dateStart + 6))
	    - 1;
	int day = Integer.parseInt(
	    compactDate.substring(dateStart + 6, dateStart + 8));
	return new GregorianCalendar(year, month, day);
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
	int oldFirstVisible = firstVisible;
	firstVisible = scrollBar.getValue();

	// keep selection on screen if it scrolled out at an edge
	if (firstVisible > oldFirstVisible) {
	    if (selectedIndex == oldFirstVisible) {
		selectedIndex = firstVisible;
	    }
	} else if (firstVisible < oldFirstVisible) {
	    if (selectedIndex == oldFirstVisible + visibleCount-1) {
		selectedIndex = firstVisible + visibleCount-1;
	    }
	}

	// entire plot scrolls
	repaintPlot();
	repaintAxisLabels();

	// redraw table of values
	repaint(legendInnerArea.x+1, legendInnerArea.y+1,
		legendInnerArea.width-2, legendInnerArea.height-2);
    }

    int rightAlignX(String s, FontMetrics fm, int rightSide) {
	return rightSide - fm.stringWidth(s);
    }

/*---Constructor--------------------------------------------------------*/

    public SeldeTec_2() {

	// ensure that processMouseEvent() gets called
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void paint(Graphics g) {
	initLayout(g);

	// paint background
	Color currentColor = g.getColor();
	g.setColor(Color.lightGray);
	g.fillRect(0, 0, appletSize.width, appletSize.height);
	g.setColor(currentColor);

	// raised frame around applet
	drawBevelBox(g, 0, 0, appletSize.width, appletSize.height,
		     2, true, Color.black, 0);

	// draw each major unit of user interface through
	// a corresponding method
	drawTitles(g);
	drawLeftAxisLabels(g);
	drawRightAxisLabels(g);
	drawDataSeries(g);
	drawLegend(g);
	drawBox(g, scrollBounds, 1, false, Color.black, 0);
    }

    public void initLayout(Graphics g) {
	if (layoutDone)  return;

	// load fonts
	smallFont = new Font(decodeString(""), Font.PLAIN, 11);
	smallFontMetrics = g.getFontMetrics(smallFont);
	boldTitleFont = new Font(decodeString(""), Font.BOLD, 12);
	boldTitleFontMetrics = g.getFontMetrics(boldTitleFont);
	boldAxisFont = new Font(decodeString(""), Font.BOLD, 11);
	boldAxisFontMetrics = g.getFontMetrics(boldAxisFont);
	titleFont = boldTitleFont;
	titleFontMetrics = boldTitleFontMetrics;
	axisFont = boldAxisFont;
	axisFontMetrics = boldAxisFontMetrics;
	tickFont = smallFont;
	tickFontMetrics = smallFontMetrics;
	legendFont = boldAxisFont;
	legendFontMetrics = boldAxisFontMetrics;
	subtitleFont = smallFont;
	subtitleFontMetrics = smallFontMetrics;
	valueFont = smallFont;
	valueFontMetrics = smallFontMetrics;
	tableFont = smallFont;
	tableFontMetrics = smallFontMetrics;

	appletSize = getSize();

	// frame inside window
	contentBounds = new Rectangle(
	    0, 0,
	    appletSize.width,
	    appletSize.height);
	contentBounds.grow(-10, -10);
	legendArea = new Rectangle(
	    contentBounds.x + contentBounds.width - 124 - 60,
	    contentBounds.y + 60,
	    184, 200);
	chartArea = new Rectangle(
	    contentBounds.x + 45,
	    legendArea.y,
	    legendArea.x - 45 - (contentBounds.x + 45),
	    legendArea.height);
	scrollBounds = new Rectangle(
	    chartArea.x,
	    contentBounds.y + contentBounds.height - 20,
	    chartArea.width,
	    18);
	titlePos = new Point(
	    centerX(chartArea,
		titleFontMetrics.stringWidth(title)),
	    contentBounds.y + titleFontMetrics.getHeight());
	subtitlePos = new Point(
	    centerX(chartArea,
		subtitleFontMetrics.stringWidth(rangeLabel)),
	    titlePos.y + subtitleFontMetrics.getHeight());

	// default row height plus vertical padding
	int requestedHeight = 10+10 + seriesCount
	 * (legendFontMetrics.getHeight() + legendRowGap);

	// grow height down to the bottom of the scrollbar if needed
	if (legendArea.height < requestedHeight) {
	    legendArea.height = scrollBounds.y + scrollBounds.height
		- legendArea.y;
	}

	// no row padding if needed
	if (legendArea.height < requestedHeight) {
	    legendRowGap = 0;
	    requestedHeight = 10+10 + seriesCount
	     * (legendFontMetrics.getHeight() + legendRowGap);
	}

	// grow box up to top of content if needed
	if (legendArea.height < requestedHeight) {
	    legendArea.height += legendArea.y - contentBounds.y;
	    legendArea.y = contentBounds.y;
	}

	// negative padding and smaller font if needed
	if (legendArea.height < requestedHeight) {
	    legendRowGap = -3;
	    legendFont = smallFont;
	    legendFontMetrics = smallFontMetrics;
	}

	// series values for currently selected column
	legendInnerArea = new Rectangle(
	    legendArea.x + legendArea.width
	    - 60, legendArea.y + 9,
	    55, requestedHeight-20+5);

	// check boxes
	for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
	    seriesCheckboxes[seriesIndex].setBounds(
		legendArea.x + 10,
		legendArea.y + 10 +
		legendFontMetrics.getHeight() - 9 +
		seriesIndex *
		(legendFontMetrics.getHeight() + legendRowGap),
		10, 10);
	}
	legendInnerArea.height
	    = legendArea.y + 10 +
	    legendFontMetrics.getHeight() - 9 +
	    seriesCount
	    * (legendFontMetrics.getHeight() + legendRowGap)
	    - legendInnerArea.y + 2;

	// scrollbar
	scrollBounds.grow(-1, -1);
	scrollBar.setBounds(scrollBounds);
	scrollBounds.grow(1, 1);

	layoutColumns();

	layoutDone = true;
    }

    public void processMouseEvent(MouseEvent e) {
	super.processMouseEvent(e);
	if (e.getID() != MouseEvent.MOUSE_PRESSED) {
	    return;
	}

	// which column, if any, did user select?
	int x = e.getX();
	int y = e.getY();

	// no interaction for plots of one column
	if (dataCount == 1)
	    return;

	// check only displayed columns
	boolean columnSelected = false;
	int columnIndex;
	for (columnIndex = 0; columnIndex < visibleCount; columnIndex++) {
	    if (columnBounds[columnIndex].contains(x, y)) {
		columnSelected = true;
		break;
	    }
	}

	// a column was hit, or a previous selection is cleared
	if (columnSelected || selectedIndex != -1) {

	    // remove marker from previous column
	    // if we are scrolled to display it
	    if (selectedIndex >= firstVisible &&
	     selectedIndex < firstVisible + visibleCount) {
		int colIndex = selectedIndex - firstVisible;
		repaint(
		    columnBounds[colIndex].x, columnBounds[colIndex].y,
		    columnBounds[colIndex].width, columnBounds[colIndex].height);
	    }

	    if (columnSelected) {
		selectedIndex = firstVisible + columnIndex;

		// draw new marker
		repaint(
		    columnBounds[columnIndex].x, columnBounds[columnIndex].y,
		    columnBounds[columnIndex].width,
		    columnBounds[columnIndex].height);
	    } else {
		selectedIndex = -1;
	    }

	    // redraw values
	    repaint(legendInnerArea.x+1, legendInnerArea.y+1,
		    legendInnerArea.width-2, legendInnerArea.height-2);
	}
    }

    public String[][] getParameterInfo() {
	return new String[][] {
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""), decodeString(""), decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""), decodeString(""), decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""), decodeString(""), decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")},
	    {decodeString(""),
	     decodeString(""),
	     decodeString("")}
	};
    }

    public void destroy() {
    }

    void repaintLeftAxis() {
	int x = contentBounds.x;
	int y = chartArea.y - axisFontMetrics.getHeight();
	int width = chartArea.x - x;
	int height = chartArea.height + axisFontMetrics.getHeight();
	repaint(x, y, width, height);
    }

    // draws the dashed column line and the label below a column
    void drawColumnHeader(Graphics g, int segmentIndex, int leftX, int columnWidth) {
	int y;
	String s;

	g.setFont(valueFont);
	y = chartArea.y + chartArea.height + valueFontMetrics.getHeight();

	// steps shorter than a day: time labels centered on column lines
	if (timeStep != 0 &&
	    timeStep != minutesPerDay) {
	    drawDashedLine(g, leftX, chartArea.y + 2,
		chartArea.y + chartArea.height - 1,
		Color.gray);
	    s = formatTime(segmentTimes[segmentIndex] % minutesPerDay);
	    g.drawString(s, leftX - valueFontMetrics.stringWidth(s) / 2, y);

	    // gap column
	    if (segmentValues[segmentIndex] == -1
		   && segmentIndex < firstVisible + visibleCount) {
		drawTimeMarker(g, leftX + columnWidth / 2);
	    }

	    // also draw line and time at the right edge of the last column
	    if (segmentIndex == firstVisible + visibleCount - 1) {
		drawColumnHeader(g, segmentIndex + 1,
		    leftX + columnWidth, 0);
	    }

	// daily level
	} else {
	    drawDashedLine(g, leftX, chartArea.y + 2,
		chartArea.y + chartArea.height - 1,
		Color.gray);

	    // gap column
	    if (segmentValues[segmentIndex] == -1) {
		drawTimeMarker(g, leftX + columnWidth / 2);

	    // two date labels if percentages are displayed
	    } else if (percentMode) {
		s = formatDayLabel(segmentValues[segmentIndex],
		    true);
		int x = centerOffset(leftX, columnWidth,
		    valueFontMetrics.stringWidth(s));
		int prefixWidth = valueFontMetrics.stringWidth(decodeString(""));
		g.drawString(decodeString("") + s, x - prefixWidth,
		    y);
		s = formatDayLabel(segmentValues[segmentIndex], false);
		x = centerOffset(leftX, columnWidth,
		    valueFontMetrics.stringWidth(s));
		prefixWidth = valueFontMetrics.stringWidth(decodeString(""));
		g.drawString(decodeString("") + s, x - prefixWidth,
		    y + valueFontMetrics.getHeight());
	    } else {
		s = formatDayLabel(segmentValues[segmentIndex], false);
		g.drawString(s,
		    centerOffset(leftX, columnWidth,
			valueFontMetrics.stringWidth(s)), y);
	    }

	    // also draw line at the right edge of the last column
	    if (segmentIndex == firstVisible + visibleCount - 1) {
		drawDashedLine(g, leftX + columnWidth, chartArea.y + 2,
		    chartArea.y + chartArea.height - 1,
		    Color.gray);
	    }
	}
    }

    void repaintRightAxis() {
	int x = chartArea.x + chartArea.width + 1;
	int y = chartArea.y - axisFontMetrics.getHeight();
	int width = legendArea.x - x;
	int height = chartArea.height + axisFontMetrics.getHeight();
	repaint(x, y, width, height);
    }

    // ensures that the proper number of columns is displayed,
    // checking seriesCheckboxes to determine the number of series,
    // and rescales both axes
    void updateScrollRange() {

	// count checked boxes to determine which series will be charted
	checkedCount = 0;
	for (int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex) {
	    if (seriesCheckboxes[seriesIndex].getState())
		++checkedCount;
	}

	// start with the most columns allowed and reduce
	// until the maximum number of checked cells is not exceeded
	visibleCount = Math.min(maxColumns, dataCount);
	while (checkedCount * visibleCount > maxCheckedCells) {
	    --visibleCount;
	}

	// at least one column always displayed
	visibleCount = visibleCount > 1 ? visibleCount : 1;

	// reset scrollbar parameters
	int itemsBeforeVisible = firstVisible;
	firstVisible = Math.max(0, dataCount - visibleCount);

	// keep previous position if still in range
	firstVisible = Math.min(firstVisible, itemsBeforeVisible);
	scrollBar.setValues(firstVisible, visibleCount, 0, dataCount);

	scrollBar.setBlockIncrement(visibleCount);

	// scale chart elements vertically
	leftMax = computeAxisMax(decodeString(""));
	rightMax = Math.max(computeAxisMax(decodeString("m\u0013%\u0010\u000f")),
		computeAxisMax(decodeString("t\u000f(\u0016\u0012")));
	layoutColumns();
    }

    // returns number of digits to left of decimal point, minus one,
    // for floating value
    int countIntegerDigits (float x) {
	int digits = 0;
	while (x >= 10) {
	    x /= 10;
	    ++digits;
	}
	return digits;
    }

    // formats as decimal, or with an exponent in multiples of three,
    // depending on magnitude of value
    String formatScaled(float x) {
	boolean negative = false;
	if (x < 0) {
	    x = -x;
	    negative = true;
	}
	String s;
	if (x < 10 * 1000) {
	    NumberFormatter f = new NumberFormatter(decodeString("-OoP"));
	    s = f.formatDouble(x);
	} else {
	    int digitCount = 3;
	    while (x >= 1000 * 1000) {
		x /= 1000;
		digitCount += 3;
	    }
	    String pattern;
	    if (x < 10 * 1000) {
		pattern = decodeString("-O|C");
		if (x % 10 >= 5) {
		    x -= 5;
		}
	    } else if (x < 100 * 1000) {
		pattern = decodeString("-O|");
		if (x % 100 >= 50) {
		    x -= 50;
		}
	    } else {
		pattern = decodeString("-");
		if (x % 1000 >= 500) {
		    x -= 500;
		}
	    }
	    NumberFormatter f = new NumberFormatter(pattern);
	    s = f.formatDouble(x / 1000.0);
	    s += "e";
	    s += Integer.toString(digitCount);
	}
	if (negative)
	    s = "-" + s;
	return s;
    }

    String formatHundredths(float x) {
	if (Math.abs(x) >= 10 * 1000) {
	    return formatScaled(x / 100) + "";
	} else {
	    NumberFormatter f =
		new NumberFormatter(decodeString("-O|C"));
	    return f.formatDouble(x/100.0) + "";
	}
    }

    // returns y of the given horizontal grid line
    int valueToY(int lineIndex) {
	return chartArea.y + chartArea.height - 1 -
	 lineIndex * 20;
    }

    // draws a bevelled rectangle filled with a color
    protected void drawFilledBox(Graphics g,
      Rectangle bounds,
      int bevel, boolean raised,
      Color fillColor,
      Color edgeColor,
      int truncate) {
	drawFilledBevelBox(g, bounds.x, bounds.y,
	 bounds.width, bounds.height,
	 bevel, raised, fillColor, edgeColor, truncate);
    }

    protected void drawFilledBevelBox(Graphics g,
      int x, int y, int width, int height,
      int bevel, boolean raised,
      Color fillColor,
      Color edgeColor,
      int truncate) {

	// paint background first
	Color currentColor = g.getColor();
	g.setColor(fillColor);
	g.fillRect(x, y, width, height);
	g.setColor(currentColor);
	drawBevelBox(g, x, y, width, height,
		     bevel, raised, edgeColor, truncate);
    }

    // reads parameters and series data
    public void init() {

	// flags
	String percentParam = getParameter(decodeString("m\u0004>\u0010\u000fs\u0015"));
	if (percentParam != null)  percentMode
	    = Boolean.parseBoolean(percentParam);

	// strings
	String titleParam = getParameter(decodeString("i\u00088\u001f\u000f"));
	if (titleParam != null)  title = titleParam;
	String leftLabelParam = getParameter(decodeString("q\u0004*\u0007&|\u0003)\u001f"));
	if (leftLabelParam != null)  leftLabel = leftLabelParam;
	String rightLabelParam = getParameter(decodeString("o\u0008+\u001b\u001eQ\u0000.\u0016\u0006"));
	if (rightLabelParam != null)  rightLabel = rightLabelParam;
	String seriesCountParam = getParameter(decodeString("n\u0004>\u001a\u000fn\"#\u0006\u0004i"));
	if (seriesCountParam != null)
	    seriesCount = Integer.parseInt(seriesCountParam);
	String legendNamesParam = getParameter(decodeString("q\u0004+\u0016\u0004y"));
	if (legendNamesParam != null)  legendNames = legendNamesParam;

	// dates
	String fromDateListParam = getParameter(decodeString("{\u0013#\u001e.|\u0015)\u0000"));
	if (fromDateListParam != null) {
	    fromDateParam = fromDateListParam;
	    startCalendar = parseCompactDate(fromDateParam, 0);
	}
	String toDateListParam = getParameter(decodeString("i\u000e\u0008\u0012\u001ex\u0012"));
	if (toDateListParam != null) {
	    toDateParam = toDateListParam;
	    endCalendar = parseCompactDate(toDateParam, 0);
	}
	if (fromDateParam != null && toDateParam != null) {
	    useDateRange = true;
	}
	String startDateParam = getParameter(decodeString("n\u0015-\u0001\u001eY\u00008\u0016"));
	if (startDateParam != null) {
	    startDate = startDateParam;
	    startCalendar = parseDate(startDateParam);
	}
	String endDateParam = getParameter(decodeString("x\u000f(7\u000bi\u0004"));
	if (endDateParam != null) {
	    endDate = endDateParam;
	    endCalendar = parseDate(endDateParam);
	}

	// times
	String multiplierParam = getParameter(decodeString("p\u0014 \u0007\u0003m\r%\u0016\u0018"));
	if (multiplierParam != null)  multiplier =
	    Integer.parseInt(multiplierParam);
	String startTimeParam = getParameter(decodeString("n\u0015-\u0001\u001eI\u0008!\u0016"));
	if (startTimeParam != null)  startTime =
	    Integer.parseInt(startTimeParam);
	String endTimeParam = getParameter(decodeString("x\u000f('\u0003p\u0004"));
	if (endTimeParam != null)  endTime =
	    Integer.parseInt(endTimeParam);
	String timeStepParam = getParameter(decodeString("i\u0008!\u00169i\u0004<"));
	if (timeStepParam != null)  timeStep =
	    Integer.parseInt(timeStepParam);
	String dataCountParam = getParameter(decodeString("y\u00008\u0012)r\u0014\"\u0007"));
	if (dataCountParam != null)  dataCount =
	    Integer.parseInt(dataCountParam);

	// data
	String seriesTypeNamesParam = getParameter(decodeString("n\u0004>\u001a\u000fn55\u0003\u000fn"));
	if (seriesTypeNamesParam != null)
	    seriesTypeNames = seriesTypeNamesParam;

	// range label below the title
	if (timeStep == 0) {
	    if (multiplier > 1) {
		rangeLabel = ""
		 + String.valueOf(multiplier)
		 + decodeString("=\u0005-\n\u0019");

		if (endTime > 0) {
		    rangeLabel += decodeString("1A") + formatTime(startTime)
			+ decodeString("=\u0015#S") + formatTime(endTime);
		}
		rangeLabel += "";
	    } else if (endTime > 0) {
		rangeLabel = ""
		    + formatTime(startTime)
		    + decodeString("=\u0015#S") + formatTime(endTime)
		    + "";
	    }
	} else if (timeStep == minutesPerDay) {
	    if (endTime > 0)
		rangeLabel = "" + formatTime(startTime)
		    + decodeString("=\u0015#S") + formatTime(endTime)
		    + "";
	}

	// visible columns
	columnBounds = new Rectangle[maxColumns];
	int boxIndex = 0;
	do {

	    // position and size will be initialized later for the visible subset
	    columnBounds[boxIndex] = new Rectangle(0, 0, 0, 0);
	} while (++boxIndex < maxColumns);

	// types of data for each series
	seriesTypes = new int[seriesCount];
	StringTokenizer typeNames = new StringTokenizer(
	    seriesTypeNames, ",");
	for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
	    String seriesType = typeNames.nextToken();
	    seriesTypes[seriesIndex] =
		seriesType.equalsIgnoreCase(decodeString("m\u0013%\u0010\u000f")) ?
		 1 :
		 seriesType.equalsIgnoreCase(decodeString("t\u000f(\u0016\u0012")) ?
		 2 :
		 0;
	}

	// room for a gap column before each data line
	segmentValues = new int[2*dataCount];
	segmentTimes = new int[2*dataCount+1];
	dataValues = new float[2*dataCount][seriesCount];
	int segmentIndex = 0;

	// walk up to the enclosing frame
	for (Component c = this; !(c instanceof Frame); c = c.getParent()) {
	}

	String dataUrlParam = getParameter(decodeString("y\u00008\u0012?o\r"));

	if (dataUrlParam == null) {

	    // read values from numbered parameters
	    for (int lineIndex = 0;
	      lineIndex < dataCount;
	      ++lineIndex) {

		String dataLine = getParameter(
		  decodeString("y\u00008\u0012") +
		  Integer.toString(lineIndex));
		StringTokenizer tokens =
		    new StringTokenizer(dataLine, ", ");

		// parse parameter into its constituent numbers
		for (int dataCol = 0;  dataCol < seriesCount+2;  ++dataCol) {
		    String token = tokens.nextToken();
		    switch (dataCol) {
		    case 0:
			segmentValues[segmentIndex] = Integer.parseInt(token);
			break;
		    case 1:
			segmentTimes[segmentIndex] = Integer.parseInt(token);

			// insert a gap column where times are not consecutive
			if ((timeStep != 0
			  && timeStep != minutesPerDay)
			  && (lineIndex > 0)
			  && (((segmentValues[segmentIndex-1]
			    == segmentValues[segmentIndex])
			    &&
			    (segmentTimes[segmentIndex-1] + timeStep
			    != segmentTimes[segmentIndex]))
			  || (segmentValues[segmentIndex-1]
			    != segmentValues[segmentIndex]
			    && (segmentTimes[segmentIndex-1] + timeStep
			    != minutesPerDay
			    || segmentTimes[segmentIndex] != 0)))) {
			    segmentValues[segmentIndex+1]
			     = segmentValues[segmentIndex];
			    segmentTimes[segmentIndex+1]
			     = segmentTimes[segmentIndex];
			    segmentValues[segmentIndex] = -1;
			    segmentTimes[segmentIndex]
			     = segmentTimes[segmentIndex-1] + timeStep;
			    ++segmentIndex;
			}
			break;
		    default:
			dataValues[segmentIndex][dataCol-2]
			 = Float.parseFloat(token);
		    }
		}
		++segmentIndex;
	    }

	// same parsing for data read from a delimited stream
	} else {

	    // open stream relative to the document base
	    dataUrl = dataUrlParam;
	    try (BufferedReader dataIn =
		    new BufferedReader(
			new InputStreamReader(
			    new URL(getDocumentBase(), dataUrl).openStream()))) {
		StreamTokenizer st = new StreamTokenizer(dataIn);

		// recognize numbers
		st.parseNumbers();

		// comma delimits values
		st.whitespaceChars(',', ',');

		st.eolIsSignificant(false);

		// allow comments in the data file
		st.slashSlashComments(true);

		st.quoteChar('"');

		// read data values into arrays
		boolean finished = false;
		for (int lineIndex = 0;
		 lineIndex < dataCount;
		 ++lineIndex) {
		    for (int dataCol = 0;  dataCol < seriesCount+2;  ++dataCol) {
			int token = st.nextToken();
			if (token == StreamTokenizer.TT_EOF) {
			    finished = true;
			    break;
			}
			switch (dataCol) {
			case 0:
			    if (token == StreamTokenizer.TT_WORD) {
				segmentValues[segmentIndex]
				    = Integer.parseInt(st.sval);
			    } else {
				segmentValues[segmentIndex]
				    = (int)st.nval;
			    }
			    break;
			case 1:
			    if (token == StreamTokenizer.TT_WORD) {
				segmentTimes[segmentIndex]
				    = Integer.parseInt(st.sval);
			    } else {
				segmentTimes[segmentIndex]
				    = (int)st.nval;
			    }

			    // insert a gap column where times are not consecutive
			    if ((timeStep != 0
			      && timeStep != minutesPerDay)
			      && (lineIndex > 0)
			      && (((segmentValues[segmentIndex-1]
				== segmentValues[segmentIndex])
				&&
				(segmentTimes[segmentIndex-1] + timeStep
				!= segmentTimes[segmentIndex]))
			      || (segmentValues[segmentIndex-1]
				!= segmentValues[segmentIndex]
				&& (segmentTimes[segmentIndex-1]
				+ timeStep
				!= minutesPerDay
				|| segmentTimes[segmentIndex] != 0)))) {
				segmentValues[segmentIndex+1]
				 = segmentValues[segmentIndex];
				segmentTimes[segmentIndex+1]
				 = segmentTimes[segmentIndex];
				segmentValues[segmentIndex] = -1;
				segmentTimes[segmentIndex]
				 = segmentTimes[segmentIndex-1] + timeStep;
				++segmentIndex;
			    }
			    break;
			default:
			    if (token == StreamTokenizer.TT_WORD) {
				dataValues[segmentIndex][dataCol-2]
				    = Float.parseFloat(st.sval);
			    } else {
				dataValues[segmentIndex][dataCol-2]
				    = (float)st.nval;
			    }
			}
		    }
		    if (finished)
			break;
		    ++segmentIndex;
		}
	    } catch (MalformedURLException netError) {
		new Label(decodeString(""));
	    } catch (IOException netError) {
		new Label(decodeString(""));
	    }
	}
	dataCount = segmentIndex;

	// time of the entry following the last one
	segmentTimes[dataCount] = dataCount > 0 ?
	 segmentTimes[dataCount-1] + timeStep : 0;

	// create series selection
	seriesCheckboxes = new Checkbox[seriesCount];
	setLayout(null);
	for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
	    Checkbox checkbox = seriesCheckboxes[seriesIndex] = new Checkbox();
	    add(checkbox);
	    checkbox.setState(true);
	    checkbox.addItemListener(this);
	}

/*---Create scrollbar-----------------------------------------------------*/

	add(scrollBar = new Scrollbar(Scrollbar.HORIZONTAL));
	scrollBar.addAdjustmentListener(this);
	updateScrollRange();

	if (dataCount > 1) {
	    selectedIndex = 0;
	}
    }

    // returns a rounded axis maximum for the checked series of a type
    float computeAxisMax(String seriesTypeName) {
	int seriesType;
	if (seriesTypeName.equalsIgnoreCase(decodeString("m\u0013%\u0010\u000f"))) {
	    seriesType = 1;
	} else
	if (seriesTypeName.equalsIgnoreCase(decodeString("t\u000f(\u0016\u0012"))) {
	    seriesType = 2;
	} else {
	    seriesType = 0;
	}
	float max = -1;
	for (int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex) {
	    if (seriesTypes[seriesIndex] == seriesType &&
	     seriesCheckboxes[seriesIndex].getState()) {
		for (int segmentIndex = 0; segmentIndex < dataCount; ++segmentIndex) {
		    max = Math.max(max, Math.abs(
		     dataValues[segmentIndex][seriesIndex]));
		}
	    }
	}
	if (max == -1)  return 0;

	// small maximums get a fixed minimum scale
	if (percentMode ? max <= 5 : max <= 10)
	    return percentMode ? 5 : 10;
	int logValue = countIntegerDigits(max);
	float power = max <= Math.pow(10, logValue) ?
	 max :
	 (long)Math.pow(10, logValue + 1);
	float axisMax;
	if (max <= power/5) {
	    axisMax = power/5;
	} else if (max <= power/2) {
	    axisMax = power/2;
	} else {
	    axisMax = power;
	}
	return axisMax;
    }

    // draws the bars of the checked series for one column
    void drawBars(Graphics g,
      int segmentIndex,
      int xPos, int width) {

	// no bars if all series were deselected
	if (checkedCount == 0)  return;

	// no bars in gap columns
	if (segmentValues[segmentIndex] == -1) {
	    return;
	}

	// bars share three quarters of the column width, centered
	int columnSpacePixels = width * 3/4;
	xPos += (width - columnSpacePixels)/2;
	int barNumber = 1;
	int columnLeftX = 0;

	int seriesIndex;
	int columnRightX = 0;

	for (seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
	    if (seriesCheckboxes[seriesIndex].getState()) {
		columnLeftX =
		    columnRightX > 0 ?
		    columnRightX :
		    xPos;
		columnRightX =
		     xPos + barNumber++ * columnSpacePixels/checkedCount;
		int barWidth = columnRightX - columnLeftX + 1;

		int scaledHeight = valueToPixels(seriesIndex, segmentIndex);
		int truncate = 0;

		// omit bar edges: 1 top, 2 bottom, 3 both
		if (valueClipped) {
		    truncate = 3;
		} else if (scaledHeight > 0) {
		    truncate = 2;
		} else {
		    truncate = 1;
		}
		if (percentMode) {

		    // bars grow up or down from the central axis
		    drawFilledBevelBox(g, columnLeftX,
			chartArea.y + chartArea.height/2
			 + (scaledHeight > 0 ? -(scaledHeight + 1) : 0),
			barWidth, Math.abs(scaledHeight),
			1, true, seriesColors[seriesIndex%colorPaletteSize],
			Color.gray, truncate);
		} else {

		    // negative values drawn as a flat line on the axis
		    if (scaledHeight < 0) {
			scaledHeight = -1;
		    }
		    drawFilledBevelBox(g, columnLeftX,
			chartArea.y + chartArea.height
			 - scaledHeight - 1, barWidth, Math.abs(scaledHeight),
			1, true, seriesColors[seriesIndex%colorPaletteSize], Color.gray, truncate);
		}
	    }
	}
    }

    // decodes an obfuscated string literal
    private static String decodeString(String s) {
	char[] chars = s.toCharArray();
	int length = chars.length;
	for (int i = 0; i < length; i++) {
	    char ch = chars[i];
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 29;
		break;
	    case 1:
		key = 97;
		break;
	    case 2:
		key = 76;
		break;
	    case 3:
		key = 115;
		break;
	    default:
		key = 106;
		break;
	    }
	    chars[i] = (char) (ch ^ key);
	}
	return new String(chars);
    }

}
