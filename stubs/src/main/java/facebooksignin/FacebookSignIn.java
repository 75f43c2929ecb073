// Stands in for Facebook sign-in, a service that is not rebuilt here: it signs in at once, as a user
// who accepts the sign-in dialog, as the user whose names ship in facebooksignin/user.json on the
// class path (stubs/src/main/resources), with a new token each time. Nothing leaves the device.
package facebooksignin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FacebookSignIn {
    /** A signed-in user: the token, its expiry (ms since the epoch), the refresh token and the names. */
    public static class Login {
        public String platform = "facebook";
        public String accessToken;
        public long expiresAt;
        public String refreshToken;
        public String first_name;
        public String last_name;
    }

    public static Login logIn() {
        try (Reader user = new InputStreamReader(
                FacebookSignIn.class.getClassLoader().getResourceAsStream("facebooksignin/user.json"), StandardCharsets.UTF_8)) {
            Login login = new Gson().fromJson(user, Login.class);
            login.accessToken = UUID.randomUUID().toString();
            login.refreshToken = UUID.randomUUID().toString();
            // Facebook's long-lived tokens last 60 days.
            login.expiresAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60);
            return login;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
