package r;

import com.google.gson.Gson;

/**
 * Gson for the lamp lists MTGroupDao keeps as JSON in the M_MTDEVICES column.
 */
public class Converter {
    public final Gson gson = new Gson();
}
