/*
 * Shows the size freed by the last clean, read from the current_select_size preference and
 * formatted. A button sends the app's share text through the system chooser.
 */
package com.evlaria.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evlaria.common.util.FileSizeFormatter;
import com.evlaria.common.util.Prefs;
import com.sweeperforwechat.android.R;

/**
 * The end of a clean: shows what was freed and offers to share the app.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        TextView freed = findViewById(R.id.tv_share_size);
        // The formatted size fills the format argument in share_freed; a stored 1774 bytes shows
        // as 1.73KB.
        freed.setText(String.format(getString(R.string.share_freed),
                FileSizeFormatter.format(Prefs.getLong("current_select_size"))));

        findViewById(R.id.bt_share).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            // createChooser always shows the app picker, even when the user has set a default
            // handler for plain-text sends.
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        });
    }
}
