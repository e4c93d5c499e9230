package util.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The app's two-button dialogs. Each is built, not shown; the caller shows it.
 */
public class PhotoDialogs {

    /**
     * Title, message, positive and negative button with their listeners.
     */
    public static AlertDialog create(Context context, String title, String message, String positive, String negative,
                                     DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        // Built only; the caller shows it.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .create();
    }

    /**
     * Same as create, with the same parameter order.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String positive, String negative,
                                                  DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        return create(context, title, message, positive, negative, onPositive, onNegative);
    }

    /**
     * Here the negative button and its listener come first.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String negative, String positive,
                                           DialogInterface.OnClickListener onNegative, DialogInterface.OnClickListener onPositive) {
        // The order is turned back for create: the caller passes negative first.
        return create(context, title, message, positive, negative, onPositive, onNegative);
    }

    /**
     * texts holds title, content, positive, negative and neutral text; a null entry leaves that
     * part out. The caller sets the button actions through getActionButton.
     */
    public static MaterialDialog createDialog(Context context, String[] texts) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (texts[0] != null) {
            builder.title(texts[0]);
        }
        if (texts[1] != null) {
            builder.content(texts[1]);
        }
        if (texts[2] != null) {
            builder.positiveText(texts[2]);
        }
        if (texts[3] != null) {
            builder.negativeText(texts[3]);
        }
        // A four-entry array just gets no neutral button.
        if (texts.length > 4 && texts[4] != null) {
            builder.neutralText(texts[4]);
        }
        return builder.build();
    }
}
