package privacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velreren.game.live.R;
import com.velreren.game.live.ui.web.WebActivity;

/**
 * A link in the protocol text: shown in the theme colour, without underline; a tap opens the
 * protocol page under its title.
 */
public class ProtocolSpan extends ClickableSpan {

    private final Context context;
    private final String url;
    private final String title;

    public ProtocolSpan(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.open(context, url, title);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        paint.setUnderlineText(false);
    }
}
