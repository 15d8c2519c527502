import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Asks the sign-in service for a login and stores the answer with RecordSaveThread. The request
 * carries the app id, the user name and the password; the answer holds the community url, user id,
 * token, enabled flag, level and extra, then the image bytes, which may be none.
 */
final class LoginTask extends TaskRunner {
    private final String url;
    private final String appId;
    private final String user;
    private final String password;

    LoginTask(LicenseChecker owner, String url, String appId, String user, String password) {
        super(owner);
        this.url = url;
        this.appId = appId;
        this.user = user;
        this.password = password;
    }

    protected void execute() throws Exception {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            connection.setRequestMethod(HttpConnection.POST);
            DataOutputStream out = connection.openDataOutputStream();
            out.writeUTF(appId);
            out.writeUTF(user);
            out.writeUTF(password);
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("Login refused: " + connection.getResponseCode() + " "
                        + connection.getResponseMessage());
            }
            DataInputStream in = connection.openDataInputStream();
            String communityUrl = in.readUTF();
            String userId = in.readUTF();
            String token = in.readUTF();
            String enabled = in.readUTF();
            String level = in.readUTF();
            String extra = in.readUTF();
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                image.write(buffer, 0, n);
            }
            in.close();

            RecordSaveThread save = new RecordSaveThread(RecordUtil.STORE_NAME, communityUrl, userId, token,
                    enabled, level, extra, image.toByteArray());
            save.start();
            save.join();
            if (save.getError() != null) {
                throw save.getError();
            }
        } finally {
            connection.close();
        }
    }
}
