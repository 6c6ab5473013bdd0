// Stand-in for a browser's applet viewer: reads an HTML page's <applet>
// tag and its <param> tags, puts the applet in a Frame and starts it.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub {

    private static final Pattern ATTRIBUTE = Pattern.compile(
	"(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final Map<String, String> parameters = new HashMap<>();
    private final URL documentBase, codeBase;

    AppletViewer(URL documentBase, URL codeBase) {
	this.documentBase = documentBase;
	this.codeBase = codeBase;
    }

    // attribute names in lower case, values unquoted
    static Map<String, String> attributes(String tag) {
	Map<String, String> result = new HashMap<>();
	Matcher m = ATTRIBUTE.matcher(tag);
	while (m.find()) {
	    String value = m.group(2) != null ? m.group(2)
		: m.group(3) != null ? m.group(3) : m.group(4);
	    result.put(m.group(1).toLowerCase(), value);
	}
	return result;
    }

    public static void main(String[] args) throws Exception {
	File page = new File(args[0]);
	String html = Files.readString(page.toPath());
	Matcher tag = Pattern.compile("<applet\\b([^>]*)>",
	    Pattern.CASE_INSENSITIVE).matcher(html);
	if (!tag.find()) {
	    throw new IllegalArgumentException("no <applet> tag in " + page);
	}
	Map<String, String> applet = attributes(tag.group(1));
	page = page.getAbsoluteFile();
	AppletViewer viewer = new AppletViewer(page.toURI().toURL(),
	    page.getParentFile().toURI().toURL());
	Matcher param = Pattern.compile("<param\\b([^>]*)>",
	    Pattern.CASE_INSENSITIVE).matcher(html);
	while (param.find()) {
	    Map<String, String> p = attributes(param.group(1));
	    viewer.parameters.put(p.get("name").toLowerCase(), p.get("value"));
	}

	String code = applet.get("code").replaceFirst("\\.class$", "");
	Applet a = (Applet) Class.forName(code).getDeclaredConstructor()
	    .newInstance();
	a.setStub(viewer);
	int width = Integer.parseInt(applet.get("width"));
	int height = Integer.parseInt(applet.get("height"));
	a.setPreferredSize(new Dimension(width, height));

	// the applet sits in its frame before init()
	Frame frame = new Frame(code);
	frame.add(a);
	frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		a.stop();
		a.destroy();
		System.exit(0);
	    }
	});
	a.init();
	a.start();
	frame.pack();
	frame.setVisible(true);
    }

    public boolean isActive() {
	// Always true here, while the Applet contract marks an applet inactive before start() and
	// after stop().
	return true;
    }

    public URL getDocumentBase() {
	return documentBase;
    }

    public URL getCodeBase() {
	return codeBase;
    }

    // parameter names are not case sensitive
    public String getParameter(String name) {
	return parameters.get(name.toLowerCase());
    }

    // the applet calls nothing of the context
    public AppletContext getAppletContext() {
	// A browser or the JDK applet viewer returns a working context here; with null, any call on it
	// throws.
	return null;
    }

    /**
     * Ignored, where a real viewer resizes the applet's panel.
     */
    public void appletResize(int width, int height) {
    }
}
