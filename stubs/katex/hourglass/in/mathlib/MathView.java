// Stand-in for the KaTeX MathView library, which Maven Central does not serve: a WebView that shows the given TeX/HTML text.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String displayText;

    public MathView(Context context) {
        this(context, null);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String text) {
        displayText = text;
        loadDataWithBaseURL(null, "<html><body>" + (text == null ? "" : text) + "</body></html>", "text/html", "utf-8", null);
    }
}
