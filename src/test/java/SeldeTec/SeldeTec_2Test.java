/*
 * Runs the SeldeTec_2 applet the way a page would, with parameters from a hand-made AppletStub, a
 * parent Frame, and init() followed by start(). It then paints into a BufferedImage through
 * DebugGraphics. The logged drawString calls give the texts in draw order, and counts of green and
 * blue pixels show where bars were drawn. Tests raise item, adjustment and mouse events by calling
 * the listeners directly, and they call the format and axis helpers. The expected strings and
 * pixel regions are the only spec the tests check.
 */
package SeldeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DebugGraphics;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// drives the applet as a page does: parameters, a Frame, init(), paint()
class SeldeTec_2Test {

    /**
     * Full-alpha ARGB values, because getRGB on a TYPE_INT_RGB image reports each pixel with alpha
     * 0xff, so plain equality works.
     */
    static final int GREEN = 0xff00ff00, BLUE = 0xff0000ff;

    /**
     * JUnit gives each test a new empty directory; page.html is only named there, and
     * dataFileReadsCommentsAndCommas writes its data.txt beside it.
     */
    @TempDir
    Path dir;

    /**
     * Replaced by every paint call, so count always inspects the most recent paint only.
     */
    BufferedImage image;

    /**
     * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at
     * nameValues[i+1], and a repeated name keeps its last value.
     */
    SeldeTec_2 start(String... nameValues) throws Exception {
	Map<String, String> params = new HashMap<>();
	for (int i = 0; i < nameValues.length; i += 2) {
	    params.put(nameValues[i], nameValues[i+1]);
	}
	URL page = dir.resolve("page.html").toUri().toURL();
	SeldeTec_2 applet = new SeldeTec_2();
	applet.setStub(new AppletStub() {
	    public boolean isActive() { return true; }
	    public URL getDocumentBase() { return page; }
	    public URL getCodeBase() { return page; }
	    // A parameter that was not given comes back as null from the map.
	    public String getParameter(String name) { return params.get(name); }
	    public AppletContext getAppletContext() { return null; }
	    public void appletResize(int width, int height) { }
	});
	// Same 640 by 360 as the image in paint, so pixel coordinates in count match applet
	// coordinates.
	applet.setSize(640, 360);
	new Frame().add(applet);
	// init() then start(), in the order a browser calls them.
	applet.init();
	applet.start();
	return applet;
    }

    // paints into image, returns the strings drawn in order
    List<String> paint(SeldeTec_2 applet) {
	// TYPE_INT_RGB starts all black, so any green or blue pixel comes from this paint.
	image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
	ByteArrayOutputStream log = new ByteArrayOutputStream();
	// The log stream is static for all DebugGraphics; autoflush makes the text readable right
	// after paint.
	DebugGraphics.setLogStream(new PrintStream(log, true));
	DebugGraphics g = new DebugGraphics(image.createGraphics());
	g.setDebugOptions(DebugGraphics.LOG_OPTION);
	applet.paint(g);
	List<String> drawn = new ArrayList<>();
	// Each logged drawString line holds the text in quotes before "at"; '.' stops at line ends, so
	// each match stays within one log line.
	Matcher m = Pattern.compile("Drawing string: \"(.*)\" at").matcher(log.toString());
	while (m.find()) drawn.add(m.group(1));
	return drawn;
    }

    // pixels of a color in the chart between x0 and x1, above or below y
    int count(int color, int x0, int x1, int y, boolean above) {
	// Rows run from 70 up to y when above, else from y+1 up to 270; row y itself is never counted.
	// count(GREEN, 55, 401, 270, true) scans x 55 to 400 and rows 70 to 269.
	int n = 0;
	for (int x = x0; x < x1; x++)
	    for (int yy = above ? 70 : y + 1; yy < (above ? y : 270); yy++)
		if (image.getRGB(x, yy) == color) n++;
	return n;
    }

    <T extends Component> T component(SeldeTec_2 applet, Class<T> type, int index) {
	// The index counts only components of the given type, in getComponents order; an index past
	// the end throws IndexOutOfBoundsException.
	List<T> found = new ArrayList<>();
	for (Component c : applet.getComponents())
	    if (type.isInstance(c)) found.add(type.cast(c));
	return found.get(index);
    }

    @Test
    void numberedParametersDrawBarsAndLegend() throws Exception {
	// Each data line is day, minute, then one value per series, so "0, 0, 5, 7" gives 5 and 7 on
	// day 0.
	SeldeTec_2 applet = start("startDate", "3/2/2026", "title", "Volumes", "seriesCount", "2",
	    "legend", "Apples,Pears", "seriesTypes", "number,number",
	    "dataCount", "3", "data0", "0, 0, 5, 7", "data1", "1, 0, 6, 3",
	    "data2", "2, 0, 4, 8");
	List<String> drawn = paint(applet);
	assertTrue(drawn.containsAll(List.of("Volumes", "Apples", "Pears")), drawn.toString());
	// With two series the test expects both colours above the 270 baseline.
	assertTrue(count(GREEN, 55, 401, 270, true) > 0);
	assertTrue(count(BLUE, 55, 401, 270, true) > 0);
    }

    @Test
    void dataFileReadsCommentsAndCommas() throws Exception {
	// One full-line comment, one trailing comment, and a line with no spaces after its commas.
	Files.writeString(dir.resolve("data.txt"),
	    "// day, minute, values\n0, 0, 5, 7\n1,0,6,3 // second\n");
	SeldeTec_2 applet = start("startDate", "3/2/2026", "seriesCount", "2", "seriesTypes", "number,number",
	    "dataCount", "2", "dataUrl", "data.txt");
	List<String> drawn = paint(applet);
	// table of the first column
	assertEquals(List.of("5", "7"), drawn.subList(drawn.size() - 2, drawn.size()));
	// With a largest value of 7 the expected axis top is 10.
	assertEquals(10, applet.computeAxisMax(""));
    }

    @Test
    void intradayInsertsGapColumnAndLabelsTimes() throws Exception {
	// timeStep 30 with minutes 570, 600, 690 and 720 (9:30, 10:00, 11:30 and 12:00) leaves a
	// 90-minute jump between 600 and 690.
	SeldeTec_2 applet = start("seriesCount", "1", "seriesTypes", "number",
	    "startDate", "3/2/2026", "timeStep", "30", "dataCount", "4",
	    "data0", "0, 570, 1", "data1", "0, 600, 2",
	    "data2", "0, 690, 3", "data3", "0, 720, 4");
	List<String> drawn = paint(applet);
	List<String> times = new ArrayList<>(drawn);
	// retainAll keeps only the time labels, still in draw order.
	times.retainAll(List.of("9:30am", "10:00am", "10:30am", "11:00am",
	    "11:30am", "12:00pm", "12:30pm"));
	// 10:30am is the gap column, 11:00am is hidden in it
	assertEquals(List.of("9:30am", "10:00am", "10:30am", "11:30am",
	    "12:00pm", "12:30pm"), times);
	assertTrue(drawn.contains("03/02/2026"));
    }

    @Test
    void dailyStepsLabelDates() throws Exception {
	// timeStep 1440 is one day, so day 2 from 3/30 crosses into April as 04/01/2026.
	SeldeTec_2 applet = start("seriesCount", "1", "seriesTypes", "number",
	    "startDate", "3/30/2026", "timeStep", "1440", "dataCount", "2",
	    "data0", "0, 0, 1", "data1", "2, 0, 2");
	assertTrue(paint(applet).containsAll(List.of("03/30/2026", "04/01/2026")));

	// The expected labels 03/01 and 03/08 show fromDates read as back-to-back yyyymmdd values,
	// 20260301 and 20260308.
	applet = start("seriesCount", "1", "seriesTypes", "number",
	    "fromDates", "2026030120260308", "toDates", "2026030720260314",
	    "dataCount", "2", "data0", "0, 0, 1", "data1", "1, 0, 2");
	List<String> drawn = paint(applet);
	assertTrue(drawn.containsAll(List.of("03/01/2026", "03/08/2026")), drawn.toString());
    }

    @Test
    void percentBarsGrowFromCentreLine() throws Exception {
	// Rows 70 to 270 centre on 170, and x 55 to 401 splits at 55 + 346/2 = 228, giving one half
	// per column.
	SeldeTec_2 applet = start("startDate", "3/2/2026", "endDate", "3/9/2026", "percent", "true", "seriesCount", "1",
	    "seriesTypes", "number", "dataCount", "2",
	    "data0", "0, 0, 3", "data1", "1, 0, -2");
	List<String> drawn = paint(applet);
	// gain in the left column, loss in the right one
	assertTrue(count(GREEN, 55, 228, 170, true) > 0);
	assertEquals(0, count(GREEN, 55, 228, 170, false));
	assertTrue(count(GREEN, 228, 401, 170, false) > 0);
	assertEquals(0, count(GREEN, 228, 401, 170, true));
	// Expected as one run: a symmetric axis with a blank label at the centre and no minus signs.
	assertTrue(Collections.indexOfSubList(drawn,
	    List.of("4", "3", "2", "1", "", "1", "2", "3", "4")) >= 0, drawn.toString());
    }

    @Test
    void priceAndIndexUseRightAxis() throws Exception {
	SeldeTec_2 applet = start("startDate", "3/2/2026", "seriesCount", "2", "seriesTypes", "price,index",
	    "dataCount", "2", "data0", "0, 0, 2150, 95.5", "data1", "1, 0, 3000, 120");
	List<String> drawn = paint(applet);
	// The largest price is 3000 and the expected top is 5000; no series is of type number, so ""
	// gives 0.
	assertEquals(5000, applet.computeAxisMax("price"));
	assertEquals(0, applet.computeAxisMax(""));
	assertTrue(drawn.containsAll(List.of("500", "4500")), drawn.toString());
	// Expected first-column texts: price 2150 shown as 21.50 and index 95.5 shown unchanged.
	assertEquals(List.of("21.50", "95.5"), drawn.subList(drawn.size() - 2, drawn.size()));
    }

    @Test
    void uncheckingSeriesRescalesAxis() throws Exception {
	SeldeTec_2 applet = start("startDate", "3/2/2026", "seriesCount", "2", "seriesTypes", "number,number",
	    "dataCount", "2", "data0", "0, 0, 1000, 30", "data1", "1, 0, 800, 20");
	assertTrue(paint(applet).contains("900"));
	// The tests expect 900 while both series show and no green bars once the first box is cleared,
	// which ties the first checkbox to the green series.
	Checkbox first = component(applet, Checkbox.class, 0);
	first.setState(false);
	// Checkbox.setState fires no ItemEvent, so the test calls the listener itself.
	applet.itemStateChanged(new ItemEvent(first, ItemEvent.ITEM_STATE_CHANGED,
	    first, ItemEvent.DESELECTED));
	List<String> drawn = paint(applet);
	assertFalse(drawn.contains("900"));
	assertTrue(drawn.contains("45"));
	assertEquals(0, count(GREEN, 55, 401, 270, true));
    }

    @Test
    void scrollbarMovesFirstColumnAndSelection() throws Exception {
	// Eight daily columns whose values are 11, 22, up to 88.
	List<String> params = new ArrayList<>(Arrays.asList("seriesCount", "1",
	    "seriesTypes", "number", "startDate", "3/2/2026", "timeStep", "1440",
	    "dataCount", "8"));
	for (int i = 0; i < 8; i++)
	    params.addAll(List.of("data" + i, i + ", 0, " + 11 * (i + 1)));
	SeldeTec_2 applet = start(params.toArray(new String[0]));
	assertTrue(paint(applet).contains("03/02/2026"));
	Scrollbar bar = component(applet, Scrollbar.class, 0);
	bar.setValue(1);
	// Scrollbar.setValue fires no AdjustmentEvent, so the listener is called directly.
	applet.adjustmentValueChanged(new AdjustmentEvent(bar,
	    AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 1));
	List<String> drawn = paint(applet);
	assertFalse(drawn.contains("03/02/2026"));
	// With value 1 the first column shown is day 1 (03/03), and 03/08 (day 6) is still in view.
	assertTrue(drawn.containsAll(List.of("03/03/2026", "03/08/2026")));
	// selected first column scrolled off, selection follows it
	assertEquals("22", drawn.get(drawn.size() - 1));
    }

    @Test
    void mousePressSelectsColumn() throws Exception {
	SeldeTec_2 applet = start("startDate", "3/2/2026", "seriesCount", "1", "seriesTypes", "number",
	    "dataCount", "3", "data0", "0, 0, 11", "data1", "1, 0, 22",
	    "data2", "2, 0, 33");
	paint(applet);
	// x = 65 + 108*2 + 50 = 331 at mid-chart height 170, expected to select the third column, so
	// its value 33 is drawn last.
	applet.processMouseEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED,
	    0, 0, 65 + 108 * 2 + 50, 170, 1, false));
	List<String> drawn = paint(applet);
	assertEquals("33", drawn.get(drawn.size() - 1));
	// A press at (5, 5), outside the chart, is expected to clear the selection, so neither 33 nor
	// 11 is drawn.
	applet.processMouseEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED,
	    0, 0, 5, 5, 1, false));
	drawn = paint(applet);
	assertFalse(drawn.contains("33") || drawn.contains("11"));
    }

    @Test
    void numberRules() throws Exception {
	SeldeTec_2 applet = start("seriesCount", "3",
	    "seriesTypes", "number,price,index", "dataCount", "1",
	    "data0", "0, 0, 37, 150, 1000");
	assertEquals("-12.0e6", applet.formatScaled(-12000000));
	// 12360 is expected as 12.3e3, not 12.4e3, so the expected digits after the first decimal are
	// dropped.
	assertEquals("12.3e3", applet.formatScaled(12360));
	assertEquals("2.5", applet.formatScaled(2.5f));
	assertEquals("12:00am", applet.formatTime(0));
	// The argument counts minutes since midnight, so 545 is 9 h 5 min; 810 is 13:30, shown as
	// 1:30pm.
	assertEquals("9:05am", applet.formatTime(545));
	assertEquals("12:00pm", applet.formatTime(720));
	assertEquals("1:30pm", applet.formatTime(810));
	// One value per type, 37, 150 and 1000, expected to top out at 50, 200 and 1000.
	assertEquals(50, applet.computeAxisMax(""));
	assertEquals(200, applet.computeAxisMax("price"));
	assertEquals(1000, applet.computeAxisMax("index"));
    }

    @Test
    void missingDataFileStartsEmpty() throws Exception {
	// dataCount 3 with a dataUrl that does not exist: init must not throw, the title is still
	// drawn, and no bars appear.
	SeldeTec_2 applet = start("title", "Empty", "seriesCount", "1",
	    "seriesTypes", "number", "dataCount", "3", "dataUrl", "missing.txt");
	List<String> drawn = paint(applet);
	assertTrue(drawn.contains("Empty"));
	assertEquals(0, count(GREEN, 55, 401, 270, true));
    }
}
