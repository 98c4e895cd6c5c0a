/*
 * Reads and writes login details in the private "aspark" SharedPreferences through a singleton
 * whose preferences and editor are static and shared.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

    static LoginPrefs instance = null;
    static SharedPreferences preferences = null;
    static SharedPreferences.Editor editor = null;

    /**
     * Must run before any other method, since it fills the static preferences and editor; the
     * context is used only on the first call.
     */
    public static LoginPrefs getInstance(Context context) {

        if (instance == null) {
            instance = new LoginPrefs();
        }

        if (preferences == null) {
            preferences = context.getSharedPreferences("aspark", Context.MODE_PRIVATE);
        }

        if (editor == null) {
            editor = preferences.edit();
        }

        return instance;

    }


    public String getUserName() {
        return preferences.getString("userName", "");
    }


    public String getPassword() {
        return preferences.getString("password", "");
    }


    /**
     * Stores the user name and removes any saved password, so getPassword then returns the empty
     * string.
     */
    public void saveCredentials(String userName, String password) {
        editor.putString("userName", userName);
        editor.remove("password");
        editor.commit();
    }

}
