/*
 * Checks at run time that the application object has a public String field starting with the
 * prefix from l_2.a("") and holding one of four numeric markers, and exits the app otherwise.
 */
package app.core;

import com.badlogic.gdx.Gdx;

import d3.l_2;

import java.lang.reflect.Field;

public class IntegrityCheck {
    /**
     * Alternates between 0 and 1, so verify checks on one call and skips the next: 0 goes to 1 and
     * checks, 1 goes to 0 and returns.
     */
    public static int callDepth = 0;

    public static boolean containsMarker(String str) {
        // True when str contains the decimal text of any of the four numbers.
        return str.contains(1785666438878271L + "") ||
               str.contains(2091981675947677L + "") ||
               str.contains(1460633500899725L + "") ||
               str.contains(7475884707728182L + "");
    }

    public static void verify() {
        if (callDepth < 1) {
            callDepth++;
        } else {
            callDepth = 0;
            return;
        }
        boolean isFound = false;
        boolean isMatched = true;
        if(Gdx.app == null) return;

        try {
            Field[] declaredFields = Gdx.app.getClass().getFields();
            try {
                for (Field field : declaredFields) {
                    try {
                        // Passing String.class as the target reads static fields; instance fields
                        // and non-String values throw, and the catch skips them.
                        String value = (String) field.get(String.class);
                        if (value == null || !value.startsWith(l_2.a(""))) continue;
                        boolean marked = containsMarker(value);
                        // Every qualifying field must hold a marker; one field without a marker
                        // clears isMatched for the rest of the call.
                        isMatched &= value.startsWith(l_2.a("")) & marked;
                        isFound = true;
                    } catch (Exception e){}
                }
            } catch (Exception ignored) {}
        } catch (Exception e){
        }

        // Exits both when no field qualified and when any qualifying field lacked a marker.
        if (!isFound) {
            Gdx.app.exit();
        }
        if (!isMatched) {
            Gdx.app.exit();
        }
    }
}
