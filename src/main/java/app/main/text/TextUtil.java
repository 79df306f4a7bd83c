package app.main.text;

import android.content.Context;
import android.text.Html;

public class TextUtil {
    /** Decodes the HTML entities of a name for display. */
    public static String formatText(Context context, String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
