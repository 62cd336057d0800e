// Stand-in for the device's push service (outside code, not rebuilt): registering this install
// hands back its device token, made once for the install and kept, so a later start gets the same.
package devicepush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushService {

    public static String register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
        String token = prefs.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceToken", token).commit();
        }
        return token;
    }
}
