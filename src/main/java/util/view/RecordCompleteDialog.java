/*
 * Full-screen dialog showing recording completion progress as a percentage text, starting at 0%.
 */
package util.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.photoeditormaster.minebex.R;

public class RecordCompleteDialog extends Dialog {
    private TextView progressText;

    public RecordCompleteDialog(Context context) {
        super(context, R.style.FullScreenDialogStyle);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.record_complete_dialog);
        progressText = (TextView) findViewById(R.id.progress);
        setProgress(0);
    }

    public void setProgress(int progress) {
        // Shows the integer followed by a percent sign, e.g. 42 becomes "42%"; the value is not
        // clamped.
        progressText.setText(progress + "%");
    }
}
