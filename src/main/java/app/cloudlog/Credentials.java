package app.cloudlog;

/**
 * Temporary credentials of the cloud log service: secret id, secret key and session token.
 */
public final class Credentials {

    final String secretId;
    final String secretKey;
    final String token;

    public Credentials(String secretId, String secretKey, String token) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
    }
}
