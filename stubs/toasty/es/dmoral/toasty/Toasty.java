/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves.
 * The app calls only Toasty.normal(context, text).show(): a plain short Android toast.
 * The text may be a server message that is null; that shows an empty toast instead of throwing.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT);
    }
}
