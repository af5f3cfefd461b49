// Stand-in for MDToast (com.valdesekamdem.library:md-toast), a styled-toast library that no
// reachable registry serves: only the members the app calls, showing the message as a plain toast.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {

    public static final int TYPE_WARNING = 2;

    /**
     * The type is ignored here and a plain toast is shown, unlike MDToast, which styles it by
     * type.
     */
    public static Toast makeText(Context context, String message, int duration, int type) {
        return Toast.makeText(context, message, duration);
    }
}
