package utils.gamebox.req;

import android.content.Context;

/** Stand-in for the game-box platform's request hook. Its server is not here, so it does nothing. */
public class ProtocolBase {
    public static void postRequest(Context context) {
    }
}
