// Stand-in for the Mintegral offer-wall SDK, which can't be had here: startWall() shows a plain
// dialog titled with "wall_title_logo_text" whose content is the layout id under "wall_load_id".
// The map is read when startWall() runs, so properties put after construction count.
package com.mintegral.msdk.out;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MtgWallHandler {
    private final Map<String, Object> properties;
    private final Context context;

    public MtgWallHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    /** A fresh mutable map holding the unit id under "unit_id". */
    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        return map;
    }

    /**
     * unit_id is never read and no offers load here. The SDK opens its offer wall for that unit.
     */
    public void startWall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Object title = properties.get("wall_title_logo_text");
        if (title != null) {
            builder.setTitle(String.valueOf(title));
        }
        Object layout = properties.get("wall_load_id");
        if (layout instanceof Integer) {
            builder.setView((Integer) layout);
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
