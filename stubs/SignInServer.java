import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the sign-in service, which is not rebuilt: a small HTTP server on this machine that
 * answers LoginTask. It reads the app id, user name and password, refuses an empty user or
 * password with 403, and otherwise answers the community url, the user as user id, a token
 * computed from the request, enabled "1", level "1", an empty extra and no image.
 * Run: java -cp target/classes SignInServer PORT
 */
public final class SignInServer implements HttpHandler {
    private final int port;

    private SignInServer(int port) {
        this.port = port;
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", new SignInServer(port));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("sign-in stand-in on http://localhost:" + args[0] + "/login");
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            String appId = in.readUTF();
            String user = in.readUTF();
            String password = in.readUTF();
            if (user.length() == 0 || password.length() == 0) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            out.writeUTF("http://localhost:" + port + "/community?user=" + user);
            out.writeUTF(user);
            out.writeUTF(token(appId + "\n" + user + "\n" + password));
            out.writeUTF("1");
            out.writeUTF("1");
            out.writeUTF("");
            exchange.sendResponseHeaders(200, body.size());
            body.writeTo(exchange.getResponseBody());
        } finally {
            exchange.close();
        }
    }

    private static String token(String request) throws IOException {
        try {
            StringBuffer hex = new StringBuffer();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(request.getBytes("UTF-8"));
            for (int i = 0; i < digest.length; i++) {
                hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e.toString());
        }
    }
}
