package app.hijri;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address.
 */
public class EmailValidator {

    /** True when the text has the form of an e-mail address. */
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
